package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Registers itself in the constructor, like NetworkMonitor, and tells its listener when a wired
 * headset is plugged in or out, so the player can be rebuilt for the new output. The state
 * that registration hands back at once is not a change and is skipped.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    public interface Listener {
        void onHeadsetPlugChanged(HeadsetPlugChange change);
    }

    private final Listener listener;

    public HeadsetPlugReceiver(Context context, Listener listener) {
        this.listener = listener;
        context.registerReceiver(this, new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isInitialStickyBroadcast()) {
            listener.onHeadsetPlugChanged(new HeadsetPlugChange());
        }
    }
}
