package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.belsato.radioalarm.AlarmApplication;
import com.belsato.radioalarm.R;
import com.belsato.radioalarm.activities.AlarmActivity;
import com.belsato.radioalarm.activities.MainActivity;
import com.belsato.radioalarm.activities.NightModeActivity;
import com.belsato.radioalarm.activities.SettingsActivity;
import com.belsato.radioalarm.gdpr.ConsentActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;

/**
 * Base of every screen: the app's preferences and theme, window helpers, the options menu, the
 * billing answer (ad-free or ads) and the way back to a ringing alarm.
 */
public abstract class BaseActivity extends Activity {
	public static final String darkThemeName = "holo_dark";
	public static final String lightThemeName = "holo_light";
	static final String ADFREE = "radioalarm_adfree";
	// Apart from the screens' ids 0-2 below and from the ids 3 and up that screens add (MainActivity).
	private static final int MENU_SUPPORT = -1;

	public SharedPreferences prefs;
	public String adUnitId = "YOUR_AD_UNIT_ID";
	/** The ad-free purchase (its product id); null while unpaid. */
	public String purchaseDetails;
	public String proPurchase;
	private BillingHelper billingHelper;
	private InterstitialAd interstitial;

	/** Called once billing has answered and the ad-free upgrade is bought. */
	public abstract void onAdFreeActivated();

	/** Called once billing has answered and the ad-free upgrade is not bought. */
	public abstract void onAdsRequired();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		prefs = getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE);
		setTheme(lightThemeName.equals(prefs.getString("theme", darkThemeName))
				? android.R.style.Theme_Holo_Light : android.R.style.Theme_Holo);
		super.onCreate(savedInstanceState);
		billingHelper = new BillingHelper(this);
		billingHelper.queryPurchases(new Runnable() {
			public void run() {
				if (isFinishing()) return;
				if (billingHelper.isPurchased(ADFREE)) {
					purchaseDetails = ADFREE;
					proPurchase = ADFREE;
					onAdFreeActivated();
				} else {
					onAdsRequired();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once the privacy policy is accepted, choices the server has not logged yet (first start,
		// or a change in the consent settings) are reported whenever a screen comes back.
		if (prefs.getBoolean(ConsentActivity.privacyPolicyPref, false) && !ConsentActivity.hasAllConsents(prefs)) {
			ConsentActivity.reportConsent(getApplication(), prefs);
		}
		// While an alarm rings (AlarmActivity sets the flag), any other screen leads back to it.
		if (prefs.getBoolean("AlarmActivityisRunning", false) && !(this instanceof AlarmActivity)) {
			Intent intent = new Intent(this, AlarmActivity.class);
			intent.putExtra("isRedirected", true);
			try {
				intent.putExtra("profile", new JSONObject(prefs.getString("AlarmActivityisRunningData", "{}")).getLong("profile"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			startActivity(intent);
		}
	}

	public AlarmApplication getApp() {
		return (AlarmApplication) getApplication();
	}

	public BillingHelper getBillingHelper() {
		return billingHelper;
	}

	/** Sets the layout; fullscreen hides the status bar, keepScreenOn keeps the display lit. */
	public void setContentLayout(int layoutResID, boolean fullscreen, boolean keepScreenOn) {
		setContentView(layoutResID);
		if (fullscreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setKeepScreenOn(this, keepScreenOn);
	}

	/** Lets the screen show over the lock screen and wakes the display. */
	public void enableWakeScreen() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}

	public static void setKeepScreenOn(Activity activity, boolean on) {
		if (on) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public void hideKeyboard() {
		View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void lockCurrentOrientation() {
		setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void unlockOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/** Seconds since recordAdShown(name), or -1 when none was recorded. */
	public int secondsSinceAd(String name) {
		return new TimestampStore(prefs).secondsSince(name);
	}

	public void recordAdShown(String name) {
		new TimestampStore(prefs).recordTimestamp(name);
	}

	public void loadInterstitial(String adUnitId, AdListener listener) {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(adUnitId);
		interstitial.setAdListener(listener);
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	public void showInterstitial() {
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/** The menu of every screen that does not replace it: alarms, night clock, settings, support. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 0, 0, R.string.menu_alarms);
		menu.add(Menu.NONE, 1, 1, R.string.menu_nightmode);
		menu.add(Menu.NONE, 2, 2, R.string.menu_settings);
		menu.add(Menu.NONE, MENU_SUPPORT, 3, R.string.menu_support);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_SUPPORT) {
			SupportDialog.showSupportDialog(this, getString(R.string.app_name));
			return true;
		}
		Class<?>[] screens = {MainActivity.class, NightModeActivity.class, SettingsActivity.class};
		if (item.getItemId() < screens.length) {
			startActivity(new Intent(this, screens[item.getItemId()]));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
