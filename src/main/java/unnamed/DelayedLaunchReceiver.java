/*
 * Broadcast receiver that, on any received intent, calls AdTimer.tick with its owning timer and
 * the value 3, ignoring the intent's contents.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DelayedLaunchReceiver extends BroadcastReceiver {
    private final AdTimer owner;

    DelayedLaunchReceiver(AdTimer owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AdTimer.tick(this.owner, 3);
    }
}
