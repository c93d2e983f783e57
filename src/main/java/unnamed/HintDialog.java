package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.belsato.radioalarm.R;

/**
 * A hint shown each time its screen opens, until the user keeps it away with the keep button
 * (remembered under "hint_" + key).
 */
public class HintDialog {
	public HintDialog(Activity activity, String key, String header, String text, String keep) {
		final SharedPreferences prefs = activity.getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE);
		final String pref = "hint_" + key;
		if (prefs.getBoolean(pref, false) || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(header)
				.setMessage(text)
				.setPositiveButton(activity.getString(R.string.hint_close), null)
				.setNegativeButton(keep, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(pref, true).commit();
					}
				})
				.show();
	}
}
