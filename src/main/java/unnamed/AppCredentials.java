/*
 * Holds an app id plus an optional user id and security token, created through the nested Builder.
 * The Builder passes the app id and token through Strings.normalize, and build copies its three
 * fields into the private constructor. A second private constructor backs the shared EMPTY
 * instance, which has empty app and user ids and a null token.
 */
package unnamed;

public final class AppCredentials {


    public static AppCredentials EMPTY = new AppCredentials("", "");

    private final String appId;
    private String userId;
    private final String securityToken;


    /**
     * Copies the builder's values at build time, so later setter calls on the same builder do not
     * change an instance already built.
     */
    private AppCredentials(Builder builder) {
        appId = builder.appId;
        userId = builder.userId;
        securityToken = builder.securityToken;
    }

    private AppCredentials(String appId, String userId) {
        this.appId = appId;
        this.userId = userId;
        this.securityToken = null;
    }


    /**
     * @return appId
     */
    public final String getAppId() {
        return appId;
    }

    /**
     * Get the user id (might be null)
     *
     * @return userId
     */
    public final String getUserId() {
        return userId;
    }

    /**
     * Get the security token (might be null)
     *
     * @return securityToken
     */
    public final String getSecurityToken() {
        return securityToken;
    }

    /**
     * Requires more than 16 characters: a 16-character token fails and a 17-character one passes,
     * provided Strings.isNotEmpty also accepts it.
     */
    public static boolean isValidToken(String token) {
        return Strings.isNotEmpty(token) && token.length() > 16;
    }

    @Override
    public final String toString() {
        // An empty user id or token prints as N/A, while the app id is printed unchanged, so EMPTY
        // shows a blank AppId line.
        return String.format("AppId - %s\nUserId - %s\nSecurityToken - %s", this.appId,
                (Strings.isNotEmpty(this.userId)) ? this.userId : "N/A",
                (Strings.isNotEmpty(this.securityToken)) ? this.securityToken : "N/A");
    }


    public static final class Builder {
        private String appId;
        private String userId;
        private String securityToken;

        public Builder(String appId) {
            this.appId = Strings.normalize(appId);
        }

        public final Builder setAppId(String appId) {
            this.appId = Strings.normalize(appId);
            return this;
        }

        /**
         * The user id is stored exactly as given, unlike the app id and token, which go through
         * Strings.normalize.
         */
        public final Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public final Builder setSecurityToken(String securityToken) {
            this.securityToken = Strings.normalize(securityToken);
            return this;
        }

        /**
         * Each call creates a new instance from the current builder state, so one builder can
         * produce several credentials.
         */
        public final AppCredentials build() {
            return new AppCredentials(this);
        }

    }
}
