/*
 * Two helpers for building the player: the device's SDK level, read once into a constant, and a
 * user-agent string made from an app name, this package's version name and the Android release.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PlayerUtil {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /**
     * For example "ExoPlayerDemo/1.0 (Linux;Android 15)".
     */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be found, the version shows as "?", giving "Name/?
            // (Linux;Android ...)".
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
