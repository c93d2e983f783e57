/*
 * Binds audio rows from a MediaStore cursor into listitem_song rows showing title and artist, and
 * highlights one selected row. A click clears every tracked row's highlight and records the row in
 * the static selectedPosition. It then reads the file path from the hosting
 * SelectSoundfileActivity's cursor and the artist and title from the constructor's cursor, stores
 * them on the activity and calls playSelectedFile. The context must be a SelectSoundfileActivity,
 * because the click handler casts it.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.activities.SelectSoundfileActivity;

import java.io.File;
import java.util.ArrayList;

public class SoundfileCursorAdapter extends SimpleCursorAdapter {

	Context context;
	Cursor cursor;

	/**
	 * Each row view this adapter has bound, once, so clearSelection can reset the background of
	 * every row bound so far.
	 */
	public ArrayList<View> views = new ArrayList<View>();

	/**
	 * -1 means no row is selected. Being static, it is shared by every instance of this adapter.
	 */
	public static int selectedPosition = -1;
	
	public void clearSelection() {
		selectedPosition = -1;
		for (View v : views) {
			v.setBackgroundResource(R.color.listitem_background);
		}
	}

	public SoundfileCursorAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to) {
		super(context, layout, c, from, to);

		this.context = context;
		this.cursor = c;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Recycles convertView when given. Otherwise it inflates listitem_song, not the layout
		// passed to the constructor.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.listitem_song, parent, false);
		}

		// Both branches set the background because a recycled view keeps its old colour; without
		// the else, a row scrolled into a previously highlighted view would stay green.
		if (position == selectedPosition) {
			v.setBackgroundResource(R.color.medium_green);
		} else {
			v.setBackgroundResource(R.color.listitem_background);
		}
		// The contains check stores each distinct view object once, so the list grows only with
		// new inflations, not with each bind.
		if (!views.contains(v))
			views.add(v);
		
		// The listener is replaced on every bind so that the captured position matches the row the
		// view now shows.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearSelection();
				selectedPosition = position;
				v.setBackgroundResource(R.color.medium_green);
				
				// The file path comes from the activity's cursor after it is moved to the clicked
				// position.
				int dataIndex = ((SelectSoundfileActivity) context)
						.cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

				((SelectSoundfileActivity) context).cursor.moveToPosition(position);
				String selectedFilePath = ((SelectSoundfileActivity) context).cursor
						.getString(dataIndex);
				
				((SelectSoundfileActivity) context).artist = SoundfileCursorAdapter.this.cursor
						.getString(SoundfileCursorAdapter.this.cursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
				((SelectSoundfileActivity) context).songTitle = SoundfileCursorAdapter.this.cursor
						.getString(SoundfileCursorAdapter.this.cursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
				
				((SelectSoundfileActivity) context).selectedFile = new File(
						selectedFilePath);
				
				((SelectSoundfileActivity) context).playSelectedFile();
			}
		});

		TextView title = v.findViewById(R.id.title);
		TextView artist = v.findViewById(R.id.artist);

		// Moves the row cursor to this position before reading the title and artist columns.
		Cursor c = (Cursor) getItem(position);
		c.moveToPosition(position);
		title.setText(c.getString(c
				.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
		artist.setText(c.getString(c
				.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));

		return v;
	}
}
