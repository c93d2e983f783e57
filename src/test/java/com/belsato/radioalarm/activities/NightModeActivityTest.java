/*
 * Tests NightModeActivity: its time, date, week and next-alarm labels, the day-of-week colours,
 * the consent and hint dialogs on first start, brightness set by a vertical drag, and instant
 * playback of a picked station with a sleep timer. setUp clears stored profiles, creates a
 * PlayerService and registers its binder so that the activity's bindService reaches it, and
 * records every MediaPlayer that Robolectric creates. The tests build the activity through start()
 * or an ActivityController, and the playback checks read the shadow of the newest recorded player.
 */
package com.belsato.radioalarm.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.gdpr.ConsentActivity;
import com.belsato.radioalarm.services.PlayerService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import radioapi.RadioApiServer;
import unnamed.AlarmProfile;

// The clock's text is fitted to the screen by measuring it, which needs real text metrics.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NightModeActivityTest {
	private SharedPreferences prefs;
	/**
	 * Every MediaPlayer created during a test, appended by the ShadowMediaPlayer create listener;
	 * the checks look at the last one.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	/**
	 * The created service, held so the test can read its foreground notification.
	 */
	private PlayerService service;

	@Before
	public void setUp() {
		RadioApiServer.start();
		Application app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE);
		// Stored profiles are removed so that the next-alarm label only sees what a test saves;
		// the list is copied first because deleting may change the loaded list.
		for (AlarmProfile p : new ArrayList<>(AlarmProfile.loadProfiles(prefs, true))) AlarmProfile.deleteProfile(prefs, p.getId());
		service = Robolectric.buildService(PlayerService.class).create().get();
		// Binding to PlayerService hands the activity this service's binder, so the test and the
		// activity share one service instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.onBind(null));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		// Forgets dialogs shown by earlier tests, so getShownDialogs counts only this test's
		// dialogs.
		ShadowDialog.reset();
	}

	private NightModeActivity start() {
		return Robolectric.buildActivity(NightModeActivity.class).setup().get();
	}

	private static String text(NightModeActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTimeDateWeekAndNextAlarm() throws Exception {
		Calendar at = Calendar.getInstance();
		at.add(Calendar.HOUR_OF_DAY, 2);
		AlarmProfile profile = new AlarmProfile();
		profile.setName("work");
		// A seven-day profile two hours ahead, so its next alarm is later today or early tomorrow.
		profile.setTime(String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
		profile.setActive(true);
		profile.setDays(new ArrayList<>(Arrays.asList(true, true, true, true, true, true, true)));
		AlarmProfile.saveProfile(prefs, profile);

		String before = new SimpleDateFormat("hh:mm").format(new Date());
		NightModeActivity screen = start();
		String clock = text(screen, R.id.nightclock);
		// The 12-hour hh:mm clock is compared with readings taken both before and after start, so
		// a minute that turns over during setup still matches.
		assertTrue(clock, clock.equals(before) || clock.equals(new SimpleDateFormat("hh:mm").format(new Date())));
		assertEquals(DateFormat.getDateInstance().format(new Date()), text(screen, R.id.dateLabel));
		assertEquals("Week " + Calendar.getInstance().get(Calendar.WEEK_OF_YEAR), text(screen, R.id.weekNumberLabel));
		// The expected label formats the profile's own next alarm time as a weekday name and
		// 24-hour time.
		assertEquals("Alarm on " + new SimpleDateFormat("EEEE, HH:mm").format(profile.getNextAlarmTime().getTime()) + " is set",
				text(screen, R.id.nightAlarmLabel));
		int[] days = {R.id.daySundayView, R.id.dayMondayView, R.id.dayTuesdayView, R.id.dayWednesdayView,
				R.id.dayThursdayView, R.id.dayFridayView, R.id.daySaturdayView};
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes the days array, which
		// starts with Sunday. Tomorrow wraps with % 7; for example, Saturday gives 6 and tomorrow
		// is (6 + 1) % 7 = 0, Sunday. Today's and tomorrow's views are expected in different
		// colours.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		assertEquals(0xff000000, ((TextView) screen.findViewById(days[today])).getCurrentTextColor());
		assertEquals(0xff47cc1e, ((TextView) screen.findViewById(days[(today + 1) % 7])).getCurrentTextColor());
	}

	@Test
	public void firstStartOpensConsentAndHintsUntilKeptAway() {
		NightModeActivity screen = start();
		// With no consent preference stored, start launches ConsentActivity and shows two hint
		// dialogs, and each hint is closed with its negative button.
		assertEquals(ConsentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		List<android.app.Dialog> hints = ShadowDialog.getShownDialogs();
		assertEquals(2, hints.size());
		for (android.app.Dialog hint : hints) ((AlertDialog) hint).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Once ConsentActivity.privacyPolicyPref is true and the hints have been closed with their
		// negative buttons, a new start opens no activity and shows no dialog.
		prefs.edit().putBoolean(ConsentActivity.privacyPolicyPref, true).commit();
		ShadowDialog.reset();
		screen = start();
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	private static void drag(NightModeActivity screen, int action, float y) {
		// Sends one touch event with the given action, at x = 100 and the given y, straight to the
		// activity's onTouchEvent, with both event times set to 0.
		screen.onTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
	}

	@Test
	public void dragSetsBrightnessWithinItsBounds() {
		// Brightness starts from the stored "nightModeBrightness" value.
		prefs.edit().putFloat("nightModeBrightness", 0.4f).commit();
		NightModeActivity screen = start();
		assertEquals(0.4f, screen.getWindow().getAttributes().screenBrightness, 0.001f);

		drag(screen, MotionEvent.ACTION_DOWN, 500);
		drag(screen, MotionEvent.ACTION_MOVE, 200);
		// Dragging 300 pixels up, from 500 to 200, raises it from 0.4 to 0.7, or 0.001 per pixel
		// on this screen.
		assertEquals(0.7f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
		drag(screen, MotionEvent.ACTION_MOVE, -500);
		// A further pull to -500 would reach 1.4, so the value is held at the upper bound of 1,
		// and releasing the touch stores that value.
		assertEquals(1f, screen.getWindow().getAttributes().screenBrightness, 0f);
		drag(screen, MotionEvent.ACTION_UP, -500);
		assertEquals(1f, prefs.getFloat("nightModeBrightness", 0), 0f);

		drag(screen, MotionEvent.ACTION_DOWN, 100);
		drag(screen, MotionEvent.ACTION_MOVE, 1500);
		drag(screen, MotionEvent.ACTION_UP, 1500);
		// A 1400-pixel drag down from 1 would go to -0.4, so the value is held at the lower bound
		// of 0.1. It is stored and applied by a new activity.
		assertEquals(0.1f, prefs.getFloat("nightModeBrightness", 0), 0f);
		assertEquals(0.1f, start().getWindow().getAttributes().screenBrightness, 0f);
	}

	private void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times. Each round sleeps 10 ms of real time and moves the paused main
		// looper's clock on by 10 ms, then the final assert fails if the condition never held.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		assertTrue(done.getAsBoolean());
	}

	private boolean playing() {
		// False before any player exists; otherwise asks whether the newest player is really
		// playing.
		return !players.isEmpty() && shadowOf(players.get(players.size() - 1)).isReallyPlaying();
	}

	@Test
	public void instantPlayOfAPickedStationAndSleepTimerStopsIt() throws Exception {
		String url = "http://jazzlounge.radio.example/live.mp3";
		// Registers the stream address with ShadowMediaPlayer so that it can be prepared, with a
		// duration of five hours so that it cannot end during the timer.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(5 * 3600000, 0));
		ActivityController<NightModeActivity> night = Robolectric.buildActivity(NightModeActivity.class).setup();
		// With nothing playing, this button opens a dialog whose soundList entry starts the
		// station picker, which pickStation then completes.
		night.get().findViewById(R.id.store_cancel_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.soundList).performClick();
		SelectSoundActivityTest.pickStation(night, "Jazz Lounge Berlin");
		NightModeActivity screen = night.get();
		// The returned station brings up a dialog that names it and has a time spinner.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Jazz Lounge Berlin", ((TextView) dialog.findViewById(R.id.stationName)).getText().toString());
		// the second choice stops after 15 minutes
		((Spinner) dialog.findViewById(R.id.timeSpinner)).setSelection(1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Playback does not start at once, so the test waits for the newest player to really play.
		idleUntil(this::playing);
		assertEquals(DataSource.toDataSource(url), shadowOf(players.get(players.size() - 1)).getDataSource());
		assertEquals("Stop radio", text(screen, R.id.store_cancel_btn));
		// PlayerService's foreground notification carries the station title as its text.
		assertEquals("Jazz Lounge Berlin", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));

		// The looper clock moves on 14 minutes and the stream still plays. After 2 more minutes,
		// 16 in all, the 15-minute timer has stopped it and the button reads "Play radio" again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
		assertTrue(playing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertFalse(playing());
		assertEquals("Play radio", text(screen, R.id.store_cancel_btn));
	}
}
