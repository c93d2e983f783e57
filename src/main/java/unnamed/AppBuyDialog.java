/*
 * Shows a purchase prompt once the app has been launched at least 30 times and 30 days have passed
 * since the first launch. Construction starts a background thread that updates counters in the
 * activity's SharedPreferences. When both thresholds are met and the activity is not finishing,
 * that thread posts buildDialog to the UI thread. The static instance blocks new prompts until a
 * dialog button clears it.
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
import com.belsato.radioalarm.activities.BuyActivity;

public class AppBuyDialog {
	
	private static AppBuyDialog instance = null;
	private AlertDialog dialog;

	/**
	 * Only a dialog button clears instance, so while the thresholds are unmet, later calls count
	 * no further launches for as long as the class stays loaded.
	 */
	public static void show(BaseActivity activity, String appTitle, String appPrice) {
		if (instance == null) {
			instance = new AppBuyDialog(activity, appTitle, appPrice);
		}
	}
	
	public AppBuyDialog(
			final BaseActivity activity,
			final String appTitle,
			final String appPrice
	) {
		Thread promptThread = new Thread(new Runnable() {
			public void run() {
				long launch_count;
				Long date_firstlaunch;
				// Default values
				final long LAUNCHES_UNTIL_PROMPT = 30; // Min number of launches
				final long DAYS_UNTIL_PROMPT = 30; // Min number of days
				
				// Returning here also skips the commit, so the launch counter stops growing once
				// the user opts out.
				if (activity.prefs.getBoolean("buy_dontshowagain", false)) { return ; }
				final SharedPreferences.Editor editor = activity.prefs.edit();
				
				// Increment launch counter
				launch_count = activity.prefs.getLong("launch_count", 0) + 1;
				editor.putLong("launch_count", launch_count);
				
				// Get date of first launch
				date_firstlaunch = activity.prefs.getLong("date_firstlaunch", 0);
				// A stored 0 means no first-launch date has been recorded, so the current time
				// becomes the start of the day count.
				if (date_firstlaunch == 0) {
					date_firstlaunch = System.currentTimeMillis();
					editor.putLong("date_firstlaunch", date_firstlaunch);
				}
				
				// Wait at least n days before opening
				if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
					// The period is 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, which is computed
					// in long because DAYS_UNTIL_PROMPT is long, so it does not overflow int.
					if (System.currentTimeMillis() >= date_firstlaunch +
							(DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
						if (activity.isFinishing() == false) {
							if ((dialog == null) || (dialog.isShowing() == false)) {
								activity.runOnUiThread(new Runnable() {
									public void run() {
										buildDialog(activity, editor, appTitle, appPrice);
									}
								});
							}
						}
					}
				}
				editor.commit();
			}
		});
		promptThread.setName("AppBuyer");
		promptThread.start();
	}
	
	/**
	 * Builds the layout by hand, substituting APP_TITLE and APP_PRICE into the message. Each of
	 * the three buttons dismisses the dialog and clears instance, and since the dialog is not
	 * cancelable, a button is the only way out.
	 */
	private void buildDialog(
			final Context context,
			final SharedPreferences.Editor editor,
			final String appTitle,
			final String appPrice
	) {
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		
		TextView tv = new TextView(context);
		tv.setText(context.getString(R.string.buy_message1).
				replace("APP_TITLE", appTitle).
				replace("APP_PRICE", appPrice));
		tv.setWidth(240);
		tv.setPadding(10, 20, 10, 30);
		ll.addView(tv);
		
		Button buyNow = new Button(context);
		buyNow.setText(context.getString(R.string.buy_now_text).replace("APP_TITLE", appTitle));
		buyNow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Open the buy activity
				Intent intent = new Intent(context,BuyActivity.class);
				context.startActivity(intent);
				// Close dialog
				dialog.dismiss();
				instance = null;
			}
		});
		ll.addView(buyNow);
		
		Button noThanks = new Button(context);
		noThanks.setText(context.getString(R.string.buy_no_thanks));
		noThanks.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Close dialog
				dialog.dismiss();
				instance = null;
			}
		});
		ll.addView(noThanks);
		
		Button dontAskAgain = new Button(context);
		dontAskAgain.setText(context.getString(R.string.buy_remindlater));
		dontAskAgain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean("buy_dontshowagain", true);
					editor.commit();
				}
				// Close dialog
				dialog.dismiss();
				instance = null;
			}
		});
		ll.addView(dontAskAgain);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.buy_title).replace("APP_TITLE", appTitle));
		builder.setView(ll);
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.show();
	}

}
