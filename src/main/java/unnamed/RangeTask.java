/*
 * Stores a two-element list of longs from the reflected method as info.rangeStart and
 * info.rangeEnd.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public final class RangeTask extends ReflectiveTask {

    /**
     * Kept per instance, so a task that runs more than once invokes the method only until it gets
     * a non-null list.
     */
    private List<Long> values = null;

    public RangeTask(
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
                31
        );
    }

    @Override
    protected final void execute() throws IllegalAccessException, InvocationTargetException {
        info.rangeStart = -1L;
        info.rangeEnd = -1L;

        if (values == null) {
            values = (List<Long>) method.invoke(
                    null,
                    context.getContext()
            );
        }

        // A null list or any other size leaves both fields at -1. For example, [10, 20] gives a
        // start of 10 and an end of 20.
        if (values != null && values.size() == 2) {
            synchronized (info) {
                info.rangeStart = values.get(0);
                info.rangeEnd = values.get(1);
            }
        }
    }

}
