/*
 * Gmsg handler that commits the message parameters through the owner's tracker, but only when the
 * tracker reports that they match.
 */
package unnamed;

import com.google.android.gms.ads.internal.gmsg.GmsgHandler;

import java.util.Map;

final class CommitGmsgHandler implements GmsgHandler {
    private final AdHolder owner;

    CommitGmsgHandler(AdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onGmsg(Object sender, Map params) {
        if (this.owner.tracker.matches(params)) {
            this.owner.tracker.commit(params);
        }
    }
}
