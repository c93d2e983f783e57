package com.belsato.radioalarm;

import android.app.Application;

/**
 * The application: what every screen reaches through getApp().
 */
public class AlarmApplication extends Application {
}
