/*
 * Lets the user edit one alarm profile and save it back through AlarmProfile. setupViews fills the
 * screen with defaults, then overwrites them from a profile restored from saved state or looked up
 * by the "profileId" extra. Day, time, snooze, duration, volume and the two sounds are kept in
 * fields and views; buildProfileFromViews copies them into the profile, and onSaveClicked
 * validates before saving. The player service is used as a paused preview: onServiceConnected
 * starts the main sound, onPlaying pauses it, and dragging the volume bar resumes it until the
 * next stopPlayback(true).
 */
package com.belsato.radioalarm.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.base.PlayerActivity;
import com.belsato.radioalarm.gdpr.ConsentActivity;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlarmProfile;
import unnamed.StreamSearch;
import unnamed.ClockDisplay;
import unnamed.ToastHolder;
import unnamed.SoundfileCursorAdapter;

/**
 * Depends on PlayerActivity for prefs, getService() and the playback callbacks overridden below;
 * each getService() call is wrapped in try/catch, so a failing service call is only logged.
 */
public class ProfileSettingsActivity extends PlayerActivity
{
    /**
     * Stays null for a new profile; saveProfile uses that to choose between saving and updating,
     * and buildProfileFromViews creates it on first use.
     */
    private AlarmProfile profile = null;
    // 0 = all weekdays, 1 = weekend, 2..8 = single days
    CharSequence[] dayLabels = new CharSequence[9];
    /**
     * Uses the same indexes as dayLabels and is handed straight to the days dialog as its checked
     * state; index d+2 stands for day d of getDayName.
     */
    boolean[] dayChecked = new boolean[9];
    /**
     * Main alarm sound, filled from request codes 10 and 12; its "title" is shown and its "url" is
     * what startPlayback plays.
     */
    private JSONObject streamSound = null;
    /**
     * Fallback sound, filled from request codes 11 and 13; it is shown and saved but never
     * previewed here.
     */
    private JSONObject fallbackSound = null;
    /**
     * Only hours and minutes matter; the date part is whatever day setupViews ran, and the time is
     * saved as "HH:mm".
     */
    private Date alarmTime = null;
    /**
     * Progress runs 0..100 and is divided by 100 for the service, so 35 becomes 0.35.
     */
    SeekBar volumeBar = null;
	private AdView adView;
	private Bundle savedInstanceState;
    private boolean seekingVolume;
    // 1 after a stream was picked from the list; playback is stopped once the service connects again
    private int pendingSoundPick = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before setupViews, because every findViewById there needs it.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_profile_settings, false, false);

		this.savedInstanceState = savedInstanceState;
        setupViews(savedInstanceState);
    }

    protected void setupViews(Bundle savedInstanceState)
    {
        // Cleared on each setup so a stop left over from an earlier run is not repeated on the
        // next service connection.
        pendingSoundPick = 0;
        dayLabels[0] = getString(R.string.days_workdays);
        dayLabels[1] = getString(R.string.days_weekend);
        dayLabels[2] = getString(R.string.weekday_monday_long);
        dayLabels[3] = getString(R.string.weekday_tuesday_long);
        dayLabels[4] = getString(R.string.weekday_wednesday_long);
        dayLabels[5] = getString(R.string.weekday_thursday_long);
        dayLabels[6] = getString(R.string.weekday_friday_long);
        dayLabels[7] = getString(R.string.weekday_saturday_long);
        dayLabels[8] = getString(R.string.weekday_sunday_long);
        // Every row starts ticked so the dialog agrees with the default label below, which lists
        // all seven days.
        dayChecked[0] = true;
        dayChecked[1] = true;
        dayChecked[2] = true;
        dayChecked[3] = true;
        dayChecked[4] = true;
        dayChecked[5] = true;
        dayChecked[6] = true;
        dayChecked[7] = true;
        dayChecked[8] = true;

        // Builds the label from the short names of days 0..6; the first pass adds no separator,
        // each later one adds ", " before the name.
        String selectedDays = "";

        for (int i = 0; i < 7; i++)
        {
            if (selectedDays != "") {
                selectedDays += ", ";
            }
            selectedDays += getDayName(i, true);
        }

        TextView daysView = findViewById(R.id.selectDays_text);
        daysView.setText(selectedDays);

        Spinner durationSpinner = findViewById(R.id.alarm_duration);
        ArrayAdapter<CharSequence> durationAdapter = ArrayAdapter.createFromResource(
                this, R.array.auto_finish_minutes, android.R.layout.simple_spinner_item);
        durationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        durationSpinner.setAdapter(durationAdapter);
        // Position 7 is the 60-minute entry, the same mapping populateFromProfile and
        // buildProfileFromViews use.
        durationSpinner.setSelection(7);    // 60 mins

        // The device's 12/24-hour setting only affects the label; buildProfileFromViews always
        // stores 24-hour "HH:mm".
        SimpleDateFormat sdf = DateFormat.is24HourFormat(this) ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("hh:mm a");
        // Today's date at 07:00:00; populateFromProfile relies on this object already existing and
        // only changes its hours and minutes.
        alarmTime = new Date();
        alarmTime.setHours(7);
        alarmTime.setMinutes(0);
        alarmTime.setSeconds(0);
        TextView timeView = findViewById(R.id.time);
        timeView.setText(sdf.format(alarmTime));

        Spinner timeRepeatSpinner = findViewById(R.id.time_repeat);
        ArrayAdapter<CharSequence> adapterTimeRepeat = ArrayAdapter.createFromResource(
                this , R.array.snooze_minutes, android.R.layout.simple_spinner_item);
        adapterTimeRepeat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeRepeatSpinner.setAdapter(adapterTimeRepeat);
        // Position 4 maps to a snooze of 5 minutes in buildProfileFromViews.
        timeRepeatSpinner.setSelection(4);

        Bundle extras = getIntent().getExtras();

        // After a configuration change, the JSON written by onSaveInstanceState is restored,
        // including edits that were never saved.
        if (savedInstanceState != null) {
            try {
                profile = AlarmProfile.fromJson(
                        new JSONObject(savedInstanceState.getString("profile")));
                populateFromProfile();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else {
            try {
                // A missing extras bundle or an id that matches no profile leaves profile null;
                // populateFromProfile then throws on profile.getName(), the catch below logs it,
                // and the defaults stay, so a later save creates a new profile.
                long id = extras.getLong("profileId");
                // The loop variable shadows the field, so the match has to be stored through
                // this.profile.
                for (AlarmProfile profile : AlarmProfile.loadProfiles(prefs, true))
                {
                    if (profile.getId() == id)
                    {
                        this.profile = profile;
                        break;
                    }
                }
                populateFromProfile();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The listener is attached after populateFromProfile, so restoring the saved volume does
        // not reach the service, but later setProgress calls from onActivityResult and onKeyDown
        // do.
        volumeBar = findViewById(R.id.volume);
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for programmatic changes too, since fromUser is ignored.
                float volume = (float)progress/100;

                try {
                    getService().setVolume(volume, true);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Set before resuming so the onPlaying callback that follows does not pause
                // playback straight away.
                seekingVolume = true;
                try {
                    getService().resumePlayback();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                try {
                    // Sends the current level again so the preview starts at the bar's level
                    // rather than the service's last one.
                    float volume = (float)seekBar.getProgress()/100;
                    getService().setVolume(volume, true);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    // Releasing pauses, but seekingVolume stays true until some stopPlayback(true)
                    // path clears it.
                    getService().pausePlayback();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        new ClockDisplay(
                this,
                new TextView(this),
                new TextView(this),
                ClockDisplay.DEFAULT_MODE
        );

        LinearLayout daySelector = findViewById(R.id.day_selector);
        daySelector.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // showDialog(0) is answered by onCreateDialog case 0.
                showDialog(0);
            }
        });
    }

    /**
     * Plays only the main sound, at the bar's level; with no main sound it does nothing, and a
     * sound without "url" is only logged.
     */
    private void startPlayback()
    {
        float vol = ((SeekBar) findViewById(R.id.volume)).getProgress() / 100F;

        try
        {
            JSONObject sound = streamSound;
            if (sound != null )
            {
                getService().startPlayback(vol, false, false, sound.getString("url"));
            }
        }
        catch (JSONException e2)
        {
            e2.printStackTrace();
        }
        catch (Exception e2)
        {
            e2.printStackTrace();
        }
    }

    /**
     * Needs profile and alarmTime to be non-null, which is why setupViews calls it only after
     * creating alarmTime.
     */
    private void populateFromProfile()
    {
        EditText profileNameField = findViewById(R.id.profile_name);
        profileNameField.setText(profile.getName());

        SimpleDateFormat sdf = DateFormat.is24HourFormat(this) ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("hh:mm a");
        // Parses the "HH:mm" written by buildProfileFromViews: "06:45" sets hour 6 and minute 45,
        // and the seconds stay at 0.
        String[] timeParts = profile.getTime().split(":");
        alarmTime.setHours(Integer.parseInt(timeParts[0]));
        alarmTime.setMinutes(Integer.parseInt(timeParts[1]));
        TextView timeView = findViewById(R.id.time);
        timeView.setText(sdf.format(alarmTime));

        // A fresh adapter replaces the one set in setupViews, so the selection below is made on
        // the new one.
        Spinner timeRepeatSpinner = findViewById(R.id.time_repeat);
        ArrayAdapter<CharSequence> adapterTimeRepeat = ArrayAdapter.createFromResource(
                this , R.array.snooze_minutes, android.R.layout.simple_spinner_item);
        adapterTimeRepeat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeRepeatSpinner.setAdapter(adapterTimeRepeat);
        // Snooze minutes to spinner position, the inverse of buildProfileFromViews: 10 becomes
        // position 5. A value not listed here gets no setSelection call.
        switch (profile.getTimeRepeat()) {
            case 1:
                timeRepeatSpinner.setSelection(0);
                break;
            case 2:
                timeRepeatSpinner.setSelection(1);
                break;
            case 3:
                timeRepeatSpinner.setSelection(2);
                break;
            case 4:
                timeRepeatSpinner.setSelection(3);
                break;
            case 5:
                timeRepeatSpinner.setSelection(4);
                break;
            case 10:
                timeRepeatSpinner.setSelection(5);
                break;
            case 15:
                timeRepeatSpinner.setSelection(6);
                break;
            case 20:
                timeRepeatSpinner.setSelection(7);
                break;
            case 25:
                timeRepeatSpinner.setSelection(8);
                break;
            case 30:
                timeRepeatSpinner.setSelection(9);
                break;
            case 45:
                timeRepeatSpinner.setSelection(10);
                break;
            case 60:
                timeRepeatSpinner.setSelection(11);
                break;
        }

        Spinner autoFinishSpinner = findViewById(R.id.alarm_duration);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this , R.array.auto_finish_minutes, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        autoFinishSpinner.setAdapter(adapter);

        // Auto-finish minutes to spinner position: 120 becomes 8, 60 becomes 7.
        switch (profile.getAutoFinish()) {
            case 5:
                autoFinishSpinner.setSelection(0);
                break;
            case 10:
                autoFinishSpinner.setSelection(1);
                break;
            case 15:
                autoFinishSpinner.setSelection(2);
                break;
            case 20:
                autoFinishSpinner.setSelection(3);
                break;
            case 25:
                autoFinishSpinner.setSelection(4);
                break;
            case 30:
                autoFinishSpinner.setSelection(5);
                break;
            case 45:
                autoFinishSpinner.setSelection(6);
                break;
            case 60:
                autoFinishSpinner.setSelection(7);
                break;
            case 120:
                autoFinishSpinner.setSelection(8);
                break;
        }

        // A new all-false array, so only the profile's days end up ticked.
        dayChecked = new boolean[9];
        ArrayList<Boolean> days = profile.getDays();
        String selectedDays = "";
        int days_i = 0;

        // The profile's list runs from Monday at 0 to Sunday at 6; a true at 2 ticks dayChecked[4]
        // and adds Wednesday's short name to the label.
        for (Boolean day : days)
        {
            if (day)
            {
                if (selectedDays != "") {
                    selectedDays += ", ";
                }
                selectedDays += getDayName(days_i, true);
                dayChecked[days_i+2] = true;
            }
            days_i++;
        }

        // Group rows are ticked only when all of their days are, for example Saturday and Sunday
        // for row 1.
        if (dayChecked[2] && dayChecked[3] && dayChecked[4] && dayChecked[5] && dayChecked[6])
        {
            dayChecked[0] = true;
        }
        if (dayChecked[7] && dayChecked[8])
        {
            dayChecked[1] = true;
        }

        TextView daysView = findViewById(R.id.selectDays_text);

        if (selectedDays.length() > 0)
        {
            daysView.setText(selectedDays);
        }
        else
        {
            // This exact text is what validateProfile checks to detect that no day is chosen.
            daysView.setText(getResources().getString(R.string.days_none));
        }

        // A local lookup, because the volumeBar field is not assigned until after this method
        // returns.
        SeekBar volumeBar = findViewById(R.id.volume);
        volumeBar.setProgress(profile.getMaxVolume());

        CheckBox increaseVolume = findViewById(R.id.increaseVolume);
        increaseVolume.setChecked(profile.isIncreaseVolume());

        CheckBox vibrate = findViewById(R.id.checkboxVibration);
        vibrate.setChecked(profile.isVibration());

        // A profile without a sound keeps the current field value, and the title views change only
        // when a sound is present.
        if (profile.getStream() != null) {
            streamSound = profile.getStream();
        }
        showStreamSoundTitle();

        if (profile.getStream2() != null) {
            fallbackSound = profile.getStream2();
        }
        showFallbackSoundTitle();
    }

    /**
     * Returns an empty list when the profile can be saved; otherwise the day error comes before
     * the stream error.
     */
    public ArrayList<String> validateProfile()
    {
        ArrayList<String> errors = new ArrayList<String>();

        TextView daysField = findViewById(R.id.selectDays_text);

        // Days are judged from the label text, not from dayChecked, so the label is the value that
        // counts.
        if (daysField.getText().equals(getResources().getString(R.string.days_none))) {
            errors.add(getString(R.string.error_no_day));
        }

        if (streamSound == null)
        {
            errors.add(getString(R.string.error_no_stream));
        }

        return errors;
    }

    /**
     * Saves a new profile, or updates the loaded one and saves it as new if the update returns
     * false; each call to buildProfileFromViews refills and returns the same object.
     */
    private void saveProfile()
    {
        boolean result;

        if (this.profile == null)
        {
            result = AlarmProfile.saveProfile(prefs, buildProfileFromViews());
        }
        else
        {
            result = AlarmProfile.updateProfile(prefs, buildProfileFromViews());

            if (!result) {
                result = AlarmProfile.saveProfile(prefs, buildProfileFromViews());
            }
        }

        if (result)
        {
            try
            {
                // A successful save stops the preview; a failed one shows a blocking message
                // unless the activity is already finishing.
                getService().stopPlayback(true);
                seekingVolume = false;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else
        {
            if (isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Profile not saved")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                        }
                    });
            final AlertDialog alert = builder.create();

            alert.show();
        }
    }

    /**
     * Overwrites this.profile with the current screen state and returns it; onSaveInstanceState
     * uses it too, so it runs on every configuration change.
     */
    private AlarmProfile buildProfileFromViews()
    {
        if (profile == null) {
            profile = new AlarmProfile();
        }

        EditText nameField = findViewById(R.id.profile_name);
        profile.setName(nameField.getText().toString());

        // Always 24-hour, whatever the display uses: 7:05 pm is stored as "19:05", which
        // populateFromProfile can split on ":".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        profile.setTime(sdf.format(alarmTime));

        Spinner timeRepeat = findViewById(R.id.time_repeat);

        // Spinner position to snooze minutes, the inverse of the switch in populateFromProfile:
        // position 11 gives 60.
        switch (timeRepeat.getSelectedItemPosition())
        {
            case 0:
                profile.setTimeRepeat(1);
                break;
            case 1:
                profile.setTimeRepeat(2);
                break;
            case 2:
                profile.setTimeRepeat(3);
                break;
            case 3:
                profile.setTimeRepeat(4);
                break;
            case 4:
                profile.setTimeRepeat(5);
                break;
            case 5:
                profile.setTimeRepeat(10);
                break;
            case 6:
                profile.setTimeRepeat(15);
                break;
            case 7:
                profile.setTimeRepeat(20);
                break;
            case 8:
                profile.setTimeRepeat(25);
                break;
            case 9:
                profile.setTimeRepeat(30);
                break;
            case 10:
                profile.setTimeRepeat(45);
                break;
            case 11:
                profile.setTimeRepeat(60);
                break;
        }
        Spinner autoFinish = findViewById(R.id.alarm_duration);

        // Spinner position to auto-finish minutes: position 8 gives 120.
        switch (autoFinish.getSelectedItemPosition())
        {
            case 0:
                profile.setAutoFinish(5);
                break;
            case 1:
                profile.setAutoFinish(10);
                break;
            case 2:
                profile.setAutoFinish(15);
                break;
            case 3:
                profile.setAutoFinish(20);
                break;
            case 4:
                profile.setAutoFinish(25);
                break;
            case 5:
                profile.setAutoFinish(30);
                break;
            case 6:
                profile.setAutoFinish(45);
                break;
            case 7:
                profile.setAutoFinish(60);
                break;
            case 8:
                profile.setAutoFinish(120);
                break;
        }
        // Each day's short name is searched for in the label, so a label listing the Monday and
        // Wednesday names gives true at 0 and 2 and false elsewhere.
        String days = String.valueOf(((TextView) findViewById(R.id.selectDays_text)).getText());
        ArrayList<Boolean> chosenDays = new ArrayList<Boolean>();
        chosenDays.add(0, days.contains(getDayName(0, true)));
        chosenDays.add(1, days.contains(getDayName(1, true)));
        chosenDays.add(2, days.contains(getDayName(2, true)));
        chosenDays.add(3, days.contains(getDayName(3, true)));
        chosenDays.add(4, days.contains(getDayName(4, true)));
        chosenDays.add(5, days.contains(getDayName(5, true)));
        chosenDays.add(6, days.contains(getDayName(6, true)));
        profile.setDays(chosenDays);

        SeekBar volumeBar = findViewById(R.id.volume);
        profile.setMaxVolume(volumeBar.getProgress());

        CheckBox increaseVolume = findViewById(R.id.increaseVolume);
        profile.setIncreaseVolume(increaseVolume.isChecked());

        // Every save marks the profile active.
        profile.setActive(true);

		// A null sound leaves the profile's existing sound in place.
		if (streamSound != null) 
		{
			profile.setStream(streamSound);
		}

		if (fallbackSound != null) 
		{
			profile.setStream2(fallbackSound);
		}


        CheckBox vibrate = findViewById(R.id.checkboxVibration);
        profile.setVibration(vibrate.isChecked());

        return profile;
    }

    /**
     * Id 0 builds the days dialog and id 2 the time picker; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch(id) {
            case 0:
                builder
                    .setTitle(getString(R.string.days_title))
                    .setMultiChoiceItems(dayLabels, dayChecked, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked)
                            {
                                // Row 0 ticks or unticks Monday to Friday (rows 2 to 6), and row 1
                                // does the same for Saturday and Sunday (rows 7 and 8).
                                if (which == 0) {
                                    dayChecked[2] = isChecked;
                                    dayChecked[3] = isChecked;
                                    dayChecked[4] = isChecked;
                                    dayChecked[5] = isChecked;
                                    dayChecked[6] = isChecked;

                                    AlertDialog alertDialog = (AlertDialog) dialog;
                                    alertDialog.getListView().setItemChecked(2, isChecked);
                                    alertDialog.getListView().setItemChecked(3, isChecked);
                                    alertDialog.getListView().setItemChecked(4, isChecked);
                                    alertDialog.getListView().setItemChecked(5, isChecked);
                                    alertDialog.getListView().setItemChecked(6, isChecked);
                                }
                                else if (which == 1) {
                                    dayChecked[7] = isChecked;
                                    dayChecked[8] = isChecked;

                                    AlertDialog alertDialog = (AlertDialog) dialog;
                                    alertDialog.getListView().setItemChecked(7, isChecked);
                                    alertDialog.getListView().setItemChecked(8, isChecked);
                                }
                                else
                                {
                                    // After a single day changes, both group rows are recomputed:
                                    // unticking Friday (row 6) clears row 0, and ticking the last
                                    // missing weekend day sets row 1.
                                    if (dayChecked[2] && dayChecked[3] && dayChecked[4] && dayChecked[5] && dayChecked[6])
                                    {
                                        dayChecked[0] = true;

                                        AlertDialog d = (AlertDialog) dialog;
                                        d.getListView().setItemChecked(0, true);
                                    }
                                    else
                                    {
                                        dayChecked[0] = false;

                                        AlertDialog d = (AlertDialog) dialog;
                                        d.getListView().setItemChecked(0, false);
                                    }
                                    if (dayChecked[7] && dayChecked[8])
                                    {
                                        dayChecked[1] = true;

                                        AlertDialog d = (AlertDialog) dialog;
                                        d.getListView().setItemChecked(1, true);
                                    }
                                    else
                                    {
                                        dayChecked[1] = false;

                                        AlertDialog d = (AlertDialog) dialog;
                                        d.getListView().setItemChecked(1, false);
                                    }
                                }
                            }
                    }
                )
                .setPositiveButton(getString(R.string.days_ok), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            String selectedDays = "";
                            // Only rows 2..8 feed the label; i-2 turns a row into a day index, so
                            // row 2 becomes day 0, Monday.
                            for (int i = 2; i < dayLabels.length; i++)
                            {
                                if (dayChecked[i])
                                {
                                    if (selectedDays.length() > 0) {
                                        selectedDays += ", ";
                                    }
                                    selectedDays += getDayName(i-2, true);
                                }
                            }
                            TextView daysView = findViewById(R.id.selectDays_text);

                            // An empty choice shows the days_none text, which validateProfile
                            // reports and buildProfileFromViews reads as all days off.
                            if (selectedDays.length() == 0)
                            {
                                daysView.setText(getResources().getString(R.string.days_none));
                            }
                            else
                            {
                                daysView.setText(selectedDays);
                            }
                        }
                    }
                );
                dialog = builder.create();
                break;
            case 2:
                final TextView timeView = findViewById(R.id.time);
                // Starts from alarmTime's hour and minute; the listener updates alarmTime and
                // redraws the label in the current 12/24-hour format.
                dialog = new TimePickerDialog(
                    this,
                    new TimePickerDialog.OnTimeSetListener()
                    {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                        {
                            alarmTime.setHours(hourOfDay);
                            alarmTime.setMinutes(minute);

                            SimpleDateFormat sdf = DateFormat.is24HourFormat(ProfileSettingsActivity.this) ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("hh:mm a");
                            timeView.setText(sdf.format(alarmTime));
                        }
                    },
                    alarmTime.getHours(),
                    alarmTime.getMinutes(),
                    DateFormat.is24HourFormat(this)
                );
                break;
        }
        return dialog;
    }

    /**
     * Day 0 is Monday through day 6 Sunday; shortForm picks the short resource, and any other day
     * returns null.
     */
    private String getDayName(int day, boolean shortForm) {
        String dayName = null;
        if (shortForm) {
            switch (day)
            {
                case 0:
                    dayName = getString(R.string.weekday_monday);
                    break;
                case 1:
                    dayName = getString(R.string.weekday_tuesday);
                    break;
                case 2:
                    dayName = getString(R.string.weekday_wednesday);
                    break;
                case 3:
                    dayName = getString(R.string.weekday_thursday);
                    break;
                case 4:
                    dayName = getString(R.string.weekday_friday);
                    break;
                case 5:
                    dayName = getString(R.string.weekday_saturday);
                    break;
                case 6:
                    dayName = getString(R.string.weekday_sunday);
                    break;
            }
        } else {
            switch (day)
            {
                case 0:
                    dayName = getString(R.string.weekday_monday_long);
                    break;
                case 1:
                    dayName = getString(R.string.weekday_tuesday_long);
                    break;
                case 2:
                    dayName = getString(R.string.weekday_wednesday_long);
                    break;
                case 3:
                    dayName = getString(R.string.weekday_thursday_long);
                    break;
                case 4:
                    dayName = getString(R.string.weekday_friday_long);
                    break;
                case 5:
                    dayName = getString(R.string.weekday_saturday_long);
                    break;
                case 6:
                    dayName = getString(R.string.weekday_sunday_long);
                    break;
            }
        }
        return dayName;
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without adding any items.
        return true;
    }

    public void onTimeClicked(View view)
    {
        // Opens the time picker from onCreateDialog case 2.
        showDialog(2);
    }

    public void onSaveClicked(View view)
    {
        // Each validation message goes on its own line of the dialog.
        if (validateProfile().size() > 0)
        {
            String message = "";
            for (String error : validateProfile())
            {
                message += error + "\n";
            }

            if (isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                    }
                });
            final AlertDialog alert = builder.create();

            alert.show();
        }
        else {
            // The toast is built after saving, so the next-alarm lookup in prefs already includes
            // this profile.
            saveProfile();
            showNextAlarmToast();
            setResult(RESULT_OK);

            try {
                getService().stopPlayback(true);
                seekingVolume = false;
            }
            catch (Exception ex){

                ex.printStackTrace();
            }

            finish();
        }
    }

    /**
     * Stops the preview, then goes back through onBackPressed, which stops it again before
     * finishing.
     */
    public void onCancelClicked(View view)
    {
		try 
		{
			getService().stopPlayback(true);
            seekingVolume = false;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
        onBackPressed();
    }

	/**
	 * Pausing also happens when a sound picker opens, so the preview never keeps playing behind
	 * another screen.
	 */
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		try 
		{
			getService().stopPlayback(true);
            seekingVolume = false;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		super.onPause();
	}

    /**
     * Chooses the main sound: radio opens SelectSoundActivity with code 10, and file opens the
     * media picker with code 12; either way the current bar level goes along as "volume".
     */
    public void openSelectSoundDialog(View view)
    {
        if (isFinishing()) {
            return;
        }

			CharSequence[] radioSources = new CharSequence[2];
			radioSources[0] = getString(R.string.sound_source_radio);
			radioSources[1] = getString(R.string.sound_source_file);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.sound_source_title));
			builder.setItems(radioSources, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					try
					{
						getService().stopPlayback(true);
                        seekingVolume = false;
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
					
					if (which == 0) {
						openSelectSoundActivity(10);
					} else if (which == 1) {
						// The shared selection in SoundfileCursorAdapter is cleared before each
						// pick.
						SoundfileCursorAdapter.selectedPosition = -1;
						Intent i2 = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI );
			            i2.setType("audio/*");

						SeekBar volumeBar = findViewById(R.id.volume);
						float volume = (float)volumeBar.getProgress()/100;
						i2.putExtra("volume", volume);

			            startActivityForResult(i2, 12);
					}
				}
			});
			builder.create().show();
    }

    /**
     * Same as openSelectSoundDialog but for the fallback sound, with codes 11 and 13.
     */
    public void openSelectSoundDialog2(View view)
    {
        if (isFinishing()) {
            return;
        }

			CharSequence[] radioSources = new CharSequence[2];
			radioSources[0] = getString(R.string.sound_source_radio);
			radioSources[1] = getString(R.string.sound_source_file);

		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle(getString(R.string.sound_source_title));
		    builder.setItems(radioSources, new DialogInterface.OnClickListener() {
		    	
		        public void onClick(DialogInterface dialog, int which) {
		        	dialog.dismiss();

					try
					{
						getService().stopPlayback(true);
                        seekingVolume = false;
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
					
					if (which == 0) {
						openSelectSoundActivity(11);

					} else if (which == 1) {
					    try
						{
							// With proPurchase null, a file is allowed only when this app's
							// package name equals one of the two names below; otherwise
							// showProDialog explains the limit.
							if (proPurchase == null)
							{
                                boolean get = getPackageManager().getPackageInfo(getPackageName(), 0).packageName.equals("com.belsato.radioalarmpro")
                                        || getPackageManager().getPackageInfo(getPackageName(), 0).packageName.equals("com.belsato.radioalarm.underground");

                                if (!get)
								{
									showProDialog();
								}
								else
								{
									SoundfileCursorAdapter.selectedPosition = -1;
									Intent i2 = new Intent(
										Intent.ACTION_PICK,
										android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI );
						            i2.setType("audio/*");

									SeekBar volumeBar = (SeekBar) findViewById(R.id.volume);
									float volume = (float)volumeBar.getProgress()/100;
									i2.putExtra("volume", volume);

						            startActivityForResult(i2, 13);
								}
							}
							else
							{
								SoundfileCursorAdapter.selectedPosition = -1;
								Intent i2 = new Intent(
									Intent.ACTION_PICK,
									android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI );
					            i2.setType("audio/*");

								SeekBar volumeBar = (SeekBar) findViewById(R.id.volume);
								float volume = (float)volumeBar.getProgress()/100;
								i2.putExtra("volume", volume);

					            startActivityForResult(i2, 13);
							}
						}
						catch (PackageManager.NameNotFoundException e) 
						{
							e.printStackTrace();
						}
					}
		        }
		    });
		    builder.create().show();
    }
    
    /**
     * Always offers OK; the buy button is added only when the application meta-data value
     * "appstore" differs from the string checked below.
     */
    private void showProDialog()
    {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.pro_title));
        builder.setMessage(getString(R.string.pro_fallback_file));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.dismiss();
            }
        });

		try 
		{
			if (!getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.get("appstore").equals("amazon"))
			{
		        builder.setNeutralButton(getString(R.string.pro_buy), new DialogInterface.OnClickListener() 
		        {
		            public void onClick(DialogInterface dialogInterface, int i)
		            {
		                dialogInterface.dismiss();
		                openBuyActivity();
		            }
		        });
			}
		} 
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}


        builder.create().show();
    }
    
    /**
     * The returned "volume" extra is read back in onActivityResult for codes 10 and 11.
     */
    private void openSelectSoundActivity(int requestCode) {

	    float volume = (float) ((SeekBar)findViewById(R.id.volume)).getProgress() / 100;
	    Intent i = new Intent(this, SelectSoundActivity.class);
	    i.putExtra("volume", volume);
	    startActivityForResult(i, requestCode);
    }

    private void openBuyActivity()
    {
        startActivity(new Intent(this, BuyActivity.class));
    }

    /**
     * Adds the time until the next alarm of any profile to the saved message, replacing the HOURS,
     * MINUTES and TIME placeholders in next_alarm_in.
     */
    public void showNextAlarmToast()
    {
        String msg = getString(R.string.profile_saved);
        AlarmProfile nextAlarm = AlarmProfile.getNextProfile(prefs);
        if (nextAlarm != null)
        {
            GregorianCalendar timeToAlarm = nextAlarm.getNextAlarmTime();
            Calendar now = Calendar.getInstance();
            long delta = timeToAlarm.getTimeInMillis() - now.getTimeInMillis();
            // A delta of 9,000,000 ms gives 2 hours (7,200,000 ms), and the remaining 1,800,000 ms
            // give 30 minutes.
            int hours = (int) (delta / 3600000L);
            int minutes = (int) (delta - hours * 3600000L) / 60000;
            String time = "";

            // The 12-hour form appends " am" or " pm" from HOUR_OF_DAY, so 14:10 is shown as 02:10
            // pm.
            if (!DateFormat.is24HourFormat(this)) {
                time = time + new SimpleDateFormat("E, hh:mm").format(timeToAlarm.getTime());
                int timeOfDay = timeToAlarm.get(Calendar.HOUR_OF_DAY);
                time += timeOfDay < 12 ? " am" : " pm";
            } else {
                time = time + new SimpleDateFormat("E, HH:mm").format(timeToAlarm.getTime());
            }
            msg += " "
                    + getString(R.string.next_alarm_in)
                    .replace("HOURS", String.valueOf(hours))
                    .replace("MINUTES", String.valueOf(minutes))
                    .replace("TIME", time);
        }
        final String message = msg;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One toast is kept in ToastHolder and reused, so repeated saves replace its text
                // instead of queuing new toasts.
                if (ToastHolder.toast == null) {
                    ToastHolder.toast = Toast.makeText(ProfileSettingsActivity.this, message, Toast.LENGTH_LONG);
                } else {
                    ToastHolder.toast.setText(message);
                }
                ToastHolder.toast.show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        try
        {
            // Any preview is stopped first, whichever picker returned.
            getService().stopPlayback(true);
            seekingVolume = false;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        if (requestCode >= 0)
        {
            JSONObject stationObject = new JSONObject();
            try {
                Cursor cursor;
                switch (requestCode)
                {
                    case 10:
                    case 11:
                        // The radio picker returns the station as a JSON string in "stream";
                        // volume falls back to 0.5, i.e. progress 50, and setProgress also sends
                        // it to the service.
                        stationObject = new JSONObject(data.getStringExtra("stream"));
                        float volume = data.getFloatExtra("volume", 0.5F);
                        volumeBar.setProgress((int) (volume * 100.0F));
                        break;
                    case 12:
                    case 13:
                        String[] proj;
                        proj = new String[]{
                            android.provider.MediaStore.Audio.Media.DATA,
                            android.provider.MediaStore.Audio.Media.ARTIST,
                            android.provider.MediaStore.Audio.Media.TITLE
                        };

                        // A picker may return "stream" directly; otherwise the MediaStore row
                        // gives the file path as url and "artist - title" as title.
                        if (data.hasExtra("stream")) {
                            stationObject = new JSONObject(data.getStringExtra("stream"));
                        } else {
                            cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                            cursor.moveToFirst();
                            stationObject = new JSONObject();
                            stationObject.put("title",
                                (cursor.getString(1).length() > 0 ? cursor.getString(1) : "") + " - "
                                + cursor.getString(2)
                            );
                            stationObject.put("url", cursor.getString(0));
                            cursor.close();
                        }
                        break;
                }
                // Codes 10 and 12 fill the main sound; 11 and 13 fill the fallback sound.
                if (requestCode == 10 || requestCode == 12)
                {
                    streamSound = stationObject;
                    showStreamSoundTitle();
                }
                else
                {
                    fallbackSound = stationObject;
                    showFallbackSoundTitle();
                }

                if (requestCode == 10 || requestCode == 11) {
                    // Asks onServiceConnected to stop playback once before starting the preview
                    // again.
                    pendingSoundPick = 1;
                }
            }
            catch (Exception e5)
            {
                // Any failure, such as a cancelled pick with null data, leaves both sounds
                // unchanged.
                savedInstanceState = null;
            }
        }
        else {
            savedInstanceState = null;
        }
    }

    private void showStreamSoundTitle()
    {
        TextView streamText = findViewById(R.id.streamTextView);

        if (streamSound != null)
        {
            try {
                // A sound without "title" is only logged, and the label keeps its old text.
                streamText.setText(Html.fromHtml("<b>" + streamSound.getString("title") + "</b>"));
            }
            catch (JSONException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    private void showFallbackSoundTitle()
    {
        TextView stream2Text = findViewById(R.id.streamTextView2);

        if (fallbackSound != null)
        {
            try {
                stream2Text.setText(Html.fromHtml("<b>" + fallbackSound.getString("title") + "</b>"));
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        try {
            getService().stopPlayback(true);
            seekingVolume = false;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("orientationChanged", true);
        // Snapshots the current screen into JSON under "profile", which setupViews restores when
        // savedInstanceState is non-null.
        outState.putString("profile", AlarmProfile.toJson(buildProfileFromViews()).toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        super.onServiceConnected(className, service);
        // Stops playback first when a radio station was just picked, then starts the main sound;
        // onPlaying pauses it, so the service is left ready at that sound for a volume drag.
        if (pendingSoundPick == 1) {
            try {
                getService().stopPlayback(true);
                seekingVolume = false;
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
            pendingSoundPick = 0;
        }

        try {
            startPlayback();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	@Override
	public void onResume() 
	{
	    super.onResume();
		if (adView != null)
		{
			adView.resume();
		}
	}

	@Override
	public void onDestroy() {

		try 
		{
			getService().stopPlayback(true);
            seekingVolume = false;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Clears the shared StreamSearch instance when this screen goes away.
		StreamSearch.instance = null;
		
		if (adView != null)
		{
			adView.destroy();
		}
		
		super.onDestroy();
	}
    
	@Override
	 public void onAdsRequired()
	{
		adView = (AdView)this.findViewById(R.id.adView);
		// Hidden until onAdLoaded shows it, and hidden again if loading fails.
		adView.setVisibility(View.GONE);
	    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

	    adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");

		Bundle extras = new Bundle();
		// "npa" is "1" (non-personalized) unless the consent preference is true; a missing
		// preference counts as false.
		extras.putString("npa", prefs.getBoolean(ConsentActivity.personalizedAdsPref, false) ? "0" : "1");
		adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

	    AdRequest adRequest = adRequestBuilder.build();
	    
	    adView.setAdListener(new AdListener() 
	    {
            @Override
            public void onAdFailedToLoad(int errorCode) {
				if (adView != null)
				{
					adView.setVisibility(View.GONE);
				}
				super.onAdFailedToLoad(errorCode);
            }

			@Override
			public void onAdLoaded() {
				if (adView != null)
				{
					adView.setVisibility(View.VISIBLE);
				}
				super.onAdLoaded();
			}

		});
	    
        adView.loadAd(adRequest);
	}

	@Override
	public void onPlaybackError(String message)
	{
		super.onPlaybackError(message);
	}

	@Override
	public void onVolumeUpdated(float volume) {}

	@Override
	public void onPaused() {}

	@Override
	public void onAdFreeActivated()
	{
		// Looks the view up again because onAdsRequired may not have run yet.
		adView = (AdView)this.findViewById(R.id.adView);
		if (adView != null)
		{
			adView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPlaying()
	{ 
		super.onPlaying();

		// seekingVolume is set when a drag starts and cleared by every stopPlayback(true) call in this
		// class, so after any stop the next onPlaying pauses again.
		if (seekingVolume) {
			return;
		}

		try
		{
			// Keeps the preview silent whenever playback starts outside a volume drag.
			getService().pausePlayback();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = super.onKeyDown(keyCode, event);

		// Runs only when the superclass handled the key.
		if (result)
		{
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
			{
				AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
				int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

				// Copies the system music volume to the bar: 7 of 15 gives about 0.467, i.e.
				// progress 46, and the bar's listener then sends it to the service.
				float volume = (float)streamVolume / streamMaxVolume;
				volumeBar.setProgress((int)(volume * 100));
			}
		}

		return result;
	}
}
