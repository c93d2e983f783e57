package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * The app's API client: posts a request's params to the API (same host and api/ prefix as the
 * report addresses) off the main thread and calls the handler back on the main thread.
 */
public class ApiClient {
	private static final String BASE_URL = "http://reports.example/api/";

	/** Opens a POST to url and sends params as a form; the caller reads the answer. */
	static HttpURLConnection post(String url, RequestParamMap params) throws java.io.IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		return connection;
	}

	public static void request(final String path, final RequestParamMap params, final JsonResponseHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				List<HttpHeader> headers = new ArrayList<>();
				String body = null;
				JSONObject json = null;
				Throwable error = null;
				HttpURLConnection connection = null;
				try {
					connection = post(BASE_URL + path, params);
					status = connection.getResponseCode();
					for (Map.Entry<String, List<String>> h : connection.getHeaderFields().entrySet()) {
						if (h.getKey() != null) {
							for (String v : h.getValue()) headers.add(new HttpHeader(h.getKey(), v));
						}
					}
					InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
					body = in == null ? "" : new Scanner(in, "UTF-8").useDelimiter("\\A").next();
					if (status == HttpURLConnection.HTTP_OK) {
						json = new JSONObject(body);
					}
				} catch (Exception e) {
					error = e;
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
				final int code = status;
				final HttpHeader[] replyHeaders = headers.toArray(new HttpHeader[0]);
				final String text = body;
				final JSONObject response = json;
				final Throwable failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (response != null) {
							handler.onSuccess(code, replyHeaders, response);
						} else {
							handler.onFailure(code, replyHeaders, text, failure);
						}
					}
				});
			}
		}).start();
	}
}
