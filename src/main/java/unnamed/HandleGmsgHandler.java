/*
 * Gmsg handler that, when the owner's tracker matches the parameters, passes the owner itself with
 * them to the tracker's handle method.
 */
package unnamed;

import com.google.android.gms.ads.internal.gmsg.GmsgHandler;

import java.util.Map;

final class HandleGmsgHandler implements GmsgHandler {
    private final AdHolder owner;

    HandleGmsgHandler(AdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onGmsg(Object sender, Map params) {
        if (this.owner.tracker.matches(params)) {
            this.owner.tracker.handle(this.owner, params);
        }
    }
}
