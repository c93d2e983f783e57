package com.belsato.radioalarm;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The application: what every screen reaches through getApp().
 */
public class AlarmApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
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
}
