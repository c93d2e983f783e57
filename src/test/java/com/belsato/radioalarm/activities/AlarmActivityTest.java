/*
 * Runs the alarm path end to end under Robolectric. A broadcast for the saved profile reaches
 * AlarmReceiver, and the work it queues is run by hand through AlarmService. The activity that
 * work starts is opened with a created PlayerService bound, and the main looper is advanced until
 * the first player plays. The tests share the static work list, the players list filled by the
 * create listener, and the one profile that setUp saves. From there they check stream and volume,
 * the station count sent to RadioApiServer, snooze, the timer dialog, dismiss, auto-finish,
 * recreation and redirect.
 */
package com.belsato.radioalarm.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.services.AlarmService;
import com.belsato.radioalarm.services.PlayerService;
import com.belsato.radioalarm.timers.AlarmReceiver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import radioapi.RadioApiServer;
import unnamed.AlarmProfile;

/**
 * RecordingJobScheduler stands in for the platform job scheduler, so the work that AlarmReceiver
 * queues can be read back and run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmActivityTest.RecordingJobScheduler.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the ringing screen grows its clock until the measured text fits
public class AlarmActivityTest {
	private static final String STREAM = "http://jazzlounge.radio.example/live.mp3";

	/** Keeps the work that JobIntentService.enqueueWork hands the job scheduler. */
	@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
	public static class RecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
		/**
		 * This list is static, so fireAlarm can read it; setUp clears it, so index 0 is always the
		 * current test's work.
		 */
		static final List<Intent> work = new ArrayList<>();

		@Implementation
		@Override
		public int enqueue(JobInfo job, JobWorkItem item) {
			// The intent is kept, and super.enqueue still hands the job on as usual.
			work.add(item.getIntent());
			return super.enqueue(job, item);
		}
	}

	/**
	 * The create listener fills this list in creation order, so get(0) is the first player the
	 * test built.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	private Context app;
	private SharedPreferences prefs;
	private AlarmManager alarms;
	private AlarmProfile profile;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE);
		alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		RecordingJobScheduler.work.clear();
		RadioApiServer.start();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The MediaInfo gives the stream a 600000 ms (ten minute) duration with no preparation
		// delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new MediaInfo(600000, 0));
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");

		// Every stored profile is removed first, so the profile saved below is the only one the
		// alarm can pick.
		for (AlarmProfile p : new ArrayList<>(AlarmProfile.loadProfiles(prefs, true))) {
			AlarmProfile.deleteProfile(prefs, p.getId());
		}
		profile = new AlarmProfile();
		profile.setName("work");
		profile.setTime("07:30");
		profile.setDays(new ArrayList<>(Arrays.asList(true, true, true, true, true, true, true)));
		profile.setActive(true);
		profile.setMaxVolume(80);
		// The snooze time of 9 minutes shows as "09:00" in the countdown and puts the snooze alarm
		// 9 × 60000 ms ahead.
		profile.setTimeRepeat(9);
		// Auto-finish is 15 minutes; the tests probe it at 14 minutes and then at 15.
		profile.setAutoFinish(15);
		profile.setStream(new JSONObject().put("id", 1).put("title", "Jazz Lounge Berlin").put("url", STREAM));
		AlarmProfile.saveProfile(prefs, profile);
	}

	/** The alarm as RegisterAlarmService sets it goes off; AlarmService runs the work it queued. */
	private Intent fireAlarm() {
		// The intent carries the profile id as the "profile" extra, the same as the alarm that
		// RegisterAlarmService sets.
		app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("profile", profile.getId()));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AlarmReceiver.wakeLock.isHeld());
		// onHandleWork is called directly with the recorded work instead of waiting for the
		// scheduler; the next started activity is then the ringing screen.
		Robolectric.buildService(AlarmService.class).create().get().onHandleWork(RecordingJobScheduler.work.get(0));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private ActivityController<AlarmActivity> open(Intent intent) throws Exception {
		// The binding is registered before the activity is built, so its bindService reaches this
		// PlayerService.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app, PlayerService.class),
				Robolectric.buildService(PlayerService.class).create().get().onBind(new Intent()));
		ActivityController<AlarmActivity> screen = Robolectric.buildActivity(AlarmActivity.class, intent).setup();
		// The loop runs at most 100 rounds of 10 ms real sleep plus 10 ms of looper time, about
		// one second. It returns even when nothing plays and leaves the asserts to fail.
		for (int i = 0; i < 100 && (players.isEmpty() || !shadowOf(players.get(0)).isReallyPlaying()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		return screen;
	}

	private AlarmActivity ring() throws Exception {
		return open(fireAlarm()).get();
	}

	private long snoozeAlarmAt() {
		// getNextScheduledAlarm removes the alarm it returns; the null peek then proves that
		// exactly one alarm was pending.
		ScheduledAlarm snooze = shadowOf(alarms).getNextScheduledAlarm();
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		assertEquals(profile.getId(), shadowOf(snooze.operation).getSavedIntent().getLongExtra("profile", 0));
		return snooze.triggerAtTime;
	}

	@Test
	public void theAlarmRingsItsProfilesStreamAtItsVolumeAndCountsTheStation() throws Exception {
		// The number of count records is taken first, so index counted is this ring's own record.
		int counted = RadioApiServer.start().recorded("count").size();
		Intent ring = fireAlarm();
		assertEquals(AlarmActivity.class.getName(), ring.getComponent().getClassName());
		assertTrue(ring.getBooleanExtra("restart", false));
		assertEquals(profile.getId(), ring.getLongExtra("profile", 0));

		open(ring);
		assertEquals(DataSource.toDataSource(STREAM), shadowOf(players.get(0)).getDataSource());
		assertTrue(shadowOf(players.get(0)).isReallyPlaying());
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(prefs.getBoolean("AlarmActivityisRunning", false));
		// The loop polls up to 100 × 50 ms for the count record to arrive.
		for (int i = 0; i < 100 && RadioApiServer.start().recorded("count").size() == counted; i++) Thread.sleep(50);
		assertEquals("1", RadioApiServer.start().recorded("count").get(counted).get("station_id"));
	}

	@Test
	public void snoozeStopsPlaybackCountsDownAndSetsTheSnoozeAlarm() throws Exception {
		AlarmActivity screen = ring();
		screen.onSnoozeClicked(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(players.get(0)).isReallyPlaying());
		assertFalse(AlarmReceiver.wakeLock.isHeld());
		TextView countdown = screen.findViewById(R.id.txt_timer);
		assertEquals("09:00", countdown.getText().toString());
		// The expected time allows a 2000 ms delta for the time spent between snoozing and reading
		// the clock.
		assertEquals(System.currentTimeMillis() + 9 * 60000, snoozeAlarmAt(), 2000);
		assertEquals(View.GONE, screen.findViewById(R.id.btn_snooze).getVisibility());
		// Nine minutes of looper time take SnoozeCountdown through to onFinish, which shows 00:00.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
		assertEquals("00:00", countdown.getText().toString());
	}

	@Test
	public void theTimerDialogsRowsSnoozeForTheirMinutes() throws Exception {
		AlarmActivity screen = ring();
		// Rows and minutes pair by index: row 4 gives 5 minutes, 5 gives 10, 10 gives 45 and 11
		// gives 60. snoozeAlarmAt removes each alarm, so every round sees only its own.
		int[] rows = {4, 5, 10, 11}, minutes = {5, 10, 45, 60};
		for (int i = 0; i < rows.length; i++) {
			screen.setTimer(null);
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertTrue(dialog.getItems()[rows[i]].toString().startsWith(minutes[i] + " minute"));
			dialog.clickOnItem(rows[i]);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(System.currentTimeMillis() + minutes[i] * 60000L, snoozeAlarmAt(), 2000);
		}
	}

	@Test
	public void dismissClearsTheRunningFlagAndSchedulesTheNextAlarm() throws Exception {
		AlarmActivity screen = ring();
		// The cleared list makes the next started service the one that dismiss starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		screen.onStopAlarmClicked(null);
		assertFalse(shadowOf(players.get(0)).isReallyPlaying());
		assertFalse(prefs.getBoolean("AlarmActivityisRunning", true));
		assertTrue(screen.isFinishing());
		assertEquals("com.belsato.radioalarm.services.RegisterAlarmService",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// its auto-finish is gone with it: no snooze rings later
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}

	@Test
	public void theAlarmFinishesByItselfAfterItsAutoFinishMinutes() throws Exception {
		AlarmActivity screen = ring();
		// At 14 minutes the screen is still open; the following minute reaches the 15-minute
		// auto-finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
		assertFalse(screen.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertFalse(shadowOf(players.get(0)).isReallyPlaying());
		assertTrue(screen.isFinishing());
		assertFalse(prefs.getBoolean("AlarmActivityisRunning", true));
	}

	@Test
	public void aRecreatedRingingScreenFinishesOnlyAfterItsOwnAutoFinishMinutes() throws Exception {
		ActivityController<AlarmActivity> screen = open(fireAlarm());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		screen.recreate();
		// This is 19 minutes after the ring but only 14 after recreate. The screen is still
		// running, so the recreated screen counts its own 15 minutes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
		assertTrue(prefs.getBoolean("AlarmActivityisRunning", false));
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		assertFalse(screen.get().isFinishing());
	}

	@Test
	public void aRedirectToASnoozedAlarmKeepsItsSnoozeTimeWithoutPlaying() throws Exception {
		ActivityController<AlarmActivity> snoozed = open(fireAlarm());
		// Back press snoozes the alarm; snoozeAlarmAt finds that single alarm and records its
		// time.
		snoozed.get().onBackPressed();
		long at = snoozeAlarmAt();
		snoozed.pause().stop();

		// The redirect keeps the same trigger time, and players.size() of 1 shows that no second
		// player was made.
		open(new Intent(app, AlarmActivity.class).putExtra("isRedirected", true).putExtra("profile", profile.getId()));
		assertEquals(at, snoozeAlarmAt());
		assertEquals(1, players.size());
	}
}
