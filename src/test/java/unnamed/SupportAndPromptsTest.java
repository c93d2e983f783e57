/*
 * Drives the app's activities under Robolectric to check the support dialog, the share and buy
 * prompts, the daily stream-change notification and the playback error report. The prompts count
 * launches in shared preferences: launch_count and date_firstlaunch decide whether a dialog
 * appears, and the dontshowagain flags stop it. Each prompt works on a thread named AppSharer or
 * AppBuyer, which settle joins before idling the main looper. setUp starts RadioApiServer to
 * answer the requests MainActivity makes when it starts. Tests read dialogs back through
 * ShadowAlertDialog and find buttons by their text.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belsato.radioalarm.activities.BuyActivity;
import com.belsato.radioalarm.R;
import com.belsato.radioalarm.activities.MainActivity;
import com.belsato.radioalarm.activities.SettingsActivity;
import com.belsato.radioalarm.services.PlayerService;
import com.belsato.radioalarm.gdpr.ConsentSettingsActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import radioapi.RadioApiServer;

@RunWith(RobolectricTestRunner.class)
public class SupportAndPromptsTest {
	/**
	 * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
	 */
	private static final long DAY = 86400000L;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// what the alarm list's start asks its servers goes to the stand-in
		RadioApiServer.start();
		// The same preferences file the prompts and the alarm list read, so writing here sets
		// their counters.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE);
	}

	/**
	 * Looks only at direct children of the column and matches the exact button text; a missing
	 * button fails the test.
	 */
	private static Button button(ViewGroup column, String text) {
		for (int i = 0; i < column.getChildCount(); i++)
			if (column.getChildAt(i) instanceof Button && ((Button) column.getChildAt(i)).getText().toString().equals(text))
				return (Button) column.getChildAt(i);
		throw new AssertionError("no button " + text);
	}

	/** Waits for the prompts' threads and runs what they posted. */
	private static void settle() throws InterruptedException {
		// Thread.getAllStackTraces lists only live threads, so a finished prompt thread is
		// skipped. The 5-second cap on each join keeps a stuck thread from hanging the test.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("AppSharer") || t.getName().equals("AppBuyer")) t.join(5000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets the counters, then a prompt counts this launch. */
	private void launch(Runnable prompt, long counted, long daysAgo) throws InterruptedException {
		// commit writes synchronously before the prompt runs; for example, counted 14 and daysAgo
		// 16 store a count of 14 and a first launch 16 × DAY before now.
		prefs.edit().putLong("launch_count", counted).putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * DAY).commit();
		prompt.run();
		settle();
		// Each call through this helper expects exactly one more counted launch.
		assertEquals(counted + 1, prefs.getLong("launch_count", 0));
	}

	/** The alarm list, once what its start set going is done. */
	private static MainActivity alarmList() throws InterruptedException {
		// setupActivity runs create through resume, settle finishes the start's background work,
		// and the alert record is then cleared so later checks see only dialogs the test itself
		// opens.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		settle();
		ShadowAlertDialog.reset();
		return activity;
	}

	@Test
	public void supportEntryShowsVersionAndButtonsAndOpensConsentSettings() throws Exception {
		MainActivity activity = alarmList();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		MenuItem support = null;
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().toString().equals("Support")) support = menu.getItem(i);
		// onOptionsItemSelected must return true, showing the Support item was handled.
		assertTrue(activity.onOptionsItemSelected(support));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Radio Alarm", shadowOf(dialog).getTitle().toString());
		// The content view holds one column whose first child is the version text.
		ViewGroup column = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Version 1.0", ((TextView) column.getChildAt(0)).getText().toString());
		// the paid flavour offers no purchase: store, e-mail, FAQ, privacy, consent
		assertEquals(6, column.getChildCount());
		// Each link click starts an activity, and getNextStartedActivity removes it, so the next
		// check sees the next one.
		button(column, "Rate Radio Alarm on Google Play").performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.belsato.radioalarm",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// The FAQ button only has to exist; it is not clicked.
		button(column, "Radio Alarm FAQ");
		button(column, "Privacy policy").performClick();
		assertEquals("https://www.company.example/privacy/", shadowOf(activity).getNextStartedActivity().getDataString());
		// Privacy settings opens ConsentSettingsActivity by component, and afterwards the dialog
		// is no longer showing.
		button(column, "Privacy settings").performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConsentSettingsActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sharePromptAsksFromThe15thLaunchAfter15DaysUntilNever() throws Exception {
		final MainActivity activity = alarmList();
		// Constructing an AppSharer is what runs the prompt; the lambda lets launch repeat it.
		Runnable prompt = () -> new AppSharer(activity, "Radio Alarm");
		// 13 counted after 16 days and 20 counted after only 14 days both stay silent, so both the
		// count and the age must be reached.
		launch(prompt, 13, 16);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		launch(prompt, 20, 14);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// 14 counted launches after 16 days: this 15th launch passes both limits, and the dialog
		// appears.
		launch(prompt, 14, 16);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Share Radio Alarm", shadowOf(dialog).getTitle().toString());
		ViewGroup column = (ViewGroup) shadowOf(dialog).getView();
		// Share opens a chooser wrapping an ACTION_SEND intent and dismisses the dialog.
		button(column, "Share Radio Alarm").performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		assertFalse(dialog.isShowing());

		launch(prompt, 14, 16);
		// Never sets share_dontshowagain; from then on a run neither counts the launch nor shows a
		// dialog, which is why the count stays at 15 below.
		button((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), "Never").performClick();
		assertTrue(prefs.getBoolean("share_dontshowagain", false));
		ShadowAlertDialog.reset();
		prompt.run();
		settle();
		assertEquals(15, prefs.getLong("launch_count", 0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void alarmListStartNotifiesChangedStreamsAtMostOnceADay() throws Exception {
		// Background work runs on the calling thread, so the stream check completes within
		// alarmList's settle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A last-check time long before now makes the start ask the server for changes.
		prefs.edit().putLong("ts_updatedStreams", new SimpleDateFormat("yyyy-MM-dd").parse("2025-02-01").getTime()).commit();
		alarmList();
		Notification n = shadowOf(notifications).getNotification(12312);
		// One line per changed stream, each ending with a newline, the last one included.
		assertEquals("Kingston Reggae updated\nBuenos Aires Tango added\nSeoul Pop added\nMelbourne Electronic added\n",
				n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// within a day of the last check the server is not asked again
		long hoursAgo23 = System.currentTimeMillis() - 23 * 3600000L;
		prefs.edit().putLong("ts_updatedStreams", hoursAgo23).commit();
		alarmList();
		assertEquals(hoursAgo23, prefs.getLong("ts_updatedStreams", 0));
	}

	@Test
	public void buyPromptAsksFromThe30thLaunchAfter30DaysUntilDeclined() throws Exception {
		final BuyActivity activity = Robolectric.setupActivity(BuyActivity.class);
		// The price string is passed in and must appear in the dialog's first text view.
		Runnable prompt = () -> new AppBuyDialog(activity, "Radio Alarm", "2,49 EUR");
		// 28 counted after 31 days and 40 counted after 29 days stay silent; 29 counted after 31
		// days is the 30th launch past 30 days and shows the dialog.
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
		// Buy starts BuyActivity, which is checked by the component's class name.
		button(column, "Buy Radio Alarm").performClick();
		assertEquals(BuyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		launch(prompt, 29, 31);
		// Declining sets buy_dontshowagain; a later run then neither shows a dialog nor counts the
		// launch, so the count stays at 30.
		button((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), "Don't ask again").performClick();
		assertTrue(prefs.getBoolean("buy_dontshowagain", false));
		ShadowAlertDialog.reset();
		prompt.run();
		settle();
		assertEquals(30, prefs.getLong("launch_count", 0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** The alarm list's start, past the buy prompt's counts: is the prompt shown? */
	private boolean alarmListAsksToBuy() throws Exception {
		// a start earlier in this JVM leaves the prompt's instance, which only its buttons clear
		Field instance = AppBuyDialog.class.getDeclaredField("instance");
		// The field is private, so access must be opened; null is passed as the target because the
		// field is static.
		instance.setAccessible(true);
		instance.set(null, null);
		ShadowAlertDialog.reset();
		// 29 counted after 31 days is past the buy prompt's limits. share_dontshowagain keeps the
		// share prompt, whose limits are lower, from opening, so only the buy dialog can appear.
		prefs.edit().putLong("launch_count", 29).putLong("date_firstlaunch", System.currentTimeMillis() - 31 * DAY)
				.putBoolean("share_dontshowagain", true).commit();
		Robolectric.setupActivity(MainActivity.class);
		settle();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The title is checked rather than mere presence, since another dialog could be the latest
		// one.
		return prompt != null && shadowOf(prompt).getTitle().toString().equals("Radio Alarm ad-free");
	}

	@Test
	public void theAlarmListAsksOnlyAnUnpaidUserToBuy() throws Exception {
		assertTrue(alarmListAsksToBuy());
		// After the ad-free purchase is recorded, the same counters no longer bring up the buy
		// prompt.
		BillingHelper.recordPurchase(RuntimeEnvironment.getApplication(), "radioalarm_adfree");
		assertFalse(alarmListAsksToBuy());
	}

	@Test
	public void playbackErrorDialogReportsTheBrokenStream() throws Exception {
		// start() returns the server, so the test can read the requests it recorded.
		RadioApiServer server = RadioApiServer.start();
		// the report runs on the calling thread; its result dialog waits for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Application app = RuntimeEnvironment.getApplication();
		// Binding to PlayerService yields the binder of a directly created service, so the
		// settings screen can bind without a running service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
				Robolectric.buildService(PlayerService.class).create().get().onBind(null));
		SettingsActivity screen = Robolectric.setupActivity(SettingsActivity.class);
		// errorPayload carries the stream id that the report must send.
		screen.errorPayload = new JSONObject().put("id", 15).put("title", "Tango");
		// The playback error opens a dialog once the looper idles; its positive button sends the
		// report, and the second idle shows the result dialog.
		screen.onPlaybackError("stalled");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.report_send_success_text),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The last recorded reportBroken request is the one this click sent, and its stream_id
		// arrives as the string "15".
		List<Map<String, String>> reports = server.recorded("reportBroken");
		assertEquals("15", reports.get(reports.size() - 1).get("stream_id"));
	}
}
