/*
 * Runs a full-screen bedside clock that can also start a radio stream with a sleep timer. onCreate
 * builds the clock, colours, brightness and play button from shared prefs, and onResume refreshes
 * them. The play button either stops the service or opens the stream dialog; the dialog's callback
 * starts playback, and the service callbacks onPlaying, onPaused and onPlaybackError keep
 * playerStarted, the button text and the sleep timer in step. Vertical drags change window
 * brightness, and the value is saved on release.
 */
package com.belsato.radioalarm.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.base.PlayerActivity;
import com.belsato.radioalarm.gdpr.ConsentActivity;
import com.google.android.gms.ads.AdListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdFormat;
import unnamed.AlarmProfile;
import unnamed.Analytics;
import unnamed.ClockDisplay;
import unnamed.ConsentHelper;
import unnamed.HintDialog;
import unnamed.InstantPlayDialog;
import unnamed.InterstitialAds;
import unnamed.InterstitialListener;
import unnamed.PromoDialog;
import unnamed.RequestError;
import unnamed.TimestampStore;

public class NightModeActivity extends PlayerActivity implements InstantPlayDialog.InstantPlayListener {

    /**
     * Tag used for the debug log in onAdFreeActivated.
     */
    private static String TAG = NightModeActivity.class.getSimpleName();

    private ClockDisplay clockDisplay = null;
    /**
     * Set true by onPlaying and false by onPaused and onPlaybackError; decides whether the button
     * stops playback or opens the dialog, and is carried across recreation through the saved
     * bundle.
     */
    private boolean playerStarted;

    /**
     * Touch state for the brightness drag: the down point is the fixed reference, and brightness
     * is the baseline the drag offset is applied to until ACTION_UP stores the new value.
     */
    boolean touching;
    float touchDownX;
    float touchDownY;
    float touchX;
    float touchY;
    float brightness;

    /**
     * Kept so setupPlayButton, which runs later in onCreate, can restore playerStarted.
     */
    private Bundle savedState = null;
    private InstantPlayDialog instantPlayDialog;

    /**
     * Holds only the sleep-timer stop task, so removeCallbacksAndMessages(null) here cancels any
     * pending auto stop.
     */
    private Handler handler = new Handler();
    /**
     * Set by onAdsRequired and cleared by onAdFreeActivated; onStreamSelected loads an
     * interstitial only while it is true.
     */
    private boolean adPending;
    /**
     * Minutes until auto stop, taken from the dialog and turned into a delay in onPlaying.
     */
    private int sleepMinutes;


