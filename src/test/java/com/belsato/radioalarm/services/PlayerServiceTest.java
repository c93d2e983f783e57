/*
 * Tests PlayerService through its local binder with shadowed media players, wake and Wi-Fi locks
 * and audio focus. setUp registers two remote sources, one that plays and one that fails 1 ms into
 * playback, and records every listener call as a string in events and every volume factor in
 * volumes. Tests start playback, advance the main looper's clock with idle or idleFor, and then
 * check the newest player, the music stream volume and the recorded events. Playlists are served
 * over a real loopback HTTP server and fetched through Android's HTTP stack.
 */
package com.belsato.radioalarm.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.webkit.MimeTypeMap;

import com.android.okhttp.HttpHandler;
import com.android.okhttp.HttpsHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
	/**
	 * The .invalid host never resolves; these addresses only work through the media entries
	 * registered for them.
	 */
	private static final String ONE = "http://radio.invalid/one.mp3";
	private static final String BROKEN = "http://radio.invalid/broken.mp3";

	private final List<String> events = new ArrayList<>();
	private final List<Float> volumes = new ArrayList<>();
	private final List<MediaPlayer> players = new ArrayList<>();
	private Application app;
	private AudioManager audio;
	private ServiceController<PlayerService> controller;
	private PlayerService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		media(ONE, new MediaInfo(600000, 0));
		MediaInfo broken = new MediaInfo(600000, 0);
		// The broken source fails 1 ms after starting with an unsupported-media error.
		broken.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
		media(BROKEN, broken);

		controller = Robolectric.buildService(PlayerService.class).create();
		// The service is taken from its local binder, as a bound activity would get it.
		service = ((PlayerService.LocalBinder) controller.get().onBind(new Intent())).getService();
		service.setListener(new PlayerService.PlaybackListener() {
			public void onPlaying() { events.add("playing"); }
			public void onPaused() { events.add("paused"); }
			public void onReady() { events.add("ready"); }
			public void onVolumeUpdated(float factor) { volumes.add(factor); }
			public void onPlaybackError(String error) { events.add("error " + error); }
			public void onLoadingStarted() { events.add("loading"); }
		});
	}

	private static void media(String source, MediaInfo info) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), info);
	}

	private void idle(BooleanSupplier done) throws InterruptedException {
		// Waits while no player exists, since done usually reads the newest one; each pass sleeps
		// 10 ms and moves the looper clock 10 ms, up to 500 passes.
		for (int i = 0; i < 500 && (players.isEmpty() || !done.getAsBoolean()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		// The message lists the events and player count when the wait times out.
		assertTrue(events + " " + players.size(), !players.isEmpty() && done.getAsBoolean());
	}

	private static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private MediaPlayer lastPlayer() {
		return players.get(players.size() - 1);
	}

	private boolean playing(String source) {
		ShadowMediaPlayer shadow = shadowOf(lastPlayer());
		// True only if the newest player has this source and is really playing.
		return DataSource.toDataSource(source).equals(shadow.getDataSource()) && shadow.isReallyPlaying();
	}

	/** Plays a playlist served on loopback at path until done. */
	private void playPlaylist(String path, String playlist, BooleanSupplier done) throws Exception {
		// Port 0 picks a free port on loopback.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(path, exchange -> {
			byte[] body = playlist.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// As on a device, the app's connections go through Android's own HTTP stack: the JDK's
		// refuses a GET set to chunked streaming.
		try {
			// The factory can be set only once per JVM; later calls throw an Error, which is
			// ignored because the first setting remains.
			URL.setURLStreamHandlerFactory(p -> p.equals("http") ? new HttpHandler() : p.equals("https") ? new HttpsHandler() : null);
		} catch (Error alreadySet) {
		}
		try {
			// The playlist URL is passed as the only address, so the service must fetch and parse
			// it.
			service.startPlayback(0.6f, false, false,
					"http://127.0.0.1:" + server.getAddress().getPort() + path);
			idle(done);
		} finally {
			// Stopped even when the wait fails, so the port is not left open.
			server.stop(0);
		}
	}

	@Test
	public void playlistResolvesAndFirstStreamPlaysAtRequestedVolume() throws Exception {
		// The playlist lists ONE before BROKEN, so the first entry should win.
		playPlaylist("/radio.m3u", "#EXTM3U\n#EXTINF:-1,One\n" + ONE + "\n" + BROKEN + "\n", () -> events.contains("playing"));

		assertTrue(playing(ONE));
		assertEquals(4, service.getPlaybackState());
		// The stream is set from the requested 0.6: 9 of Robolectric's 15 steps.
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(0.6f, volumes.get(volumes.size() - 1), 0f);
		// The player stays at full volume; the level is set on the stream.
		assertEquals(1f, shadowOf(lastPlayer()).getLeftVolume(), 0f);
		// Only one player is created because the first entry plays.
		assertEquals(1, players.size());
	}

	@Test
	public void asxReferenceListPlaysItsAsfEntry() throws Exception {
		String asf = "http://radio.invalid/two.asf";
		media(asf, new MediaInfo(600000, 0));
		// The reference list's first entry, an .asf address, is the one that plays.
		playPlaylist("/radio.asx", "[Reference]\r\nRef1=" + asf + "\r\nRef2=" + ONE + "\r\n", () -> playing(asf));
	}

	@Test
	public void errorsMoveToNextAddressAndThenToClassicAlarm() throws Exception {
		// Lets the mp3 alarm file be given a MIME type when it is played.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");
		File alarm = new File(app.getFilesDir(), "classic_alarm.mp3");
		// The alarm file must already exist, over 1000 bytes, once the service is created.
		assertTrue("copied at start", alarm.length() > 1000);
		media(alarm.getPath(), new MediaInfo(3000, 0));
		app.getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE).edit()
				.putFloat("backupvolume", 0.4f).commit();

		// With the third flag set, failures move on to the next address and then to the classic
		// alarm.
		service.startPlayback(0.6f, false, true, "/sdcard/gone.mp3", BROKEN);
		idle(() -> playing(alarm.getPath()) && service.getPlaybackState() == 4);

		// Each failed address shows its own toast: the missing file, then the missing decoder.
		assertTrue(ShadowToast.showedToast("File not found (probably deleted?)"));
		assertTrue(ShadowToast.showedToast("This device does not provide a audio/mpeg decoder"));
		// One player for each address and one for the alarm.
		assertEquals(3, players.size());
		// The alarm plays at the stored backup volume: 0.4 of 15 steps gives 6.
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// A fallback hides the errors, so the listener gets no error event.
		assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("error")));

		// The alarm file loops until stopped.
		idleFor(4);
		// Four seconds exceed the three-second alarm file, so it is still playing only if it
		// loops.
		assertTrue(playing(alarm.getPath()));
	}

	@Test
	public void playbackKeepsWifiAndCpuAwakeUntilStopped() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// startStream takes the CPU wake lock and one Wi-Fi lock.
		service.startStream(0.6f, false, false, ONE);
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		assertTrue(first.isHeld());
		assertEquals(1, shadowOf(wifi).getActiveLockCount());

		// another station before the first is stopped
		service.startStream(0.6f, false, false, ONE);
		// Stopping after two starts must release both wake locks and leave no Wi-Fi lock held.
		service.stopPlayback(true);
		assertFalse(first.isHeld());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(0, shadowOf(wifi).getActiveLockCount());
	}

	@Test
	public void lastErrorWithoutFallbackReportsIt() throws Exception {
		service.startPlayback(0.6f, false, false, "/sdcard/gone.mp3");
		// With no fallback the last error reaches the listener.
		idle(() -> events.contains("error File not found (probably deleted?)"));
	}

	@Test
	public void stallPastFifteenSecondsWithoutFallbackReportsNetworkProblems() throws Exception {
		String slow = "http://radio.invalid/slow.mp3";
		// A negative preparation delay means the shadow player never finishes preparing, so the
		// stream stalls.
		media(slow, new MediaInfo(600000, -1));
		service.startPlayback(0.6f, false, false, slow);
		idle(() -> service.getPlaybackState() == 2);

		// After 14 seconds there is no error yet; after 17 there is exactly one, and 20 more
		// seconds add none.
		idleFor(14);
		assertFalse(events.contains("error Network problems."));
		idleFor(3);
		assertEquals(1, Collections.frequency(events, "error Network problems."));
		idleFor(20);
		assertEquals(1, Collections.frequency(events, "error Network problems."));
	}

	@Test
	public void inferContentTypeTellsSourceTypes() throws Exception {
		Method infer = PlayerService.class.getDeclaredMethod("inferContentType", Uri.class, String.class);
		infer.setAccessible(true);
		String[] addresses = {"http://a/b/show.mpd", "http://a/show.ism", "http://a/live/index.m3u8", "http://a/stream.mp3", "http://a"};
		// 0 for .mpd, 1 for .ism, 2 for .m3u8, and 3 for any other path, including one with no
		// path at all.
		int[] types = {0, 1, 2, 3, 3};
		for (int i = 0; i < addresses.length; i++) {
			assertEquals(addresses[i], types[i], infer.invoke(null, Uri.parse(addresses[i]), null));
		}
		// A given extension decides the type when the path has none.
		assertEquals(2, infer.invoke(null, Uri.parse("http://a/stream"), "m3u8"));
	}

	@Test
	public void rampReachesItsTargetAlsoAfterAFailedAddress() throws Exception {
		// With the second flag set, the test expects the volume to start low and ramp up, even
		// after BROKEN fails and ONE takes over.
		service.startPlayback(0.6f, true, false, BROKEN, ONE);
		idle(() -> playing(ONE) && service.getPlaybackState() == 4);
		// Right after playback starts the stream is below 3 of 15 steps.
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < 3);

		// Sixty seconds are enough for the ramp to reach 0.6, which is 9 steps.
		idleFor(60);
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(0.6f, volumes.get(volumes.size() - 1), 0f);
		// The factor before last is below 0.6, so the target was reached by steps, not in one
		// jump.
		assertTrue(volumes.toString(), volumes.get(volumes.size() - 2) < 0.6f);
		assertEquals("playing", events.get(events.size() - 1));
	}

	@Test
	public void systemVolumeChangeReachesServiceUntilDestroyed() throws Exception {
		service.startPlayback(0.6f, false, false, ONE);
		idle(() -> playing(ONE));
		// Setting 12 of 15 steps and signalling the speaker volume setting should reach the
		// listener as 0.8.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
		app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music_speaker"), null);
		idle(() -> volumes.contains(0.8f));

		controller.destroy();
		// Destroying the service unregisters its observer on the system settings.
		assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
	}

	@Test
	public void callPausesPlaybackAndResumesAfter() throws Exception {
		service.startPlayback(0.6f, false, false, ONE);
		idle(() -> playing(ONE));
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;

		// Ringtone mode with a transient focus loss stands for an incoming call, which pauses the
		// player.
		audio.setMode(AudioManager.MODE_RINGTONE);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(shadowOf(lastPlayer()).isReallyPlaying());

		audio.setMode(AudioManager.MODE_NORMAL);
		// Back in normal mode, regaining focus resumes the same source.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(playing(ONE));
	}
}
