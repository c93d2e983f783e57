/*
 * Calls the reflected method with the Android context and the debug flag, and stores the returned
 * long in info.flagValue under the info lock.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class FlagTask extends ReflectiveTask {

    private final boolean debug;

    public FlagTask(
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
                61
        );

        // Read once at construction, so later changes to the context's debug state do not reach
        // this task.
        debug = context.isDebug();
    }

    @Override
    protected final void execute() throws IllegalAccessException, InvocationTargetException {
        final long value =
                (long) method.invoke(
                        null,
                        context.getContext(),
                        this.debug
                );

        synchronized (info) {
            info.flagValue = value;
        }
    }

}
