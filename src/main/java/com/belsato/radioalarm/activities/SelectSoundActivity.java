/*
 * Screen for choosing a radio stream, with a favourites tab filled from FavoriteStore and a
 * streams tab filled by a StreamSearch. The search query combines the search box text with country
 * and genre filters. Filter flags persist in prefs as Arrays.toString output of boolean arrays.
 * applyFilters reads the flags back, rebuilds the filter label and calls runSearch, whose
 * StreamSearch reports back through onSearchResult. The stream held in errorPayload can be
 * previewed with playSelectedStream and is returned with the volume by onSelectSoundClick. After
 * recreation, saved state restores the tab and stream, and on that first pass the last
 * StreamSearch response is replayed instead of querying again.
 */
package com.belsato.radioalarm.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.base.PlayerActivity;
import com.belsato.radioalarm.gdpr.ConsentActivity;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddStreamTask;
import unnamed.NewStream;
import unnamed.ClockDisplay;
import unnamed.StreamSearch;
import unnamed.FavoriteStore;
import unnamed.SearchResult;
import unnamed.StreamSearchListener;
import unnamed.FavoriteListAdapter;
import unnamed.StationListAdapter;

/**
 * Implements StreamSearchListener so that a started StreamSearch can hand its response to
 * onSearchResult.
 */
public class SelectSoundActivity extends PlayerActivity implements StreamSearchListener {

	/**
	 * Holds the Bundle from onCreate and is non-null only during the first initViews pass, which
	 * sends runSearch down its restore branch. Both initViews and onSearchResult clear it.
	 */
	private Bundle savedState = null;
	public ListView streamsList, favoritesList;
	public StationListAdapter streamAdapter = null;
	public FavoriteListAdapter favoritesAdapter = null;
	/**
	 * Streams array of the latest search response, which buildStreamList copies into the streams
	 * tab adapter. onSearchResult resets it to empty before parsing.
	 */
	public JSONArray streamResults = new JSONArray();
	public JSONArray cachedStreams = new JSONArray();
	public JSONArray favorites = new JSONArray();
	/**
	 * Read from the launching intent and changed by onVolumeUpdated. It is passed to startPlayback
	 * and back to the caller.
	 */
	private float volume = 0.5f;
	/**
	 * Stays null until runSearch first runs, so the listener removal before leaving is guarded.
	 */
	StreamSearch streamSearch = null;
	/**
	 * Last dialog opened by the filter menus. The continent and genre dialogs dismiss it before
	 * replacing it, so only one stays open.
	 */
	private AlertDialog dialog = null;

	// Search filters
	ArrayList<String> continents = new ArrayList<String>();
	/**
	 * countryChecked is a parallel array in which index i flags countries.get(i). The list starts
	 * as every continent concatenated, and applyFilters or the continent dialog narrows it to one
	 * continent.
	 */
	ArrayList<String> countries = new ArrayList<String>();
	boolean[] countryChecked = null;
	/**
	 * genreChecked is parallel to this list in the same way.
	 */
	ArrayList<String> genres = new ArrayList<String>();
	boolean[] genreChecked = null;

