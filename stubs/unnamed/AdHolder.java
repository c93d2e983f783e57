package unnamed;

import com.google.android.gms.ads.internal.gmsg.GmsgHandler;

/**
 * Stands in for the ad SDK's active-view holder: joins an ad's tracker to the script engine.
 * When the engine has loaded it registers the active-view gmsg handlers on it.
 */
final class AdHolder {
    final ActiveViewTracker tracker;
    final GmsgHandler<? super JsEngine> gmsgDelegate;
    boolean ready;

    AdHolder(ActiveViewTracker tracker, GmsgHandler<? super JsEngine> gmsgDelegate) {
        this.tracker = tracker;
        this.gmsgDelegate = gmsgDelegate;
        tracker.holders.add(this);
    }

    static void setReady(AdHolder holder, boolean ready) {
        holder.ready = ready;
    }

    void onEngineLoaded(JsEngine engine) {
        engine.addHandler("/activeViewCommit", new CommitGmsgHandler(this));
        engine.addHandler("/activeViewForward", new ForwardGmsgHandler(this));
        engine.addHandler("/activeViewHandle", new HandleGmsgHandler(this));
        engine.addHandler("/activeViewDelegate", new DelegateGmsgHandler(this));
    }

    /** The stand-in has nothing queued for the engine once it is ready. */
    void onEngineReady(JsEngine engine) {
    }
}
