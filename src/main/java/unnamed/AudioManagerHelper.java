package unnamed;

import android.media.AudioManager;

/**
 * Asks for and gives up the audio focus for the music stream.
 */
public class AudioManagerHelper {

    private final AudioManager audioManager;

    public AudioManagerHelper(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public void requestFocus(AudioManager.OnAudioFocusChangeListener listener) {
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonFocus(AudioManager.OnAudioFocusChangeListener listener) {
        audioManager.abandonAudioFocus(listener);
    }
}
