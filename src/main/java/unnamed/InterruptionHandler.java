package unnamed;

import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Holds the audio focus for the attached player and pauses it while a call rings or goes on:
 * on a call state change, or when a call takes the focus (the audio mode is no longer normal).
 * It starts the player again after the call, if it paused it.
 */
public class InterruptionHandler extends PhoneStateListener implements AudioManager.OnAudioFocusChangeListener {

    private final TelephonyManager telephonyManager;
    private final AudioManager audioManager;
    private final AudioManagerHelper audioManagerHelper;
    private RadioPlayer player;
    private boolean interrupted;

    public InterruptionHandler(TelephonyManager telephonyManager, AudioManager audioManager,
                               AudioManagerHelper audioManagerHelper) {
        this.telephonyManager = telephonyManager;
        this.audioManager = audioManager;
        this.audioManagerHelper = audioManagerHelper;
    }

    public void attach(RadioPlayer player) {
        this.player = player;
        audioManagerHelper.requestFocus(this);
        // From API 31 the call state needs a permission the app does not ask for; the focus
        // then tells of calls.
        if (PlayerUtil.SDK_INT < 31) {
            telephonyManager.listen(this, LISTEN_CALL_STATE);
        }
    }

    public void detach() {
        if (PlayerUtil.SDK_INT < 31) {
            telephonyManager.listen(this, LISTEN_NONE);
        }
        audioManagerHelper.abandonFocus(this);
        player = null;
        interrupted = false;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        onInterruption(state != TelephonyManager.CALL_STATE_IDLE);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            onInterruption(false);
        } else if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
            onInterruption(true);
        }
    }

    private void onInterruption(boolean inCall) {
        if (player == null) {
            return;
        }
        if (inCall && player.getPlayWhenReady()) {
            interrupted = true;
            player.getPlayerControl().pause();
        } else if (!inCall && interrupted) {
            interrupted = false;
            player.getPlayerControl().start();
        }
    }
}
