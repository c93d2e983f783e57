/*
 * Stores the long returned by the reflected method, called with the Android context, in
 * info.referrerId.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class FieldLookupTask extends ReflectiveTask {

    private long pending = -1L;

    public FieldLookupTask(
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
                12
        );
    }

    @Override
    protected final void execute() throws IllegalAccessException, InvocationTargetException {
        // Setting -1 first means a throwing invocation leaves -1 rather than a value from an
        // earlier run. Neither write here is made under the info lock.
        info.referrerId = -1L;

        info.referrerId =
                (long) method.invoke(
                        null,
                        context.getContext()
                );
    }

}
