/*
 * Background work queue that reopens the alarm screen. enqueue submits work under job id 1.
 * onHandleWork acts only on intents whose "alarm" extra is true: it starts AlarmActivity in a
 * fresh task with "restart" set and every extra of the work intent copied. Other intents are
 * ignored.
 */
package com.belsato.radioalarm.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.JobIntentService;

import com.belsato.radioalarm.activities.AlarmActivity;

import unnamed.AlarmLog;

public class AlarmService extends JobIntentService{

    public static void enqueue(Context context, Intent work) {
        // All work for this service uses job id 1.
        enqueueWork(context, AlarmService.class, 1, work);
    }

    @Override
    public void onHandleWork(Intent intent) {
        AlarmLog.log(this, "AlarmService: onHandleIntent()");

        if (intent.getBooleanExtra("alarm", false)) {
        AlarmLog.log(this, "AlarmService: onHandleIntent(): restart alarm");
        // Restart AlarmActivity
        Intent i = new Intent(getBaseContext(), AlarmActivity.class);
        i.putExtra("restart", true);
        // Copied after "restart", so a "restart" value in the incoming extras overrides it.
        i.putExtras(intent.getExtras());

        // FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so older devices clear with CLEAR_TOP
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
          i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
          i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Start activity
        AlarmLog.log(this, "AlarmService: onHandleIntent(): start Activity AlarmActivity");
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, which both branches
        // set.
        getApplication().startActivity(i);

        }
    }
}