    /**
     * Posted by onPlaying after the sleep delay; failures from the service are printed and
     * otherwise ignored.
     */
    private Runnable stopPlaybackTask = new Runnable() {
        public void run() {
            // auto stop of player
            try {
                getService().stopPlayback(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Playback volume, reloaded from the "instantplayvolume" pref before each start.
     */
    private float volume = 0.5f;

    /**
     * Order matters: the layout must be set before any findViewById, and setupClock must run
     * before applyColors because applyColors calls clockDisplay.isAm().
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        this.savedState = savedInstanceState;
        setContentLayout(R.layout.activity_night_mode, true, true);
        enableWakeScreen();
        setupClock();
        applyColors();
        applyBrightness();

        // Only on a fresh start, so recreation after rotation does not repeat the promotion check
        // or the hint dialogs.
        if (savedInstanceState == null) {
            checkInstallDate();
            new HintDialog(this, "instantplay_batterywarning", getString(R.string.instantplay_hint1_header), getString(R.string.instantplay_hint1_deletion), getString(R.string.instantplay_hint1_keep));
            new HintDialog(this, "nightmode_brightness", getString(R.string.nightmode_hint1_header), getString(R.string.nightmode_hint1_deletion), getString(R.string.nightmode_hint1_keep));
        }

        setupPlayButton();


        // If not yet, show consent dialog for GDPR
        if (!prefs.getBoolean(ConsentActivity.privacyPolicyPref, false)) {
            Intent intent = new Intent(this, ConsentActivity.class);
            startActivity(intent);
        }

        // Pass personalization info to ConsentHelper to adapt Admob ads to GDPR
        ConsentHelper.setPersonalizedAds(prefs.getBoolean(ConsentActivity.personalizedAdsPref, true), this);

    }

    /**
     * Builds a promotion dialog only when all hold: the current time is before a fixed deadline,
     * the API level is at least 17 (needed for firstInstallTime), the install is after a fixed
     * start time, and the "installdate" timestamp is not older than 10 days. A parse failure or a
     * missing package skips it.
     */
    private void checkInstallDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        try {
            Date promotionDealineDate = formatter.parse("09/06/2017 00:00:00");
            // show promotion if current system time is less than deadline
            if (new Date().before(promotionDealineDate)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    PackageInfo info = null;
                    try {
                        info = getPackageManager().getPackageInfo("com.belsato.radioalarm", 0);
                        Date dateInstall = new Date(info.firstInstallTime);
                        Date promoedInstallDate = formatter.parse("01/25/2017 00:00:00");

                        // when user installed app before promotion was started, it is not applied
                        TimestampStore tsStore = new TimestampStore(prefs);
                        if (dateInstall.after(promoedInstallDate) && !tsStore.isOlderThanDays("installdate", 10))
                            new PromoDialog(this, "bedr_radio_android", getString(R.string.promotion_header), getString(R.string.promotion_text), getString(R.string.promotion_text_no));

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored brightness wins; otherwise the current reading is used. Setting screenBrightness
     * overrides the system level for this window only.
     */
    private void applyBrightness() {
        brightness = prefs.getFloat("nightModeBrightness", readScreenBrightness());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
    }


    /**
     * The clock is filled with a sample time so fitTextSize has text to measure, and sizing waits
     * for pre-draw because layout width and height are zero before layout. Example: a 1080 by 1920
     * layout gives a 880 px width limit and a 672 px height limit.
     */
    private void setupClock() {
        final TextView clock = findViewById(R.id.nightclock);
        final TextView amlabel = findViewById(R.id.amLabel);
        clock.setText("09:00");

        waitForPreDraw(clock, new Runnable() {
            public void run() {
                RelativeLayout layout = findViewById(R.id.nightclockLayout);
                int w = layout.getWidth() - 200;
                double h = layout.getHeight();
                fitTextSize(clock, w, (int) (h * 0.35));
            }
        });


        // The 12 or 24 hour mode follows the system setting at creation time.
        int clockFormat = DateFormat.is24HourFormat(this) ? ClockDisplay.FORMAT_24H : ClockDisplay.FORMAT_12H;
        clockDisplay = new ClockDisplay(this, clock, amlabel, clockFormat);

        updateWeekNumber();
        updateWeekLabel();

        // Must exist before setupPlayButton, whose click handler uses it, and before
        // onActivityResult forwards results to it.
        instantPlayDialog = InstantPlayDialog.newInstance(this);

    }


    /**
     * Shows the next alarm's weekday and time, or clears the label when
     * AlarmProfile.getNextProfile returns null.
     */
    private void updateWeekLabel() {
        final TextView nextAlarm = findViewById(R.id.nightAlarmLabel);

        AlarmProfile nextProfile = AlarmProfile.getNextProfile(prefs);

        if (nextProfile != null) {
            GregorianCalendar next = nextProfile.getNextAlarmTime();
            String nextTimeDayWeek = new SimpleDateFormat("EEEE, HH:mm").format(next.getTime());
            nextAlarm.setText(getString(R.string.alarm_at) + " " + nextTimeDayWeek + " " + getString(R.string.nightmode_active));
        } else {
            nextAlarm.setText("");
        }
    }

    /**
     * The button's label and action both depend on playerStarted, which is restored from the saved
     * bundle when there is one.
     */
    private void setupPlayButton() {
        final Button startButton = findViewById(R.id.store_cancel_btn);

        this.playerStarted = false;
        if (this.savedState != null) {
            this.playerStarted = this.savedState.getBoolean("playerStarted");
        }

        startButton.setText(this.playerStarted ? getString(R.string.nightmode_stop_button) : getString(R.string.nightmode_start_button));

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stopping here sets no state; the service's onPaused callback resets the flag and
                // label.
                if (playerStarted) {
                    try {
                        getService().stopPlayback(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The visibility check keeps a second tap from showing the same fragment
                    // twice.
                    if (!instantPlayDialog.isVisible()) {
                        instantPlayDialog.show(getFragmentManager(), "instantplaydialog");
                    }
                }
            }
        });

    }

    /**
     * Runs the task once at the next pre-draw and then unregisters itself; returning true lets
     * that frame draw.
     */
    public static void waitForPreDraw(final View view, final Runnable runnable) {
        final ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                runnable.run();
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        };
        view.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    /**
     * The week number follows the default locale's calendar rules, so the first week of the year
     * can differ between locales.
     */
    private void updateWeekNumber() {
        GregorianCalendar calendar = new GregorianCalendar();
        int weekNo = calendar.get(Calendar.WEEK_OF_YEAR);
        final TextView textview = findViewById(R.id.weekNumberLabel);
        textview.setText(getString(R.string.common_week) + " " + weekNo);

        final TextView dateLabel = findViewById(R.id.dateLabel);
        java.text.DateFormat df = SimpleDateFormat.getDateInstance();
        dateLabel.setText(df.format(new Date()));
    }


    /**
     * Only the stream-selection request is forwarded to the dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == InstantPlayDialog.REQUEST_SELECT_STREAM) {
            instantPlayDialog.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * The clock is stopped while hidden and restarted in onResume.
     */
    @Override
    public void onPause() {
        if (clockDisplay != null) clockDisplay.stop();
        super.onPause();
    }

    /**
     * Brightness, labels and colours are reapplied because prefs or the date may have changed
     * while the screen was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (clockDisplay != null) clockDisplay.start();

        applyBrightness();
        updateWeekLabel();
        updateWeekNumber();
        applyColors();

        Analytics.create("YOUR_APP_ID", this).withKey("YOUR_APP_KEY").start();
    }

    /**
     * Paints every label in the custom colour (with a default when unset), then inverts today's
     * weekday and the active AM/PM label to black on that colour.
     */
    private void applyColors() {
        int col = prefs.getInt("custom_alarm_color", 0xff47cc1e);
        int black = 0xff000000;

        TextView clock = findViewById(R.id.nightclock);
        clock.setTextColor(col);
        TextView amlabel = findViewById(R.id.amLabel);
        amlabel.setTextColor(col);
        TextView monday = findViewById(R.id.dayMondayView);
        monday.setTextColor(col);
        TextView tuesday = findViewById(R.id.dayTuesdayView);
        tuesday.setTextColor(col);
        TextView wednesday = findViewById(R.id.dayWednesdayView);
        wednesday.setTextColor(col);
        TextView thursday = findViewById(R.id.dayThursdayView);
        thursday.setTextColor(col);
        TextView friday = findViewById(R.id.dayFridayView);
        friday.setTextColor(col);
        TextView saturday = findViewById(R.id.daySaturdayView);
        saturday.setTextColor(col);
        TextView sunday = findViewById(R.id.daySundayView);
        sunday.setTextColor(col);
        TextView weekNumber = findViewById(R.id.weekNumberLabel);
        weekNumber.setTextColor(col);
        TextView dateLabel = findViewById(R.id.dateLabel);
        dateLabel.setTextColor(col);

        // color weekday
        TextView weekDayView = null;
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // All seven Calendar day constants are handled, so weekDayView is set before it is used.
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                weekDayView = monday;
                break;
            case Calendar.TUESDAY:
                weekDayView = tuesday;
                break;
            case Calendar.WEDNESDAY:
                weekDayView = wednesday;
                break;
            case Calendar.THURSDAY:
                weekDayView = thursday;
                break;
            case Calendar.FRIDAY:
                weekDayView = friday;
                break;
            case Calendar.SATURDAY:
                weekDayView = saturday;
                break;
            case Calendar.SUNDAY:
                weekDayView = sunday;
                break;
        }
        weekDayView.setTextColor(black);
        weekDayView.setBackgroundColor(col);


        TextView amView = this.findViewById(R.id.nightAmView);
        TextView pmView = this.findViewById(R.id.nightPmView);
        // Exactly one of the two AM/PM labels is inverted; the other gets the normal colour on
        // black so a previous highlight is undone.
        if (clockDisplay.isAm()) {
            amView.setTextColor(black);
            amView.setBackgroundColor(col);

            pmView.setTextColor(col);
            pmView.setBackgroundColor(black);
        } else {
            pmView.setTextColor(black);
            pmView.setBackgroundColor(col);

            amView.setTextColor(col);
            amView.setBackgroundColor(black);
        }

        TextView nightAlarmLabel = findViewById(R.id.nightAlarmLabel);
        nightAlarmLabel.setTextColor(col);

        // apply colors to the button outline and text
        Button btn = this.findViewById(R.id.store_cancel_btn);
        // If the background is not a GradientDrawable the cast throws, so it is replaced with the
        // outline drawable and the stroke applied again.
        try {
            ((GradientDrawable) btn.getBackground()).setStroke(2, col);
        } catch (Exception e) {
            btn.setBackgroundColor(0);
            btn.setBackgroundResource(R.drawable.main_button_outline);
            ((GradientDrawable) btn.getBackground()).setStroke(2, col);
        }
        btn.setTextColor(col);


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets setupPlayButton restore the right button label after recreation.
        outState.putBoolean("playerStarted", this.playerStarted);
        outState.putBoolean("orientationChanged", true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Grows the size 1 px at a time from the current size until the measured text reaches either
     * limit; it never shrinks. Example: if text at 100 px is 400 px wide and the width limit is
     * 880, the loop stops near 220 px, so the final size can go one step past the limit.
     */
    public void fitTextSize(TextView textView, int maxWidth, int maxHeight) {
        String text = textView.getText().toString();
        Paint textPaint = new Paint();
        Rect bounds = new Rect();
        textPaint.setTypeface(textView.getTypeface());
        float textSize = textView.getTextSize();
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        while (bounds.width() < maxWidth && bounds.height() < maxHeight) {
            textSize += 1;
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(text, 0, text.length(), bounds);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * An interstitial is requested only when secondsSinceAd returns -1 or at least 600 seconds
     * (ten minutes). Showing it records the time, which restarts that window.
     */
    @Override
    public void onAdsRequired() {
        this.adPending = true;
        if (secondsSinceAd("interstitial") == -1 || secondsSinceAd("interstitial") >= 600)
            InterstitialAds.with(new InterstitialListener() {
                @Override
                public void onAdIntent(Intent i) {
                    // The request code 9012 is not handled by onActivityResult.
                    startActivityForResult(i, 9012);
                    recordAdShown("interstitial");
                }

                @Override
                public void onFailure(RequestError requestError) {
                }

                @Override
                public void onError(AdFormat adFormat) {
                }
            }).load(this);

    }

    @Override
    public void onAdFreeActivated() {
        Log.d(TAG, "loadFullVersion");
        this.adPending = false;
    }

    /**
     * Drag distance maps to brightness at 0.001 per pixel from the down point. Example: baseline
     * 0.5 and a 200 px upward drag give 0.7; a 500 px downward drag would give 0.0 but is held at
     * the 0.1 floor. Returning false leaves the event unconsumed.
     */
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case (MotionEvent.ACTION_DOWN):
                touchDownX = event.getX();
                touchDownY = event.getY();
                touching = true;
                // The returned value is discarded, so the drag baseline stays the brightness
                // field.
                readScreenBrightness();
                break;
            case (MotionEvent.ACTION_MOVE):
                touchX = event.getX();
                touchY = event.getY();
                // check if move vertical
                if (touchDownY > touchY) {
                    // increase brightness by dragging up
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Clamped to 1.0, the highest window brightness.
                    float b = (float) (brightness + (touchDownY - touchY) * 0.001);
                    if (b < 1.0f)
                        lp.screenBrightness = b;
                    else
                        lp.screenBrightness = 1.0f;
                    getWindow().setAttributes(lp);

                } else if (touchY > touchDownY) {
                    // decrease brightness by dragging down
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Held at 0.1 or more so a drag cannot dim the screen to black.
                    float b = (float) (brightness - (touchY - touchDownY) * 0.001);
                    if (b > 0.1f)
                        lp.screenBrightness = b;
                    else
                        lp.screenBrightness = 0.1f;
                    getWindow().setAttributes(lp);
                }
                break;
            case (MotionEvent.ACTION_UP):
                touchX = event.getX();
                touchY = event.getY();
                touching = false;
                // Reads back the clamped value actually applied, so the next drag starts from it,
                // and persists it for applyBrightness.
                brightness = getWindow().getAttributes().screenBrightness;
                prefs.edit().putFloat("nightModeBrightness", this.brightness).commit();
                break;
            case (MotionEvent.ACTION_CANCEL):
                break;
            case (MotionEvent.ACTION_OUTSIDE):
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * A negative window value means the window follows the system setting, so the system level (0
     * to 255) is scaled to 0 to 1. Example: 128 gives about 0.502. If the setting is missing, the
     * negative value is returned unchanged.
     */
    private float readScreenBrightness() {
        float screen_brightness = getWindow().getAttributes().screenBrightness;
        if (screen_brightness < 0) {
            int system_brightness = 0;
            try {
                system_brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return screen_brightness;
            }
            screen_brightness = (float) (system_brightness / 255.0);
        }
        return screen_brightness;

    }

    @Override
    public void onInstantPlayCancelled() {
        // Cancels any pending auto stop.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * A null stream is ignored. sleepMinutes is stored before playback starts so onPlaying can
     * schedule the stop. The ad is loaded even when startPlayback is false.
     */
    @Override
    public void onStreamSelected(JSONObject stream, int sleepMin, boolean startPlayback) {
        if (stream == null)
            return;

        this.sleepMinutes = sleepMin;
        if (startPlayback)
            startVolumePlayback(stream);

        if (this.adPending) {

            loadInterstitial(this.adUnitId, new AdListener() {
                @Override
                public void onAdLoaded() {
                    synchronized (this) {
                        showInterstitial();
                    }
                }
            });
        }
    }

    /**
     * The stream is kept in errorPayload before the service call; a missing "url" key or a service
     * failure is only printed.
     */
    private void startVolumePlayback(JSONObject stream) {
        this.volume = prefs.getFloat("instantplayvolume", 0.5f);

        try {
            this.errorPayload = stream;
            getService().startPlayback(volume, false, false, stream.getString("url"));

        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Resets the flag, cancels the timer and refreshes the alarm; the label change runs on the UI
     * thread because this callback may come from another thread.
     */
    @Override
    public void onPlaybackError(String errorMessage) {
        super.onPlaybackError(errorMessage);
        this.playerStarted = false;
        // The auto-stop of the failed stream must not stop the next one.
        this.handler.removeCallbacksAndMessages(null);

        final Button startButton = findViewById(R.id.store_cancel_btn);
        final AlarmProfile profile = AlarmProfile.getNextProfile(prefs);

        this.runOnUiThread(new Runnable() {
            public void run() {
                startButton.setText(getString(R.string.nightmode_start_button));
                getApp().updateAlarm(profile);
            }
        });

    }

    /**
     * The service notification is removed and the alarm refreshed before the label is reset on the
     * UI thread.
     */
    @Override
    public void onPaused() {
        this.playerStarted = false;

        this.handler.removeCallbacksAndMessages(null);

        final Button startButton = findViewById(R.id.store_cancel_btn);
        final AlarmProfile profile = AlarmProfile.getNextProfile(prefs);

        // hide service notification
        try {
            getService().stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getApp().updateAlarm(profile);

        this.runOnUiThread(new Runnable() {
            public void run() {
                startButton.setText(getString(R.string.nightmode_start_button));
            }
        });

    }

    /**
     * The notification title comes from the "instantplaystream" pref, not from the stream passed
     * to onStreamSelected; if that pref is absent, no timer or notification is set.
     */
    @Override
    public void onPlaying() {
        super.onPlaying();
        this.playerStarted = true;

        String sstream = prefs.getString("instantplaystream", null);
        if (sstream != null) {
            try {
                final JSONObject stream = new JSONObject(sstream);

                final Button startButton = this.findViewById(R.id.store_cancel_btn);
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        startButton.setText(getString(R.string.nightmode_stop_button));


                        // auto stop of player
                        NightModeActivity.this.handler.postDelayed(stopPlaybackTask, NightModeActivity.this.sleepMinutes * 60 * 1000);

                        // show service notification
                        try {
                            getService().showForegroundNotification(NightModeActivity.this, getString(R.string.app_name), stream.getString("title"), "InstantPlay", R.drawable.ico_play_large_white);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Persisted so the next startVolumePlayback uses the latest volume.
     */
    @Override
    public void onVolumeUpdated(float volume) {
        prefs.edit().putFloat("instantplayvolume", volume).commit();
    }


}
