/*
 * Tests SelectSoundActivity, the station picker. It covers filtered search, the no-result and
 * failed-search layouts, previewing a tapped station and returning it, favourites kept in shared
 * preferences with their own tab, the add-stream dialog, and how list rows behave when their views
 * are reused. setUp starts RadioApiServer, makes AsyncTasks run on the calling thread and binds a
 * created PlayerService so that previews reach it. Searches are awaited by polling StreamSearch's
 * shared instance until its response is set, with the main looper idled between polls. pickStation
 * is package-visible so that other activity tests can drive the picker from their own screens and
 * feed its result back.
 */
package com.belsato.radioalarm.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.services.PlayerService;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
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
import unnamed.StreamSearch;

@RunWith(RobolectricTestRunner.class)
public class SelectSoundActivityTest {
	/**
	 * Kept so that tests can read the requests it recorded, such as addStream.
	 */
	private RadioApiServer server;
	private Application app;
	/**
	 * The service the activity binds to; tests read its playback state.
	 */
	private PlayerService service;

	@Before
	public void setUp() {
		server = RadioApiServer.start();
		// tasks run on the calling thread; their onPostExecute waits for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(PlayerService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.onBind(null));
	}

	private SelectSoundActivity launch() {
		SelectSoundActivity a = Robolectric.buildActivity(SelectSoundActivity.class,
				new Intent(app, SelectSoundActivity.class).putExtra("volume", 0.4f)).setup().get();
		// A search is awaited only when the station list exists after setup.
		if (a.streamsList != null) waitForSearch();
		return a;
	}

