/*
 * Schedules the next alarm and advertises it. For each intent it holds a CPU wake lock, asks
 * AlarmProfile for the next profile from the app preferences, and registers an RTC wakeup
 * broadcast to AlarmReceiver that carries the profile id. If the "showInSystemTray" preference is
 * on (default true), it also posts an ongoing notification showing the formatted time, which opens
 * NightModeActivity. The wake lock is released on the no-profile return and at the normal end.
 */
package com.belsato.radioalarm.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.activities.NightModeActivity;
import com.belsato.radioalarm.timers.AlarmReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.AlarmLog;
import unnamed.AlarmProfile;
import unnamed.AlarmWakeLock;

public class RegisterAlarmService extends IntentService
{
    public RegisterAlarmService()
    {
        // Names the worker thread on which IntentService runs onHandleIntent for queued intents,
        // one at a time.
        super("RegisterAlarmService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        AlarmLog.log(this, getClass().getName() + ": onHandleIntent() ");

        Context context = getApplicationContext();
        // Keeps the CPU awake while scheduling; each of the two exits below releases it.
        AlarmWakeLock.acquire(context, false, "RegisterAlarmService");

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        NotificationManager notification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String messageTitle = context.getString(R.string.notification_title);

        context.getString(R.string.notification_text_time);
        SharedPreferences preferences = context.getSharedPreferences(
                "com.belsato.radioalarm",
                Context.MODE_PRIVATE
        );

        AlarmProfile profile = AlarmProfile.getNextProfile(preferences);
        // Without a next profile nothing is scheduled or cancelled, so an alarm registered earlier
        // stays as it was.
        if (null == profile)
        {// no next profile!
            AlarmWakeLock.release(context);
            return;
        }

        // registering alarm
        Intent receiverIntent = new Intent(context, AlarmReceiver.class);
        Bundle b = new Bundle();
        // The receiver reads this long extra to find out which profile fired.
        b.putLong("profile", profile.getId());
        receiverIntent.putExtras(b);

        // Request code 79 with FLAG_CANCEL_CURRENT cancels the pending intent from an earlier run,
        // so only the newly set alarm stays scheduled.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(
                context,
                79,
                receiverIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
        );

        // On M and later, setExactAndAllowWhileIdle also fires during Doze. From KitKat, setExact
        // is needed because set became inexact there; on older versions set is already exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            alarmMgr.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    profile.getNextAlarmTime().getTime().getTime(),
                    alarmIntent
            );
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            alarmMgr.setExact(
                    AlarmManager.RTC_WAKEUP,
                    profile.getNextAlarmTime().getTime().getTime(),
                    alarmIntent
            );
        }
        else
        {
            alarmMgr.set(
                    AlarmManager.RTC_WAKEUP,
                    profile.getNextAlarmTime().getTime().getTime(),
                    alarmIntent
            );
        }

        // showing the next alarm time in the system tray
        if (preferences.getBoolean("showInSystemTray", true))
        {
            GregorianCalendar calendarTime = profile.getNextAlarmTime();
            String dateString;

            // In 12-hour mode "hh" gives 01 to 12 and am/pm comes from HOUR_OF_DAY, e.g. Monday
            // 13:05 becomes "Mon, 01:05 pm" (day name in the default locale).
            if (!DateFormat.is24HourFormat(context))
            {
                dateString = new SimpleDateFormat("E, hh:mm").format(calendarTime.getTime());

                if (calendarTime.get(Calendar.HOUR_OF_DAY) >= 12)
                    dateString += " pm";
                else
                    dateString += " am";
            } else
                {
                dateString = new SimpleDateFormat("E, HH:mm").format(calendarTime.getTime());
            }

            // Replaces the literal "TIME" placeholder in the localized text.
            String messageContent = context.getString(R.string.notification_text_next_alarm).
                    replace("TIME", dateString);

            try
            {
                Intent dialogIntent = new Intent(this, NightModeActivity.class);

                // set our intent to launch the main activity
                dialogIntent.setAction(Intent.ACTION_MAIN);
                dialogIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                PendingIntent pendingIntent = PendingIntent.getActivity(
                        this,
                        78,
                        dialogIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );

                NotificationCompat.Builder serviceNotificationBuilder = new NotificationCompat.Builder(this, "AlarmsChannel")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(messageTitle)
                        .setContentText(messageContent)
                        .setOngoing(true);

                serviceNotificationBuilder.setContentIntent(pendingIntent);
                // Uses id 1, the same id PlayerService uses for its foreground notification, so
                // either notification replaces the other.
                notification.notify(1, serviceNotificationBuilder.build());
            }
            catch (Exception e)
            {
                // Notification failures are only printed; scheduling has already happened, and the
                // wake lock is still released afterwards.
                e.printStackTrace();
            }
        }

        AlarmWakeLock.release(context);
    }
}
