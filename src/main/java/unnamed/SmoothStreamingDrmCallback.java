package unnamed;

/**
 * Licence requests for Smooth Streaming; the sources the app plays are clear, so it asks none.
 */
public class SmoothStreamingDrmCallback {
}
