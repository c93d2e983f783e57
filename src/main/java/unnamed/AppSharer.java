/*
 * Decides, each time it is constructed, whether to prompt the user to share the app, and builds a
 * three-button share dialog when the prompt is due. The constructor starts a background thread
 * that counts launches and records the first-launch time in the activity's preferences. Once there
 * have been at least 15 launches, 15 days have passed and the activity is not finishing, it posts
 * the dialog to the UI thread. The buttons open a send chooser, dismiss the dialog, or store a
 * flag that stops all later prompts.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.activities.MainActivity;

public class AppSharer {
	/**
	 * Assigned in showShareDialog and read by the button click handlers so each can dismiss the
	 * dialog it sits in.
	 */
	private AlertDialog dialog;

	public AppSharer (final MainActivity activity, final String appName){

		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				//don't show dialog if disabled
				if (activity.prefs.getBoolean("share_dontshowagain", false)) return;

				// get preferences editor
				SharedPreferences.Editor editor = activity.prefs.edit();

				// increment launch counter
				long launch_count = activity.prefs.getLong("launch_count", 0) + 1;
				editor.putLong("launch_count", launch_count);

				// get date of first launch
				Long date_firstLaunch = activity.prefs.getLong("date_firstlaunch", 0);
				// A stored 0 means no first launch was recorded yet, so the current time starts
				// the waiting window, which the check below measures as 15 * 86400000 =
				// 1,296,000,000 ms, fifteen days.
				if (date_firstLaunch == 0) {
					date_firstLaunch = System.currentTimeMillis();
					editor.putLong("date_firstlaunch", date_firstLaunch);
				}

				// wait at least n launches and n days before showing dialog
				if (launch_count >= 15
						&& System.currentTimeMillis() >= date_firstLaunch + (15*86400000)
						&& !activity.isFinishing()) {
					// show dialog
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Runs on the UI thread because the dialog creates and shows views,
							// and reuses the worker's editor so the never button can write its
							// flag later.
							showShareDialog(activity, editor, appName);
						}

					});
				}

				// Committed whether or not the dialog is shown, so the incremented launch count
				// and first-launch time persist on every construction.
				editor.commit();
			}

		});
		t.setName("AppSharer");
		t.start();

	}

	private void showShareDialog(final Context context, final SharedPreferences.Editor editor, final String appTitle){
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(context);
		// The APP_TITLE placeholder in the string resource is replaced with the app name passed to
		// the constructor; the yes button and dialog title do the same.
		tv.setText(context.getString(R.string.share_explanation).replace("APP_TITLE", appTitle));
		tv.setWidth(240);
		tv.setPadding(10, 20, 10, 30);
		linearLayout.addView(tv);

		Button yes = new Button(context);
		yes.setText(context.getString(R.string.share_now).replace("APP_TITLE", appTitle));
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,context.getString(R.string.share_subject));
				sharingIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.check_out));
				// Wraps the plain-text send intent in a chooser so the user picks the sharing app.
				context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_chooser)));
				dialog.dismiss();
			}
		});
		linearLayout.addView(yes);

		Button later = new Button(context);
		later.setText(context.getString(R.string.share_later));
		later.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		linearLayout.addView(later);

		Button never = new Button(context);
		never.setText(context.getString(R.string.share_never));
		never.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the flag checked first on the worker thread, so later constructions
				// return before even counting launches.
				if (editor != null) {
					editor.putBoolean("share_dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		linearLayout.addView(never);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.share_now).replace("APP_TITLE", appTitle));
		builder.setView(linearLayout);
		// Not cancelable, so the back key or an outside tap won't close it; the user must leave
		// through one of the three buttons.
		builder.setCancelable(false);

		dialog = builder.create();
		dialog.show();
	}
}
