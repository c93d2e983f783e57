package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the ad SDK's signal task base: resolves a static method through ClientContext by
 * class and method name, then runs the subclass's execute() with it, waiting at most timeout ms.
 * A failure of the method or of the wait reaches the caller of call().
 */
public abstract class ReflectiveTask implements Callable<Object> {
    protected final ClientContext context;
    protected final AppInfo info;
    protected Method method;
    private final String className;
    private final String methodName;
    private final int timeout;

    protected ReflectiveTask(ClientContext context, String className, String methodName, AppInfo info,
            int timeout, int signal) {
        this.context = context;
        this.className = className;
        this.methodName = methodName;
        this.info = info;
        this.timeout = timeout;
    }

    protected abstract void execute() throws IllegalAccessException, InvocationTargetException;

    public Void compute() throws Exception {
        method = context.findMethod(className, methodName);
        FutureTask<Void> run = new FutureTask<>(() -> {
            execute();
            return null;
        });
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
        try {
            return run.get(timeout, TimeUnit.MILLISECONDS);
        } finally {
            run.cancel(true);
        }
    }

    @Override
    public Object call() throws Exception {
        return compute();
    }
}
