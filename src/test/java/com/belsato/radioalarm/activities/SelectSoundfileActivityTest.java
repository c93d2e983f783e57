/*
 * Tests the sound-file picker under Robolectric with a fake media store, a shadowed media player
 * and a real PlayerService bound in. Each test fills the static AudioProvider rows first, because
 * the activity queries them as soon as launch() builds it. launch() sends the pick intent that the
 * profile editor uses, then drains the main looper so the list and any dialog are in place. The
 * three tests cover listing, filtering, preview and selection, the warning above the row limit,
 * and a denied storage permission.
 */
package com.belsato.radioalarm.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.services.PlayerService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SelectSoundfileActivityTest {
	/** The media store's audio table: title, artist, path; kept in title order. */
	public static class AudioProvider extends ContentProvider {
		/**
		 * Static so the registered provider instance and the tests share one list; setUp clears it
		 * because it would otherwise outlive each test.
		 */
		static final List<String[]> rows = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Only the requested columns are filled, in the caller's projection order.
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < rows.size(); i++) {
				String[] r = rows.get(i);
				// the screen's filter: artist LIKE %x% OR title LIKE %x%
				String like = args == null ? "" : args[0].replace("%", "").toLowerCase();
				// Title and artist are compared in lower case, so the search "ann" matches the
				// artist "Anna".
				if (!r[0].toLowerCase().contains(like) && !r[1].toLowerCase().contains(like)) continue;
				Object[] row = new Object[projection.length];
				for (int j = 0; j < projection.length; j++) {
					String col = projection[j];
					// The id is the row's index in the full list, so a row keeps its id under any
					// filter; any other column, such as the data path, gets the file path.
					row[j] = col.equals(MediaStore.Audio.Media._ID) ? i : col.equals(MediaStore.Audio.Media.TITLE) ? r[0]
							: col.equals(MediaStore.Audio.Media.ARTIST) ? r[1] : r[2];
				}
				c.addRow(row);
			}
			// The sort argument is not used, so rows come back in insertion order and tests must
			// add songs already in title order.
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private Application app;
	private final List<android.media.MediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AudioProvider.rows.clear();
		// Registered under the media store authority, so the activity's queries on the audio URI
		// reach this provider.
		Robolectric.buildContentProvider(AudioProvider.class).create(MediaStore.AUTHORITY);
		// AsyncTasks run inline on the calling thread, so background loading has finished by the
		// time the looper is idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Every media player created during the test is collected, so the newest one can be taken
		// as the preview.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
		// A bind to PlayerService gets this real service's binder instead of an unconnected stub.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.onBind(null));
	}

	/** The editor's request (ProfileSettingsActivity), answered by whatever the manifest names. */
	private SelectSoundfileActivity launch() {
		Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		pick.setType("audio/*");
		pick.putExtra("volume", 0.4f);
		// Resolving through the package manager checks the manifest's intent filter as well as the
		// activity itself.
		pick.setComponent(app.getPackageManager().resolveActivity(pick, 0).activityInfo.getComponentName());
		assertEquals(SelectSoundfileActivity.class.getName(), pick.getComponent().getClassName());
		SelectSoundfileActivity a = Robolectric.buildActivity(SelectSoundfileActivity.class, pick).setup().get();
		// Drains the posts that happen after setup, such as the list fill and the limit dialog.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private File song(String title, String artist) throws Exception {
		// The file is created for real because the result path must point at an existing file.
		File f = new File(app.getFilesDir(), title + ".ogg");
		f.createNewFile();
		AudioProvider.rows.add(new String[] {title, artist, f.getAbsolutePath()});
		return f;
	}

	/**
	 * Builds each row view and reads its title, so assertions see what the adapter would draw.
	 */
	private static List<String> shown(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	@Test
	public void listFilterPreviewAndSelect() throws Exception {
		// Granted before launch, so the activity lists songs at once without asking.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		song("Morning", "Birds");
		File sunrise = song("Sunrise", "Anna");
		song("Wake up", "Sunny Band");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sunrise.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));

		SelectSoundfileActivity a = launch();
		ListView list = (ListView) a.findViewById(R.id.list);
		assertEquals(List.of("Morning", "Sunrise", "Wake up"), shown(list));
		// Three rows are under the limit, so no warning dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// artist or title
		((EditText) a.findViewById(R.id.searchBox)).setText("sun");
		// "sun" matches Sunrise by title and Wake up by its artist Sunny Band.
		assertEquals(List.of("Sunrise", "Wake up"), shown(list));
		((EditText) a.findViewById(R.id.searchBox)).setText("ann");
		assertEquals(List.of("Sunrise"), shown(list));

		list.getAdapter().getView(0, null, list).performClick();
		// Waits up to about a second, idling the looper each 10 ms, for the newest player to play,
		// because the preview prepares asynchronously.
		for (int i = 0; i < 100 && (players.isEmpty() || !shadowOf(players.get(players.size() - 1)).isReallyPlaying()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ShadowMediaPlayer preview = shadowOf(players.get(players.size() - 1));
		assertEquals(DataSource.toDataSource(sunrise.getAbsolutePath()), preview.getDataSource());
		assertTrue(preview.isReallyPlaying());

		((android.view.ViewGroup) list.getParent()).getChildAt(2).performClick();
		// The click on the third child of the list's parent confirms the choice: the activity
		// finishes with RESULT_OK and stops the preview.
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertFalse("the preview stops", preview.isReallyPlaying());
		Intent result = shadowOf(a).getResultIntent();
		// The stream comes back as JSON text; its title is "artist - title" and its url is the
		// file path.
		JSONObject stream = new JSONObject(result.getStringExtra("stream"));
		assertEquals("Anna - Sunrise", stream.getString("title"));
		assertEquals(sunrise.getAbsolutePath(), stream.getString("url"));
		// The volume sent with the request is passed back unchanged.
		assertEquals(0.4f, result.getFloatExtra("volume", 0), 0f);
	}

	@Test
	public void moreThanLimitShowsWarning() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// Rows 100 to 200 make 101 songs, one past the limit the warning names.
		for (int i = 100; i <= 200; i++) {
			AudioProvider.rows.add(new String[] {"Song " + i, "Band", "/music/" + i + ".mp3"});
		}
		SelectSoundfileActivity a = launch();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		// The message is the string resource with COUNT replaced by the limit of 100.
		assertEquals(a.getString(R.string.message_limit_reached).replace("COUNT", "100"),
				shadowOf(warning).getMessage().toString());
	}

	@Test
	public void deniedPermissionClosesWithoutSound() throws Exception {
		song("Morning", "Birds");
		SelectSoundfileActivity a = launch();
		// Without the permission nothing is queried, so the list has no adapter yet.
		assertNull(((ListView) a.findViewById(R.id.list)).getAdapter());
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);

		// A denial still finishes with RESULT_OK, but without a stream extra, so the caller keeps
		// its old sound.
		a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
				new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertFalse(shadowOf(a).getResultIntent().hasExtra("stream"));
	}
}
