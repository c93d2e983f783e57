/*
 * Asks the report server in the background, at most once a day, which streams changed, and posts a
 * notification listing them. doInBackground hands off to fetchUpdates, which skips while the
 * "ts_updatedStreams" time is under a day old. Otherwise it asks for changes since that time, or
 * two hours back on a first run, and keeps the parsed reply in responseJson. onPostExecute passes
 * the result, on the main thread, to onFetchFinished, which shows the notification and then saves
 * the time.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.activities.NightModeActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatedStreamsTask
  extends AsyncTask<Void, Void, Boolean>
{
  private static String UPDATE_URL = "http://api.streams.example/api/report/getUpdatedStreams";
  private Context context;
  private String deviceId;
  private JSONObject responseJson;
  
  public UpdatedStreamsTask(Context context)
  {
    this.context = context;
    this.deviceId = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
  }
  
  /**
   * Turns the millis stored under "ts_" + name into a calendar; null when nothing was saved, which
   * fetchUpdates treats as a first run.
   */
  private Calendar getLastUpdateTime(String name)
  {
    SharedPreferences prefs = this.context.getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE);
    if (prefs.contains("ts_" + name))
    {
      long last = prefs.getLong("ts_" + name, 0L);
      Calendar calendar = GregorianCalendar.getInstance();
      calendar.setTimeInMillis(last);
      return calendar;
    }
    return null;
  }
  
  private void saveUpdateTime(String name)
  {
    this.context.getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE).edit().putLong("ts_" + name, System.currentTimeMillis()).commit();
  }
  
  /**
   * Whole seconds since the saved time, or -1 when none is stored; for example, a time saved 90
   * minutes ago gives 5400, under the 86400 of a day, so fetchUpdates returns false without
   * asking.
   */
  private int secondsSinceUpdate(String name)
  {
    SharedPreferences prefs = this.context.getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE);
    if (prefs.contains("ts_" + name))
    {
      long last = prefs.getLong("ts_" + name, 0L);
      return (int)((System.currentTimeMillis() - last) / 1000L);
    }
    return -1;
  }
  
  protected Boolean fetchUpdates(Void... params)
  {
    // Ask the server at most once a day
    int age = secondsSinceUpdate("updatedStreams");
    if ((age > -1) && (age < 86400)) {
      return false;
    }
    HttpURLConnection connection = null;
    try
    {
      Calendar since = getLastUpdateTime("updatedStreams");
      if (since == null)
      {
        // Without a stored time, ask for changes of the last two hours
        since = GregorianCalendar.getInstance();
        since.add(Calendar.HOUR, -2);
      }
      // The date is formatted in the device's default time zone, to the second.
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      String dateSince = dateFormat.format(since.getTime());
      URL url = new URL(UPDATE_URL + "?device_id=" + this.deviceId + "&date_since=" + dateSince);
      connection = (HttpURLConnection)url.openConnection();
      connection.setRequestMethod("GET");
      connection.setChunkedStreamingMode(0);
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(10000);
      connection.connect();
      if (connection.getResponseCode() != 200) {
        return false;
      }
      BufferedReader reader = new BufferedReader(new InputStreamReader((InputStream)connection.getContent()));
      String content = "";
      String line;
      do
      {
        line = reader.readLine();
        content = content + line;
      } while (line != null);
      this.responseJson = new JSONObject(content);
      // Only a reply whose "type" is "success" counts; responseJson has just been set, so
      // onFetchFinished can read it.
      return this.responseJson.getString("type").equals("success");
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (connection != null) {
        connection.disconnect();
      }
    }
    // Any caught exception lands here with false, after the finally block has closed the
    // connection.
    return false;
  }
  
  protected void onFetchFinished(Boolean success)
  {
    // The time is saved only after a success, so a failed or refused fetch is tried again on the
    // next run instead of a day later.
    if (success)
    {
      showUpdateNotification(this.responseJson);
      saveUpdateTime("updatedStreams");
    }
  }
  
  @Override
  protected void onPostExecute(Boolean success)
  {
    onFetchFinished(success);
  }
  
  @Override
  protected Boolean doInBackground(Void... params)
  {
    return fetchUpdates(params);
  }
  
  private void showUpdateNotification(JSONObject response)
  {
    try
    {
      String text = "";
      // Reads the field rather than the argument; onFetchFinished passes that same object, so both
      // are alike here.
      JSONArray streams = this.responseJson.getJSONArray("params");
      if ((streams == null) || (streams.length() == 0)) {
        return;
      }
      for (int i = 0; i < streams.length(); i++)
      {
        // Each entry adds one line, for example {"name":"X","type":"broken"} gives "X updated" and
        // any other type gives "X added".
        JSONObject stream = (JSONObject)streams.get(i);
        text = text + stream.getString("name") + (stream.getString("type").equals("broken") ? " updated" : " added") + "\n";
      }
      NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "AlarmsChannel").setSmallIcon(R.drawable.ic_notification).setContentTitle("Updated streams").setStyle(new NotificationCompat.BigTextStyle().bigText(text)).setContentText(text);
      // Tapping the notification opens NightModeActivity.
      Intent intent = new Intent(this.context, NightModeActivity.class);
      // 12312 is reused as the notification id, so each post replaces the last one.
      builder.setContentIntent(PendingIntent.getActivity(this.context, 12312, intent, PendingIntent.FLAG_UPDATE_CURRENT));
      ((NotificationManager)this.context.getSystemService("notification")).notify(12312, builder.build());
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
