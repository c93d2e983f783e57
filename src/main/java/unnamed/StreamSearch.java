package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Asks the station search for a query ("&countries=..&genres=..&search=..") off the main thread
 * and leaves the answer's text in response (null when the request failed). The last search stays
 * in instance, so a rotated screen shows its answer without asking again.
 */
public class StreamSearch {
	private static final String SEARCH_URL = "http://stream-api.example/api/stream/search";

	public static StreamSearch instance = null;
	public String response = "";
	private final String url;
	private PlayerCallbacks listener;

	public StreamSearch(Context context, String query, String deviceId) {
		url = SEARCH_URL + "?device_id=" + deviceId + query;
		instance = this;
	}

	public static StreamSearch getInstance() {
		return instance;
	}

	public void setListener(PlayerCallbacks listener) {
		this.listener = listener;
	}

	public void removeListeners() {
		listener = null;
	}

	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(10000);
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
					}
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String text = body;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						response = text;
						if (listener != null) {
							listener.onSearchResult(new SearchResult());
						}
					}
				});
			}
		}).start();
	}
}
