package unnamed;

import java.util.concurrent.FutureTask;

/** Stands in for the ad SDK's future of a background task; cancelling may interrupt the task. */
final class TaskFuture extends FutureTask<Void> {
    TaskFuture(Runnable task) {
        super(task, null);
    }
}
