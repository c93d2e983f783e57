/*
 * Tests ProfileSettingsActivity, the alarm editor. It covers the volume-bar preview of the stream,
 * adding and editing profiles from MainActivity, the day dialog with its group rows and
 * validation, spinner round trips through save and load, and the upgrade offer for a fallback
 * sound file. setUp stores one profile, id 5 named "work", through MainActivityTest. It also makes
 * AsyncTasks run on the calling thread, records created MediaPlayers, registers the profile's
 * stream with ShadowMediaPlayer and binds a created PlayerService. The helpers open an editor,
 * press dialog buttons and read stored profiles, idling the main looper where queued work must run
 * first.
 */
package com.belsato.radioalarm.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.services.PlayerService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import radioapi.RadioApiServer;
import unnamed.AlarmProfile;
import unnamed.BillingHelper;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsActivityTest {
	private SharedPreferences prefs;
	/**
	 * Players created during a test, in creation order; the preview is read from them.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		RadioApiServer.start();
		prefs = MainActivityTest.store(MainActivityTest.profile(5, "work", 65));
		Application app = RuntimeEnvironment.getApplication();
		// AsyncTask work runs on the thread that executes it, so background steps finish without a
		// real executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The "work" profile's address, as MainActivityTest.profile builds it, gets a 10-minute
		// duration so that it can be prepared.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://radio.example/work"), new ShadowMediaPlayer.MediaInfo(600000, 0));
		PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
		// The editor's bindService receives this service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.onBind(null));
	}

	private static ProfileSettingsActivity editor(Intent intent) {
		ProfileSettingsActivity editor = Robolectric.buildActivity(ProfileSettingsActivity.class, intent).setup().get();
		// Idling runs the work the editor posted during setup before a test reads its views.
		shadowOf(Looper.getMainLooper()).idle();
		return editor;
	}

	private static AlertDialog latestDialog() {
		// The newest AlertDialog Robolectric saw shown.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idles after the click so that what the button posted has run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlarmProfile stored(SharedPreferences prefs, int index) {
		// Index follows the stored order; in these tests a profile added in the editor comes after
		// the one from setUp.
		return AlarmProfile.loadProfiles(prefs, true).get(index);
	}

	@Test
	public void theStreamIsHeardOnlyWhileTheVolumeBarIsDragged() throws Exception {
		ProfileSettingsActivity editor = editor(new Intent().putExtra("profileId", 5L));
		// Waits up to 200 rounds of 10 ms for the first player to reach PAUSED, the state the
		// editor leaves the prepared preview in.
		for (int i = 0; i < 200 && (players.isEmpty() || shadowOf(players.get(0)).getState() != ShadowMediaPlayer.State.PAUSED); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ShadowMediaPlayer preview = shadowOf(players.get(0));
		assertEquals(DataSource.toDataSource("http://radio.example/work"), preview.getDataSource());
		assertEquals(ShadowMediaPlayer.State.PAUSED, preview.getState());

		SeekBar bar = (SeekBar) editor.findViewById(R.id.volume);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		// Starting a drag on the volume bar plays the preview, and ending it pauses the preview
		// again.
		drag.onStartTrackingTouch(bar);
		assertTrue(preview.isReallyPlaying());
		drag.onStopTrackingTouch(bar);
		assertFalse(preview.isReallyPlaying());
	}

	@Test
	public void aNewAlarmPreviewsThePickedStationWhileTheVolumeBarIsDragged() {
		String url = "http://jazzlounge.radio.example/live.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
		ActivityController<ProfileSettingsActivity> editor = Robolectric.buildActivity(ProfileSettingsActivity.class, new Intent()).setup();
		// For a new alarm, the sound dialog's first item starts the station picker, and
		// pickStation completes it.
		editor.get().openSelectSoundDialog(null);
		shadowOf(latestDialog()).clickOnItem(0);
		SelectSoundActivityTest.pickStation(editor, "Jazz Lounge Berlin");
		shadowOf(Looper.getMainLooper()).idle();

		SeekBar bar = (SeekBar) editor.get().findViewById(R.id.volume);
		shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
		// The newest player carries the picked station's address and plays while the bar is held.
		ShadowMediaPlayer preview = shadowOf(players.get(players.size() - 1));
		assertEquals(DataSource.toDataSource(url), preview.getDataSource());
		assertTrue(preview.isReallyPlaying());
	}

	@Test
	public void anAlarmAddedInTheEditorIsStoredAndListed() throws Exception {
		MainActivity list = Robolectric.setupActivity(MainActivity.class);
		// MENU_ADD starts the editor for a result, and that intent is used to build the editor.
		shadowOf(list).clickMenuItem(MainActivity.MENU_ADD);
		Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
		ProfileSettingsActivity editor = editor(add);
		((EditText) editor.findViewById(R.id.profile_name)).setText("early");
		// Delivers a stream JSON and volume 0.4 as an activity result, with the same extras the
		// picker returns; the saved profile shows the volume as max volume 40.
		editor.onActivityResult(10, Activity.RESULT_OK, new Intent()
				.putExtra("stream", new JSONObject().put("title", "Jazz").put("url", "http://radio.example/jazz").toString())
				.putExtra("volume", 0.4f));
		editor.onSaveClicked(null);
		assertTrue(editor.isFinishing());
		// A successful save finishes the editor and shows a toast that starts with the time until
		// the alarm rings.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Alarm saved. The alarm rings in "));

		AlarmProfile added = stored(prefs, 1);
		// The fields left untouched keep the new editor's defaults: 07:00, every day and active.
		assertEquals("07:00", added.getTime());
		assertEquals(Arrays.asList(true, true, true, true, true, true, true), added.getDays());
		assertEquals("http://radio.example/jazz", added.getStream().getString("url"));
		assertEquals(40, added.getMaxVolume());
		assertTrue(added.isActive());

		// Handing RESULT_OK back to MainActivity makes its list show the new profile as the second
		// row.
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
		ListView rows = (ListView) list.findViewById(R.id.alarmList);
		assertEquals(2, rows.getCount());
		assertEquals("early", ((AlarmProfile) rows.getItemAtPosition(1)).getName());
	}

	@Test
	public void editingKeepsTheId() throws Exception {
		MainActivity list = Robolectric.setupActivity(MainActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.alarmList);
		// Tapping row 0 asks for the editor with the stored id in the "profileId" extra.
		rows.getOnItemClickListener().onItemClick(rows, MainActivityTest.row(list, 0), 0, 0);
		Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(5L, edit.getLongExtra("profileId", 0));
		ProfileSettingsActivity editor = editor(edit);
		EditText name = (EditText) editor.findViewById(R.id.profile_name);
		assertEquals("work", name.getText().toString());
		name.setText("office");
		editor.onSaveClicked(null);
		// Saving an existing profile replaces it: there is still one profile, with the same id 5,
		// the new name and the stream unchanged.
		assertEquals(1, AlarmProfile.loadProfiles(prefs, true).size());
		assertEquals(5, stored(prefs, 0).getId());
		assertEquals("office", stored(prefs, 0).getName());
		assertEquals("http://radio.example/work", stored(prefs, 0).getStream().getString("url"));
	}

	@Test
	public void theDayDialogsGroupsAndValidation() {
		ProfileSettingsActivity editor = editor(new Intent());
		TextView summary = (TextView) editor.findViewById(R.id.selectDays_text);
		// A new editor without a station fails validation with only the station message, so its
		// default days pass.
		assertEquals(Arrays.asList("Please choose a radio station."), editor.validateProfile());

		editor.findViewById(R.id.day_selector).performClick();
		AlertDialog days = latestDialog();
		ListView rows = days.getListView();
		// Makes the shadow list build its rows so that item clicks and checked states act on them.
		shadowOf(rows).populateItems();
		// the workdays row takes Monday to Friday with it; the weekend stays
		rows.performItemClick(null, 0, 0);
		// There are nine rows. Row 0 is the workdays group, row 1 the weekend group, rows 2 to 6
		// are Monday to Friday and rows 7 and 8 are Saturday and Sunday.
		assertEquals("[false, true, false, false, false, false, false, true, true]", checked(rows));
		click(days, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Sat, Sun", summary.getText().toString());

		// the workdays row comes back only with the last of its five days
		editor.findViewById(R.id.day_selector).performClick();
		for (int row = 2; row <= 5; row++) rows.performItemClick(null, row, row);
		assertFalse(rows.isItemChecked(0));
		rows.performItemClick(null, 6, 6);
		assertTrue(rows.isItemChecked(0));

		// Unchecking both group rows clears every day: row 0 takes Monday to Friday with it and
		// row 1 takes Saturday and Sunday.
		rows.performItemClick(null, 0, 0);
		rows.performItemClick(null, 1, 1);
		assertEquals("[false, false, false, false, false, false, false, false, false]", checked(rows));
		click(days, AlertDialog.BUTTON_POSITIVE);
		// With no day chosen, the summary says so and validation gives the day message before the
		// station message. Saving is refused, the editor stays open, and only the profile from
		// setUp is stored.
		assertEquals("No day chosen", summary.getText().toString());
		assertEquals(Arrays.asList("Please choose at least one day.", "Please choose a radio station."), editor.validateProfile());
		editor.onSaveClicked(null);
		assertFalse(editor.isFinishing());
		assertEquals(1, AlarmProfile.loadProfiles(prefs, true).size());
	}

	private static String checked(ListView rows) {
		// Renders each row's checked state as a string such as "[false, true, ...]".
		boolean[] on = new boolean[rows.getCount()];
		for (int i = 0; i < on.length; i++) on[i] = rows.isItemChecked(i);
		return Arrays.toString(on);
	}

	@Test
	public void spinnerPositionsRoundTripThroughSaveAndLoad() {
		// Twelve positions of the snooze spinner. The finish spinner wraps with % of its count;
		// with a count of 5, for example, i = 7 selects position 2.
		for (int i = 0; i < 12; i++) {
			ProfileSettingsActivity editor = editor(new Intent().putExtra("profileId", 5L));
			Spinner snooze = (Spinner) editor.findViewById(R.id.time_repeat);
			Spinner finish = (Spinner) editor.findViewById(R.id.alarm_duration);
			snooze.setSelection(i);
			finish.setSelection(i % finish.getCount());
			editor.onSaveClicked(null);
			// the stored minutes are the ones the chosen entries name
			assertEquals(snooze.getSelectedItem().toString(), minutes(stored(prefs, 0).getTimeRepeat()));
			assertEquals(finish.getSelectedItem().toString(), minutes(stored(prefs, 0).getAutoFinish()));

			// A new editor for the same id must select the same positions, so the stored minutes
			// map back to their entries.
			ProfileSettingsActivity again = editor(new Intent().putExtra("profileId", 5L));
			assertEquals(i, ((Spinner) again.findViewById(R.id.time_repeat)).getSelectedItemPosition());
			assertEquals(i % finish.getCount(), ((Spinner) again.findViewById(R.id.alarm_duration)).getSelectedItemPosition());
		}
	}

	private static String minutes(int n) {
		// Matches the spinner entries: "1 minute" in the singular, otherwise for example "0
		// minutes" or "15 minutes".
		return n + (n == 1 ? " minute" : " minutes");
	}

	@Test
	public void aFallbackSoundFileNeedsTheUpgrade() {
		ProfileSettingsActivity editor = editor(new Intent());
		// Without the upgrade, the second entry of this sound dialog brings up the "Ad-free
		// upgrade" offer, and its neutral button opens BuyActivity.
		editor.openSelectSoundDialog2(null);
		shadowOf(latestDialog()).clickOnItem(1);
		AlertDialog offer = latestDialog();
		assertEquals("Ad-free upgrade", shadowOf(offer).getTitle().toString());
		click(offer, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(BuyActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

		// Once the purchase is recorded, a new editor's same choice starts an ACTION_PICK activity
		// for a result instead.
		BillingHelper.recordPurchase(editor, "radioalarm_adfree");
		editor = editor(new Intent());
		editor.openSelectSoundDialog2(null);
		shadowOf(latestDialog()).clickOnItem(1);
		assertEquals(Intent.ACTION_PICK, shadowOf(editor).getNextStartedActivityForResult().intent.getAction());
	}
}
