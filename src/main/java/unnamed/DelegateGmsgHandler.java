package unnamed;

import com.google.android.gms.ads.internal.gmsg.zzv;

import java.util.Map;

final class DelegateGmsgHandler implements zzv {
    private final AdHolder owner;

    DelegateGmsgHandler(AdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void zza(Object sender, Map params) {
        // The cast precedes the match check, so a wrong sender type throws even when unmatched.
        JsEngine engine = (JsEngine)sender;
        if (this.owner.tracker.matches(params)) {
            this.owner.gmsgDelegate.zza(engine, params);
        }
    }
}