	View progressView = null;
	EditText searchBox;
	TabHost tabHost;

	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_select_sound, false, false);
		savedState = savedInstanceState;
		initViews();
	}

	private void initViews() {
		setKeepScreenOn(this, true);

		// getExtras() must be non-null here, so the caller has to supply a volume extra.
		volume = getIntent().getExtras().getFloat("volume");

		// Restore instance state
		if (savedState != null && savedState.getString("stream") != null) {
			// Restores a stream saved by onSaveInstanceState into errorPayload. Malformed JSON is
			// only printed and leaves errorPayload unchanged.
			try {
				errorPayload = new JSONObject(savedState.getString("stream"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		searchBox = findViewById(R.id.search_box);
		// Pressing Enter in the search box runs the same path as the search button.
		searchBox.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == android.view.KeyEvent.KEYCODE_ENTER) {
					onSearchButtonClicked(v);
				}
				// Returning false leaves the key event to the EditText's normal handling.
				return false;
			}
		});

		tabHost = findViewById(android.R.id.tabhost);
		// setup() must run before addTab because this TabHost is looked up by id rather than
		// hosted by a TabActivity.
		tabHost.setup();

		// Configure tabs. Always add the favourites tab first so it's at position 0
		TabHost.TabSpec spec1 = tabHost.newTabSpec("Songs");
		spec1.setIndicator(getString(R.string.favorites), getResources().getDrawable(R.drawable.ic_stars_black_24dp));
		spec1.setContent(R.id.songs);
		tabHost.addTab(spec1);
		TabHost.TabSpec spec2 = tabHost.newTabSpec("All Streams");
		spec2.setIndicator(getString(R.string.all_streams));
		spec2.setContent(R.id.streams_tab);
		tabHost.addTab(spec2);

		// Restore active tab
		if (savedState != null) {
			// Selects the tab saved by onSaveInstanceState, though the empty-favourites check
			// below can still move the view to tab 1.
			tabHost.setCurrentTab(savedState.getInt("currentTab"));
		}

		// Initialise list of favorite stations
		favoritesList = findViewById(R.id.songs);
		favoritesList.setAdapter(createFavoritesAdapter());

		// If no favorites, switch to all streams tab
		if (favoritesList.getAdapter().getCount() == 0)
			tabHost.setCurrentTab(1);

		// Setup progress bar view
		progressView = getLayoutInflater().inflate(R.layout.dialog_progress, null);

		//Get all continents
		Collections.addAll(continents, getResources().getStringArray(R.array.continents));

		// Get all countries
		Collections.addAll(countries, getResources().getStringArray(R.array.africa));
		Collections.addAll(countries, getResources().getStringArray(R.array.antarctica));
		Collections.addAll(countries, getResources().getStringArray(R.array.asia));
		Collections.addAll(countries, getResources().getStringArray(R.array.europe));
		Collections.addAll(countries, getResources().getStringArray(R.array.northAmerica));
		Collections.addAll(countries, getResources().getStringArray(R.array.oceania));
		Collections.addAll(countries, getResources().getStringArray(R.array.southAmerica));

		// Get all genres
		Collections.addAll(genres, getResources().getStringArray(R.array.genres));

		// Both flag arrays start all false and sized to their lists. applyFilters sizes them again
		// from the stored filters.
		countryChecked = new boolean[countries.size()];
		genreChecked = new boolean[genres.size()];

		// Set tab listener
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			// Only the first visit to the streams tab starts a search. Once applyFilters has set
			// streamsList, switching tabs keeps the existing results.
			public void onTabChanged(String tabId) {

				if (streamsList == null) {
					if (tabHost.getCurrentTab() == 1) {
						applyFilters();
					}
				}
			}
		});

		// If streams tab is currently selected
		if (tabHost.getCurrentTab() == 1) {
			// Runs before savedState is cleared, so after recreation runSearch takes its restore
			// branch and redisplays the earlier response.
			applyFilters();
		}
		// Saved state serves only this first pass; later searches run afresh.
		savedState = null;
	}

	/**
	 * A JSONException stops the copy, and the objects collected so far are returned.
	 */
	private ArrayList<JSONObject> buildStreamList() {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		try {
			for (int i = 0; i < streamResults.length(); i++) {
				list.add(streamResults.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private StationListAdapter createStreamAdapter(ArrayList<JSONObject> streamList) {
		// Kept in streamAdapter so that updateStreamAdapter can later mark an item in it.
		streamAdapter = new StationListAdapter(this, R.layout.stream_listview_item, streamList);
		return streamAdapter;
	}

	private FavoriteListAdapter createFavoritesAdapter() {
		// Reloads favorites from FavoriteStore on every call, so the adapter mirrors the stored
		// list. Entries whose read throws a JSONException are skipped.
		favorites = new FavoriteStore(this).getFavorites();
		ArrayList<JSONObject> streamList = new ArrayList<JSONObject>();
		for (int i = 0; i < favorites.length(); i++) {
			try {
				streamList.add((JSONObject) favorites.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		favoritesAdapter = new FavoriteListAdapter(this, R.layout.stream_listview_item, streamList);
		return favoritesAdapter;
	}

	/**
	 * Hides the no-results and error panels before searching, so old messages are not left
	 * showing.
	 */
	public void onSearchButtonClicked(View v) {
		hideKeyboard();
		findViewById(R.id.no_results_layout).setVisibility(View.GONE);
		findViewById(R.id.search_error_layout).setVisibility(View.GONE);
		applyFilters();
	}

	/**
	 * Stops any current playback, then plays errorPayload's url at the current volume as a
	 * one-element array. It does nothing when errorPayload is null, and JSON or service errors are
	 * only printed.
	 */
	public void playSelectedStream() {
		if (errorPayload != null) {
			try {
				getService().stopPlayback(true);
				String url[] = {errorPayload.getString("url")};
				getService().startPlayback(volume, false, false, url);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The result carries stream and volume extras only when errorPayload is set; otherwise the
	 * caller gets RESULT_OK with an empty intent.
	 */
	public void onSelectSoundClick(View view) {
		// Remove on pause and resume listeners
		if (streamSearch != null)
			streamSearch.removeListeners();
		// Stop sound if it's being previewed
		try {
			// Stops any preview before the screen closes.
			getService().stopPlayback(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Prepare intent
		Intent resultIntent = new Intent();

		if (errorPayload != null) {
			resultIntent.putExtra("stream", errorPayload.toString());
			resultIntent.putExtra("volume", volume);
		}

		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}

	/**
	 * A new search locks orientation until onSearchResult unlocks it. The restore branch reuses
	 * StreamSearch.getInstance() and replays its stored response with a null result, which skips
	 * the large-result notice.
	 */
	public void runSearch() {
		if (savedState == null) {
			// Prevent screen rotation
			lockCurrentOrientation();

			// SETUP STREAM SEARCH
			streamSearch = new StreamSearch(this, buildSearchQuery(), getString(R.string.api_device_id));
			streamSearch.setListener(this);
			streamSearch.start();
		} else {
			streamSearch = StreamSearch.getInstance();
			onSearchResult(null);
		}
	}


// ACTIVITY BINDERS and METHODS

	/* Handle back button pressed */
	@Override
	public void onBackPressed() {
		// Remove on pause and resume listeners
		if (streamSearch != null)
			streamSearch.removeListeners();
		// Stop sound if it's being previewed
		try {
			getService().stopPlayback(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Prepare intent
		setResult(Activity.RESULT_OK, getIntent());
		// The result reuses the launching intent, so the caller gets back its own extras,
		// including the volume it passed in.
		super.onBackPressed();
	}

// PUBLIC METHODS AND EVENT HANDLERS

	// Update the item in the streams list and refresh the favorites list
	public void updateStreamAdapter(JSONObject item, boolean added) {
		// Updates the item in place in the streams list when one exists, and rebuilds the
		// favourites tab from the store.
		if (streamAdapter != null)
			streamAdapter.setItemChecked(item, added);
		// Refresh favorites adapter
		favoritesList.setAdapter(createFavoritesAdapter());
	}

	@Override
	public void onSearchResult(SearchResult searchResult) {
		// Parse JSON
		JSONObject jsonReceived;
		// results stays 0 when the response is empty, which shows the no-results panel.
		int results = 0;
		try {
			streamResults = new JSONArray();
			// Expects a JSON object with an integer results field and a streams array. A parse
			// failure goes to the catch, which shows the error panel.
			if (streamSearch.response.length() > 0) {
				jsonReceived = new JSONObject(streamSearch.response);
				results = jsonReceived.getInt("results");
				streamResults = jsonReceived.getJSONArray("streams");
			}

			// No results found
			if (results == 0) {
				findViewById(R.id.no_results_layout).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.no_results_layout).setVisibility(View.GONE);
			}

			// Large result set: show a notice instead
			if (searchResult != null && results > 500) {
				Toast.makeText(this, getString(R.string.result_sent_later), Toast.LENGTH_LONG).show();
			} else {
				unlockOrientation();
			}
		} catch (Exception e) {
			e.printStackTrace();
			findViewById(R.id.search_error_layout).setVisibility(View.VISIBLE);
		}

		// Get streams adapter
		streamsList = findViewById(R.id.all_streams);
		// The list is rebuilt even after an error, from whatever streamResults then holds.
		streamsList.setAdapter(createStreamAdapter(buildStreamList()));

		// Saved state has been consumed
		savedState = null;
	}

// FILTER LIST

	public void changeFilter(View v) {
		// The order of these items fixes the which values below: 0 is continent, 1 is genre and 2
		// is reset, with the final else covering 0.
		CharSequence[] items = {getString(R.string.continent), getString(R.string.genre), getString(R.string.reset)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.select_filter_type));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface current_dialog, int which) {
				current_dialog.dismiss();
				// Genre
				if (which == 1) {
					showGenreDialog();
				} else if (which == 2) {
					clearFilters();
				} else {
					showContinentDialog();
				}
			}
		});
		// Skips showing the dialog when the activity is finishing.
		if (!isFinishing()) {
			dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Writes all-false flag arrays to prefs and reruns the search. filter_continent keeps its
	 * stored value, so applyFilters still narrows countries to that continent.
	 */
	public void clearFilters() {
		countryChecked = new boolean[countries.size()];
		genreChecked = new boolean[genres.size()];
		prefs.edit().putString("filter_countries", Arrays.toString(countryChecked)).commit();
		prefs.edit().putString("filter_genres", Arrays.toString(genreChecked)).commit();
		applyFilters();
		((TextView) findViewById(R.id.filters)).setText(getString(R.string.no_filters_set));
	}

	public void showContinentDialog() {
		final String[] continentsArray = new String[continents.size()];
		for (int i = 0; i < continents.size(); i++) {
			continentsArray[i] = continents.get(i);
		}

		if (dialog != null)
			dialog.dismiss();

		// Picking a continent opens a country dialog for it. The match is on the entry's text, so
		// any entry outside the seven handled names gives an empty country list and an empty
		// location code.
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.select_continent))
				.setItems(continentsArray, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface current_dialog, int which) {
						current_dialog.dismiss();
						String continent = continents.get(which);
						String[] countriesOfContinent = {};
						String locationCode = "";
						if (continent.equals("Africa")) {
							countriesOfContinent = getResources().getStringArray(R.array.africa);
							locationCode = "AF";
						} else if (continent.equals("Antarctica")) {
							countriesOfContinent = getResources().getStringArray(R.array.antarctica);
							locationCode = "AN";
						} else if (continent.equals("Asia")) {
							countriesOfContinent = getResources().getStringArray(R.array.asia);
							locationCode = "AS";
						} else if (continent.equals("Europe")) {
							countriesOfContinent = getResources().getStringArray(R.array.europe);
							locationCode = "EU";
						} else if (continent.equals("North America")) {
							countriesOfContinent = getResources().getStringArray(R.array.northAmerica);
							locationCode = "NA";
						} else if (continent.equals("Oceania")) {
							countriesOfContinent = getResources().getStringArray(R.array.oceania);
							locationCode = "OC";
						} else if (continent.equals("South America")) {
							countriesOfContinent = getResources().getStringArray(R.array.southAmerica);
							locationCode = "SA";
						}
						// Replaces the countries list, so countryChecked indices now refer to this
						// continent's entries.
						countries = new ArrayList<>(Arrays.asList(countriesOfContinent));
						final String location = locationCode;
						final String[] countriesArray = new String[countries.size()];
						for (int i = 0; i < countries.size(); i++) {
							countriesArray[i] = countries.get(i);
						}
						// The flags are kept only when the new continent has the same country
						// count; otherwise they reset to all false.
						if (countryChecked.length != countriesArray.length)
							countryChecked = new boolean[countriesArray.length];

						dialog = new AlertDialog.Builder(SelectSoundActivity.this)
								.setTitle(getString(R.string.select_countries))
								.setMultiChoiceItems(countriesArray, countryChecked, new DialogInterface.OnMultiChoiceClickListener() {
									public void onClick(DialogInterface current_dialog, int which, boolean isChecked) {
									}
								})
								.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// OK stores the flags and the continent code together, and
										// applyFilters reads both back to rebuild countries and
										// countryChecked.
										prefs.edit().putString("filter_countries", Arrays.toString(countryChecked)).commit();
										prefs.edit().putString("filter_continent", location).commit();
										applyFilters();
									}
								})
								.create();
						dialog.show();
					}
				})
				.create();

		if (!isFinishing()) {
			dialog.show();
		}
	}


	/**
	 * Follows the same pattern as the country step: ticks land in genreChecked, and only OK
	 * persists them and reruns the search.
	 */
	public void showGenreDialog() {
		final String[] genresArray = new String[genres.size()];
		for (int i = 0; i < genres.size(); i++) {
			genresArray[i] = genres.get(i);
		}

		if (dialog != null)
			dialog.dismiss();

		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.select_genres))
				.setMultiChoiceItems(genresArray, genreChecked, new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					}
				})
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putString("filter_genres", Arrays.toString(genreChecked)).commit();
						applyFilters();
					}
				})
				.create();
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Joins the checked names with commas and adds the trimmed, lower-cased search text, each
	 * URL-encoded. For example, countries X, Y, Z flagged true, false, true with search " Jazz "
	 * give &countries=X%2CZ&genres=&search=jazz.
	 */
	private String buildSearchQuery() {
		// Build search query
		String query = "";
		String countryTerm = "";
		for (int i = 0; i < countryChecked.length; i++) {
			if (countryChecked[i]) {
				if (countryTerm.length() > 0)
					countryTerm += ",";
				countryTerm += countries.get(i);
			}
		}
		String genreTerm = "";
		for (int i = 0; i < genreChecked.length; i++) {
			if (genreChecked[i]) {
				if (genreTerm.length() > 0)
					genreTerm += ",";
				genreTerm += genres.get(i);
			}
		}
		String search = searchBox.getText().toString().trim().toLowerCase();
		try {
			query = "&countries=" + URLEncoder.encode(countryTerm, "UTF-8") +
					"&genres=" + URLEncoder.encode(genreTerm, "UTF-8") +
					"&search=" + URLEncoder.encode(search, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return query;
	}

	private void applyFilters() {

		// Narrows countries to the stored continent. With no code or an unknown code the list is
		// left as it is.
		String storedContinent = prefs.getString("filter_continent", "");
		if (storedContinent.equals("AF"))
			countries = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.africa)));
		else if (storedContinent.equals("AN"))
			countries = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.antarctica)));
		else if (storedContinent.equals("AS"))
			countries = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.asia)));
		else if (storedContinent.equals("EU"))
			countries = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.europe)));
		else if (storedContinent.equals("NA"))
			countries = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.northAmerica)));
		else if (storedContinent.equals("OC"))
			countries = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.oceania)));
		else if (storedContinent.equals("SA"))
			countries = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.southAmerica)));


		// Get current active filters
		String boolcountryChecked = prefs.getString("filter_countries", "[]");
		// Parses Arrays.toString output back into flags: "[true, false]" loses its brackets and
		// splits on ", " into "true" and "false". A stored "[]" yields one empty string. Country
		// flags are applied only when their count matches the countries list; otherwise they stay
		// all false.
		String[] countryCheckedArray = (boolcountryChecked.substring(1, boolcountryChecked.length() - 1)).split(", ");
		countryChecked = new boolean[countries.size()];
		if (countryCheckedArray.length > 0 && countryCheckedArray.length == countryChecked.length) {
			for (int i = 0; i < countryCheckedArray.length; i++) {
				countryChecked[i] = i < countryCheckedArray.length ? Boolean.valueOf(countryCheckedArray[i].trim()) : false;
			}
		}
		String boolgenreChecked = prefs.getString("filter_genres", "[]");
		String[] genreCheckedArray = (boolgenreChecked.substring(1, boolgenreChecked.length() - 1)).split(", ");
		// Boolean.valueOf gives true only for "true" in any letter case, so an empty or unexpected
		// entry becomes false.
		genreChecked = new boolean[genres.size()];
		if (genreCheckedArray.length > 0) {
			for (int i = 0; i < genreCheckedArray.length; i++) {
				genreChecked[i] = i < genreCheckedArray.length ? Boolean.valueOf(genreCheckedArray[i].trim()) : false;
			}
		}

		// Build list of filters
		ClockDisplay clockDisplay = new ClockDisplay(this, new TextView(this), new TextView(this), ClockDisplay.DEFAULT_MODE);
		ArrayList<String> activeCountries = new ArrayList<String>();
		String countriesTotal = "";
		// The label lists checked names joined by ", ".
		if (countryChecked.length == countries.size()) {
			for (int i = 0; i < countries.size(); i++) {
				if (countryChecked[i]) {
					activeCountries.add(countries.get(i));
					if (countriesTotal.length() > 0) {
						countriesTotal += ", ";
					}
					countriesTotal += countries.get(i);
				}
			}
		}
		ArrayList<String> activeGenres = new ArrayList<String>();
		String genresTotal = "";
		if (genreChecked.length == genres.size()) {
			for (int i = 0; i < genres.size(); i++) {
				if (genreChecked[i]) {
					activeGenres.add(genres.get(i));
					if (genresTotal.length() > 0) {
						genresTotal += ", ";
					}
					genresTotal += genres.get(i);
				}
			}
		}

		// The list is redrawn from the previous results straight away, and runSearch below
		// replaces them when the response arrives.
		streamsList = findViewById(R.id.all_streams);
		streamsList.setAdapter(
				createStreamAdapter(buildStreamList()));

		// Update filter text
		String filterText = countriesTotal;
		// Countries form the first line and genres the second, with a line break only when both
		// exist. For example, "X, Z" and "G" give two lines, and neither gives the no-filters
		// text.
		if (countriesTotal.length() > 0 && genresTotal.length() > 0)
			filterText = countriesTotal + "\n";
		filterText += genresTotal;
		if (filterText.length() == 0)
			filterText = getString(R.string.no_filters_set);
		((TextView) findViewById(R.id.filters)).setText(filterText);
		runSearch();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// initViews reads currentTab and stream back after recreation.
		savedInstanceState.putInt("currentTab", tabHost.getCurrentTab());
		if (errorPayload != null) {
			savedInstanceState.putString("stream", errorPayload.toString());
		}
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Builds a two-field form for submitting a new stream. Because the positive button gets its
	 * own listener after show(), replacing the default handler, the form stays open on empty
	 * fields or a failed submit.
	 */
	public void requestStream(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LinearLayout lay = new LinearLayout(this);
		lay.setOrientation(LinearLayout.VERTICAL);
		lay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes raw pixels, not dp.
		params.setMargins(30, 0, 30, 50);
		final EditText nameField = new EditText(this);
		nameField.setHint(getString(R.string.name));
		lay.addView(nameField, params);
		final EditText urlField = new EditText(this);
		urlField.setHint(getString(R.string.url));
		lay.addView(urlField, params);
		builder.setMessage(R.string.add_stream_explain);
		builder.setTitle(R.string.add_stream_title);
		builder.setView(lay);
		builder.setPositiveButton(R.string.submit, null);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Do nothing
			}
		});

		final AlertDialog dialog = builder.show();

		Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Editable name = nameField.getText();
				Editable url = urlField.getText();
				if (name.length() == 0 || url.length() == 0) {
					Toast.makeText(getApplicationContext(), R.string.fill_required_fields, Toast.LENGTH_LONG).show();
				}
				// Attempt to add item to server
				else {
					// The overridden onPostExecute receives the outcome, and only true dismisses
					// the form.
					AddStreamTask addStreamTask = new AddStreamTask(SelectSoundActivity.this) {
						@Override
						protected void onPostExecute(Boolean result) {
							if (result == true) {
								Toast.makeText(getApplicationContext(), R.string.add_stream_success, Toast.LENGTH_LONG).show();
								dialog.dismiss();
							} else {
								Toast.makeText(getApplicationContext(), R.string.add_stream_fail, Toast.LENGTH_LONG).show();
							}
						}
					};
					addStreamTask.execute(new NewStream(name.toString(), url.toString()));
				}
			}
		});
	}

	@Override
	public void onPause() {
		// adView stays null until onAdsRequired or onAdFreeActivated runs, which is why each
		// lifecycle callback checks it.
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();

	}

	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	/**
	 * The banner stays hidden until onAdLoaded shows it and is hidden again on failure. The npa
	 * extra is "1", requesting non-personalised ads, unless the personalised-ads consent
	 * preference is true.
	 */
	@Override
	public void onAdsRequired() {
		// Load adview
		adView = (AdView) findViewById(R.id.adView);
		adView.setVisibility(View.GONE);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
		Bundle configBundle = new Bundle();
		configBundle.putString("npa", !prefs.getBoolean(ConsentActivity.personalizedAdsPref, false) ? "1" : "0");
		adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, configBundle);
		AdRequest adRequest = adRequestBuilder.build();
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				if (adView != null)
					adView.setVisibility(View.GONE);
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLoaded() {
				if (adView != null)
					adView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});
		adView.loadAd(adRequest);
	}

	@Override
	public void onAdFreeActivated() {
		// Looks the view up here as well, because onAdsRequired may never have run.
		adView = (AdView) findViewById(R.id.adView);
		if (adView != null)
			adView.setVisibility(View.GONE);
	}

	@Override
	public void onVolumeUpdated(float newVolume) {
		// Later previews and the returned result both use this volume.
		volume = newVolume;
	}
	@Override
	public void onPlaybackError(String msg) {
		super.onPlaybackError(msg);
	}
	@Override
	public void onPaused() {
		//nothing
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
