package util.threads;

/**
 * Wraps a task so the thread running it is set to THREAD_PRIORITY_DEFAULT immediately before the
 * task runs.
 */
final class PriorityRunnable implements Runnable {
    private final Runnable delegate;

    public PriorityRunnable(Runnable runnable, int priority) {
        this.delegate = runnable;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
        this.delegate.run();
    }
}
