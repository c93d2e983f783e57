/*
 * Runs radio playback as a bound, sticky service. A client binds through LocalBinder, sets a
 * PlaybackListener, then calls startPlayback (alarm) or startStream; either one stores the volume
 * settings, takes the Wi-Fi and CPU locks and hands the source URLs to a PlaylistResolver. When
 * onSourcesResolved delivers the URL set, one shared iterator walks it: each URL gets a
 * RadioPlayer whose media type comes from its path, and each player error moves on to the next
 * URL. A StallTimer and, for alarms, a classic alarm file serve as fallbacks. Player state
 * callbacks drive toasts, volume and listener updates, and stopPlayback tears everything down.
 */
package com.belsato.radioalarm.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.base.PlayerActivity;
import com.belsato.radioalarm.classes.radioplayer.network.NetworkMonitor;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Iterator;
import java.util.Set;

import unnamed.AlarmLog;
import unnamed.AlarmWakeLock;
import unnamed.AudioManagerHelper;
import unnamed.CodecLookup;
import unnamed.DashDrmCallback;
import unnamed.DashSourceBuilder;
import unnamed.DecoderRenderer;
import unnamed.DefaultSourceBuilder;
import unnamed.DrmSupportException;
import unnamed.FileSource;
import unnamed.HeadsetPlugChange;
import unnamed.HeadsetPlugReceiver;
import unnamed.HlsSourceBuilder;
import unnamed.InterruptionHandler;
import unnamed.PlayerEventListener;
import unnamed.PlayerException;
import unnamed.PlayerUtil;
import unnamed.PlaylistResolver;
import unnamed.RadioPlayer;
import unnamed.SmoothStreamingDrmCallback;
import unnamed.SmoothStreamingSourceBuilder;
import unnamed.StallTimer;
import unnamed.VolumeController;
import unnamed.VolumeFader;
import unnamed.VolumeObserver;

/**
 * A background service responsible for radio playback.
 * <p>
 * Contains public methods and callbacks for interacting with a {@link PlaybackListener}.
 */