	private static void waitUntil(BooleanSupplier done) {
		// Polls up to 1000 times, sleeping 10 ms of real time and idling the main looper each
		// round so that posted results are delivered. It returns without failing when the
		// condition never holds, so the caller's assertions decide.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Until the latest search has answered: its answer is shown as it is left. */
	private static void waitForSearch() {
		waitUntil(() -> StreamSearch.getInstance().response != null);
	}

	private static View row(ListView list, int position) {
		// Builds a row with no recycled view, so it shows the adapter's item at that position.
		return list.getAdapter().getView(position, null, list);
	}

	private static String title(ListView list, int position) {
		// Items in both lists are station JSON objects; optString gives "" when a title is
		// missing.
		return ((JSONObject) list.getAdapter().getItem(position)).optString("title");
	}

	private static void pick(String item) {
		// Clicks each item of the newest alert dialog whose text equals item, then presses the
		// positive button when one exists and the dialog still shows, so both tap-to-pick lists
		// and confirm dialogs work.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = d.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++)
			if (items.getAdapter().getItem(i).toString().equals(item)) shadowOf(d).clickOnItem(i);
		if (d.getButton(AlertDialog.BUTTON_POSITIVE) != null && d.isShowing()) d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The picker that the caller has just asked for, as a user takes it: search the title, tap its
	 * row, select; it finishes and the caller comes back to the front with its result.
	 */
	static void pickStation(ActivityController<? extends Activity> caller, String title) {
		// The caller must have just started the picker for a result; that intent is reused so that
		// the result is delivered for the same request.
		Intent pick = shadowOf(caller.get()).getNextStartedActivityForResult().intent;
		// Paused and stopped as if covered by the picker.
		caller.pause().stop();
		ActivityController<SelectSoundActivity> picker = Robolectric.buildActivity(SelectSoundActivity.class, pick).setup();
		picker.get().<EditText>findViewById(R.id.search_box).setText(title);
		picker.get().onSearchButtonClicked(null);
		waitForSearch();
		ListView rows = picker.get().streamsList;
		// Taps each row whose title matches exactly, then confirms the selection.
		for (int i = 0; i < rows.getCount(); i++)
			if (title(rows, i).equals(title)) row(rows, i).performClick();
		picker.get().onSelectSoundClick(null);

		// The order follows a real return: the picker pauses, the caller restarts, the result is
		// delivered, the caller resumes, and then the picker is stopped and destroyed.
		picker.pause();
		caller.restart();
		shadowOf(caller.get()).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
		caller.resume();
		picker.stop().destroy();
	}

	@Test
	public void searchWithCountryAndGenreShowsOnlyMatchingStations() {
		SelectSoundActivity a = launch();
		// The search run on launch lists more than one station.
		assertTrue(a.streamsList.getAdapter().getCount() > 1);

		// The filter dialog is answered in turn with continent, Europe and Germany; that search is
		// awaited before the genre filter is added the same way.
		a.changeFilter(null);
		pick(a.getString(R.string.continent));
		pick("Europe");
		pick("Germany");
		waitForSearch();
		a.changeFilter(null);
		pick(a.getString(R.string.genre));
		pick("Jazz");
		waitForSearch();

		// Both filters are shown one per line, and only one station matches both.
		assertEquals("Germany\nJazz", a.<android.widget.TextView>findViewById(R.id.filters).getText().toString());
		assertEquals(1, a.streamsList.getAdapter().getCount());
		assertEquals("Jazz Lounge Berlin", title(a.streamsList, 0));
		ImageView flag = row(a.streamsList, 0).findViewById(R.id.stream_flag);
		// The row's flag comes from the country_de drawable resource.
		assertEquals(R.drawable.country_de, shadowOf(flag.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void noResultAndFailedSearchShowTheirLayouts() throws Exception {
		SelectSoundActivity a = launch();
		a.<EditText>findViewById(R.id.search_box).setText("no such station");
		a.onSearchButtonClicked(null);
		waitForSearch();
		// An answered search with no station shows the no-results layout and hides the error
		// layout.
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_results_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.search_error_layout).getVisibility());

		// A second HTTP server on a free loopback port answers every request with 503 and no body,
		// and http.proxyPort is pointed at it for the next search.
		HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		failing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		failing.start();
		System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
		try {
			a.onSearchButtonClicked(null);
			waitUntil(() -> a.findViewById(R.id.search_error_layout).getVisibility() == View.VISIBLE);
		} finally {
			// The server is stopped and RadioApiServer started again even when the wait throws.
			failing.stop(0);
			RadioApiServer.start();
		}
		// A failed search shows the error layout and hides the no-results layout.
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_error_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.no_results_layout).getVisibility());
	}

	@Test
	public void tappedStationIsPreviewedAndSelectReturnsIt() throws Exception {
		SelectSoundActivity a = launch();
		JSONObject station = (JSONObject) a.streamsList.getAdapter().getItem(3);
		// Registers the fourth station's URL with a one-second duration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(station.getString("url")), new ShadowMediaPlayer.MediaInfo(1000, 0));
		row(a.streamsList, 3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// only the tapped station's address can be prepared
		assertEquals(4, service.getPlaybackState());

		// Selecting returns RESULT_OK with the station JSON as "stream" and the launch volume 0.4,
		// then finishes the activity.
		a.onSelectSoundClick(null);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(station.toString(), result.getStringExtra("stream"));
		assertEquals(0.4f, result.getFloatExtra("volume", 0), 0);
		assertTrue(a.isFinishing());
	}

	@Test
	public void favouriteToggleAddsAndRemovesInFavouritesTab() {
		SelectSoundActivity a = launch();
		// No favourites are stored in this test, so the tab starts empty.
		assertEquals(0, a.favoritesList.getAdapter().getCount());
		View stationRow = row(a.streamsList, 0);
		ToggleButton star = stationRow.findViewById(R.id.listitem_favorite);
		// Starring the first station's row adds it to the favourites tab at once.
		star.performClick();
		assertEquals(1, a.favoritesList.getAdapter().getCount());
		assertEquals(title(a.streamsList, 0), title(a.favoritesList, 0));

		// removed from the favourites tab, its station row shows it too
		row(a.favoritesList, 0).<ToggleButton>findViewById(R.id.toggle).performClick();
		assertEquals(0, a.favoritesList.getAdapter().getCount());
		// The star on the station row, found before, is unchecked as well.
		assertFalse(star.isChecked());
	}

	@Test
	public void addStreamDialogRefusesEmptyFieldsAndSendsAFullOne() {
		SelectSoundActivity a = launch();
		// requestStream opens a dialog whose layout holds the name field first and the URL field
		// second.
		a.requestStream(null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		LinearLayout fields = (LinearLayout) shadowOf(d).getView();
		((EditText) fields.getChildAt(0)).setText("Harbour FM");
		// With the URL empty, the positive button shows the fill-required toast and leaves the
		// dialog open.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(a.getString(R.string.fill_required_fields), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());

		((EditText) fields.getChildAt(1)).setText("http://harbour.example/live.mp3");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.add_stream_success), ShadowToast.getTextOfLatestToast());
		assertFalse(d.isShowing());
		// The last addStream request the server recorded carries the entered name and url.
		Map<String, String> sent = server.recorded("addStream").get(server.recorded("addStream").size() - 1);
		assertEquals("Harbour FM", sent.get("name"));
		assertEquals("http://harbour.example/live.mp3", sent.get("url"));
	}

	private void favourites(int count) throws Exception {
		// Writes count stations, ids 1 to count titled "Station i", as the JSON array in the
		// "favorites" preference the activity reads.
		JSONArray list = new JSONArray();
		for (int i = 1; i <= count; i++)
			list.put(new JSONObject().put("id", i).put("title", "Station " + i).put("genre", "Pop").put("url", "http://s" + i + ".example/a.mp3"));
		app.getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE).edit().putString("favorites", list.toString()).commit();
	}

