package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * HLS (.m3u8): the platform player reads the playlist and its segments itself.
 */
public class HlsSourceBuilder extends DefaultSourceBuilder {

    public HlsSourceBuilder(Context context, String userAgent, String url) {
        super(context, userAgent, Uri.parse(url));
    }
}
