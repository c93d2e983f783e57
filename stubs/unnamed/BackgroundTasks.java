package unnamed;

/** Stands in for the ad SDK's background task runner: runs a task on a background thread. */
final class BackgroundTasks {
    private BackgroundTasks() {
    }

    static TaskFuture submit(Runnable task) {
        TaskFuture future = new TaskFuture(task);
        AdExecutors.background.execute(future);
        return future;
    }
}
