/*
 * Records a timestamp from the reflected no-argument method into info and, when a start time was
 * given, the time elapsed since it.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class ElapsedTimeTask extends ReflectiveTask {

    private long startTime;

    public ElapsedTimeTask(
            final ClientContext context,
            final String methodName,
            final String fieldName,
            final AppInfo info,
            final long startTime,
            final int timeout,
            final int delay
    ) {
        super(
                context,
                methodName,
                fieldName,
                info,
                timeout,
                25
        );

        this.startTime = startTime;
    }

    @Override
    protected final void execute() throws IllegalAccessException, InvocationTargetException {
        final long timestamp =
                (long) method.invoke(null);

        synchronized (info) {
            info.currentTime = timestamp;

            // A start time of 0 means none was supplied, so elapsedTime and startTime keep their
            // previous values. For example, a timestamp of 5000 with start 3000 stores 2000.
            if (startTime != 0L) {
                info.elapsedTime = timestamp - startTime;
                info.startTime = startTime;
            }
        }
    }

}
