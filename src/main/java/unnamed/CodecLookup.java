package unnamed;

public class CodecLookup {

    /**
     * The device's decoders could not be listed.
     */
    public static class QueryException extends Exception {
    }
}