public class PlayerService extends Service
    implements RadioPlayer.MetadataListener, RadioPlayer.Listener, StallTimer.Listener,
        PlaylistResolver.PlaylistListener, HeadsetPlugReceiver.Listener
{

    private static final String LOG_TAG = PlayerService.class.getName();

    /**
     * Callbacks to the single client set by setListener. startPlayback, startStream and the ready
     * state call it without a null check, so it must be set before playback starts.
     */
    public interface PlaybackListener
    {
        void onPlaying();

        void onPaused();

        void onReady();

        /**
         * Receives the value passed to setVolume, on the 0..1 scale.
         */
        void onVolumeUpdated(float factor);

        /**
         * The message can be null when onPlayerError matched none of its known error cases.
         */
        void onPlaybackError(String error);

        void onLoadingStarted();
    }

    /**
     * Created on the first state change and reused afterwards, so each new state message replaces
     * the previous text instead of queueing a new toast.
     */
    Toast toast;

    /**
     * Shared by every instance in the process. The static block limits it to cookies from the
     * original server, and onCreate installs it as the default handler.
     */
    private static final CookieManager cookieManager = new CookieManager();

    private RadioPlayer player;
    /**
     * Set whenever a new player or source still needs prepare(). preparePlayer prepares only while
     * it is true and then clears it, and notifyStateChanged reports paused while it is set.
     */
    private boolean sourceChanged;

    private PlayerEventListener playerEventListener;
    private String[] sourceUrls;
    /**
     * Built in onSourcesResolved and advanced by playNextSource, so each player error uses up
     * exactly one more URL.
     */
    private Iterator<String> urlIterator;

    private WifiManager.WifiLock wifiLock;

    /**
     * Saved by releasePlayer and used as the seek target when the next player is created.
     */
    private long playbackPosition;
    /**
     * Stays -1 until the first state callback; after that it holds the codes 1 to 5 handled in
     * onPlayerStateChanged, where 4 is ready.
     */
    private int playbackState = -1;
    private float volume; // 0..1

    private Uri sourceUri;
    /**
     * Holds 0 for DASH, 1 for Smooth Streaming, 2 for HLS or 3 for any other source, as set by
     * inferContentType and read by createMediaSource.
     */
    private int sourceType;

    /**
     * Created only when the first resolved URL is not the alarm file. It receives every state
     * change and reports back through onStallTimeout.
     */
    private StallTimer fallbackTimer;

    private final IBinder binder = new LocalBinder();
    private NetworkMonitor networkMonitor = null;
    private HeadsetPlugReceiver headsetPlugReceiver;
    private VolumeObserver volumeObserver = null;
    private PlaylistResolver sourceLoader = null;

    private PlaybackListener listener;

    private boolean volumeRamping = false;
    /**
     * Created when ramping is requested and started by notifyStateChanged once the player has a
     * renderer type 1 track.
     */
    private VolumeFader fadeController;

    // Classic alarm file used as backup source
    private File alarmFile;
    /**
     * When true, the alarm file URL is added to the resolved sources, speaker routing follows the
     * preference, and a stall switches playback to the alarm file.
     */
    private boolean useFallbackAlarm;

    /**
     * Passed as playWhenReady each time prepareSource prepares a source, so only alarm playback
     * (startPlayback) starts automatically.
     */
    private boolean alarmMode = false;
    /**
     * Read together with provider in prepareSource; both are handed only to the DASH DRM callback.
     */
    private String contentId;
    private String provider;

    static
    {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Every bind returns the same binder; clients call getService on it to reach this instance
     * directly.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    /**
     * START_STICKY asks the system to recreate the service after killing it. The start intent
     * itself is not read.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return START_STICKY;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Locks the same monitor as the synchronized methods, so setup cannot interleave with
        // updateWakeLock or preparePlayer.
        synchronized (this)
        {
            Log.i(LOG_TAG, "onCreate()");

            final Context appContext = getApplicationContext();

            final WifiManager wm =
                    (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            // Created but not acquired here; updateWakeLock acquires and releases it with
            // playback.
            wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "playerServiceLock");

            networkMonitor = new NetworkMonitor(this);

            // The check installs the shared cookie manager once per process instead of
            // reinstalling it on every service creation.
            if (CookieHandler.getDefault() != cookieManager)
            {
                CookieHandler.setDefault(cookieManager);
            }

            headsetPlugReceiver = new HeadsetPlugReceiver(this, this);
            volumeObserver = new VolumeObserver(this, new Handler());
            // The observer gets a back-reference to this service. It is registered for all system
            // settings, descendants included, so volume setting changes reach it.
            volumeObserver.player = this;
            getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);

            AudioManager audioManager = (AudioManager) appContext.
                    getSystemService(Context.AUDIO_SERVICE);
            // setVolume depends on this controller, so it has to exist before any player is
            // prepared.
            volumeController = new VolumeController(audioManager);
            audioManagerHelper = new AudioManagerHelper(audioManager);

            // Only the path is built here; onSourcesResolved appends it as a file URI, and
            // onStallTimeout plays it directly.
            alarmFile = new File(appContext.getFilesDir(), "classic_alarm.mp3");

            // preparePlayer attaches this handler to each new player, and stopPlayback detaches
            // it.
            interruptionHandler = new InterruptionHandler(
                    (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE),
                    audioManager,
                    audioManagerHelper
            );
        }
    }

    @Override
    public void onDestroy()
    {
        Log.i(LOG_TAG, "onDestroy()");
        synchronized (this)
        {
            // Unregisters both listeners, then runs a full stop, which also drops the locks and
            // the foreground state.
            networkMonitor.unregister();
            networkMonitor = null;
            getContentResolver().unregisterContentObserver(volumeObserver);
            this.stopPlayback(true);
        }
        super.onDestroy();
    }


    public void setListener(PlaybackListener listener)
    {
        this.listener = listener;
    }

    /**
     * The isHeld checks keep the Wi-Fi lock to a single acquisition and avoid releasing it when it
     * is not held. The CPU lock is acquired on every enable call and released on disable.
     */
    private synchronized void updateWakeLock(boolean enable)
    {
        if (enable)
        {
            if (!this.wifiLock.isHeld())
            {
                this.wifiLock.acquire();
            }

            AlarmWakeLock.acquire(this, false, "PlayerService");
        }
        else
        {
            if (this.wifiLock.isHeld())
            {
                this.wifiLock.release();
            }

            AlarmLog.log(this, getClass().getName() + ": wakelock() AlarmAlertWakeLock.releaseCpuLock");
            AlarmWakeLock.release(this);
            AlarmLog.log(this, getClass().getName() + ": wakelock() AlarmAlertWakeLock.releaseCpuLock finished");
        }
    }


    /**
     * Posts an ongoing notification and makes the service foreground. Tapping it reopens the
     * caller's activity class with a "resume" extra, and CLEAR_TOP with SINGLE_TOP reuses an
     * existing instance. Id 1 is the same id RegisterAlarmService uses for its next-alarm
     * notification.
     */
    public synchronized void showForegroundNotification(PlayerActivity activity,
                                                        String notificationTitle,
                                                        String smallText,
                                                        String notificationContent,
                                                        int iconResourceId)
    {
        int NOTIFY_ID = 1;
        Class activityClass = activity.getClass();

        Intent resumeIntent = new Intent(this, activityClass);
        resumeIntent.putExtra("resume", true);
        resumeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent resumePendingIntent = PendingIntent.getActivity(
                this,
                78,
                resumeIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
        );


        NotificationCompat.Builder serviceNotificationBuilder = new NotificationCompat.Builder(this, "AlarmsChannel")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(notificationTitle)
                .setContentText(smallText)
                .setOngoing(true);

        serviceNotificationBuilder.setContentIntent(resumePendingIntent);
        startForeground(NOTIFY_ID, serviceNotificationBuilder.build());
    }


    /**
     * Alarm entry point. Resolution runs asynchronously and continues in onSourcesResolved. A
     * pending resolver is cancelled first, so only this call's URLs arrive. With ramping, a new
     * fader targets the given volume but is only started later by notifyStateChanged.
     */
    public void startPlayback(float volume, boolean rampVolume, boolean useFallbackAlarm, String... sources)
    {
        alarmMode = true;
        // Kept for reference; the URLs actually played come from the resolver's result.
        sourceUrls = sources;

        if (null != sourceLoader) {
            sourceLoader.cancel();
        }

        this.volume = volume;
        volumeRamping = rampVolume;
        if (volumeRamping) {
            fadeController = new VolumeFader((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE), this.volume);
        }
        this.useFallbackAlarm = useFallbackAlarm;
        // Wi-Fi and CPU stay awake until stopPlayback(true).
        updateWakeLock(true);
        listener.onLoadingStarted();

        sourceLoader = new PlaylistResolver(this, sources);
        sourceLoader.execute();
    }

    /**
     * Same as startPlayback except alarmMode is false, so resolved sources are prepared without
     * starting playback.
     */
    public void startStream(float volume, boolean rampVolume, boolean useFallbackAlarm, String... sources)
    {
        alarmMode = false;
        sourceUrls = sources;

        if (null != sourceLoader) {
            sourceLoader.cancel();
        }

        this.volume = volume;
        volumeRamping = rampVolume;
        if (volumeRamping) {
            fadeController = new VolumeFader((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE), this.volume);
        }
        this.useFallbackAlarm = useFallbackAlarm;
        // Wi-Fi and CPU stay awake until stopPlayback(true).
        updateWakeLock(true);
        listener.onLoadingStarted();

        sourceLoader = new PlaylistResolver(this, sources);
        sourceLoader.execute();
    }

    /**
     * Cancels the resolver, the stall timer and the fader, releases the player (saving its
     * position), detaches the interruption handler and reports paused. With releaseService false
     * the locks and foreground state stay, as onStallTimeout needs when it switches to the alarm
     * file.
     */
    public void stopPlayback(boolean releaseService)
    {
        if (sourceLoader != null)
        {
            // cancel any pending request to resolve
            sourceLoader.cancel();
        }
        if (fallbackTimer != null)
        {
            // The timer is cancelled but not cleared; onSourcesResolved cancels it again before
            // replacing it.
            fallbackTimer.cancel();
        }
        if (fadeController != null)
        {
            fadeController.stop();
            fadeController = null;
        }

        releasePlayer();
        interruptionHandler.detach();

        if (null != listener)
        {
            listener.onPaused();
        }
        if (releaseService)
        {
            updateWakeLock(false);
            stopForeground(true);
        }
    }


    private VolumeController volumeController;
    private AudioManagerHelper audioManagerHelper;
    private InterruptionHandler interruptionHandler;

    /**
     * Returns false when no player exists, leaving the stored volume unchanged. Otherwise the
     * controller applies the value, and the field takes the controller's effective volume, while
     * the listener receives the requested value.
     */
    public boolean setVolume(float volume, boolean notifyClients)
    {
        if (null == player)
            return false;

        volumeController.apply(player, volume);

        this.volume = volumeController.getVolume();

        if (notifyClients && null != listener)
        {
            listener.onVolumeUpdated(volume);
        }

        return true;
    }

    /**
     * The intent is built here without data or extras, so the type falls back to
     * inferContentType(sourceUri, null) and contentId and provider end up null. For example,
     * ".../live.m3u8" yields 2 (HLS).
     */
    private void prepareSource(String source)
    {
        final Intent intent = new Intent(this.getApplicationContext(), PlayerService.class);
        sourceUri = intent.getData();
        sourceUri = Uri.parse(source);
        sourceType = intent.getIntExtra("content_type", inferContentType(sourceUri, intent.getStringExtra("type")));
        contentId = intent.getStringExtra("content_id");
        provider = intent.getStringExtra("provider");

        // This release does not save the position, so the new player seeks to whatever
        // releasePlayer stored last.
        if (player != null)
        {
            player.release();
            player = null;
            playerEventListener.stop();
        }

        this.preparePlayer(alarmMode);
    }

    /**
     * Succeeds only while the state is 4; in any other state the caller gets false and nothing
     * starts.
     */
    public boolean resumePlayback()
    {
        // 4: ready
        if (null == player || getPlaybackState() != 4)
        {
            return false;
        }

        player.getPlayerControl().start();
        return true;
    }

    public boolean pausePlayback()
    {
        if (null == player)
        {
            return false;
        }

        player.getPlayerControl().pause();
        return true;
    }

    @Override
    public void onHeadsetPlugChanged(HeadsetPlugChange change)
    {
        if (null == player)
            return;
        // The change itself is not inspected; any change rebuilds the player.
        boolean wasBackgrounded = player.isBackgrounded();
        boolean wasPlayWhenReady = player.getPlayWhenReady();

        // recreate the player and restore its previous flags
        this.releasePlayer();
        this.preparePlayer(wasPlayWhenReady);
        player.setBackgrounded(wasBackgrounded);
    }

    // -- internal functions

    private RadioPlayer.SourceBuilder createMediaSource()
    {
        // Chooses a builder by sourceType; only DASH receives the contentId/provider DRM callback.
        // Any value outside 0 to 3 throws, although inferContentType never produces one.
        String userAgent = PlayerUtil.getUserAgent(this, "ExoPlayerDemo");
        switch (sourceType)
        {
            case 0: {
                return new DashSourceBuilder(
                        this,
                        userAgent,
                        sourceUri.toString(),
                        new DashDrmCallback(contentId, provider)
                );
            }
            case 1: {
                return new SmoothStreamingSourceBuilder(
                        this,
                        userAgent,
                        sourceUri.toString(),
                        new SmoothStreamingDrmCallback()
                );
            }
            case 2: {
                return new HlsSourceBuilder(
                        this,
                        userAgent,
                        sourceUri.toString()
                );
            }
            case 3: {
                return new DefaultSourceBuilder(
                        this,
                        userAgent,
                        sourceUri
                );
            }
            default:
            {
                throw new IllegalStateException("Unsupported type: " + sourceType);
            }
        }
    }


    /**
     * Creates and configures a player only when none exists and flags it for one prepare(). It
     * always applies playWhenReady, then mutes the player.
     */
    private synchronized void preparePlayer(boolean playWhenReady)
    {
        if (player == null)
        {
            RadioPlayer.SourceBuilder mediaSource = createMediaSource();
            player = new RadioPlayer(mediaSource);
            // The alarm (the only playback with the backup file) goes to the built-in speaker
            // unless the settings say otherwise.
            player.setSpeakerOutput(useFallbackAlarm && getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE)
                    .getBoolean("playAlarmThroughSpeaker", true));
            player.addListener(this);
            player.setMetadataListener(this);
            // Resumes at the position saved by the last releasePlayer call.
            player.seekTo(playbackPosition);
            sourceChanged = true;
            // Each player gets its own event listener, started here and stopped when the player is
            // released.
            playerEventListener = new PlayerEventListener();
            playerEventListener.start();
            player.addListener(playerEventListener);
            player.setInfoListener(playerEventListener);
            player.setInternalErrorListener(playerEventListener);
        }

        player.setPlayWhenReady(playWhenReady);
        // Clears the flag before notifying, so notifyStateChanged checks for tracks instead of
        // reporting paused.
        if (sourceChanged) {
            player.prepare();
            sourceChanged = false;
            notifyStateChanged();
        }

        // start silent; the requested volume is kept for later
        float vol = volume;
        setVolume(0f, false);
        volume = vol;

        // Attached each time this runs; stopPlayback is the matching detach.
        interruptionHandler.attach(player);
    }

    /**
     * Saves the position before release so that the next preparePlayer seeks back to it.
     */
    private void releasePlayer()
    {
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            player.release();
            player = null;
            playerEventListener.stop();
            playerEventListener = null;
        }
    }

    // -- callbacks

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state)
    {
        // Maps the state code to toast text: 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended,
        // anything else unknown.
        String text;
        switch (state)
        {
            case 1:
                text = "stream is idle";
                break;
            case 2:
                text = "stream is preparing";
                break;
            case 3:
                text = "stream is buffering";
                break;
            case 4:
                // With ramping, the toast shows the volume currently applied (0 right after
                // preparePlayer muted the player); otherwise it shows the requested volume, e.g.
                // 0.75 displays 75%.
                float savedVolume = volumeRamping ? volumeController.getVolume() : volume;
                text = "stream is ready - volume: " + ((int) (savedVolume * 100)) + "%";

                // Without ramping, the full volume is applied and reported only now that the
                // stream is ready; with ramping, the fader raises it instead.
                if (!volumeRamping) {
                    setVolume(volume, true);
                }
                listener.onReady();
                break;
            case 5:
                text = "stream is ended";
                // Rewinds the ended stream so that the next start plays from the beginning.
                player.seekTo(0L);
                break;
            default:
                text = "stream is unknown";
                break;
        }
        // Stored after the switch; resumePlayback checks this value for 4.
        this.playbackState = state;

        if (fallbackTimer != null)
        {
            fallbackTimer.onStateChanged(state);
        }

        // The toast length is fixed when it is first created, long only if that first state was 4;
        // later states change just the text.
        if (null == toast)
        {
            toast = Toast.makeText(
                    this.getApplicationContext(),
                    text,
                    playbackState == 4
                            ? Toast.LENGTH_LONG
                            : Toast.LENGTH_SHORT
            );
        }
        else
        {
            toast.setText(text);
        }
        toast.show();

        notifyStateChanged();
    }

    public int getPlaybackState()
    {
        return playbackState;
    }

    @Override
    public void onPlayerError(Exception e)
    {
        // Turns DRM, decoder and file errors into a user message and a toast. Any other exception
        // leaves the message null, with no toast. Every error then advances to the next source.
        e.printStackTrace();

        String errorString = null;
        if (e instanceof DrmSupportException)
        {
            DrmSupportException rendererError = (DrmSupportException) e;
            // Below SDK 18 the error is "not supported"; otherwise reason 1 means unsupported
            // scheme, and any other reason is unknown.
            errorString =
                    this.getString(PlayerUtil.SDK_INT < 18 ? R.string.error_drm_not_supported :
                            rendererError.reason == 1
                                    ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown);
        }
        else if (e instanceof PlayerException)
        {
            if (e.getCause() instanceof DecoderRenderer.InitException)
            {
                DecoderRenderer.InitException decoderInitError = (DecoderRenderer.InitException) e.getCause();
                // A null decoder name means no decoder was created at all. The cause then
                // separates a failed decoder query from a missing secure decoder and a missing
                // decoder for the MIME type.
                if (decoderInitError.decoderName == null)
                {
                    if (decoderInitError.getCause() instanceof CodecLookup.QueryException)
                    {
                        errorString = this.getString(R.string.error_querying_decoders);
                    }
                    else if (decoderInitError.secureDecoderRequired)
                    {
                        errorString = this.getString(R.string.error_no_secure_decoder, decoderInitError.mimeType);
                    }
                    else
                    {
                        errorString = this.getString(R.string.error_no_decoder, decoderInitError.mimeType);
                    }
                }
                else
                {
                    errorString = this.getString(R.string.error_instantiating_decoder, decoderInitError.decoderName);
                }
            }
            else if (e.getCause() instanceof FileSource.FileSourceException)
            {
                errorString = "File not found (probably deleted?)";
            }
        }
        if (errorString != null)
        {
            Toast.makeText(this.getApplicationContext(), errorString, Toast.LENGTH_LONG).show();
        }
        this.playNextSource(errorString);
    }

    private void playNextSource(String errorString)
    {
        // Has three outcomes: prepare the next URL; with URLs exhausted and the alarm fallback on,
        // rewind and re-prepare the current player; otherwise report the error.
        if (this.urlIterator.hasNext())
        {
            this.sourceChanged = true;
            this.currentSource = this.urlIterator.next();

            // The alarm file switches to the "backupvolume" preference (default 0.75) and restarts
            // any running ramp toward that level.
            if (this.currentSource.endsWith("classic_alarm.mp3"))
            {
                volume = this.getApplicationContext().getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE).
                        getFloat("backupvolume", 0.75F);
                if (volumeRamping && fadeController != null)
                {
                    fadeController.stop();
                    AudioManager audioManager =
                            (AudioManager) this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    fadeController = new VolumeFader(audioManager, this.volume);
                    fadeController.start(this);
                }
            }
            this.prepareSource(currentSource);
        } else if (useFallbackAlarm)
        {
            if (fallbackTimer != null) {
                fallbackTimer.cancel();
            }
            player.seekTo(0L);
            player.prepare();
        } else
        {
            if (null != this.listener)
            {
                this.listener.onPlaybackError(errorString);
            }
            this.notifyStateChanged();
        }
    }

    private void notifyStateChanged()
    {
        // The listener is read once into a local so the null check and the calls use the same
        // instance.
        PlaybackListener currentListener = this.listener;
        if (null == currentListener)
        {
            return;
        }

        if (this.sourceChanged)
        {
            // While a new source is pending, clients see paused and the fade stops. The alarm file
            // is exempt, so the fader started in playNextSource keeps running.
            if (this.currentSource == null || !this.currentSource.endsWith("classic_alarm.mp3")) {
                if (this.fadeController != null) {
                    this.fadeController.stop();
                }
                currentListener.onPaused();
            }
        } else if (hasRendererTrack(1))
        {
            if (this.fadeController != null && !this.fadeController.isRunning()) {
                this.fadeController.start(this);
            }
            currentListener.onPlaying();
        }
    }

    private boolean hasRendererTrack(int rendererType)
    {
        // The field is copied into a local so the null check and getTrackCount use the same
        // player.
        RadioPlayer localPlayer = this.player;
        return localPlayer != null && localPlayer.getTrackCount(rendererType) > 0;
    }

    /**
     * Holds the URL currently being prepared; its "classic_alarm.mp3" suffix marks the fallback
     * file.
     */
    private String currentSource;

    // -- static functions

    private static int inferContentType(Uri uri, String overrideExtension)
    {
        // A non-empty override replaces the last path segment as the suffix to test, e.g. override
        // "m3u8" is tested as ".m3u8".
        String lastPathSegment =
                !TextUtils.isEmpty(overrideExtension)
                        ? "." + overrideExtension
                        : uri.getLastPathSegment();

        // A URI with no path segment gives 3. Otherwise ".mpd" gives 0, ".ism" gives 1, ".m3u8"
        // gives 2 and anything else 3, e.g. "stream.mp3" gives 3.
        return lastPathSegment == null
                ? 3
                : lastPathSegment.endsWith(".mpd")
                ? 0
                : lastPathSegment.endsWith(".ism")
                ? 1
                : lastPathSegment.endsWith(".m3u8")
                ? 2
                : 3;
    }


    @Override
    public void onSourcesResolved(Set<String> urls)
    {
        // Cancels the timer from an earlier resolution before a new one can be created.
        if (fallbackTimer != null)
        {
            fallbackTimer.cancel();
        }
        // Adds to the resolver's own set. Because it is a Set, an alarm URL that is already
        // present is not added twice.
        if (useFallbackAlarm)
            urls.add(Uri.fromFile(alarmFile).toString());

        urlIterator = urls.iterator();

        // An empty set is only possible without the fallback. onPlayerError then finds no next URL
        // and reports the error to the listener.
        if (urls.size() == 0)
        {
            this.onPlayerError(new Exception());
        }
        else if (urlIterator != null && urlIterator.hasNext())
        {
            this.currentSource = urlIterator.next();
            if (!this.currentSource.endsWith("classic_alarm.mp3"))
            {
                // Only network sources get a stall timer; the local alarm file runs without one.
                fallbackTimer = new StallTimer(this);
            }
            this.prepareSource(currentSource);
        }
    }


    /**
     * The binder returns this service object itself, so the client and the service must run in the
     * same process.
     */
    public class LocalBinder extends Binder
    {
        public PlayerService getService()
        {
            return PlayerService.this;
        }
    }

    @Override
    public void onStallTimeout(float timeSinceStart)
    {
        // Acts only once more than 15 has elapsed. With the fallback, it stops but keeps the locks
        // and foreground state and restarts with the alarm file at the backup volume, without
        // ramping. Otherwise it stops fully and reports "Network problems."
        if (timeSinceStart > 15) {
            stopPlayback(!useFallbackAlarm);
            if (useFallbackAlarm)
            {
                startPlayback(getApplicationContext().getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE).
                                getFloat("backupvolume", 0.75F),
                        false,
                        true,
                        alarmFile.getAbsolutePath()
                );
            } else
            {
                if (null != listener)
                {
                    listener.onPlaybackError("Network problems.");
                    notifyStateChanged();
                }
                // Marks the source as pending, so later state notifications report paused until a
                // new source is prepared.
                sourceChanged = true;
            }
        }
    }

    /**
     * No-op; the service does no video rendering.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio)
    {

    }
}
