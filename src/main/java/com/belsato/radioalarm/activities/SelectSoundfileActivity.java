/*
 * Lets the user pick an audio file from the device's external media store and returns it to the
 * caller as a JSON "stream" extra. onCreate asks for read-storage permission when needed, and
 * either it or onRequestPermissionsResult calls initialize. initialize restores any saved
 * selection and binds a ListView to a title-sorted MediaStore cursor. Typing in the search box
 * re-queries by artist or title through afterTextChanged. The chosen path, artist and title
 * survive recreation through onSaveInstanceState, and onSelectSoundClick or back-press stops
 * playback before finishing with RESULT_OK.
 */
package com.belsato.radioalarm.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.base.PlayerActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClockDisplay;
import unnamed.SoundfileCursorAdapter;

public class SelectSoundfileActivity extends PlayerActivity implements TextWatcher {

	/**
	 * Request code passed to requestPermissions; onRequestPermissionsResult does not check it and
	 * matches on the permission name instead.
	 */
	private static final int PERMISSION_REQUEST_READ_EXTERNAL_STORAGE = 911;

	EditText searchBox;
	/**
	 * Row cap for every list query; each query fetches maxItems + 1 rows, so getting 101 rows with
	 * the default of 100 means the cap was exceeded.
	 */
	private static int maxItems = 100;


	/* <SOUNDFILE_SELECTION_CODE> */

	public Cursor cursor;

	public ListView listView;
	private Bundle savedState = null;
	/**
	 * Columns loaded for each row: the id, the two shown text fields and the file path.
	 */
	String[] projection = new String[] {
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.DATA
    };
	
	/**
	 * columns and viewIds pair up by index, so TITLE fills text1 and ARTIST fills text2 in each
	 * list row.
	 */
	String[] columns = new String[] {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST};
	int[] viewIds = new int[] {R.id.text1, R.id.text2};


	public String artist = "";
	public String songTitle = "";
	public File selectedFile = null;
	private float volume = 0.5f;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_select_soundfile, false, false);

		this.savedState = savedInstanceState;

        // Before API 23 permissions are granted at install time, so the list loads straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                        shouldShowRequestPermissionRationale(
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        PERMISSION_REQUEST_READ_EXTERNAL_STORAGE);
                } else {
                       initialize();
                }

	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode,  String permissions[],  int[] grantResults) {
        // The arrays are parallel: grantResults[i] is the outcome for permissions[i].
        for(int i=0; i< permissions.length; i++) {
            String perm =  permissions[i];
            int result = grantResults[i];
            if (perm.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    initialize();
                } else {
                    // On denial the caller gets RESULT_OK with its own starting intent, and
                    // calling super.onBackPressed bypasses this class's override, so no
                    // stopPlayback call is made.
                    setResult(Activity.RESULT_OK, this.getIntent());
                    super.onBackPressed();
                }
            }
        }
    }
	
	private void initialize() {
		
		Bundle extras = getIntent().getExtras();
		// Bundle.getFloat returns 0 when the caller put no "volume" extra.
		volume = extras.getFloat("volume");

		// A saved selection exists only if onSaveInstanceState had a selected file, since it
		// writes "filepath" only in that case.
		if (this.savedState != null && this.savedState.getString("filepath") != null) {
			selectedFile = new File(this.savedState.getString("filepath"));
			artist = this.savedState.getString("artist");
			songTitle = this.savedState.getString("songtitle");
		}
		else {
			// selectedFile is still null here, and playSelectedFile acts only on a selected file.
			playSelectedFile();
		}
		
		searchBox = findViewById(R.id.searchBox);

		listView = findViewById(R.id.list);
		SoundfileCursorAdapter adapter = createAdapter();
		listView.setAdapter(adapter);


		searchBox.addTextChangedListener(this);
		ClockDisplay clockDisplay = new ClockDisplay(this, new TextView(this), new TextView(this), ClockDisplay.DEFAULT_MODE);
	}

	private SoundfileCursorAdapter createAdapter() {
		// one row more than the limit shows whether the limit was exceeded
		this.cursor = new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Audio.Media.TITLE + " ASC LIMIT " + (maxItems + 1)).loadInBackground();
		// startManagingCursor ties the cursor's lifecycle to the activity's.
		startManagingCursor(cursor);
		
		SoundfileCursorAdapter adapter = new SoundfileCursorAdapter(this, R.layout.listrow_soundfile, cursor, columns, viewIds);


		// savedState is non-null after recreation, so the warning shows on a first launch but not
		// again after, for example, a rotation.
		if ((this.savedState == null) && (cursor.getCount() > maxItems)) {
			showLimitWarning();
		}
		
		return adapter;
	}

	@Override
    public void afterTextChanged(Editable s) {
		// Each edit runs a fresh query, and both placeholders get the typed text wrapped in %:
		// typing "bea" yields "%bea%", which matches any artist or title containing it.
		String match = "(" + MediaStore.Audio.Media.ARTIST + " LIKE ? OR " + MediaStore.Audio.Media.TITLE + " LIKE ?)";
		String[] matchArgs = new String[] {"%" + s + "%", "%" + s + "%"};

		// The same ASC LIMIT maxItems + 1 ordering as createAdapter keeps the overflow check below
		// consistent with the first load.
		this.cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, match, matchArgs, MediaStore.Audio.Media.TITLE + " ASC LIMIT "+ (maxItems + 1));
		
		SoundfileCursorAdapter adapter = new SoundfileCursorAdapter(this, R.layout.listrow_soundfile, cursor, columns, viewIds);
		
		// A new adapter replaces the old one rather than swapping the cursor in the existing
		// adapter.
		listView.setAdapter(adapter);
		if ((this.savedState == null) && (cursor.getCount() > maxItems)) {
			showLimitWarning();
		}

	}
