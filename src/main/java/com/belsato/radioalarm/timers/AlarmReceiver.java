package com.belsato.radioalarm.timers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.belsato.radioalarm.services.AlarmService;

import unnamed.AlarmLog;

/**
 * Receives the alarm that RegisterAlarmService and AlarmActivity set: keeps the CPU awake until
 * AlarmActivity snoozes or stops, and brings up the ringing screen for the intent's "profile".
 */
public class AlarmReceiver extends BroadcastReceiver {
	public static PowerManager.WakeLock wakeLock;

	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmLog.log(context, "AlarmReceiver: onReceive()");
		if (wakeLock == null) {
			wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
					.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "radioalarm:AlarmReceiver");
			wakeLock.setReferenceCounted(false);
		}
		wakeLock.acquire();
		Intent work = new Intent().putExtras(intent);
		work.putExtra("alarm", true);
		AlarmService.enqueue(context, work);
	}
}
