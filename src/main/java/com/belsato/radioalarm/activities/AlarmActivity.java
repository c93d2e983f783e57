/*
 * Shows a full-screen alarm over the lock screen, plays the profile's radio stream through the
 * player service with a looping vibration, and lets the user snooze or dismiss it. onCreate sets
 * the window flags, initAlarm picks the profile and styles the screen, and runAction then enters
 * one of three states (0 ringing, 1 snoozed, 2 stopped). The state comes from the JSON that
 * onPause keeps in preferences when the intent carries "resume" or "isRedirected", or otherwise
 * from the saved instance state. Playback itself only starts once the service connects, optionally
 * after 30 seconds. Snoozing schedules an exact AlarmManager broadcast to AlarmReceiver and shows
 * a countdown, while stopping clears the running flag, asks the app to schedule its next alarm and
 * finishes.
 */
package com.belsato.radioalarm.activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.base.PlayerActivity;
import com.belsato.radioalarm.timers.AlarmReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClockDisplay;
import unnamed.AlarmLog;
import unnamed.AlarmProfile;
import unnamed.SnoozeCountdown;

public class AlarmActivity extends PlayerActivity {
    private static String TAG = "AlarmActivity";
    public static String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    private ClockDisplay clockDisplay;

    private AlarmProfile profile;
    private SnoozeCountdown countdown;
    private Handler callbackHandler;
    /**
     * Only set when the activity is recreated from instance state. snoozeAlarm prefers its
     * "alarmTime", and onServiceConnected skips playback while it is non-null, so a recreated
     * activity does not ring a second time.
     */
    private Bundle savedState;
    // 0 = ringing, 1 = snoozed, 2 = stopped
    private int action = 0;
    /**
     * Wall-clock milliseconds at which the snooze ends. 0 means no snooze time is known yet, which
     * makes snoozeAlarm derive one from the profile's repeat minutes.
     */
    private long alarmTime = 0;
    // @formatter:off
    public Vibrator vibrator = null;
    int shortVibration = 200;
    int vibrationLength = 5000;
    int shortPause = 200;
    int mediumPause = 500;
    int longPause = 10000;
    /**
     * Passed to vibrate with repeat index 0, so the pattern loops: no initial wait, 5000 ms on,
     * 10000 ms off. That gives a 15 s cycle until cancel() is called.
     */
    long[] vibrationPattern = new long[]{0, vibrationLength, longPause};
    public static ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Created during field initialisation on the UI thread, so its delayed auto-stop runnable runs
     * on the UI thread.
     */
    Handler autoStopHandler = new Handler();
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;

    // @formatter:on
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate()");
        AlarmLog.log(this, getClass().getName() + ": onCreate()");