	private static void scroll(ListView list, int position) {
		// setSelection scrolls the list, and idling lets layout run so that getChildAt returns the
		// rows now on screen.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int background(View row) {
		// Row backgrounds are plain colour drawables, so their colour is compared.
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	@Test
	public void favouriteRowsSelectAndKeepTheirHighlightWhenReused() throws Exception {
		favourites(30);
		SelectSoundActivity a = launch();
		// a station picked in the other tab first
		a.tabHost.setCurrentTab(1);
		waitForSearch();
		row(a.streamsList, 0).performClick();
		a.tabHost.setCurrentTab(0);

		// scrolled to the end, the last row is tapped
		ListView list = a.favoritesList;
		scroll(list, 29);
		// After scrolling to position 29, the last visible child is Station 30; tapping it makes
		// that station errorPayload.
		list.getChildAt(list.getChildCount() - 1).performClick();
		assertEquals("Station 30", a.errorPayload.getString("title"));
		// scrolled away and back, the rows get reused views
		scroll(list, 0);
		scroll(list, 29);
		// After scrolling away and back, the reused views show the highlight on Station 30 only
		// and white on its neighbour.
		assertEquals(a.getColor(R.color.LightGreen), background(list.getChildAt(list.getChildCount() - 1)));
		assertEquals(a.getColor(R.color.White), background(list.getChildAt(list.getChildCount() - 2)));
	}

	@Test
	public void unstarringAFavouriteLeavesTheStationThatReusedItsRow() {
		SelectSoundActivity a = launch();
		View first = row(a.streamsList, 0);
		first.<ToggleButton>findViewById(R.id.listitem_favorite).performClick();
		row(a.streamsList, 1).<ToggleButton>findViewById(R.id.listitem_favorite).performClick();
		// scrolled, the first row's view now shows the second station
		a.streamAdapter.getView(1, first, a.streamsList);

		// the first station unstarred in the favourites tab
		row(a.favoritesList, 0).<ToggleButton>findViewById(R.id.toggle).performClick();
		// Unstarring the first station leaves the second one listed, even though the first
		// station's original row view now shows the second station.
		assertEquals(1, a.favoritesList.getAdapter().getCount());
		assertEquals(title(a.streamsList, 1), title(a.favoritesList, 0));
	}

	@Test
	public void searchAfterRotationOnFavouritesRunsAfresh() throws Exception {
		favourites(1);
		SelectSoundActivity a = Robolectric.buildActivity(SelectSoundActivity.class,
				new Intent(app, SelectSoundActivity.class).putExtra("volume", 0.4f)).setup().recreate().get();
		assertEquals(0, a.tabHost.getCurrentTab());
		a.<EditText>findViewById(R.id.search_box).setText("flamenco");
		a.onSearchButtonClicked(null);
		waitForSearch();
		// The search still runs and lists only the matching station.
		assertEquals(1, a.streamsList.getAdapter().getCount());
		assertEquals("Flamenco Sur", title(a.streamsList, 0));
	}

	@Test
	public void favouriteTapRefreshesItsUrl() throws Exception {
		// A stored favourite, station id 2, with an old url; tapping it must bring in the current
		// address.
		app.getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE).edit().putString("favorites", new JSONArray()
				.put(new JSONObject().put("id", 2).put("title", "Rhein Rock").put("genre", "Rock").put("url", "http://old.example/rr")).toString()).commit();
		String current = "http://rheinrock.radio.example/stream.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(current), new ShadowMediaPlayer.MediaInfo(1000, 0));
		SelectSoundActivity a = launch();
		assertEquals(0, a.tabHost.getCurrentTab());
		row(a.favoritesList, 0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// errorPayload holds the current url, and the service reaches the same playback state as
		// for a tapped search row.
		assertEquals(current, a.errorPayload.getString("url"));
		assertEquals(4, service.getPlaybackState());
	}
}
