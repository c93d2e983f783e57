/*
 * Fetches a configuration token once per process and copies it, with related fields, into each
 * task's AppInfo. The static cachedConfig is shared by all instances. It is rebuilt under a
 * class-wide lock when it is missing or its token is empty, "E" or the listed placeholder. Every
 * call then copies the cached fields into this task's info under the info lock.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;

public final class ConfigTask extends ReflectiveTask {

    private static final Object lock = new Object();
    private static volatile ConfigResult cachedConfig;

    private Options options = null;

    public ConfigTask(
            final ClientContext context,
            final String methodName,
            final String fieldName,
            final AppInfo info,
            final int timeout,
            final int delay,
            final Options options
    ) {
        super(
                context,
                methodName,
                fieldName,
                info,
                timeout,
                27
        );

        this.options = options;
    }

    /**
     * Waits for any pending configuration future, then returns the token from the context's
     * AppInfo. An interrupted or failed wait, a missing AppInfo or a null token all yield null.
     */
    private final String getCachedToken() {
        try {
            if (context.getPendingConfig() != null) {
                context.getPendingConfig().get();
            }

            final AppInfo fetchedInfo = context.getAppInfo();
            if (fetchedInfo != null && fetchedInfo.token != null) {
                return fetchedInfo.token;
            }

        } catch (final InterruptedException | ExecutionException e) {
            // ignore
        }

        return null;
    }

    @Override
    protected final void execute() throws IllegalAccessException, InvocationTargetException {
        if (cachedConfig == null
                || StringUtils.isEmpty(cachedConfig.token)
                || cachedConfig.token.equals("E")
                || cachedConfig.token.equals("0000000000000000000000000000000000000000000000000000000000000000")
        ) {
            synchronized (lock) {
                // wait selects the fallback below: 3 consults getCachedToken, and 2 has none. The
                // method's second argument is true only when wait is 2.
                final int wait;
                if (!StringUtils.isEmpty(null)) {
                    wait = 4;

                } else {
                    StringUtils.isEmpty(null);
                    if (Boolean.valueOf(false)) {
                        if (context.isReady()
                                && ConfigManager.preferences().get(PrefKeys.USE_FIRST)
                                && ConfigManager.preferences().get(PrefKeys.USE_SECOND)
                        ) {
                            wait = 3;

                        } else {
                            wait = 2;
                        }

                    } else {
                        wait = 2;
                    }
                }

                cachedConfig = new ConfigResult(
                        (String) method.invoke(
                                null,
                                context.getContext(),
                                wait == 2,
                                ConfigManager.preferences().get(PrefKeys.SEND_FLAG)
                        )
                );

                // fall back to another token source when the lookup gave none
                if (StringUtils.isEmpty(cachedConfig.token) || cachedConfig.token.equals("E")) {
                    // Only case 3 looks elsewhere, and it keeps the looked-up token only when that
                    // token is non-empty. Otherwise an empty or "E" token stays cached and fails
                    // the check above on the next call, which triggers another lookup.
                    switch (wait) {
                        case 3: {
                            final String token = getCachedToken();
                            if (!StringUtils.isEmpty(token)) {
                                cachedConfig.token = token;
                            }
                            break;
                        }

                        case 4: {
                            cachedConfig.token = ((ConfigHolder) null).value;
                            break;
                        }

                        default:
                            break;
                    }
                }
            }
        }

        // Runs whether or not a refresh happened, so every instance's info gets the shared cached
        // fields.
        synchronized (info) {
            if (cachedConfig != null) {
                info.token = cachedConfig.token;
                info.darkThemeName = cachedConfig.darkThemeName;
                info.launchCount = cachedConfig.launchCount;
                info.cachedValueD = cachedConfig.extraD;
                info.cachedValueE = cachedConfig.extraE;
            }
        }
    }

}
