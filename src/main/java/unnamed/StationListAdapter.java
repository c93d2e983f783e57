/*
 * Shows radio stations, held as JSONObjects, in listitem_sound rows with a flag, title, genre,
 * country and favorite toggle. The static selectedPosition and the static itemViews map from
 * position to last bound view keep one row highlighted. A click clears the selection here and in
 * the activity's favorites adapter. It then finds the matching entry in the activity's
 * streamResults by comparing parsed JSON trees, stores it as errorPayload and calls
 * playSelectedStream. Favorite state comes from a FavoriteStore built on the context, which must
 * be both a SelectSoundActivity and a BaseActivity.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import com.belsato.radioalarm.R;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belsato.radioalarm.activities.SelectSoundActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StationListAdapter extends ArrayAdapter<JSONObject> {

	int resource;
	Context context;
	ArrayList<JSONObject> items = null;
	private FavoriteStore favoriteStore = null;
	
	/**
	 * Because views are recycled, one view may sit under several positions; setItemChecked
	 * compares the view's tag to tell whether it still shows the item.
	 */
	public static SparseArray<View> itemViews = new SparseArray<View>();

	public static int selectedPosition = -1;
	
	public void clearSelection() {
		selectedPosition = -1;
		for (int i = 0; i < itemViews.size(); i++) {
			itemViews.valueAt(i).setBackgroundResource(R.color.listitem_background);
		}
	}

	public StationListAdapter(Context context, int resource,
			ArrayList<JSONObject> data) {
		super(context, resource, data);
		this.resource = resource;
		this.context = context;
		items = data;
		favoriteStore = new FavoriteStore((BaseActivity) context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.listitem_sound, parent, false);
		}
		
		// Both branches drop the toggle's listener so that no listener from an earlier bind reacts
		// while this row is rebound.
		if (position == selectedPosition) {
			v.setBackgroundResource(R.color.medium_green);
			((ToggleButton) v.findViewById(R.id.listitem_favorite))
					.setOnCheckedChangeListener(null);
		} else {
			v.setBackgroundResource(R.color.listitem_background);
			((ToggleButton) v.findViewById(R.id.listitem_favorite))
					.setOnCheckedChangeListener(null);
		}

		// Records this view under its position and tags it with the exact item object.
		// setItemChecked later relies on that reference.
		itemViews.put(position, v);
		v.setTag(items.get(position));
		
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((SelectSoundActivity) context).favoritesAdapter.resetSelection();
				// Along with clearing the activity's favoritesAdapter, this leaves at most one
				// highlighted row across both lists.
				clearSelection();
				selectedPosition = position;
				v.setBackgroundResource(R.color.medium_green);

				final JSONObject selectedItem = (JSONObject) ((SelectSoundActivity) context).streamsList
						.getItemAtPosition(position);

				JsonParser parser = new JsonParser();
				// Parsing into Gson trees compares the two stations by JSON content rather than by
				// object reference.
				JsonElement selectedElement = parser.parse(selectedItem
						.toString());

				// Counts entries until the first match. With three results and a match at the
				// second, index is 1. With no match, index ends at streamResults.length(), get
				// then throws JSONException, and the catch below leaves nothing playing.
				int index = 0;
				for (int i = 0; i < ((SelectSoundActivity) context).streamResults
						.length(); i++) {
					try {
						JsonElement element = parser
								.parse(((SelectSoundActivity) context).streamResults
										.getJSONObject(i).toString());
						if (selectedElement.equals(element)) {
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					index++;
				}

				try {
					((SelectSoundActivity) context).errorPayload = (JSONObject) ((SelectSoundActivity) context).streamResults
							.get(index);

					((SelectSoundActivity) context).playSelectedStream();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		ImageView flag = v.findViewById(R.id.stream_flag);
		TextView title = v.findViewById(R.id.title);
		TextView genre = v.findViewById(R.id.genre);
		TextView country = v.findViewById(R.id.country);

		country.setVisibility(View.VISIBLE);

		try {
			// Builds a resource name such as drawable/country_de for iso "de". An unknown name
			// gives id 0, getDrawable then throws NotFoundException, and the flag keeps whatever
			// image the view already had.
			String uri = "drawable/country_"
					+ items.get(position).getString("country_iso");

			int resourceId = context.getResources().getIdentifier(uri, null,
					context.getPackageName());

			try {
				flag.setImageDrawable(context.getResources().getDrawable(resourceId));
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}

			// A missing key throws JSONException, which skips the remaining setText calls in this
			// block.
			title.setText(items.get(position).getString("title"));
			genre.setText(items.get(position).getString("genre"));
			country.setText(items.get(position).getString("country"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// favorite button
		final ToggleButton buttonFavorite = (ToggleButton) v
				.findViewById(R.id.listitem_favorite);

		// Detaching the previous listener before setChecked keeps a recycled row's old
		// FavoriteToggleListener from firing for this bind's state change.
		buttonFavorite.setOnCheckedChangeListener(null);

		if (favoriteStore.isFavorite(items.get(position))) {
			buttonFavorite.setChecked(true);
			buttonFavorite.setBackgroundResource(R.drawable.button_blue_pressed);
		} else {
			buttonFavorite.setChecked(false);
			buttonFavorite.setBackgroundResource(R.drawable.button_blue);
		}

		// A new listener is bound to this row's item and button each time, after the state has
		// been set.
		buttonFavorite.setOnCheckedChangeListener(new FavoriteToggleListener(
				(SelectSoundActivity) context, items.get(position), buttonFavorite));
		
		return v;
	}

	/**
	 * Updates a visible row's favorite toggle without rebinding; does nothing when no item equals
	 * station or the view tracked at its position now shows another item.
	 */
	public void setItemChecked(JSONObject station, boolean checked) {	
		int index = -1;
		for (int i = 0; i < items.size(); i++) {
			JSONObject item = items.get(i);
			
			JsonParser parser = new JsonParser();
			// Both objects are reparsed on each pass, and the first content-equal item wins.
			if (parser.parse(station.toString()).equals(parser.parse(item.toString()))) {
				index = i;
				break;
			}			
		}
		
		if (index > -1) {
			View v = itemViews.get(index);
			
			// The reference check skips views that have since been recycled to show a different
			// item.
			if (v != null && v.getTag() == items.get(index)) {
				ToggleButton buttonFavorite = v.findViewById(R.id.listitem_favorite);
				
				if (buttonFavorite != null) {			
					buttonFavorite.setChecked(checked);
					
					if (checked) {
						buttonFavorite.setBackgroundResource(R.drawable.button_blue_pressed);
					} else {
						buttonFavorite.setBackgroundResource(R.drawable.button_blue);
					}
				}
			}
		}
	}
}
