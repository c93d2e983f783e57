/*
 * Keeps the player's volume in step with the system music volume. Each change notification reads
 * the STREAM_MUSIC level, scales it to the range 0 to 1, and passes it to player.setVolume with
 * true. Until player is set, notifications are ignored.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;

import com.belsato.radioalarm.services.PlayerService;

public class VolumeObserver extends ContentObserver {

    Context context;

    public PlayerService player;

    public VolumeObserver(Context ctx, Handler handler){
        super(handler);
        context = ctx;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        // Both onChange forms are handled in the two-argument one.
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if(player != null) {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            float currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Example: level 6 out of a maximum of 15 gives 0.4.
            float volume = currentVolume / maxVolume;
            player.setVolume(volume, true);
        }
    }
}
