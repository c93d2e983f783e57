package com.google.android.gms.ads.identifier;

import java.io.IOException;

/**
 * Stands in for Google Play services' advertising id client. There is no Play services here, so
 * it answers as such a device does: the all-zero id with ad tracking limited.
 */
public class AdvertisingIdClient {
    public Info getInfo() throws IOException {
        return new Info("00000000-0000-0000-0000-000000000000", true);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
