package unnamed;

import org.json.JSONObject;

/**
 * Gets the outcome of an ApiClient request on the main thread: a 200 reply with a JSON object, or
 * any other reply or error.
 */
public interface JsonResponseHandler {
	void onSuccess(int statusCode, HttpHeader[] headers, JSONObject response);

	void onFailure(int statusCode, HttpHeader[] headers, String errorResponse, Throwable e);
}
