package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * DASH (.mpd), handed to the platform player. It plays no protected content, so a source that
 * names a content id fails with an unsupported scheme.
 */
public class DashSourceBuilder extends DefaultSourceBuilder {

    private final DashDrmCallback drmCallback;

    public DashSourceBuilder(Context context, String userAgent, String url, DashDrmCallback drmCallback) {
        super(context, userAgent, Uri.parse(url));
        this.drmCallback = drmCallback;
    }

    @Override
    void build(MediaPlayer mediaPlayer) throws Exception {
        if (drmCallback.contentId != null) {
            throw new DrmSupportException(1);
        }
        super.build(mediaPlayer);
    }
}
