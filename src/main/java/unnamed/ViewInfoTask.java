/*
 * Passes a view, its activity and a preference flag to the reflected method. It copies the
 * returned measured width and height into info, plus a layout name when details are on.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.InvocationTargetException;

public final class ViewInfoTask extends ReflectiveTask {

    private final View view;
    private final Activity activity;

    public ViewInfoTask(
            final ClientContext context,
            final String methodName,
            final String fieldName,
            final AppInfo info,
            final int timeout,
            final int delay,
            final View view,
            final Activity activity
    ) {
        super(
                context,
                methodName,
                fieldName,
                info,
                timeout,
                62
        );

        this.view = view;
        this.activity = activity;
    }

    @Override
    protected final void execute() throws IllegalAccessException, InvocationTargetException {
        // Without a view, nothing is invoked and info is left untouched.
        if (view == null) {
            return;
        }

        // The flag is read once, so the same value decides what the method is asked for and
        // whether result[2] is read as the layout name.
        final boolean details = ConfigManager.preferences().get(PrefKeys.SHOW_DETAILS);
        final Object[] result = (Object[]) method.invoke(
                null,
                view,
                activity,
                details
        );

        synchronized (info) {
            info.measuredWidth = (Long) result[0];
            info.measuredHeight = (Long) result[1];

            if (details) {
                info.layoutName = (String) result[2];
            }
        }
    }

}
