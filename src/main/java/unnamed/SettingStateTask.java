/*
 * Stores a boolean from the reflected method as info.settingState, using 1 for true, 0 for false
 * and 2 when the state is unknown.
 */
package unnamed;

import android.provider.Settings;

import java.lang.reflect.InvocationTargetException;

public final class SettingStateTask extends ReflectiveTask {

    public SettingStateTask(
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
                49
        );
    }

    @Override
    protected final void execute() throws IllegalAccessException, InvocationTargetException {
        // Written first so that 2 remains when the setting does not exist.
        info.settingState = 2;

        try {
            final boolean state =
                    (boolean) method.invoke(
                            null,
                            context.getContext()
                    );

            info.settingState = state ? 1 : 0;

        } catch (final InvocationTargetException e) {
            // Only a SettingNotFoundException thrown inside the method is absorbed, which leaves
            // the value 2; any other failure is rethrown.
            if (!(e.getTargetException() instanceof Settings.SettingNotFoundException)) {
                throw e;
            }
        }
    }

}
