/*
 * Fills the shared AppInfo with the advertising identifier from one of two sources. With
 * permission, fetchAdvertisingId asks the context's ad client and writes the normalized id, the
 * limit-tracking flag and status 5 under the info lock. Without it, execute invokes the reflected
 * method with the Android context and stores the returned string. compute defers to the base class
 * only when the context is skipped; otherwise it runs fetchAdvertisingId when permission is held
 * and does nothing without it.
 */
package unnamed;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public final class AdvertisingIdTask extends ReflectiveTask {

    public AdvertisingIdTask(
            final ClientContext context,
            final String methodName,
            final String fieldName,
            final AppInfo info,
            final int timeout,
            final int delay
    ) {
        super(
                context,
                methodName,
                fieldName,
                info,
                timeout,
                24
        );
    }

    /**
     * Returns without touching info when there is no ad client, when getInfo throws IOException,
     * or when the normalized id is null, so earlier values stay in place.
     */
    private final void fetchAdvertisingId() {
        final AdvertisingIdClient client = context.getAdClient();
        if (client == null) {
            return;
        }

        final AdvertisingIdClient.Info idInfo;
        try {
            idInfo = client.getInfo();

            final String adId = StringUtils.normalize(idInfo.getId());
            if (adId != null) {
                synchronized (info) {
                    info.adId = adId;
                    info.limitAdTracking = idInfo.isLimitAdTrackingEnabled();
                    info.adStatus = 5;
                    return;
                }
            }

        } catch (final IOException e) {
            // ignore
        }
    }

    @Override
    protected final void execute() throws IllegalAccessException, InvocationTargetException {
        if (context.hasPermission()) {
            fetchAdvertisingId();

        } else {
            synchronized (info) {
                info.adId = (String) method.invoke(
                        null, context.getContext()
                );
            }
        }
    }


    @Override
    public final Void compute() throws Exception {
        if (context.isSkipped()) {
            return super.compute();

        } else {
            if (context.hasPermission()) {
                fetchAdvertisingId();
            }
        }
        return null;
    }

    @Override
    public final Object call() throws Exception {
        return compute();
    }

}
