package unnamed;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Stands in for the ad SDK's signal collection context: the app context, the ad id client, the
 * pending config fetch and the collection flags, and the lookup of the signal methods by plain
 * reflection on this process's classes.
 */
public final class ClientContext {
    private final Context context;
    private final AdvertisingIdClient adClient;
    private final Future<AppInfo> pendingConfig;
    private final boolean permission;
    private final boolean skipped;
    private final boolean ready;
    private final boolean debug;

    public ClientContext(Context context, AdvertisingIdClient adClient, Future<AppInfo> pendingConfig,
            boolean permission, boolean skipped, boolean ready, boolean debug) {
        this.context = context;
        this.adClient = adClient;
        this.pendingConfig = pendingConfig;
        this.permission = permission;
        this.skipped = skipped;
        this.ready = ready;
        this.debug = debug;
    }

    /** The first method of that name declared by the named class. */
    public Method findMethod(String className, String methodName)
            throws ClassNotFoundException, NoSuchMethodException {
        for (Method method : Class.forName(className).getDeclaredMethods()) {
            if (method.getName().equals(methodName)) {
                method.setAccessible(true);
                return method;
            }
        }
        throw new NoSuchMethodException(className + "." + methodName);
    }

    public Context getContext() {
        return context;
    }

    public AdvertisingIdClient getAdClient() {
        return adClient;
    }

    public Future<AppInfo> getPendingConfig() {
        return pendingConfig;
    }

    /** The fetched info once the pending config is done, else null. */
    public AppInfo getAppInfo() throws InterruptedException, ExecutionException {
        return pendingConfig != null && pendingConfig.isDone() ? pendingConfig.get() : null;
    }

    public boolean hasPermission() {
        return permission;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isDebug() {
        return debug;
    }
}
