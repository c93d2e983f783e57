/*
 * Nothing is cached between calls: every method reads the stored array afresh from activity.prefs,
 * and every change writes the whole array back with a synchronous commit. addFavorite first asks
 * isFavorite, so a station whose id is already stored is not added a second time.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The favourite stations, kept as a JSON array in the app's preferences; a station is known by its id. */
public class FavoriteStore {
	private static final String KEY = "favorites";
	private final BaseActivity activity;

	public FavoriteStore(BaseActivity activity) {
		this.activity = activity;
	}

	public JSONArray getFavorites() {
		try {
			// An absent key gives an empty array; stored text that fails to parse is logged and
			// also treated as an empty list.
			return new JSONArray(activity.prefs.getString(KEY, "[]"));
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONArray();
		}
	}

	public boolean isFavorite(JSONObject station) {
		JSONArray favorites = getFavorites();
		for (int i = 0; i < favorites.length(); i++) {
			// Ids are compared as strings through optString, so a stored int id 5 matches a
			// station whose id is the string "5".
			if (favorites.optJSONObject(i).optString("id").equals(station.optString("id"))) {
				return true;
			}
		}
		return false;
	}

	public void addFavorite(JSONObject station) {
		if (!isFavorite(station)) {
			activity.prefs.edit().putString(KEY, getFavorites().put(station).toString()).commit();
		}
	}

	public void removeFavorite(JSONObject station) {
		JSONArray favorites = getFavorites(), kept = new JSONArray();
		for (int i = 0; i < favorites.length(); i++) {
			// Keeps every entry whose id differs, so all entries with the station's id go; an id
			// that is not stored rewrites the same array.
			if (!favorites.optJSONObject(i).optString("id").equals(station.optString("id"))) {
				kept.put(favorites.optJSONObject(i));
			}
		}
		activity.prefs.edit().putString(KEY, kept.toString()).commit();
	}
}
