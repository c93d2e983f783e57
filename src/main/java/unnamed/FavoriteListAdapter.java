/*
 * Shows favorite stations as rows of title, genre and a checked star toggle, and turns a row click
 * into playback. The click clears the other stream adapter's selection and every cached row's
 * highlight, then marks the clicked row. It finds the matching entry in the activity's favorites
 * array, stores it as errorPayload, and fetches its current stream URL before asking the activity
 * to play. The selected position and the row-view cache are static, so every instance of this
 * adapter shares them. The Context must be a SelectSoundActivity, which both the click handler and
 * the toggle listener cast it to.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.activities.SelectSoundActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteListAdapter extends ArrayAdapter<JSONObject>{
    ArrayList<JSONObject> streams = null;

    static public SparseArray<View> viewCache = new SparseArray<>();
    static public int selectedPosition = -1;

    int layoutResId;
    Context context;

    private StreamUrlFetcher urlTask;

    public FavoriteListAdapter(Context context, int layoutResourceId, ArrayList<JSONObject> stations) {
        super(context, layoutResourceId, stations);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.streams = stations;
    }

    @Override
    public View getView(final int position, View item, ViewGroup parent) {

        if (item == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            item = inflater.inflate(R.layout.stream_list_item, parent, false);
        } else {
            // A recycled row gets the background that matches the current selection, and its
            // star's listener is detached before the row is rebound.
            if (position == selectedPosition) {
                item.setBackgroundResource(R.color.LightGreen);
                ToggleButton toggle = item.findViewById(R.id.toggle);
                toggle.setOnCheckedChangeListener(null);
            } else {
                item.setBackgroundResource(R.color.White);
                ToggleButton toggle = item.findViewById(R.id.toggle);
                toggle.setOnCheckedChangeListener(null);
            }
        }

        // Cached by position; resetSelection walks every cached view, whatever its position.
        viewCache.put(position, item);

        // A new listener is made on each bind and captures this position, so a click refers to the
        // row as it was last bound.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(((SelectSoundActivity)context).streamAdapter != null) {
                    ((SelectSoundActivity)context).streamAdapter.clearSelection();
                }
                resetSelection();
                selectedPosition = position;
                view.setBackgroundResource(R.color.LightGreen);

                // The item is read back through the activity's favoritesList view at this
                // position, then matched against the favorites array below.
                JSONObject selectedItem = ((JSONObject) (((SelectSoundActivity)context).favoritesList.getItemAtPosition(position)));

                // org.json's JSONObject has no content equality, so both sides are reparsed with
                // Gson and compared structurally. If nothing matches, index ends at
                // favorites.length(), get throws, and nothing is loaded.
                int index = 0;
                JsonParser parser = new JsonParser();
                JsonElement selectedElement = parser.parse(selectedItem.toString());
                for(int i=0; i<((SelectSoundActivity)context).favorites.length(); i++){
                    try {
                        if(selectedElement.equals(parser.parse(((SelectSoundActivity)context).favorites.getJSONObject(i).toString()))){
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    index++;
                }

                try {
                    ((SelectSoundActivity)context).errorPayload = (JSONObject)((SelectSoundActivity)context).favorites.get(index);
                    loadStreamUrl(((SelectSoundActivity)context).errorPayload);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        TextView title = item.findViewById(R.id.title);
        TextView genre = item.findViewById(R.id.genre);
        try {
            // If the title key is missing, the exception is logged and the genre is not set either
            // for this row.
            title.setText(streams.get(position).getString("title"));
            genre.setText(streams.get(position).getString("genre"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ToggleButton toggle = item.findViewById(R.id.toggle);

        // The old listener is removed before setChecked(true), so rebinding does not fire
        // FavoriteToggleListener; every favorite row shows a checked star.
        toggle.setOnCheckedChangeListener(null);
        toggle.setBackgroundResource(R.drawable.ic_star_black_24dp);
        toggle.setChecked(true);

        FavoriteToggleListener listener = new FavoriteToggleListener((SelectSoundActivity)context, streams.get(position), toggle);
        toggle.setOnCheckedChangeListener(listener);

        return item;
    }

    /**
     * Clears the shared selection and whitens every cached row, including rows cached by other
     * instances, because the cache is static.
     */
    public void resetSelection(){
        selectedPosition = -1;
        for(int i=0; i<viewCache.size(); i++){
            viewCache.valueAt(i).setBackgroundResource(R.color.White);
        }
    }

    /**
     * Cancelling the pending task keeps its onPostExecute from running, so only the latest click
     * writes a URL. A null URL leaves stream unchanged, but playSelectedStream is still called.
     */
    private void loadStreamUrl(final JSONObject stream) throws JSONException {
        if(urlTask != null){
            urlTask.cancel(true);
        }
        urlTask = new StreamUrlFetcher(){

            @Override
            protected void onPostExecute(Object o) {
                onUrlFetched((String)o);
            }

            protected void onUrlFetched(String url){
                if(url != null){
                    try {
                        // The fetched URL is written into the same JSONObject that was stored as
                        // errorPayload, so the activity finds it there when asked to play.
                        stream.put("url", url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((SelectSoundActivity)context).playSelectedStream();
            }
        };
        // The station's integer id is the task's only argument; StreamUrlFetcher sends it as the
        // streamid query parameter.
        urlTask.execute(new Integer[]{stream.getInt("id")});
    }
}
