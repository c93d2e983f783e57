/*
 * Lazily builds one JsEngineHolder per provider under a private lock and returns that same
 * instance on every call.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.android.gms.internal.ads.VersionInfoParcel;

import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.GuardedBy;

@Keep
@ParametersAreNonnullByDefault
public final class EngineProvider {
    /**
     * Guards the lazy creation of engine, so concurrent first calls build only one holder.
     */
    private final Object lock;
    @GuardedBy("lock")
    private JsEngineHolder engine;

    public EngineProvider() {
        this.lock = new Object();
    }

    /**
     * Only the first call's context, version info and flag value are used; later calls get the
     * same holder.
     */
    public final JsEngineHolder getEngine(Context context, VersionInfoParcel versionInfo) {
        synchronized (this.lock) {
            if (this.engine == null) {
                Context applicationContext = context.getApplicationContext();
                // Falls back to the context that was passed in when it has no application context.
                if (applicationContext == null) {
                    applicationContext = context;
                }
                // The jsEngineSetting flag value is passed to the holder as its script argument.
                this.engine = new JsEngineHolder(applicationContext, versionInfo, Preferences.flags().get(PrefKeys.jsEngineSetting));
            }
            return this.engine;
        }
    }
}
