package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belsato.radioalarm.activities.BuyActivity;
import com.belsato.radioalarm.gdpr.ConsentSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SupportAndPromptsTest {
	private static final long DAY = 86400000L;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE);
	}

	private static Button button(ViewGroup column, String text) {
		for (int i = 0; i < column.getChildCount(); i++)
			if (column.getChildAt(i) instanceof Button && ((Button) column.getChildAt(i)).getText().toString().equals(text))
				return (Button) column.getChildAt(i);
		throw new AssertionError("no button " + text);
	}

	/** Sets the counters, lets a prompt's thread count this launch and runs what it posted. */
	private void launch(Runnable prompt, long counted, long daysAgo) throws InterruptedException {
		prefs.edit().putLong("launch_count", counted).putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * DAY).commit();
		prompt.run();
		for (int i = 0; i < 500 && prefs.getLong("launch_count", 0) == counted; i++) Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(counted + 1, prefs.getLong("launch_count", 0));
	}

	@Test
	public void supportEntryShowsVersionAndButtonsAndOpensConsentSettings() {
		BuyActivity activity = Robolectric.setupActivity(BuyActivity.class);
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertTrue(activity.onOptionsItemSelected(menu.findItem(3)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Radio Alarm", shadowOf(dialog).getTitle().toString());
		ViewGroup column = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Version 1.0", ((TextView) column.getChildAt(0)).getText().toString());
		// the paid flavour offers no purchase: store, e-mail, FAQ, privacy, consent
		assertEquals(6, column.getChildCount());
		button(column, "Rate Radio Alarm on Google Play").performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.belsato.radioalarm",
				shadowOf(activity).getNextStartedActivity().getDataString());
		button(column, "Radio Alarm FAQ");
		button(column, "Privacy policy").performClick();
		assertEquals("https://www.company.example/privacy/", shadowOf(activity).getNextStartedActivity().getDataString());
		button(column, "Privacy settings").performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConsentSettingsActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void buyPromptAsksFromThe30thLaunchAfter30DaysUntilDeclined() throws Exception {
		final BuyActivity activity = Robolectric.setupActivity(BuyActivity.class);
		Runnable prompt = () -> new AppBuyDialog(activity, "Radio Alarm", "2,49 EUR");
		launch(prompt, 28, 31);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		launch(prompt, 40, 29);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		launch(prompt, 29, 31);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Radio Alarm ad-free", shadowOf(dialog).getTitle().toString());
		ViewGroup column = (ViewGroup) shadowOf(dialog).getView();
		assertTrue(((TextView) column.getChildAt(0)).getText().toString().contains("2,49 EUR"));
		button(column, "Buy Radio Alarm").performClick();
		assertEquals(BuyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		launch(prompt, 29, 31);
		button((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), "Don't ask again").performClick();
		assertTrue(prefs.getBoolean("buy_dontshowagain", false));
		prompt.run();
		Thread.sleep(100);
		assertEquals(30, prefs.getLong("launch_count", 0));
	}
}
