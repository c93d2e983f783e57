/*
 * Calls the reflected method with the Android context, parses the returned string into a
 * ParsedPair, and stores its first and second parts in info.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class PairParseTask extends ReflectiveTask {

    public PairParseTask(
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
                3
        );
    }

    @Override
    protected final void execute() throws IllegalAccessException, InvocationTargetException {
        // The invocation and the parsing both run while info is locked, so other tasks sharing
        // this info wait until the call finishes. The inner lock on the same object is reentrant
        // and adds no further exclusion.
        synchronized (info) {
            final ParsedPair parsed =
                    new ParsedPair(
                            (String) method.invoke(
                                    null,
                                    context.getContext()
                            )
                    );

            synchronized (info) {
                info.pairFirst = parsed.first;
                info.pairSecond = parsed.second;
            }
        }
    }

}
