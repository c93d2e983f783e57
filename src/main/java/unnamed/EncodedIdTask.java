/*
 * Looks up an identifier once per process through the reflected method and caches it in a static
 * field using double-checked locking. Each call stores the Base64 encoding of the cached value in
 * info.encodedId.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class EncodedIdTask extends ReflectiveTask {

    private static final Object lock = new Object();
    private static volatile String cachedId;

    public EncodedIdTask(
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
                29
        );
    }

    @Override
    protected final void execute() throws IllegalAccessException, InvocationTargetException {
        // Set first so that, if the lookup throws, encodedId holds this marker rather than an
        // older value.
        info.encodedId = "E";

        if (cachedId == null) {
            synchronized (lock) {
                if (cachedId == null) {
                    cachedId = (String) method.invoke(
                            null,
                            context.getContext()
                    );
                }
            }
        }

        // The bytes come from getBytes with the platform default charset, and the encoding is
        // redone on every call rather than cached.
        synchronized (info) {
            info.encodedId = Base64Encoder.encode(
                    cachedId.getBytes(),
                    true
            );
        }
    }

}
