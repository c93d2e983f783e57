/*
 * Reports streams as broken to a remote endpoint on a background thread, then shows the outcome in
 * a dialog. The constructor reads the device's ANDROID_ID once. doInBackground hands the JSON
 * stream objects to sendReport, which sends one GET per stream until a server reply is parsed.
 * onPostExecute then passes the resulting flag to showResultDialog on the UI thread. The context
 * is used both for the settings lookup and for building the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.belsato.radioalarm.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BrokenStreamReporter extends AsyncTask<JSONObject, Void, Boolean> {
    private Context context;
    private String deviceId;
    private static String reportUrl = "http://reports.example/api/report/reportBroken";

    /**
     * Works through the streams in order. A non-200 reply or any URL, I/O or JSON error moves on
     * to the next stream. The first 200 reply whose body parses and has a "type" string ends the
     * method, returning whether that field equals "success". With no streams, or none reaching
     * that point, the result is false.
     */
    protected Boolean sendReport(JSONObject... streams) {
        for (int i = 0; i < streams.length; i++) {
            final JSONObject stream = streams[i];
            HttpURLConnection connection = null;
            try {
                // The stream's "id" is URL-encoded as UTF-8; a stream object without an "id"
                // string throws JSONException and is skipped.
                URL url = new URL(BrokenStreamReporter.reportUrl + "?os=android&stream_id=" + URLEncoder.encode(stream.getString("id"), "UTF-8") + "&device_id=" + deviceId);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setChunkedStreamingMode(0);
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                connection.connect();
                int responseCode = connection.getResponseCode();
                if (responseCode != 200) {
                    continue;
                }

                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String inputLine;
                StringBuffer responseBuffer = new StringBuffer();
                int counter = 0;
                // Caps the body at 100 lines, and lines are appended without separators, so two
                // lines {"type": and "success"} join into the single JSON text {"type":"success"}.
                int maxLines = 100;
                // a read error ends the response early; what was read so far is still parsed
                try {
                    while ((inputLine = reader.readLine()) != null && (counter < maxLines)) {
                        if(counter < maxLines)
                            responseBuffer.append(inputLine);
                        counter++;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                reader.close();
                JSONObject response = new JSONObject(responseBuffer.toString());
                return response.getString("type").equals("success");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        return false;
    }

    /**
     * Picks the success or error string by the flag; the OK button has no listener, so it only
     * dismisses the dialog.
     */
    protected void showResultDialog(Boolean result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String message = result ? context.getString(R.string.report_send_success_text) : context.getString(R.string.report_send_error_text);
        builder.setMessage(message)
                .setTitle(context.getString(R.string.report_send_title))
                .setPositiveButton(context.getString(R.string.ok_text), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public BrokenStreamReporter(Context context) {
        super();
        this.context = context;
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    protected Boolean doInBackground(JSONObject... streams) {
        return this.sendReport(streams);
    }

    protected void onPostExecute(Boolean result) {
        showResultDialog(result);
    }
}
