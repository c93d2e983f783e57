package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.belsato.radioalarm.R;

import java.net.HttpURLConnection;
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
			RequestParamMap params = new RequestParamMap();
			params.put("device_id", deviceId);
			params.put("name", streams[0].name);
			params.put("url", streams[0].url);
			HttpURLConnection connection = ApiClient.post(ADD_URL, params);
			String body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
			connection.disconnect();
			return "success".equals(new JSONObject(body).optString("type"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
