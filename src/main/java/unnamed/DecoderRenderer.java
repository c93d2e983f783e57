package unnamed;

public class DecoderRenderer {

    /**
     * No decoder for mimeType (decoderName null), or the named one failed to start.
     */
    public static class InitException extends Exception {

        public final String decoderName;
        public final String mimeType;
        public final boolean secureDecoderRequired;

        public InitException(String decoderName, String mimeType, boolean secureDecoderRequired) {
            super("Decoder init failed: " + decoderName + ", " + mimeType);
            this.decoderName = decoderName;
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
        }
    }
}
