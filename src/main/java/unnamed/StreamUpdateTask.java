package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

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

/**
 * Asks for streams changed since the last successful check, shows them in a notification and
 * records the check time.
 */
public class StreamUpdateTask
  extends AsyncTask<Void, Void, Boolean>
{
  private static String UPDATE_URL = "http://api.streams.example/api/report/getUpdatedStreams";
  private Context context;
  private String deviceId;
  private JSONObject responseJson;
  
  public StreamUpdateTask(Context paramContext)
  {
    this.context = paramContext;
    // The device's android_id is sent with every request.
    this.deviceId = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
  }
  
  private Calendar getLastUpdateTime(String paramString)
  {
    SharedPreferences localSharedPreferences = this.context.getSharedPreferences("com.belsato.radioalarm", 0);
    if (localSharedPreferences.contains("ts_" + paramString))
    {
      long l = localSharedPreferences.getLong("ts_" + paramString, 0L);
      Calendar localCalendar = GregorianCalendar.getInstance();
      localCalendar.setTimeInMillis(l);
      return localCalendar;
    }
    return null;
  }
  
  private void saveUpdateTime(String paramString)
  {
    this.context.getSharedPreferences("com.belsato.radioalarm", 0).edit().putLong("ts_" + paramString, System.currentTimeMillis()).commit();
  }
  
  /**
   * Whole seconds since the stored time, or -1 when none is stored; a clock set back yields other
   * negative values.
   */
  private int secondsSinceUpdate(String paramString)
  {
    SharedPreferences localSharedPreferences = this.context.getSharedPreferences("com.belsato.radioalarm", 0);
    if (localSharedPreferences.contains("ts_" + paramString))
    {
      long l = localSharedPreferences.getLong("ts_" + paramString, 0L);
      return (int)((System.currentTimeMillis() - l) / 1000L);
    }
    return -1;
  }
  
  protected Boolean fetchUpdates(Void... paramVarArgs)
  {
    // Ask the server at most once a day
    int i = secondsSinceUpdate("updatedStreams");
    // Skips when the last success was under 86400 s (24 h) ago, e.g. 3600 s; -1 and other
    // negatives go ahead.
    if ((i > -1) && (i < 86400)) {
      return Boolean.valueOf(false);
    }
    HttpURLConnection localHttpURLConnection = null;
    try
    {
      Calendar localCalendar = getLastUpdateTime("updatedStreams");
      if (localCalendar == null)
      {
        // Without a stored time, ask for changes of the last two hours
        localCalendar = GregorianCalendar.getInstance();
        // Field 10 is Calendar.HOUR.
        localCalendar.add(10, -2);
      }
      // The date is written in the device's default time zone.
      SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      String str1 = localSimpleDateFormat.format(localCalendar.getTime());
      URL localURL = new URL(UPDATE_URL + "?device_id=" + this.deviceId + "&date_since=" + str1);
      localHttpURLConnection = (HttpURLConnection)localURL.openConnection();
      localHttpURLConnection.setRequestMethod("GET");
      localHttpURLConnection.setChunkedStreamingMode(0);
      localHttpURLConnection.setConnectTimeout(5000);
      localHttpURLConnection.setReadTimeout(10000);
      localHttpURLConnection.connect();
      // A non-200 reply returns false; the finally block still disconnects.
      if (localHttpURLConnection.getResponseCode() != 200) {
        return Boolean.valueOf(false);
      }
      BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader((InputStream)localHttpURLConnection.getContent()));
      String str2 = "";
      String str3;
      do
      {
        str3 = localBufferedReader.readLine();
        str2 = str2 + str3;
      } while (str3 != null);
      this.responseJson = new JSONObject(str2);
      // Only type "success" counts; a missing "type" throws JSONException, which ends in false.
      return Boolean.valueOf(this.responseJson.getString("type").equals("success"));
    }
    catch (MalformedURLException localMalformedURLException)
    {
      localMalformedURLException.printStackTrace();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    finally
    {
      // Runs on every return path, including the early non-200 return.
      if (localHttpURLConnection != null) {
        localHttpURLConnection.disconnect();
      }
    }
    return Boolean.valueOf(false);
  }
  
  protected void onFetchFinished(Boolean paramBoolean)
  {
    // The time is saved only after a success, so failures retry on the next run; an empty list
    // still saves the time.
    if (paramBoolean.booleanValue())
    {
      showUpdateNotification(this.responseJson);
      saveUpdateTime("updatedStreams");
    }
  }
  
  @Override
  protected void onPostExecute(Boolean paramBoolean)
  {
    // onPostExecute runs on the main thread, so the notification is posted from there.
    onFetchFinished(paramBoolean);
  }
  
  @Override
  protected Boolean doInBackground(Void... paramVarArgs)
  {
    return fetchUpdates(paramVarArgs);
  }
  
  private void showUpdateNotification(JSONObject paramJSONObject)
  {
    try
    {
      String str1 = "";
      // A missing "params" key throws JSONException, which is caught, so no notification is shown.
      JSONArray localJSONArray = this.responseJson.getJSONArray("params");
      if ((localJSONArray == null) || (localJSONArray.length() == 0)) {
        return;
      }
      for (int i = 0; i < localJSONArray.length(); i++)
      {
        JSONObject localObject = (JSONObject)localJSONArray.get(i);
        // Type "broken" reads as "updated"; any other type reads as "added".
        str1 = str1 + localObject.getString("name") + (localObject.getString("type").equals("broken") ? " updated" : " added") + "\n";
      }
      NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(this.context, "AlarmsChannel").setSmallIcon(2131165510).setContentTitle("Updated streams").setStyle(new NotificationCompat.BigTextStyle().bigText(str1)).setContentText(str1);
      Intent localIntent = new Intent(this.context, NightModeActivity.class);
      // 134217728 is PendingIntent.FLAG_UPDATE_CURRENT, and 12312 is reused as the notification
      // id, so each post replaces the last one.
      localBuilder.setContentIntent(PendingIntent.getActivity(this.context, 12312, localIntent, 134217728));
      ((NotificationManager)this.context.getSystemService("notification")).notify(12312, localBuilder.build());
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
