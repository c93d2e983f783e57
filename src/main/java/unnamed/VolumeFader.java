package unnamed;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.belsato.radioalarm.services.PlayerService;

/**
 * Raises the music stream one step every two seconds, from where it stands, until it reaches the
 * step of the target volume (0..1); the last step sets the target itself. Each step goes through
 * the service, so clients hear of it.
 */
public class VolumeFader implements Runnable {

    private static final long STEP_MS = 2000;

    private final AudioManager audioManager;
    private final float target;
    private final int targetIndex;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerService service;
    private boolean running;

    public VolumeFader(AudioManager audioManager, float target) {
        this.audioManager = audioManager;
        this.target = target;
        this.targetIndex = Math.round(target * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    public void start(PlayerService service) {
        this.service = service;
        running = true;
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(this);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int index = Math.min(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, targetIndex);
        service.setVolume(index < targetIndex ? (float) index / max : target, true);
        if (index < targetIndex) {
            handler.postDelayed(this, STEP_MS);
        } else {
            running = false;
        }
    }
}
