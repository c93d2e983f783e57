/*
 * Checks that starting the next alarm sets an exact wake-up alarm for the earliest active profile
 * and posts a tray notification, unless the "showInSystemTray" preference is off. The test first
 * deletes every stored profile. It then saves one profile set five minutes ahead and enabled on
 * all seven days, and runs the application's startNextAlarm path. Robolectric shadows expose the
 * scheduled alarm, its PendingIntent and notification id 1 for the assertions.
 */
package com.belsato.radioalarm.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.belsato.radioalarm.AlarmApplication;
import com.belsato.radioalarm.R;
import com.belsato.radioalarm.timers.AlarmReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import unnamed.AlarmProfile;

@RunWith(RobolectricTestRunner.class)
public class RegisterAlarmServiceTest {
	private final AlarmApplication app = (AlarmApplication) RuntimeEnvironment.getApplication();

	/** What AlarmApplication.startNextAlarm starts, run on the test's thread. */
	private void startNextAlarm() {
		app.startNextAlarm();
		Intent start = shadowOf(app).getNextStartedService();
		// The started intent is handed to a newly created service and handled directly, so
		// scheduling and the notification are finished before the caller inspects the shadows.
		Robolectric.buildService(RegisterAlarmService.class, start).create().get().onHandleIntent(start);
	}

	@Test
	public void setsAnExactAlarmForTheNextProfileAndShowsItInTheTrayWhenAskedTo() throws Exception {
		SharedPreferences prefs = app.getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		NotificationManager tray = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Forces the 24-hour clock setting, matching the "HH:mm" pattern used to build the
		// expected notification text.
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
		// Loops over a copy so that deleting profiles cannot disturb the list being walked.
		for (AlarmProfile p : new ArrayList<>(AlarmProfile.loadProfiles(prefs, true))) {
			AlarmProfile.deleteProfile(prefs, p.getId());
		}
		// Calendar carries the overflow, so at 23:58 adding five minutes gives 00:03 and the
		// profile time becomes "00:03".
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, 5);
		AlarmProfile profile = new AlarmProfile();
		profile.setTime(String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
		profile.setDays(new ArrayList<>(Arrays.asList(true, true, true, true, true, true, true)));
		profile.setActive(true);
		AlarmProfile.saveProfile(prefs, profile);

		startNextAlarm();
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// Both times are cut to whole minutes by dividing by 60000, so seconds and milliseconds in
		// the trigger time cannot fail the check.
		assertEquals(profile.getNextAlarmTime().getTimeInMillis() / 60000, alarm.triggerAtTime / 60000);
		Intent fire = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fire.getComponent().getClassName());
		// An intent without the "profile" extra would read as 0 and fail against the saved
		// profile's id.
		assertEquals(profile.getId(), fire.getLongExtra("profile", 0));
		Notification shown = shadowOf(tray).getNotification(1);
		assertEquals("Next alarm: " + new SimpleDateFormat("E, HH:mm").format(profile.getNextAlarmTime().getTime()),
				shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.ic_notification, shown.getSmallIcon().getResId());

		// Clearing the tray first means any notification found afterwards could only come from the
		// second run.
		tray.cancelAll();
		prefs.edit().putBoolean("showInSystemTray", false).commit();
		startNextAlarm();
		// The alarm is still scheduled with the tray preference off; only the notification is
		// suppressed.
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
		assertNull(shadowOf(tray).getNotification(1));
	}
}
