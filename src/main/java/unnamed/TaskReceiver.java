/*
 * Calls the Refresher's refresh on every broadcast it receives, ignoring both the context and the
 * intent's contents.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TaskReceiver extends BroadcastReceiver {

    private final Refresher task;

    TaskReceiver(final Refresher task) {
        super();
        this.task = task;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        task.refresh();
    }

}