/* </SOUNDFILE_SELECTION_CODE> */
	
	public void playSelectedFile() {
		
		// With no selection nothing is stopped or started.
		if (this.selectedFile != null) {
			
			JSONObject stream = new JSONObject();
			
			try {
				// Stopping first means only the newly selected file plays; any exception, such as
				// one from the service call, is printed and playback is skipped.
				this.getService().stopPlayback(true);
				stream.put("url", this.selectedFile.getAbsolutePath());

				
				this.getService().startPlayback(this.volume, false, false, this.selectedFile.getAbsolutePath());
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		 
	}
	
	public void onSelectSoundClick(View v) {
		try {
			// Playback stops first so the preview does not keep playing after the activity
			// finishes.
			this.getService().stopPlayback(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Intent intent = new Intent();				
		
		// With no selection the caller still gets RESULT_OK, but the intent carries no "stream"
		// extra.
		if (this.selectedFile != null) {
			
			JSONObject stream = new JSONObject();
			
			try {
				
				// The title is joined as "artist - songTitle", for example "Artist - Song".
				stream.put("title", this.artist + " - " + this.songTitle);
				stream.put("url", this.selectedFile.getAbsolutePath());
				
				intent.putExtra("stream", stream.toString());
				// volume holds the latest value from onVolumeUpdated, or else the one read from
				// the starting intent.
				intent.putExtra("volume", this.volume);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		this.setResult(RESULT_OK, intent);

		finish();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only a selected file is saved, and initialize keys on "filepath" when restoring.
		if (this.selectedFile != null) {	
			outState.putString("filepath", this.selectedFile.getAbsolutePath());
			outState.putString("artist", this.artist);
			outState.putString("songtitle", this.songTitle);
		}
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onBackPressed() {
		
		try {
			this.getService().stopPlayback(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        this.setResult(RESULT_OK, this.getIntent());
		super.onBackPressed();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	

	private void showLimitWarning() {		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(getString(R.string.warning));
		// The message's COUNT placeholder is replaced with maxItems, giving 100 by default.
		builder.setMessage(getString(R.string.message_limit_reached).replace("COUNT", String.valueOf(maxItems)));
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.dialog_close), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {}
		});
		
		// Skipping the dialog while finishing avoids showing a window for an activity that is
		// going away.
		if(!isFinishing()){
		    AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	
	@Override
	public void onVolumeUpdated(float volume) {
		this.volume = volume;
	}

	@Override
	public void onPaused() {
	}
	
	@Override
	public void onAdFreeActivated() {
	}

	@Override
	public void onAdsRequired() {		
	}

	@Override
	public void onPlaybackError(String errorMessage) {
		// The passed errorMessage is ignored, and the user sees a fixed text.
		errorHandler.showError("An error has occured.");
	}

}
