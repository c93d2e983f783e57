package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * One station search: asks the station search off the main thread and leaves the answer's text
 * in response (null when no answer came) before it tells the listener on the main thread. The
 * last search stays reachable through getInstance(), so a rotated screen reuses its answer.
 */
public class StreamSearch {
	private static final String SEARCH_URL = "http://stream-api.example/api/stream/search";
	public static StreamSearch instance;

	public String response;
	private final String query;
	private final String deviceId;
	private StreamSearchListener listener;

	/** query: the search's "&name=value" pairs, already URL-encoded. */
	public StreamSearch(Context context, String query, String deviceId) {
		this.query = query;
		this.deviceId = deviceId;
		instance = this;
	}

	public static StreamSearch getInstance() {
		return instance;
	}

	public void setListener(StreamSearchListener listener) {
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
					HttpURLConnection connection = (HttpURLConnection) new URL(SEARCH_URL + "?device_id="
							+ URLEncoder.encode(deviceId, "UTF-8") + query).openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(15000);
					InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
					body = in == null ? null : new Scanner(in, "UTF-8").useDelimiter("\\A").next();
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
