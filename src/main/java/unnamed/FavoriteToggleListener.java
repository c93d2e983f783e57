/*
 * Each row gets its own listener, built with that row's station and toggle. On every check change
 * it opens a FavoriteStore over the activity and saves the change. Only after that does it restyle
 * the button and call the activity's updateStreamAdapter with the station and the new state.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.activities.SelectSoundActivity;

import org.json.JSONObject;

/** A row's favourite button: stores the change, shows it on the button and refreshes the screen's lists. */
public class FavoriteToggleListener implements CompoundButton.OnCheckedChangeListener {
	private final SelectSoundActivity activity;
	private final JSONObject station;
	private final ToggleButton button;

	public FavoriteToggleListener(SelectSoundActivity activity, JSONObject station, ToggleButton button) {
		this.activity = activity;
		this.station = station;
		this.button = button;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		FavoriteStore store = new FavoriteStore(activity);
		if (isChecked) {
			// Checked adds the station, which does nothing if its id is already stored; unchecked
			// removes every entry with that id.
			store.addFavorite(station);
		} else {
			store.removeFavorite(station);
		}
		// Restyles the button given to the constructor, not buttonView, so it stays tied to the
		// row it was built for.
		button.setBackgroundResource(isChecked ? R.drawable.button_blue_pressed : R.drawable.button_blue);
		activity.updateStreamAdapter(station, isChecked);
	}
}
