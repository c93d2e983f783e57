package unnamed;

import java.io.IOException;

public class FileSource {

    /**
     * A local source file that cannot be read, for example because it was deleted.
     */
    public static class FileSourceException extends IOException {

        public FileSourceException(IOException cause) {
            super(cause);
        }
    }
}
