/*
 * Settings screen that reads and writes SharedPreferences for the tray notification, speaker
 * output, alarm clock color, backup alarm volume and theme. onCreate binds each control to its
 * stored value and a listener that commits changes at once. When the player service binds,
 * onServiceConnected starts a preview of an alarm file from the app's files directory. onPlaying
 * pauses it again unless the volume bar is being dragged, and the drag listeners resume and pause
 * it, so the preview is heard only while the volume is adjusted. The color picker opens for the
 * pro or underground package or for a user with purchase details; others get a dialog leading to
 * BuyActivity.
 */
package com.belsato.radioalarm.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DigitalClock;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.base.PlayerActivity;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.ClockDisplay;
import unnamed.ColorPickerDialog;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingsActivity extends PlayerActivity {
	
	private int alarmColor;
	/**
	 * True between the start and stop of a touch on the volume bar; onPlaying reads it to decide
	 * whether to pause.
	 */
	private boolean seekBarTracking;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_settings, false, false);
		
		CheckBox showInSystemTray = findViewById(R.id.checkSystemTray);
		showInSystemTray.setChecked(this.prefs.getBoolean("showInSystemTray", true));
		showInSystemTray.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {

				// The preference is committed before the notification changes, so a later launch
				// sees the same state.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("showInSystemTray", isChecked);
				editor.commit();

				if (isChecked) {
					getApp().showTrayNotification();
				} else {
					NotificationManager mNotificationManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
					// Unchecking removes the notification posted under id 1.
					mNotificationManager.cancel(1);
				}
				
			}
		});

		
		CheckBox checkPlayAlarmThroughSpeaker = findViewById(R.id.checkPlayAlarmThroughSpeaker);
		checkPlayAlarmThroughSpeaker.setChecked(this.prefs.getBoolean("playAlarmThroughSpeaker", true));
		checkPlayAlarmThroughSpeaker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("playAlarmThroughSpeaker", isChecked);
				editor.commit();
			}
		});
		
		ClockDisplay clockDisplay = new ClockDisplay(this, new TextView(this), new TextView(this), ClockDisplay.DEFAULT_MODE);
		
		DigitalClock time = findViewById(R.id.time);
		alarmColor = this.prefs.getInt("custom_alarm_color", 0xFF47CC1E);
		time.setTextColor(this.alarmColor);


		SeekBar seekVolume = findViewById(R.id.seekVolume);
		float backupVolume = this.prefs.getFloat("backupvolume", 0.75f);
		// The bar stores volume minus 0.20 in hundredths: a stored 0.75 gives progress 55, and the
		// int cast drops fractions, so 0.756 also gives 55.
		int progress = (int) (backupVolume * 100) - 20;
		seekVolume.setProgress(progress);
		
		seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Letting go of the bar pauses the preview and touching it resumes, so the preview
				// is heard only during a drag.
				seekBarTracking = false;
				try { getService().pausePlayback();} catch (Exception e) { e.printStackTrace(); }
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				seekBarTracking = true;
				try { getService().resumePlayback();} catch (Exception e) { e.printStackTrace(); }
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Inverse of the mapping above: progress 55 gives (55 + 20) / 100 = 0.75, and
				// progress 0 is the quietest setting at 0.20.
				float volume = (float) (progress+20) / 100f;

				try {					
					// The volume is applied to the service and saved on every change, including
					// programmatic ones; if setVolume throws, the preference is not written.
					getService().setVolume(volume, true);
					
					SharedPreferences.Editor editor = prefs.edit();
					editor.putFloat("backupvolume", volume);
					editor.commit();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		Spinner themeSpinner = findViewById(R.id.theme);

		ArrayAdapter<CharSequence> spinAdapter = ArrayAdapter.createFromResource(this, R.array.theme_selection, android.R.layout.simple_spinner_item);
		spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		themeSpinner.setAdapter(spinAdapter);
		
		// theme is read once here and captured by the listener, so later comparisons use the value
		// from when the screen was built.
		String theme = this.prefs.getString("theme", darkThemeName);
		
		if (lightThemeName.equals(theme)) {
			// Position 0 stays as the spinner default for the dark theme or any other stored
			// value.
			themeSpinner.setSelection(1);
		}
		
		themeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// The spinner also fires this when its initial selection is set; matching the
				// stored theme keeps that first call from triggering recreate in a loop.
				if ((theme.equals(BaseActivity.darkThemeName) && (position == 0)) || ((theme.equals(BaseActivity.lightThemeName)) && (position == 1))) {
					//already set to that theme, dont need to reload
				}
				else {
			    	SharedPreferences.Editor editor = prefs.edit();
					if (position == 1) { 
						editor.putString("theme", "holo_light"); 
					} else { 
						editor.putString("theme", "holo_dark"); 
					}
			    	editor.commit();
					// recreate rebuilds the activity so that the newly stored theme is applied.
					recreate();				
				}	
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			findViewById(R.id.colorPickerLayout).setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 return true;
	}
	
	public void showColorPicker(View v) {
		
		try {
			
			// The check passes when purchaseDetails is non-null or the package is either listed
			// name; any other case shows the pro dialog and returns.
			if ((this.purchaseDetails == null) && (!getPackageManager().getPackageInfo(getPackageName(), 0).packageName.equals("com.belsato.radioalarmpro")))
			{
				if (!getPackageManager().getPackageInfo(getPackageName(), 0).packageName.equals("com.belsato.radioalarm.underground"))
				{
					onCancel2();
					return;
				}
			}
			
		} catch (PackageManager.NameNotFoundException e1) {

			// If the package lookup fails, the exception is printed and the picker opens anyway.
			e1.printStackTrace();
		}
		
		ColorPickerDialog dialog = new ColorPickerDialog(this, this.alarmColor, new ColorPickerDialog.OnColorPickedListener() {
			
			@Override
			public void onCancel(ColorPickerDialog dialog) {
				
			}
			
			@Override
			public void onColorPicked(ColorPickerDialog dialog, int color) {
				// The field is updated too, so reopening the picker starts from the last chosen
				// color.
				SettingsActivity.this.alarmColor = color;
				
				SettingsActivity.this.prefs.edit().putInt("custom_alarm_color", color).commit();
				
				DigitalClock time = findViewById(R.id.time);
				time.setTextColor(color);
			}
		});
		
		if(!isFinishing()){
		    dialog.show();
		}
		
	}

	private boolean returnToMain = false;
	
	@Override
	public void onBackPressed() {

		// When returnToMain is set, back goes to MainActivity with CLEAR_TOP, which closes the
		// activities above an existing MainActivity instead of only finishing this one.
		if (this.returnToMain) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			super.onBackPressed();
		}

	}
	
	private void onCancel2() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(getString(R.string.message_get_pro_title));
		builder.setMessage(getString(R.string.message_get_pro_msg));
		builder.setPositiveButton(getString(R.string.dialog_close), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.setNeutralButton(getString(R.string.get_pro_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				openBuyActivity();
			}
		});
		// Checking isFinishing avoids showing a dialog for an activity that is going away.
		if(!isFinishing()){
		    AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	
	private void openBuyActivity() {
		Intent intent = new Intent(this, BuyActivity.class);
		startActivity(intent);
	}
	
	private void playClassicAlarmPreview() {
		File file = new File(getFilesDir(), "classic_alarm.mp3");
		SeekBar seekVolume = findViewById(R.id.seekVolume);
		// Same progress-to-volume mapping as the seek listener, so the preview matches the bar.
		float volume = (float) (seekVolume.getProgress() + 20) / 100;
		try {
			getService().startPlayback(volume, false, false, file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPlaying() {
		super.onPlaying();
		
		// During a drag the preview keeps playing so the user hears the volume being set.
		if (this.seekBarTracking) {
			return;
		}

		try {
			getService().pausePlayback();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onVolumeUpdated(float volume) {
		
	}

	@Override
	public void onPaused() {
		
	}
	
	@Override
	public void onAdFreeActivated() {
		
	}

	@Override
	public void onAdsRequired() {
		
	}
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {	
		super.onServiceConnected(className, service);
		
		// The preview can start only once the service is bound, since getService depends on it.
		playClassicAlarmPreview();	
	}
	
	@Override
	public void onPause() {
		
		try {
			// Pausing when the screen is left keeps the preview from sounding once it is hidden;
			// errors are printed.
			getService().pausePlayback();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		
		try {
			getService().pausePlayback();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}

}
