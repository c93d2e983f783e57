/*
 * Asks a stream API, in the background, for the current URL of one station id. doInBackground
 * converts the execute arguments to Integers, and fetchUrl sends a GET with the first one as
 * streamid. The body must be a JSON object whose type is success, with the URL under params.url.
 * Anything else, including a non-200 status, a timeout or a parse error, yields null, which
 * reaches onPostExecute for subclasses to handle.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

class StreamUrlFetcher extends AsyncTask {

    private static String updateUrl = "https://stream-api.example/api/stream/updatedStream";

    protected String fetchUrl(Integer... params){
        if(params == null || params.length == 0){
            return null;
        }

        String url = null;
        HttpURLConnection urlConnection = null;
        try {
            URL updateStreamUrl = new URL(updateUrl + "?streamid=" + params[0]);
            urlConnection = (HttpURLConnection) updateStreamUrl.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setChunkedStreamingMode(0);
            // Connect and read timeouts are 3 seconds each; hitting either surfaces as an
            // IOException and gives null.
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);
            urlConnection.connect();

            int response = urlConnection.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                InputStream in = (InputStream) urlConnection.getContent();
                InputStreamReader inputStreamReader = new InputStreamReader(in);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String serverResponse = "";
                do {
                    String inputLine = bufferedReader.readLine();
                    serverResponse += inputLine;
                    if (inputLine == null) {
                        break;
                    }
                } while (true);

                // Expected shape is {"type":"success","params":{"url":...}}; a missing key throws
                // JSONException and leaves url null.
                JSONObject json = new JSONObject(serverResponse);
                String type = json.getString("type");
                if (type.equals("success")) {
                    url = json.getJSONObject("params").getString("url");
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            if(urlConnection != null){
                urlConnection.disconnect();
            }
        }
        return url;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Arrays.copyOf with Integer[].class throws ArrayStoreException if any argument is not an
        // Integer.
        return fetchUrl(Arrays.copyOf(objects, objects.length, Integer[].class));
    }
}
