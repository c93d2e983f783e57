/*
 * Gmsg handler that forwards the message parameters through the owner's tracker, but only when the
 * tracker reports that they match.
 */
package unnamed;

import com.google.android.gms.ads.internal.gmsg.GmsgHandler;

import java.util.Map;

final class ForwardGmsgHandler implements GmsgHandler {
    private final AdHolder owner;

    ForwardGmsgHandler(AdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onGmsg(Object sender, Map params) {
        if (this.owner.tracker.matches(params)) {
            this.owner.tracker.forward(params);
        }
    }
}
