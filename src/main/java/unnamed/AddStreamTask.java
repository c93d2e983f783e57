package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.belsato.radioalarm.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

/** Sends a new stream's name and url to the server's add-stream; true when the server took it. */
public class AddStreamTask extends AsyncTask<NewStream, Void, Boolean> {
	private static final String ADD_URL = "http://stream-api.example/api/stream/addStream";
	private final String deviceId;

	public AddStreamTask(Activity activity) {
		deviceId = activity.getString(R.string.api_device_id);
	}

	@Override
	protected Boolean doInBackground(NewStream... streams) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(ADD_URL).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(("device_id=" + URLEncoder.encode(deviceId, "UTF-8") + "&name=" + URLEncoder.encode(streams[0].name, "UTF-8")
					+ "&url=" + URLEncoder.encode(streams[0].url, "UTF-8")).getBytes("UTF-8"));
			out.close();
			String body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
			connection.disconnect();
			return "success".equals(new JSONObject(body).optString("type"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