        // A window feature has to be requested before any content is set, so this must stay ahead
        // of setContentLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // From API 27 the activity methods replace the lock-screen window flags. Older versions
        // still need FLAG_SHOW_WHEN_LOCKED and FLAG_TURN_SCREEN_ON.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setContentLayout(R.layout.activity_alarm, false, false);
        AlarmLog.log(this, getClass().getName() + ": onCreate(): contentview set");
        enableWakeScreen();
        AlarmLog.log(this, getClass().getName() + ": onCreate(): unlock() called");
        initAlarm();
        AlarmLog.log(this, getClass().getName() + ": onCreate(): init() finished");
        // Defaults to 0, so an alarm with no stored state starts ringing.
        int action = 0;
        // A restart drops any saved state so the alarm rings afresh. Removing the extras keeps a
        // later recreation from taking this branch again.
        if (getIntent().getBooleanExtra("restart", false)) {
            AlarmLog.log(this, getClass().getName() + ": onCreate(): restart");
            savedState = null;
            getIntent().removeExtra("restart");
            getIntent().removeExtra("resume");
        } else {
            // The stored JSON holds its numbers as strings, which getInt and getLong still parse.
            // With the "{}" default a JSONException is caught and action stays 0, so the alarm
            // rings.
            if (getIntent().getExtras().getBoolean("isRedirected") || getIntent().getExtras().getBoolean("resume")) {
                AlarmLog.log(this, getClass().getName() + ": onCreate(): redirected or resume");
                JSONObject json;
                try {
                    json = new JSONObject(prefs.getString("AlarmActivityisRunningData", "{}"));
                    action = json.getInt("action");
                    alarmTime = json.getLong("alarmTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Removed so that a later recreation reads the saved instance state instead of the
                // preferences again.
                getIntent().removeExtra("isRedirected");
            } else if (savedInstanceState != null) {
                AlarmLog.log(this, getClass().getName() + ": onCreate(): savedInstanceState != null");
                action = savedInstanceState.getInt("action");
                savedState = savedInstanceState;
            }
        }
        AlarmLog.log(this, getClass().getName() + ": onCreate(): callAction()");
        runAction(action);
    }

    private void initAlarm() {
        AlarmLog.log(this, getClass().getName() + ": init()");
        // Paired with startNextAlarm in stopAlarm, so the app's next alarm is held back while this
        // one is active.
        getApp().stopNextAlarm();
        AlarmLog.log(this, getClass().getName() + ": init(): next alarm stopped");

        // Written synchronously and cleared again in stopAlarm, so the flag reports whether an
        // alarm screen is active.
        prefs.edit().putBoolean("AlarmActivityisRunning", true).commit();
        feedbackEnabled = false;
        final TextView timeView = findViewById(R.id.txt_alarm_time);
        final TextView periodView = findViewById(R.id.txt_alarm_period);
        timeView.setText("09:00");
        int format = android.text.format.DateFormat.is24HourFormat(this) ? ClockDisplay.FORMAT_24H : ClockDisplay.FORMAT_12H;
        clockDisplay = new ClockDisplay(this, timeView, periodView, format);
        clockDisplay.start();
        // Width and height are 0 until layout has run, so the fit waits for the first draw. For
        // example, a 1080x1920 layout gives a limit of 880 px wide and 576 px high.
        runOnNextPreDraw(timeView, new Runnable() {
            @Override
            public void run() {
                RelativeLayout timeLayout = findViewById(R.id.layout_time);
                int maxWidth = timeLayout.getWidth() - 200;
                int maxHeight = (int) (timeLayout.getHeight() * 0.3);
                fitTextSize(timeView, maxWidth, maxHeight);
            }
        });
        AlarmLog.log(this, getClass().getName() + ": init(): load profile");
        long profileId = getIntent().getExtras().getLong("profile");
        ArrayList<AlarmProfile> profiles = AlarmProfile.loadProfiles(prefs, true);

        // The loop does not break, so the last profile with a matching id wins. Its id is
        // remembered so that a later launch without a matching id can fall back to it.
        for (AlarmProfile p : profiles) {
            if (p.getId() == profileId) {
                profile = p;
                prefs.edit().putLong("alarm_profile", profileId).commit();
                AlarmLog.log(this, getClass().getName() + ": init(): profile found");
            }
        }

        // Fallback order: first the profile id remembered in preferences (when it is above 0),
        // otherwise the first loaded profile.
        if (profile == null) {
            AlarmLog.log(this, getClass().getName() + ": init(): profile is null");
            long savedProfileId = prefs.getLong("alarm_profile", 0);
            if (savedProfileId > 0) {
                for (AlarmProfile p : profiles) {
                    if (p.getId() == savedProfileId) {
                        profile = p;
                    }
                }
            } else {
                profile = profiles.get(0);
            }
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        initDate();
        // Must run after clockDisplay is created, because initTextColor asks it whether the time
        // is PM.
        initTextColor();

        AlarmLog.log(this, getClass().getName() + ": init(): change brightness");
        // Network access on the UI thread throws on Android, so the report runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                reportStationCount();
            }
        }).start();
    }

    /**
     * Codes match the action field: 1 snoozes, 2 stops, and any other value rings.
     */
    private void runAction(int action) {
        AlarmLog.log(this, getClass().getName() + ": callAction() action: " + action);
        switch (action) {
            case 1:
                snoozeAlarm();
                break;
            case 2:
                stopAlarm();
                break;
            default:
                startMainAction();
                break;
        }
    }

    private void startMainAction() {
        action = 0;
        AlarmLog.log(this, getClass().getName() + ": mainAction()");
        // Vibration is paused while a call is off-hook or ringing. It restarts on idle only if the
        // alarm is still ringing (action 0), so a call ending after a snooze does not resume it.
        phoneStateListener = new PhoneStateListener() {
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        AlarmLog.log(AlarmActivity.this, AlarmActivity.this.getClass().getName() + ": mainAction(): callStateChanged Offhook ringing");
                        if (profile.isVibration() && vibrator != null) {
                            vibrator.cancel();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        AlarmLog.log(AlarmActivity.this, AlarmActivity.this.getClass().getName() + ": mainAction(): callStateChanged idle");
                        if (action == 0) {
                            if (profile.isVibration() && vibrator != null) {
                                vibrator.cancel();
                                vibrator.vibrate(vibrationPattern, 0);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // The first vibration starts only when no call is active. Otherwise the listener starts it
        // once the call returns to idle.
        if (profile.isVibration() && (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_RINGING)) {
            vibrator.cancel();
            vibrator.vibrate(vibrationPattern, 0);
        }
        getApp().stopNextAlarm();
        AlarmLog.log(this, getClass().getName() + ": mainAction(): start runnable auto stop alarm");
        Runnable r = new Runnable() {
            public void run() {
                AlarmLog.log(AlarmActivity.this, AlarmActivity.this.getClass().getName() + ": startPlayer(): auto stop alarm");
                snoozeAlarm();
                stopAlarm();
            }
        };
        // Auto-finish is given in minutes. For example, 5 becomes 300000 ms, after which the alarm
        // goes through snooze and then stop.
        autoStopHandler.postDelayed(r, profile.getAutoFinish() * 60000);

        // The ringing screen shows the snooze button and hides the countdown. snoozeAlarm reverses
        // this.
        findViewById(R.id.btn_snooze).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_timer).setVisibility(View.GONE);
    }

    private void snoozeAlarm() {
        action = 1;
        // Releases the wake lock taken by AlarmReceiver when it is still held.
        if (AlarmReceiver.wakeLock != null && AlarmReceiver.wakeLock.isHeld()) {
            AlarmReceiver.wakeLock.release();
        }
        // Drops a playback start that onServiceConnected may still have pending, so a delayed
        // start cannot begin after the snooze.
        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
        }
        AlarmLog.log(this, getClass().getName() + ": snoozeAction()");
        setKeepScreenOn(this, false);
        AlarmLog.log(this, getClass().getName() + ": snoozeAction(): getservice().stop");
        try {
            // Wrapped in try because getService() can fail when the service is not bound. The
            // snooze still goes on.
            getService().stopPlayback(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AlarmLog.log(this, getClass().getName() + ": snoozeAction(): stop auto finish handler");
        autoStopHandler.removeCallbacksAndMessages(null);
        AlarmLog.log(this, getClass().getName() + ": snoozeAction(): cancel vibrator");
        if (vibrator != null) {
            vibrator.cancel();
        }

        long millis;
        // Snooze end in order of preference: the saved instance state's time, then the current
        // field, then now plus the profile's repeat minutes. For example, 9 minutes gives 540000
        // ms.
        if (savedState != null && savedState.getLong("alarmTime") > 0) {
            AlarmLog.log(this, getClass().getName() + ": snoozeAction(): savedinstancestate exists and alarmTime > 0L");
            alarmTime = savedState.getLong("alarmTime");
            millis = alarmTime - System.currentTimeMillis();
        } else if(alarmTime > 0) {
            AlarmLog.log(this, getClass().getName() + ": snoozeAction(): alarmTime > 0L");
            millis = alarmTime - System.currentTimeMillis();
        } else {
            AlarmLog.log(this, getClass().getName() + ": snoozeAction(): ELSE von savedinstancestate exists and alarmTime > 0L");
            millis = (profile.getTimeRepeat() * 60) * 1000;
            alarmTime = System.currentTimeMillis() + millis;
        }
        AlarmLog.log(this, getClass().getName() + ": snoozeAction(): start countdown milliseconds: " + millis);
        countdown = new SnoozeCountdown(millis, this, findViewById(R.id.txt_timer));
        countdown.start();

        AlarmLog.log(this, getClass().getName() + ": snoozeAction(): start countdown");

        // The countdown only shows the wait. The broadcast scheduled here is what wakes the alarm
        // again.
        scheduleFutureAlarm(alarmTime);

        findViewById(R.id.btn_snooze).setVisibility(View.GONE);
        // Shows the countdown layout one second later. The worker thread posts back with
        // runOnUiThread because views may only be changed on the UI thread.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.layout_timer).setVisibility(View.VISIBLE);
                    }
                });
            }
        }.start();

        Date date = new Date(alarmTime);
        // "hh" is the hour within the am/pm half, from 1 to 12, and "a" its marker. For example,
        // 13:05 shows as "01:05 PM".
        String alarmFormat = android.text.format.DateFormat.is24HourFormat(this) ? "HH:mm" : "hh:mm a";
        SimpleDateFormat alarmTimeFormat = new SimpleDateFormat(alarmFormat);
        String dismissText = getString(R.string.notification_dismiss);
        String nextTitle = getString(R.string.notification_alarm);
        // The notification names the snooze end, for example "07:09" in 24-hour format.
        String nextText = getString(R.string.notification_alarm_next) + " " + alarmTimeFormat.format(date);
        try {
            AlarmLog.log(this, getClass().getName() + ": snoozeAction(): getService() setnotification");
            getService().showForegroundNotification(this, nextTitle, nextText, dismissText, R.drawable.ic_notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void stopAlarm() {
        // Also used by onSaveInstanceState and onPause, so a recreated activity goes straight back
        // to the stopped state.
        action = 2;
        AlarmLog.log(this, getClass().getName() + ": stopAction()");
        if (AlarmReceiver.wakeLock != null && AlarmReceiver.wakeLock.isHeld()) {
            AlarmReceiver.wakeLock.release();
        }
        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
        }
        autoStopHandler.removeCallbacksAndMessages(null);
        // Clears the flag set in initAlarm before playback is stopped and the activity leaves.
        prefs.edit().putBoolean("AlarmActivityisRunning", false).commit();
        AlarmLog.log(this, getClass().getName() + ": snoozeAction(): playerservice stop()");
        try {
            getService().stopPlayback(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK);
        AlarmLog.log(this, getClass().getName() + ": snoozeAction(): startnext alarm");
        // Resumes the app's alarm scheduling that initAlarm and startMainAction held back.
        getApp().startNextAlarm();
        moveToBackground();
    }

    private void moveToBackground() {
        AlarmLog.log(this, getClass().getName() + ": snoozeAction(): movetasktoback()");
        try {
            // Wrapped in try so that finish() is still reached if moving the task fails.
            this.moveTaskToBack(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlarmLog.log(this, getClass().getName() + ": snoozeAction(): finish()");
        finish();
    }

    private void scheduleFutureAlarm(long time) {
        AlarmLog.log(this, getClass().getName() + ": setFutureAlarm() at " + time);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        // Copies the current extras so the receiver relaunches the alarm with the same profile.
        intent.putExtras(getIntent().getExtras());
        // A fixed request code with FLAG_UPDATE_CURRENT matches the same PendingIntent each time.
        // A new snooze therefore replaces the earlier alarm and updates its extras instead of
        // adding a second one.
        PendingIntent p = PendingIntent.getBroadcast(getApplicationContext(), 79, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmLog.log(this, getClass().getName() + ": snoozeAction(): alarmmanager set intent AlarmReceiver");
        // setExactAndAllowWhileIdle also fires in Doze (API 23+). From API 19 plain set() may be
        // deferred, so setExact is used there, while set() is exact on older versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, p);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, time, p);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, time, p);
        }
    }

    public void onSnoozeClicked(View v) {
        AlarmLog.log(this, getClass().getName() + ": onSnoozeClicked()");
        snoozeAlarm();
    }

    public void onStopAlarmClicked(View v) {
        AlarmLog.log(this, getClass().getName() + ": onStopAlarmClicked()");
        stopAlarm();
    }


    public void setTimer(View view) {
        AlarmLog.log(this, getClass().getName() + ": setTimer()");
        // Avoids showing a dialog on an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.timer_snooze_choose));
        builder.setItems(R.array.timer_prealarms, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Maps the list position to minutes: 0–4 give 1–5, 5–9 give (which−3)×5, so 10,
                // 15, 20, 25 or 30, 10 gives 45 and 11 gives 60. For example, position 7 gives 20
                // minutes.
                int minutes = which < 5 ? which + 1 : which == 10 ? 45 : which == 11 ? 60 : (which - 3) * 5;
                // Changes the repeat time on the in-memory profile that snoozeAlarm reads.
                profile.setTimeRepeat(minutes);
                // Clearing the saved state and alarmTime forces snoozeAlarm into its last branch,
                // so the new end time comes from the minutes just chosen. Cancelling the old
                // countdown leaves only one running.
                if (savedState != null) {
                    savedState = null;
                }
                alarmTime = 0;
                if (countdown != null) {
                    countdown.cancel();
                }
                snoozeAlarm();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void initDate() {
        AlarmLog.log(this, getClass().getName() + ": initDate()");
        Calendar c = new GregorianCalendar();
        // The week number follows the default locale's rules for the first day and first week of
        // the year.
        int weekOfYear = c.get(Calendar.WEEK_OF_YEAR);
        TextView week = findViewById(R.id.txt_week);
        week.setText(getString(R.string.week) + " " + weekOfYear);
        // Uses the default locale's medium date style.
        DateFormat dateFormat = DateFormat.getDateInstance();
        String formattedDate = dateFormat.format(new Date());

        TextView date = findViewById(R.id.txt_alarm_date);
        date.setText(formattedDate);
    }

    private void initTextColor() {
        AlarmLog.log(this, getClass().getName() + ": initTextColor()");

        // Falls back to an opaque green ARGB color when the user has not chosen one.
        int alarmColor = prefs.getInt("custom_alarm_color", 0xFF47CC1E);

        final TextView timeView = findViewById(R.id.txt_alarm_time);
        final TextView periodView = findViewById(R.id.txt_alarm_period);

        timeView.setTextColor(alarmColor);
        Typeface font = Typeface.createFromAsset(getAssets(), "lcd.ttf");
        timeView.setTypeface(font);

        periodView.setTextColor(alarmColor);
        periodView.setTypeface(font);

        final TextView countDown = findViewById(R.id.txt_timer);
        countDown.setTextColor(alarmColor);

        TextView timerText = findViewById(R.id.txt_timer_decription);
        timerText.setTextColor(alarmColor);

        Button btnSnooze = findViewById(R.id.btn_snooze);
        btnSnooze.setBackgroundColor(alarmColor);
        btnSnooze.setTextColor(Color.BLACK);

        Button btnDismiss = findViewById(R.id.btn_dismiss_alarm);
        btnDismiss.setBackgroundColor(alarmColor);
        btnDismiss.setTextColor(Color.BLACK);

        final TextView mo = findViewById(R.id.txt_alarm_mo);
        final TextView tu = findViewById(R.id.txt_alarm_tu);
        final TextView we = findViewById(R.id.txt_alarm_we);
        final TextView th = findViewById(R.id.txt_alarm_th);
        final TextView fr = findViewById(R.id.txt_alarm_fr);
        final TextView sa = findViewById(R.id.txt_alarm_sa);
        final TextView su = findViewById(R.id.txt_alarm_su);

        final TextView week = findViewById(R.id.txt_week);
        final TextView date = findViewById(R.id.txt_alarm_date);

        mo.setTextColor(alarmColor);
        tu.setTextColor(alarmColor);
        we.setTextColor(alarmColor);
        th.setTextColor(alarmColor);
        fr.setTextColor(alarmColor);
        sa.setTextColor(alarmColor);
        su.setTextColor(alarmColor);
        week.setTextColor(alarmColor);
        date.setTextColor(alarmColor);

        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). The matching label is then drawn
        // inverted: black text on the alarm color.
        int day = c.get(Calendar.DAY_OF_WEEK);

        // today
        TextView today = null;
        switch (day) {
            case Calendar.MONDAY:
                today = mo;
                break;
            case Calendar.TUESDAY:
                today = tu;
                break;
            case Calendar.WEDNESDAY:
                today = we;
                break;
            case Calendar.THURSDAY:
                today = th;
                break;
            case Calendar.FRIDAY:
                today = fr;
                break;
            case Calendar.SATURDAY:
                today = sa;
                break;
            case Calendar.SUNDAY:
                today = su;
                break;
        }
        today.setTextColor(Color.BLACK);
        today.setBackgroundColor(alarmColor);

        // current period
        final TextView pm = findViewById(R.id.txt_alarm_pm);
        final TextView am = findViewById(R.id.txt_alarm_am);
        // The current half of the day is shown inverted, and the other half is reset to the normal
        // colors.
        if (clockDisplay.isPm()) {
            pm.setTextColor(Color.BLACK);
            pm.setBackgroundColor(alarmColor);
            am.setTextColor(alarmColor);
            am.setBackgroundColor(Color.BLACK);
        } else {
            am.setTextColor(Color.BLACK);
            am.setBackgroundColor(alarmColor);
            pm.setTextColor(alarmColor);
            pm.setBackgroundColor(Color.BLACK);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        AlarmLog.log(this, getClass().getName() + ": onSaveInstanceState(): " + action + ": " + alarmTime);
        // These two keys are what onCreate and snoozeAlarm read back after a recreation.
        savedInstanceState.putInt("action", action);
        savedInstanceState.putLong("alarmTime", alarmTime);
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AlarmLog.log(this, getClass().getName() + ": onResume()");
        // Passing 0 twice turns off the transition animation.
        overridePendingTransition(0, 0);
        AlarmLog.log(this, getClass().getName() + ": onResume(): start clock");
        if (clockDisplay != null) {
            clockDisplay.start();
        }

        AlarmLog.log(this, getClass().getName() + ": onResume(): cancel countdown");
        // The countdown is rebuilt from the wall clock instead of being resumed, so the time spent
        // paused is counted. For example, an alarmTime 120 s away restarts it at 120000 ms.
        if (countdown != null) {
            countdown.cancel();
        }

        AlarmLog.log(this, getClass().getName() + ": onResume(): this.action is " + action + " this.alarmTime is " + alarmTime);
        if (action == 1 && alarmTime > 0L) {

            long millis = alarmTime - System.currentTimeMillis();
            AlarmLog.log(this, getClass().getName() + ": onResume(): start countdown");
            countdown = new SnoozeCountdown(millis, this, findViewById(R.id.txt_timer));
            countdown.start();
        } else {
            AlarmLog.log(this, getClass().getName() + ": onResume(): DO NOT start countdown");
        }

    }

    @Override
    public void onPause() {
        AlarmLog.log(this, getClass().getName() + ": onPause()");
        try {
            AlarmLog.log(this, getClass().getName() + ": onPause(): save AlarmActivityisRunningData");
            Map<String, String> alarmDataMap = new HashMap<String, String>();
            // Every value is stored as a string. onCreate reads them back with getInt and getLong,
            // which parse numeric strings.
            alarmDataMap.put("profile", String.valueOf(profile.getId()));
            alarmDataMap.put("action", String.valueOf(action));
            alarmDataMap.put("alarmTime", String.valueOf(alarmTime));

            JSONObject alarmData = new JSONObject(alarmDataMap);
            prefs.edit().putString("AlarmActivityisRunningData", alarmData.toString()).commit();
            AlarmLog.log(this, getClass().getName() + ": onPause(): AlarmActivityisRunningData saved: " + alarmData.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        AlarmLog.log(this, getClass().getName() + ": onPause(): stop clock");
        if (clockDisplay != null) {
            clockDisplay.stop();
        }

        AlarmLog.log(this, getClass().getName() + ": onPause(): cancel countdown");
        if (countdown != null) {
            countdown.cancel();
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        AlarmLog.log(this, getClass().getName() + ": onStop()");
        super.onStop();
        // Vibration stops whenever the activity is no longer visible.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        AlarmLog.log(this, getClass().getName() + ": onBackPressed()");
        // super is never called, so back never closes the screen. While ringing it snoozes,
        // otherwise it does nothing.
        if (action == 0) {
            AlarmLog.log(this, getClass().getName() + ": onBackPressed(): action = main action -> call snoozeAction()");
            snoozeAlarm();
        }
    }

    @Override
    public void onDestroy() {
        AlarmLog.log(this, getClass().getName() + ": onDestroy()");
        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
        }
        autoStopHandler.removeCallbacksAndMessages(null);
        if (vibrator != null) {
            vibrator.cancel();
        }
        // Unregistering with LISTEN_NONE stops call-state callbacks from reaching the destroyed
        // activity.
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }


    @Override
    public void finish() {
        AlarmLog.log(this, getClass().getName() + ": finish()");
        super.finish();
    }

    /**
     * Callbacks required by PlayerActivity. This screen takes no action on them.
     */
    @Override
    public void onAdFreeActivated() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onVolumeUpdated(float newVolume) {
    }

    @Override
    public void onAdsRequired() {
    }

    @Override
    public void onServiceConnected(ComponentName className, final IBinder service) {
        AlarmLog.log(this, getClass().getName() + ": onServiceConnected()");
        super.onServiceConnected(className, service);
        // Starts playback only for a fresh ring: state 0, not restored, not resumed, and not
        // already scheduled. The callbackHandler check keeps a repeated connection from starting a
        // second player.
        synchronized (this) {
            AlarmLog.log(this, getClass().getName() + ":" +
                    " onServiceConnected(): action: " + action
                    + " / savedInstancestate: is null? " + (savedState == null)
                    + " / resume? " + getIntent().getExtras().getBoolean("resume")
            );
            if (action == 0 && savedState == null && !getIntent().getExtras().getBoolean("resume") && callbackHandler == null) {
                AlarmLog.log(this, getClass().getName() + ": onServiceConnected(): startplayer");
                // A "delayed" launch waits 30000 ms before playing. The extra is then removed so
                // the intent no longer asks for the delay.
                long delay = getIntent().getExtras().getBoolean("delayed") ? 30000L : 0;
                getIntent().removeExtra("delayed");

                if (savedState != null) {
                    savedState.remove("delayed");
                }
                callbackHandler = new Handler();
                callbackHandler.postDelayed(new Runnable() {
                    public void run() {

                        startPlayer();

                        // Vibration starts with the player, but only when no call is active.
                        if (profile.isVibration() && (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_RINGING)) {
                            vibrator.cancel();
                            vibrator.vibrate(vibrationPattern, 0);
                        }

                    }
                }, delay);
            }
        }
    }

    private void startPlayer() {
        AlarmLog.log(this, getClass().getName() + ": startPlayer()");
        // The profile keeps volume as a percentage. For example, 80 becomes 0.8.
        float volume = (float) profile.getMaxVolume() / 100;

        try {
            String[] urls = new String[2];

            // The second slot stays null when the profile has no second stream.
            urls[0] = (profile.getStream().getString("url"));

            if (this.profile.getStream2() != null) {
                urls[1] = (profile.getStream2().getString("url"));
            }

            getService().startPlayback(volume, profile.isIncreaseVolume(), true, urls);

        } catch (Exception e) {
            e.printStackTrace();
            AlarmLog.log(this, getClass().getName() + ": startPlayer() failed");
        }
        AlarmLog.log(this, getClass().getName() + ": startPlayer(): create notification");
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes the notification with id 1 before the foreground notification is shown.
        nm.cancel(1);
        String buttonTitle = getString(R.string.btn_stop);
        String title = getString(R.string.alarm_title);
        try {
            String text = getString(R.string.using_fallback_stream) + " " + profile.getStream().getString("title");
            getService().showForegroundNotification(this, title, text, buttonTitle, R.drawable.ic_notification);
            AlarmLog.log(this, getClass().getName() + ": startPlayer(): notification set");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one GET request with the id of the profile's primary stream. Only the status is
     * checked and no body is read. A missing stream raises the NullPointerException caught below,
     * and every error is just printed. The connection is always disconnected in finally. The
     * connect timeout is 5 s and the read timeout 10 s.
     */
    private void reportStationCount() {
        HttpURLConnection c = null;
        JSONObject stream = profile.getStream();
        try {
            String projectWebsite = "https://stats.example/radioalarm/count.php";
            URL u = new URL(projectWebsite + "?app=com.belsato.radioalarm&station_id=" + stream.getInt("id"));
            c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            c.setChunkedStreamingMode(0);
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.connect();
            int status = c.getResponseCode();
            if (status == 200) {
                InputStream is = c.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                br.close();
            }

        } catch (MalformedURLException mue) {
            mue.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (JSONException je) {
            je.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }


    /**
     * The listener removes itself after the first call, so the runnable runs only once. It returns
     * true so the frame still draws. The static field keeps only a listener still waiting.
     */
    public static void runOnNextPreDraw(final View view, final Runnable runnable) {
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                runnable.run();

                view.getViewTreeObserver().removeOnPreDrawListener(this);
                preDrawListener = null;
                return true;
            }
        };

        // A second call before the next draw overwrites the static reference, although both
        // listeners stay registered until they run.
        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }


    /**
     * Only ever grows the text: from the view's current size it adds 1 px per step until the
     * text's width or height reaches its limit, then applies the size in pixels. Text already at
     * or beyond either limit keeps its size. Because the measurement uses the view's typeface and
     * current text, the result depends on what the view shows at the time of the call.
     */
    public void fitTextSize(final TextView textView, int targetWidth, int targetHeight) {
        Paint textPaint = new Paint();
        Rect bounds = new Rect();
        textPaint.setTypeface(textView.getTypeface());
        float textSize = textView.getTextSize();
        textPaint.setTextSize(textSize);
        String text = textView.getText().toString();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        while (bounds.width() < targetWidth && bounds.height() < targetHeight) {
            textSize += 1;
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(text, 0, text.length(), bounds);
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

}
