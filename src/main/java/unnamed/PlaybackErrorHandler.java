package unnamed;

import org.json.JSONObject;

/**
 * What a player screen does when playback fails: handleError for a stream that could not be
 * played, showError for any other message.
 */
public interface PlaybackErrorHandler {
	void handleError(JSONObject stream);

	void showError(String message);
}
