package unnamed;

import android.util.Log;

import org.json.JSONObject;

/**
 * Only logs playback errors; used until a screen has a dialog handler.
 */
public class SilentPlaybackErrorHandler implements PlaybackErrorHandler {
	public void handleError(JSONObject stream) {
		Log.w("PlaybackError", "stream failed: " + stream);
	}

	public void showError(String message) {
		Log.w("PlaybackError", message);
	}
}
