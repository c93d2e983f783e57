/*
 * Fetches a string once per process from the reflected no-argument method, caches it statically,
 * and copies it into info.deviceId on every call.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class StringTask extends ReflectiveTask {

    private static final Object lock = new Object();
    private static volatile String cachedString;

    public StringTask(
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
                1
        );
    }

    @Override
    protected final void execute() throws IllegalAccessException, InvocationTargetException {
        // The marker stays in place if the invocation throws.
        info.deviceId = "E"; // value initializator

        if (cachedString == null) {
            synchronized (lock) {
                if (cachedString == null) {
                    cachedString = (String) method.invoke(null);
                }
            }
        }

        // A null result is not kept, so later calls invoke the method again and store null here
        // meanwhile.
        synchronized (info) {
            info.deviceId = cachedString;
        }
    }

}
