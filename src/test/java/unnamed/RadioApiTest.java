/*
 * Runs the app's network tasks against RadioApiServer: a stream URL lookup by id, a task that
 * rewrites stored alarm profiles with fresh URLs, a broken-stream report and a playlist resolver.
 * setUp makes AsyncTask background work run on the calling thread. Execute therefore finishes
 * doInBackground at once, and only an idle of the main looper is needed to run the completion. The
 * expected URLs are what the server answers; id 13 is known to it and 999 is not.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import radioapi.RadioApiServer;

@RunWith(RobolectricTestRunner.class)
public class RadioApiTest {
	@Before
	public void setUp() {
		// The tasks below send their requests to this server.
		RadioApiServer.start();
		// tasks run on the calling thread; their onPostExecute waits for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void fetcherGivesNullForAnUnknownId() throws Exception {
		// get returns doInBackground's result; an id the server does not know yields null rather
		// than an exception.
		assertNull(new StreamUrlFetcher().execute(new Integer[] {999}).get());
	}

	@Test
	public void fetcherGivesAKnownStreamsUrlOverHttps() throws Exception {
		// with plain http reaching no server, only a lookup over https can answer
		String proxy = System.clearProperty("http.proxyHost");
		// The property is restored in finally so later tests see the proxy setting again.
		try {
			// 13 is passed as a varargs Integer; the answer is the URL the server lists for that
			// id.
			assertEquals("http://nyjazz.radio.example/live.mp3", new StreamUrlFetcher().execute(13).get());
		} finally {
			System.setProperty("http.proxyHost", proxy);
		}
	}

	@Test
	public void updateTask2WritesNewUrlIntoProfilesOverHttps() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE);
		// the profile list is cached statically across tests
		for (AlarmProfile old : new ArrayList<>(AlarmProfile.loadProfiles(prefs, true)))
			AlarmProfile.deleteProfile(prefs, old.getId());
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 5);
		AlarmProfile p = new AlarmProfile();
		p.setId(1);
		p.setName("wake");
		// The time is formatted as HH:mm five minutes from now, e.g. "07:55" when run at 07:50.
		p.setTime(String.format("%02d:%02d", soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE)));
		p.setActive(true);
		p.setDays(new ArrayList<>(Arrays.asList(true, true, true, true, true, true, true)));
		// Both streams carry id 13 with outdated URLs, and the task must replace each url field
		// with the one the server returns for 13.
		p.setStream(new JSONObject().put("id", 13).put("title", "New York Jazz").put("url", "http://old.example/a"));
		p.setStream2(new JSONObject().put("id", 13).put("url", "http://old.example/b"));
		AlarmProfile.saveProfile(prefs, p);

		// execute finishes the background part at once; idle then runs the completion on the main
		// looper before the profiles are read back.
		new ProfileStreamUpdateTask(RuntimeEnvironment.getApplication()).execute();
		shadowOf(Looper.getMainLooper()).idle();

		AlarmProfile updated = AlarmProfile.loadProfiles(prefs, true).get(0);
		assertEquals("http://nyjazz.radio.example/live.mp3", updated.getStream().getString("url"));
		assertEquals("http://nyjazz.radio.example/live.mp3", updated.getStream2().getString("url"));
		// The task also stamps ts_updateStreams in the same preferences; only its presence is
		// checked.
		assertTrue(prefs.contains("ts_updateStreams"));
	}

	@Test
	public void reportOfAnUnknownStreamShowsTheError() throws Exception {
		// setup() takes the activity through resume so it can show the error dialog.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Id 999 is unknown to the server, so the report fails and the reporter shows the error
		// text.
		new BrokenStreamReporter(activity).execute(new JSONObject().put("id", 999));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(com.belsato.radioalarm.R.string.report_send_error_text),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void playlistsResolveToTheirStreams() throws Exception {
		final List<Set<String>> got = new ArrayList<>();
		// got::add receives each resolved URL set, and only the first is checked. Its iteration
		// order must match the argument order: the .m3u, .pls and .asx playlists each resolve to
		// their stream, and the .mp3 URL passes through unchanged.
		new PlaylistResolver(got::add, "http://playlists.radio.example/nashville.m3u",
				"http://playlists.radio.example/montreal.pls", "http://playlists.radio.example/tango.asx",
				"http://direct.radio.example/live.mp3").execute();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("http://nashville.radio.example/main.mp3", "http://montreal.radio.example/classique.mp3",
				"http://tango.radio.example/live.asf", "http://direct.radio.example/live.mp3"), new ArrayList<>(got.get(0)));
	}
}
