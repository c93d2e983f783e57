package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belsato.radioalarm.R;

import org.json.JSONObject;

/**
 * Tells the user in a dialog that playback failed. For a stream it offers to report it as broken;
 * cancelling the dialog goes to the given listener (the player screen stops playback).
 */
public class DialogPlaybackErrorHandler implements PlaybackErrorHandler {
	private final Activity activity;
	private final DialogInterface.OnCancelListener cancelListener;

	public DialogPlaybackErrorHandler(Activity activity, DialogInterface.OnCancelListener cancelListener) {
		this.activity = activity;
		this.cancelListener = cancelListener;
	}

	public void handleError(final JSONObject stream) {
		show(activity.getString(R.string.playback_error_text, stream.optString("title")), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new BrokenStreamReporter(activity).execute(stream);
			}
		});
	}

	public void showError(String message) {
		show(message, null);
	}

	private void show(final String message, final DialogInterface.OnClickListener report) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (activity.isFinishing()) return;
				AlertDialog.Builder builder = new AlertDialog.Builder(activity)
						.setTitle(R.string.playback_error_title)
						.setMessage(message)
						.setOnCancelListener(cancelListener)
						.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
				if (report != null) builder.setPositiveButton(R.string.playback_error_report, report);
				builder.show();
			}
		});
	}
}
