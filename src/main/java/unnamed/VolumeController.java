package unnamed;

import android.media.AudioManager;

/**
 * Sets the music stream to the step nearest the wanted volume (0..1); for example 0.75 of 15
 * steps gives step 11, and getVolume then holds 11/15. The player itself is muted at step 0, so a
 * silent start stays silent where the stream's lowest step still sounds.
 */
public class VolumeController {

    private final AudioManager audioManager;
    private float volume;

    public VolumeController(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public void apply(RadioPlayer player, float volume) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int index = Math.round(volume * max);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        player.setVolume(index == 0 ? 0f : 1f);
        this.volume = (float) index / max;
    }

    public float getVolume() {
        return volume;
    }
}
