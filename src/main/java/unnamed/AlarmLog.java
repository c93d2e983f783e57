package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * One log line for the alarm's path through receivers, services and screens.
 */
public class AlarmLog {
	public static void log(Context context, String message) {
		Log.i("RadioAlarm", message);
	}
}
