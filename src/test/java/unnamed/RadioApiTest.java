package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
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
	private RadioApiServer server;

	@Before
	public void setUp() {
		server = RadioApiServer.start();
		// tasks run on the calling thread; their onPostExecute waits for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	@Test
	public void fetcherGetsCurrentUrlAndNullForUnknownId() throws Exception {
		assertEquals("http://rheinrock.radio.example/stream.mp3", new StreamUrlFetcher().execute(new Integer[] {2}).get());
		assertNull(new StreamUrlFetcher().execute(new Integer[] {999}).get());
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
		p.setTime(soon.get(Calendar.HOUR_OF_DAY) + ":" + soon.get(Calendar.MINUTE));
		p.setActive(true);
		p.setDays(new ArrayList<>(Arrays.asList(true, true, true, true, true, true, true)));
		p.setStream(new JSONObject().put("id", 13).put("title", "New York Jazz").put("url", "http://old.example/a"));
		p.setStream2(new JSONObject().put("id", 13).put("url", "http://old.example/b"));
		AlarmProfile.saveProfile(prefs, p);

		new StreamUpdateTask2(RuntimeEnvironment.getApplication()).execute();
		shadowOf(Looper.getMainLooper()).idle();

		AlarmProfile updated = AlarmProfile.loadProfiles(prefs, true).get(0);
		assertEquals("http://nyjazz.radio.example/live.mp3", updated.getStream().getString("url"));
		assertEquals("http://nyjazz.radio.example/live.mp3", updated.getStream2().getString("url"));
		assertTrue(prefs.contains("ts_updateStreams"));
	}

	@Test
	public void updateTaskNotifiesStreamsChangedSinceLastCheck() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE);
		long since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2025-02-01 00:00:00").getTime();
		prefs.edit().putLong("ts_updatedStreams", since).commit();

		new StreamUpdateTask(app).execute();
		shadowOf(Looper.getMainLooper()).idle();

		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12312);
		assertEquals("Kingston Reggae updated\nBuenos Aires Tango added\nSeoul Pop added\nMelbourne Electronic added\n",
				n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(prefs.getLong("ts_updatedStreams", 0) > since);
	}

	@Test
	public void reporterSendsAndShowsOutcome() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new BrokenStreamReporter(activity).execute(new JSONObject().put("id", 15));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(com.belsato.radioalarm.R.string.report_send_success_text),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("15", server.recorded("reportBroken").get(server.recorded("reportBroken").size() - 1).get("stream_id"));

		// an id the catalogue does not hold is refused
		new BrokenStreamReporter(activity).execute(new JSONObject().put("id", 999));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(com.belsato.radioalarm.R.string.report_send_error_text),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void playlistsResolveToTheirStreams() throws Exception {
		final List<Set<String>> got = new ArrayList<>();
		new PlaylistResolver(got::add, "http://playlists.radio.example/nashville.m3u",
				"http://playlists.radio.example/montreal.pls", "http://playlists.radio.example/tango.asx",
				"http://direct.radio.example/live.mp3").execute();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("http://nashville.radio.example/main.mp3", "http://montreal.radio.example/classique.mp3",
				"http://tango.radio.example/live.asf", "http://direct.radio.example/live.mp3"), new ArrayList<>(got.get(0)));
	}

	@Test
	public void answersFollowTheirRules() throws Exception {
		String api = "http://api.streams.example/api/";
		JSONObject found = new JSONObject(get(api + "stream/search?countries=Germany%2CFrance&genres=Jazz&search="));
		assertEquals(2, found.getInt("results"));
		assertEquals(1, found.getJSONArray("streams").getJSONObject(0).getInt("id"));
		assertEquals(5, found.getJSONArray("streams").getJSONObject(1).getInt("id"));
		assertEquals(1, new JSONObject(get(api + "stream/search?countries=&genres=&search=tango")).getInt("results"));

		assertEquals("error", new JSONObject(get(api + "report/getUpdatedStreams?device_id=x&date_since=")).getString("type"));

		assertEquals("error", new JSONObject(get(api + "stream/addStream?name=&url=http%3A%2F%2Fx.example")).getString("type"));
		assertEquals("success", new JSONObject(get(api + "stream/addStream?name=Mine&url=http%3A%2F%2Fx.example")).getString("type"));
		// other test classes in this JVM may have added streams before
		assertEquals("Mine", server.recorded("addStream").get(server.recorded("addStream").size() - 1).get("name"));
	}
}
