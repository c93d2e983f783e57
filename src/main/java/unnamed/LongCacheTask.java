/*
 * Fetches a Long once per process from the reflected no-argument method and copies it into
 * info.sessionCount on every call.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class LongCacheTask extends ReflectiveTask {

    private static final Object lock = new Object();
    private static volatile Long cachedLong;

    public LongCacheTask(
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
                44
        );
    }

    @Override
    protected final void execute() throws IllegalAccessException, InvocationTargetException {
        // The volatile read skips the lock once a value exists. The second check inside the lock
        // stops two threads from both invoking the method. A null result is not kept, so the
        // method is invoked again on the next call.
        if (cachedLong == null) {
            synchronized (lock) {
                if (cachedLong == null) {
                    cachedLong = (Long) method.invoke(null);
                }
            }
        }

        synchronized (info) {
            info.sessionCount = cachedLong;
        }
    }

}
