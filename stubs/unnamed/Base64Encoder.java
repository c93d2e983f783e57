package unnamed;

import java.util.Base64;

/**
 * Stands in for the ad SDK's Base64 helper.
 */
final class Base64Encoder {
    static String encode(byte[] bytes, boolean urlSafe) {
        return (urlSafe ? Base64.getUrlEncoder() : Base64.getEncoder()).encodeToString(bytes);
    }
}
