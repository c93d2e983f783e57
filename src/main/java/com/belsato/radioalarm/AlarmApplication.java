package com.belsato.radioalarm;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.belsato.radioalarm.services.RegisterAlarmService;
import com.belsato.radioalarm.timers.AlarmReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.AlarmProfile;
import unnamed.TimestampStore;

/**
 * The application: what every screen reaches through getApp().
 */
public class AlarmApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		setUpAlarms();
		copyClassicAlarm();
	}

	/**
	 * PlayerService falls back to classic_alarm.mp3 in the files dir; it ships as a raw resource.
	 */
	private void copyClassicAlarm() {
		try (InputStream in = getResources().openRawResource(R.raw.classic_alarm);
			 OutputStream out = new FileOutputStream(new File(getFilesDir(), "classic_alarm.mp3"))) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			Log.e("AlarmApplication", "classic_alarm.mp3 not copied", e);
		}
	}

	/** The channel every notification names, and the install date the promotion check reads. */
	private void setUpAlarms() {
		if (Build.VERSION.SDK_INT >= 26) {
			getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
					"AlarmsChannel", getString(R.string.channel_alarms), NotificationManager.IMPORTANCE_LOW));
		}
		TimestampStore store = new TimestampStore(getSharedPreferences("com.belsato.radioalarm", MODE_PRIVATE));
		if (!store.hasTimestamp("installdate")) {
			store.recordTimestamp("installdate");
		}
	}

	/** Schedules the next profile's alarm and its tray notification (RegisterAlarmService). */
	public void startNextAlarm() {
		startService(new Intent(this, RegisterAlarmService.class));
	}

	/** Cancels the pending alarm that RegisterAlarmService set (request code 79). */
	public void stopNextAlarm() {
		Intent intent = new Intent(this, AlarmReceiver.class);
		// Same request code and flags as the alarm's creators, so the lookup finds it.
		PendingIntent pending = PendingIntent.getBroadcast(this, 79, intent, PendingIntent.FLAG_NO_CREATE);
		if (pending != null) {
			((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(pending);
			pending.cancel();
		}
	}

	/**
	 * Brings the pending alarm in line with the next profile, or cancels it and its tray
	 * notification (id 1) when there is none.
	 */
	public void updateAlarm(AlarmProfile next) {
		if (next != null) {
			startNextAlarm();
		} else {
			stopNextAlarm();
			getSystemService(NotificationManager.class).cancel(1);
		}
	}

	public void showTrayNotification() {
		startNextAlarm();
	}
}
