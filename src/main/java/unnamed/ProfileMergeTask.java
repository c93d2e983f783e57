/*
 * Waits for the context's pending configuration, then merges the data extracted from the context's
 * AppInfo into the given profile under the profile's lock.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ProfileMergeTask implements Callable {

    private final ClientContext session;
    private final AppInfo profile;

    public ProfileMergeTask(
            final ClientContext session,
            final AppInfo profile
    ) {
        this.session = session;
        this.profile = profile;
    }

    /**
     * Does nothing when no AppInfo was fetched. A MergeException is swallowed, while a failure of
     * the pending wait propagates to whoever calls call.
     */
    private final Void mergeProfile() throws Exception {
        if (session.getPendingConfig() != null) {
            session.getPendingConfig().get();
        }

        final AppInfo fetched = session.getAppInfo();
        if (fetched != null) {
            try {
                synchronized (profile) {
                    ProfileMerger.merge(profile, ProfileMerger.extract(fetched));
                }

            } catch (final MergeException e) {
                // ignore
            }
        }

        return null;
    }

    @Override
    public final Object call() throws Exception {
        return mergeProfile();
    }

}
