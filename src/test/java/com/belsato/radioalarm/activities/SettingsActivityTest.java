/*
 * Tests the settings screen: its check boxes, the backup-volume bar and its preview, the theme
 * spinner, and the paid-only colour picker. setUp registers a 60-second media entry for the
 * classic alarm file in the app's files directory and binds a real PlayerService, so the screen's
 * volume preview can prepare and play through the shadow media player. Each test reads the results
 * back from the app's shared preferences file, the same file the screen writes.
 */
package com.belsato.radioalarm.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DigitalClock;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.webkit.MimeTypeMap;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.services.PlayerService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import unnamed.BillingHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private Application app;
	private SharedPreferences prefs;
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The same preferences file the screen uses, so stored values can be checked directly.
		prefs = app.getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Maps the mp3 extension to audio/mpeg, so the alarm file gets a known type.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");
		String alarm = new File(app.getFilesDir(), "classic_alarm.mp3").getAbsolutePath();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(alarm), new ShadowMediaPlayer.MediaInfo(60000, 0));
		PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.onBind(null));
	}

	private SettingsActivity launch() {
		SettingsActivity a = Robolectric.setupActivity(SettingsActivity.class);
		// Drains the posts made after creation, such as binding the service and preparing the
		// preview.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Polls up to about two seconds, idling the main looper each 10 ms, then fails if the
	 * condition still does not hold.
	 */
	private void idle(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * True only when the newest player is really playing; false before any player exists.
	 */
	private boolean previewPlaying() {
		return !players.isEmpty() && shadowOf(players.get(players.size() - 1)).isReallyPlaying();
	}

	@Test
	public void trayAndSpeakerBoxes() {
		SettingsActivity a = launch();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification with id 1 stands in for the tray icon, so the test can see it removed.
		manager.notify(1, new Notification.Builder(app, "AlarmsChannel").setSmallIcon(R.drawable.ic_notification).build());
		// Cleared so the next started service is the one the tray box starts.
		shadowOf(app).clearStartedServices();

		CheckBox tray = (CheckBox) a.findViewById(R.id.checkSystemTray);
		assertTrue(tray.isChecked());
		// Unchecking stores false and cancels notification 1.
		tray.performClick();
		assertFalse(prefs.getBoolean("showInSystemTray", true));
		assertNull(shadowOf(manager).getNotification(1));
		tray.performClick();
		assertTrue(prefs.getBoolean("showInSystemTray", false));
		// the tray notification comes from the scheduling service
		assertEquals("com.belsato.radioalarm.services.RegisterAlarmService",
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		CheckBox speaker = (CheckBox) a.findViewById(R.id.checkPlayAlarmThroughSpeaker);
		speaker.performClick();
		assertFalse(prefs.getBoolean("playAlarmThroughSpeaker", true));
	}

	@Test
	public void volumeBarStoresBackupVolumeAndPreviewsOnlyWhileDragged() throws Exception {
		prefs.edit().putFloat("backupvolume", 0.6f).commit();
		SettingsActivity a = launch();
		SeekBar bar = (SeekBar) a.findViewById(R.id.seekVolume);
		// Both pairs in this test, 0.6 to 40 and 55 to 0.75, fit volume = (progress + 20) / 100.
		assertEquals(40, bar.getProgress());
		// The preview player is prepared and then paused at once, not played.
		idle(() -> !players.isEmpty() && shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.PAUSED);
		// the preview is prepared at the stored volume and paused at once
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The music stream is set from the stored 0.6, which on Robolectric's 15-step stream gives
		// 9.
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		// Touching the bar starts the preview; releasing it pauses it, so sound is heard only
		// while dragging.
		drag.onStartTrackingTouch(bar);
		assertTrue(previewPlaying());
		bar.setProgress(55);
		// Each progress change is stored at once, not only when the drag ends.
		assertEquals(0.75f, prefs.getFloat("backupvolume", 0), 0f);
		drag.onStopTrackingTouch(bar);
		assertFalse(previewPlaying());
	}

	@Test
	public void lightThemeRecreatesTheScreenWithIt() {
		// A controller is kept so the recreated activity can be fetched after the theme change.
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		SettingsActivity a = controller.get();
		((Spinner) a.findViewById(R.id.theme)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();

		// Position 1 of the spinner is stored as "holo_light".
		assertEquals("holo_light", prefs.getString("theme", null));
		SettingsActivity recreated = controller.get();
		assertNotSame(a, recreated);
		// The new activity uses the light Holo theme, and the spinner shows the stored choice
		// again.
		assertEquals(android.R.style.Theme_Holo_Light, (int) shadowOf(recreated).callGetThemeResId());
		assertEquals(1, ((Spinner) recreated.findViewById(R.id.theme)).getSelectedItemPosition());
	}

	@Test
	public void colourPickerNeedsTheUpgrade() {
		SettingsActivity unpaid = launch();
		unpaid.findViewById(R.id.colorPickerLayout).performClick();
		AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
		// Without a purchase the colour row opens the upgrade message instead of the picker.
		assertEquals(unpaid.getString(R.string.message_get_pro_msg), shadowOf(upgrade).getMessage().toString());
		// The neutral button opens BuyActivity, and no colour is stored.
		upgrade.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BuyActivity.class.getName(), shadowOf(unpaid).getNextStartedActivity().getComponent().getClassName());
		assertFalse(prefs.contains("custom_alarm_color"));

		// After the purchase is recorded, a freshly launched screen opens the picker.
		BillingHelper.recordPurchase(app, "radioalarm_adfree");
		SettingsActivity paid = launch();
		paid.findViewById(R.id.colorPickerLayout).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(upgrade, picker);
		shadowOf(Looper.getMainLooper()).idle();
		// The picker's view holds the red, green and blue bars as children 1 to 3.
		ViewGroup bars = (ViewGroup) shadowOf(picker).getView();
		// the swatch leaves room for the three bars on screen
		for (int i = 1; i <= 3; i++) assertTrue(bars.getChildAt(i).getHeight() > 0);
		SeekBar red = (SeekBar) bars.getChildAt(1);
		// Red starts at 0, so only the drag can bring it to the maximum.
		red.setProgress(0);
		// a drag to the end of the red bar
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
			red.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 1 : red.getWidth() * 2, red.getHeight() / 2, 0));
		((SeekBar) bars.getChildAt(2)).setProgress(0x34);
		((SeekBar) bars.getChildAt(3)).setProgress(0x56);
		// Red at 0xFF after the drag, green 0x34 and blue 0x56 give 0xFFFF3456 with full alpha.
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xFFFF3456, prefs.getInt("custom_alarm_color", 0));
		// The clock on the settings screen takes the new colour at once.
		assertEquals(0xFFFF3456, ((DigitalClock) paid.findViewById(R.id.time)).getCurrentTextColor());
	}
}
