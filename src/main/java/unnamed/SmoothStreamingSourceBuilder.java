package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * Smooth Streaming (.ism), handed to the platform player like any other address.
 */
public class SmoothStreamingSourceBuilder extends DefaultSourceBuilder {

    public SmoothStreamingSourceBuilder(Context context, String userAgent, String url,
                                        SmoothStreamingDrmCallback drmCallback) {
        super(context, userAgent, Uri.parse(url));
    }
}
