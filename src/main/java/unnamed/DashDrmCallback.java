package unnamed;

/**
 * Names the protected content of a DASH source; a null content id means clear content. The
 * licence provider matters only for protected content, which the platform player refuses.
 */
public class DashDrmCallback {

    final String contentId;

    public DashDrmCallback(String contentId, String provider) {
        this.contentId = contentId;
    }
}
