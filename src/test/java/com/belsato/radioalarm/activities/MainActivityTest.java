/*
 * Exercises MainActivity's alarm list over profiles stored in the app's shared preferences. setUp
 * empties the stored list through store() and saves two active profiles built by profile(), one 5
 * and one 65 minutes ahead, so the sooner one is the next alarm. The tests read rows through the
 * list adapter, flip row switches and long-tap to delete, and check both the view and
 * AlarmProfile's stored state. store() and profile() are package-visible and
 * ProfileSettingsActivityTest reuses them.
 */
package com.belsato.radioalarm.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.belsato.radioalarm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import radioapi.RadioApiServer;
import unnamed.AlarmProfile;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The same preferences store() returned; tests read AlarmProfile's stored state through it.
	 */
	private SharedPreferences prefs;

	/** Empties the stored list (and AlarmProfile's cache of it), then stores the given profiles. */
	static SharedPreferences store(AlarmProfile... profiles) {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE);
		// The loaded list is copied before the deletions because deleteProfile may change the list
		// that loadProfiles handed back.
		for (AlarmProfile p : new ArrayList<>(AlarmProfile.loadProfiles(prefs, true))) {
			AlarmProfile.deleteProfile(prefs, p.getId());
		}
		for (AlarmProfile p : profiles) {
			AlarmProfile.saveProfile(prefs, p);
		}
		return prefs;
	}

	static AlarmProfile profile(long id, String name, int minutesFromNow) throws Exception {
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, minutesFromNow);
		AlarmProfile p = new AlarmProfile();
		p.setName(name);
		// The time is the wall clock plus minutesFromNow, written as zero-padded 24-hour HH:mm;
		// for example, 23:58 plus 5 minutes gives "00:03", which falls on the next day.
		p.setTime(String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
		p.setActive(true);
		// Seven day flags; the list shows this pattern as "Mon Tue Sun ", so in the row display
		// index 0 is Monday and index 6 is Sunday.
		p.setDays(new ArrayList<>(Arrays.asList(true, true, false, false, false, false, true)));
		p.setStream(new JSONObject().put("title", name).put("url", "http://radio.example/" + name));
		// The id is put into the JSON form and the profile is rebuilt from it, which gives the
		// returned profile the caller's id.
		return AlarmProfile.fromJson(AlarmProfile.toJson(p).put("id", id));
	}

	@Before
	public void setUp() throws Exception {
		// the list's stream update asks the stand-in
		RadioApiServer.start();
		// both alarms on one side of midnight, so their time order is also their alarm order
		Calendar now = Calendar.getInstance();
		// Minutes since midnight. If the later alarm, 65 minutes ahead, would pass midnight, both
		// alarms move past it. For example, at 23:30 the minute is 1410, 1410 + 65 ≥ 1440, so
		// shift is 30 and the alarms land at 00:05 and 01:05.
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		int shift = minute + 65 >= 24 * 60 ? 24 * 60 - minute : 0;
		prefs = store(profile(1, "later", shift + 65), profile(2, "soon", shift + 5));
	}

	/**
	 * Builds a fresh row from the adapter with no recycled view, so a row can be checked whatever
	 * the ListView has laid out.
	 */
	static View row(MainActivity list, int position) {
		ListView view = (ListView) list.findViewById(R.id.alarmList);
		return view.getAdapter().getView(position, null, view);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsProfilesInTheChosenOrder() {
		MainActivity list = Robolectric.setupActivity(MainActivity.class);
		// Before any menu choice, "later", which was stored first, sits on row 0 with its days and
		// an on switch.
		assertEquals(2, ((ListView) list.findViewById(R.id.alarmList)).getCount());
		assertEquals("later", text(row(list, 0), R.id.alarmName));
		assertEquals("Mon Tue Sun ", text(row(list, 0), R.id.alarmDays2));
		assertTrue(((Switch) row(list, 0).findViewById(R.id.toggle)).isChecked());

		// Menu item 5 brings the sooner alarm, "soon", to the top and item 6 puts "later" back
		// first.
		shadowOf(list).clickMenuItem(5);
		assertEquals("soon", text(row(list, 0), R.id.alarmName));
		shadowOf(list).clickMenuItem(6);
		assertEquals("later", text(row(list, 0), R.id.alarmName));
	}

	@Test
	public void theSwitchTurnsAProfileOffAndTheNextAlarmMoves() {
		MainActivity list = Robolectric.setupActivity(MainActivity.class);
		// With both profiles active, the next alarm is id 2, the one 5 minutes ahead.
		assertEquals(2, AlarmProfile.getNextProfile(prefs).getId());
		((Switch) row(list, 1).findViewById(R.id.toggle)).setChecked(false);
		// Turning row 1's switch off is stored at once. The profile at stored index 1 is now
		// inactive, the next alarm becomes id 1, and the change starts RegisterAlarmService.
		assertFalse(AlarmProfile.loadProfiles(prefs, true).get(1).isActive());
		assertEquals(1, AlarmProfile.getNextProfile(prefs).getId());
		Intent rescheduled = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.belsato.radioalarm.services.RegisterAlarmService", rescheduled.getComponent().getClassName());

		// the tray's next alarm, as RegisterAlarmService shows it, goes with the last alarm
		NotificationManager tray = (NotificationManager) list.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification with id 1 is posted by hand so the test can see it cancelled once the
		// last active profile is switched off.
		tray.notify(1, new Notification());
		((Switch) row(list, 0).findViewById(R.id.toggle)).setChecked(false);
		// With no active profile left, getNextProfile returns null.
		assertNull(AlarmProfile.getNextProfile(prefs));
		assertNull(shadowOf(tray).getNotification(1));
	}

	@Test
	public void aLongTapDeletesTheProfile() {
		MainActivity list = Robolectric.setupActivity(MainActivity.class);
		ListView view = (ListView) list.findViewById(R.id.alarmList);
		// The long-click listener is called directly for row 1, "soon", and the confirmation
		// dialog's positive button is pressed.
		view.getOnItemLongClickListener().onItemLongClick(view, row(list, 1), 1, 1);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the deletion posted before the counts are read; only "later", id 1,
		// remains in the view, in storage and as the next alarm.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, view.getCount());
		assertEquals(1, AlarmProfile.loadProfiles(prefs, true).size());
		assertEquals(1, AlarmProfile.getNextProfile(prefs).getId());
	}
}
