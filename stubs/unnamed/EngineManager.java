package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.VersionInfoParcel;

import javax.annotation.Nullable;

/**
 * Stands in for the ad SDK's script engine manager: loads one engine on first demand (again after
 * a failed load) and hands out sessions on it. Status 0 loaded, 1 none or failed, 2 loading.
 * The stand-in engine needs neither the context nor the version info.
 */
final class EngineManager {
    final Object lock = new Object();
    int status = 1;
    EngineHandle currentEngine;
    final ValueConsumer<EngineInstance> engineInitializer;
    private final ValueConsumer<EngineInstance> engineTeardown;
    private final String script;
    private EngineHandle loadingEngine;

    EngineManager(Context context, VersionInfoParcel versionInfo, String script,
                  ValueConsumer<EngineInstance> engineInitializer, ValueConsumer<EngineInstance> engineTeardown) {
        this.script = script;
        this.engineInitializer = engineInitializer;
        this.engineTeardown = engineTeardown;
    }

    /** The argument is unused by the stand-in. */
    SessionHolder acquireSession(@Nullable Object unused) {
        synchronized (lock) {
            if (status == 1) {
                status = 2;
                loadingEngine = loadEngine();
            }
            return (status == 2 ? loadingEngine : currentEngine).newReference();
        }
    }

    private EngineHandle loadEngine() {
        EngineHandle handle = new EngineHandle(engineTeardown);
        handle.addCallbacks(new EngineReadyListener(this, handle), new EngineFailureListener(this, handle));
        EngineInstance instance = new EngineInstance();
        instance.addHandler("/jsLoaded", new EngineLoadedHandler(this, handle, instance));
        instance.load(script, new EngineLoadTask(this, handle, instance));
        return handle;
    }

    /** The check after the page has loaded: an engine that has not reported loaded is rejected. */
    void afterLoadDelay(EngineHandle engine, EngineInstance session) {
        new EngineLoadTimeout(this, engine, session).run();
    }
}
