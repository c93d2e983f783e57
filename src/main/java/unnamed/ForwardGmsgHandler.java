package unnamed;

import com.google.android.gms.ads.internal.gmsg.zzv;

import java.util.Map;

final class ForwardGmsgHandler implements zzv {
    private final AdHolder owner;

    ForwardGmsgHandler(AdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void zza(Object sender, Map params) {
        // Only params the tracker matches are forwarded; others are dropped silently.
        if (this.owner.tracker.matches(params)) {
            this.owner.tracker.forward(params);
        }
    }
}
