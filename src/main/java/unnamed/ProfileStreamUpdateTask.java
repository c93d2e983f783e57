/*
 * Checks at most once a day whether the stream of the next alarm profile has a new URL.
 * doInBackground fetches the update for that stream's id and keeps the parsed reply in response.
 * onPostExecute, run after it on the main thread, copies the new URL into every stored profile
 * whose first or second stream has that id. The time of the last successful check is stored in
 * preferences under "ts_updateStreams".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileStreamUpdateTask extends AsyncTask<Void,Void,Boolean> {
	private static String updateUrl = "https://api.radio-service.example/api/stream/updatedStream";
	private SharedPreferences prefs;

	protected Boolean doInBackground(Void... params){
	    int interval = secondsSinceCheck("updateStreams");
        // -1 means no check has been recorded; 1440*60 = 86400 seconds, so a check made 3600
        // seconds ago skips the fetch.
        if (interval > -1 && interval < 1440*60) {
        // less than a day
            return false;
        }

        HttpURLConnection urlConnection = null;

        try {
			AlarmProfile next = AlarmProfile.getNextProfile(prefs);
			// With no next profile or no stream, it returns without touching the network.
			if(next == null || next.getStream() == null) return false;

			// The stream's id is read as a string and added as the streamid query parameter.
			URL url = new URL(updateUrl + "?streamid=" + next.getStream().getString("id"));
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("GET");
            urlConnection.setChunkedStreamingMode(0);
            // Connecting may take up to 5 seconds and each read up to 10 seconds before an
            // IOException ends the attempt.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(10000);            

            urlConnection.connect();
            // Only a 200 response is read; any other code falls through to return false.
            if(urlConnection.getResponseCode() == 200){
            	InputStreamReader inputStream = new InputStreamReader((InputStream) urlConnection.getContent());
            	BufferedReader bufferedReader = new BufferedReader(inputStream);
            	String content = "";
            	// Reads the body line by line until readLine returns null.
            	do{
            		String line = bufferedReader.readLine();
            		content += line;
            		if (line == null) break;
            	} while(true);

            	// Kept in a field because onPostExecute reads it afterwards on the main thread.
            	response = new JSONObject(content);
            	
            	// A reply that lacks "type" throws JSONException and, via the catch below, returns
            	// false.
            	return response.getString("type").equals("success");
            }
        } catch (MalformedURLException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        } catch (JSONException e) {
        	e.printStackTrace();
		} finally {
            // Disconnects on every path, including early returns and caught errors.
            if(urlConnection != null) urlConnection.disconnect();
        }
        
        return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result){
		// A false result leaves the timestamp unchanged, so the next run checks again.
		if(result) {
			try {
				JSONObject resp = response.getJSONObject("params");
				if (resp == null) return;

				// something new
				int id = resp.getInt("id");

				// Every loaded profile is saved, whether or not one of its streams matched.
				for(AlarmProfile p : AlarmProfile.loadProfiles(prefs, true)){
					if(p.getStream() != null && p.getStream().has("id") && p.getStream().getInt("id") == id){
						// JSONObject.put returns the same object, so setStream receives the stream
						// with its url changed.
						p.setStream(p.getStream().put("url", resp.getString("url")));
					}
					if(p.getStream2() != null && p.getStream2().has("id") && p.getStream2().getInt("id") == id){
						p.setStream2(p.getStream2().put("url", resp.getString("url")));
					}

					AlarmProfile.updateProfile(prefs, p);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Still reached when the update loop threw JSONException, so the next check waits
			// another day.
			markChecked("updateStreams");
		}
	}
	
	/**
	 * Written in doInBackground and read only in onPostExecute.
	 */
	private JSONObject response;
	
	public ProfileStreamUpdateTask(Context context){
		// Profiles and check timestamps are both read from this one private preferences file.
		prefs = context.getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE);

	}

	private void markChecked(String what){
		// commit writes synchronously on the calling thread.
		prefs.edit().putLong("ts_" + what, System.currentTimeMillis()).commit();
	}

    /**
     * Gives the whole seconds since the stored millis, or -1 when no key exists; for example,
     * stored 1,000,000 and now 4,600,000 gives 3600.
     */
    private int secondsSinceCheck(String what)
    {
         if(prefs.contains("ts_"+what)) {
             long last = prefs.getLong("ts_" + what, 0);
             return (int)((System.currentTimeMillis() - last)/1000);
         }

        return -1;
    }
}
