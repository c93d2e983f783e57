/*
 * The MediaPlayer is created with this object and drives everything. prepare resets it and lets
 * the SourceBuilder set the source, the platform callbacks move the state, and each change goes to
 * every Listener. playWhenReady and a requested position are remembered, so calls made before
 * preparation take effect in onPrepared. After an error the state drops to 1, and prepare must be
 * called again. release frees the MediaPlayer for good.
 */
package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays one source through the platform's MediaPlayer and reports its state as 1 idle,
 * 2 preparing, 3 buffering, 4 ready or 5 ended. Callbacks arrive on the main thread.
 */
public class RadioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Hands a source to the platform player.
     */
    public abstract static class SourceBuilder {
        final Context context;
        final Uri uri;

        SourceBuilder(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        /**
         * prepare calls this right after reset. Any exception it throws becomes a player error
         * instead of escaping prepare.
         */
        abstract void build(MediaPlayer mediaPlayer) throws Exception;
    }

    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                float pixelWidthHeightRatio);
    }

    /**
     * The platform player gives no stream metadata, so nothing reaches this listener.
     */
    public interface MetadataListener {
    }

    /**
     * The platform player's info codes, as it reports them.
     */
    public interface InfoListener {
        void onInfo(int what, int extra);
    }

    /**
     * The platform player's error codes, before they become an error for the listeners.
     */
    public interface InternalErrorListener {
        void onInternalError(int what, int extra);
    }

    /**
     * Each control acts on the player that made it. getPlayerControl builds a new one on every
     * call.
     */
    public class PlayerControl {
        public void start() {
            setPlayWhenReady(true);
        }

        public void pause() {
            setPlayWhenReady(false);
        }
    }

    private final SourceBuilder builder;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets a listener add another listener while a notification loop is running,
     * without a ConcurrentModificationException.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private InfoListener infoListener;
    private InternalErrorListener internalErrorListener;
    /**
     * The values 3, 4 and 5 mean the source is prepared. seekTo, getCurrentPosition and
     * getTrackCount test for that with state >= 3.
     */
    private int state = 1;
    private boolean playWhenReady;
    private boolean backgrounded;
    private boolean speakerOutput;
    private long position;
    /**
     * The gain is kept so that prepare can reapply it to the reset player.
     */
    private float gain = 1f;

    public RadioPlayer(SourceBuilder builder) {
        this.builder = builder;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setMetadataListener(MetadataListener listener) {
    }

    public void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    public void setInternalErrorListener(InternalErrorListener listener) {
        internalErrorListener = listener;
    }

    /**
     * With true, prepare routes the sound to the built-in speaker even while headphones are in.
     */
    public void setSpeakerOutput(boolean speakerOutput) {
        this.speakerOutput = speakerOutput;
    }

    /**
     * Before the source is prepared the position is kept and applied once it is; seeking an ended
     * source plays it again.
     */
    public void seekTo(long positionMs) {
        position = positionMs;
        // During 1 or 2 only the field is set, and onPrepared applies it later.
        if (state >= 3) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    /**
     * Errors, also those of setting the source, reach the listeners later on the main thread.
     */
    public void prepare() {
        mediaPlayer.reset();
        mediaPlayer.setVolume(gain, gain);
        setState(2);
        try {
            builder.build(mediaPlayer);
            // setPreferredDevice exists from API 28, so on older devices the flag has no effect.
            // If several speakers are found, the last one wins.
            if (speakerOutput && PlayerUtil.SDK_INT >= 28) {
                AudioManager am = (AudioManager) builder.context.getSystemService(Context.AUDIO_SERVICE);
                for (AudioDeviceInfo device : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                    if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                        mediaPlayer.setPreferredDevice(device);
                    }
                }
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A DrmSupportException passes through as it is, so its reason stays readable.
            // Anything else is wrapped in a PlayerException.
            fail(e instanceof DrmSupportException ? e : new PlayerException(e));
        }
    }

    public void release() {
        // Dropping the posted runnables means no listener hears of an error after release.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        state = 1;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        // In state 2 only the flag is stored, and onPrepared starts playback. In state 5 it waits
        // for a seek to finish in onSeekComplete.
        if (state == 3 || state == 4) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        notifyState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public long getCurrentPosition() {
        // Before the source is prepared, this returns the last requested seek position, or 0 if
        // none was made.
        return state >= 3 ? mediaPlayer.getCurrentPosition() : position;
    }

    public PlayerControl getPlayerControl() {
        return new PlayerControl();
    }

    /**
     * There is no video to drop, so the flag is only kept for whoever rebuilds the player.
     */
    public boolean isBackgrounded() {
        return backgrounded;
    }

    public void setBackgrounded(boolean backgrounded) {
        this.backgrounded = backgrounded;
    }

    /**
     * A prepared source has one audio track (renderer type 1) and nothing else.
     */
    public int getTrackCount(int rendererType) {
        // For example, getTrackCount(1) is 1 while buffering, ready or ended, and 0 while idle or
        // preparing.
        return rendererType == 1 && state >= 3 ? 1 : 0;
    }

    /**
     * The player's own gain, 0..1, on top of the stream volume.
     */
    public void setVolume(float volume) {
        gain = volume;
        // Unlike seekTo, this does not check the state before calling the platform player.
        mediaPlayer.setVolume(volume, volume);
    }

    // -- platform player callbacks

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A position of 0 is where playback starts anyway, so no seek is made.
        if (position > 0) {
            mp.seekTo((int) position);
        }
        if (playWhenReady) {
            mp.start();
        }
        // Goes straight from 2 to 4; state 3 only follows buffering reports.
        setState(4);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (infoListener != null) {
            infoListener.onInfo(what, extra);
        }
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(3);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setState(4);
        }
        return true;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (internalErrorListener != null) {
            internalErrorListener.onInternalError(what, extra);
        }
        // The reset puts the platform player back to idle. Returning true below stops MediaPlayer
        // from also calling onCompletion.
        mp.reset();
        Exception cause;
        // The MIME type is guessed from the URL's extension, for example ".mp3" gives
        // "audio/mpeg", and "audio" is used when none is known.
        if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(builder.uri.toString()));
            cause = new DecoderRenderer.InitException(null, mimeType != null ? mimeType : "audio", false);
        } else {
            cause = new IOException("MediaPlayer error " + what + ", " + extra);
        }
        fail(new PlayerException(cause));
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(5);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Only a seek after the end changes the state; seeks in other states leave it as it is.
        if (state == 5) {
            if (playWhenReady) {
                mp.start();
            }
            setState(4);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (Listener listener : listeners) {
            // The platform player gives no rotation or pixel ratio, so 0 and 1 are passed.
            listener.onVideoSizeChanged(width, height, 0, 1f);
        }
    }

    private void fail(final Exception e) {
        // The state is set directly, without notifyState, so listeners hear only the error and not
        // a change to idle.
        state = 1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayerError(e);
                }
            }
        });
    }

    /**
     * Unchanged values are not reported, so a repeated buffering-end in state 4 sends nothing.
     */
    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            notifyState();
        }
    }

    private void notifyState() {
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
