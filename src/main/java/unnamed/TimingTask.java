/*
 * Stores three ints from the reflected method as longs in info: uptime, elapsed, and an optional
 * extra.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class TimingTask extends ReflectiveTask {

    public TimingTask(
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
                5
        );
    }

    @Override
    protected final void execute() throws IllegalAccessException, InvocationTargetException {
        // Both fields start at -1, so a throwing invocation leaves them marked unset.
        info.uptime = -1L;
        info.elapsed = -1L;

        final int[] timing =
                (int[]) method.invoke(
                        null,
                        context.getContext()
                );

        synchronized (info) {
            info.uptime = (long) timing[0];
            info.elapsed = (long) timing[1];

            // Integer.MIN_VALUE in the third slot means there is no extra value, and info.extra
            // keeps what it had. For example, [7, 9, MIN_VALUE] sets only uptime 7 and elapsed 9.
            if (timing[2] != Integer.MIN_VALUE) {
                info.extra = (long) timing[2];
            }
        }
    }

}
