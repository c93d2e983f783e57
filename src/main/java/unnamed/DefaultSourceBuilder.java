package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;

/**
 * A local file by path or file: address, or any address the platform player opens itself; those
 * are asked for with the given user agent.
 */
public class DefaultSourceBuilder extends RadioPlayer.SourceBuilder {

    private final String userAgent;

    public DefaultSourceBuilder(Context context, String userAgent, Uri uri) {
        super(context, uri);
        this.userAgent = userAgent;
    }

    @Override
    void build(MediaPlayer mediaPlayer) throws Exception {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            if (!file.isFile()) {
                throw new FileSource.FileSourceException(new FileNotFoundException(file.getPath()));
            }
            mediaPlayer.setDataSource(file.getPath());
        } else {
            mediaPlayer.setDataSource(context, uri, Collections.singletonMap("User-Agent", userAgent));
        }
    }
}
