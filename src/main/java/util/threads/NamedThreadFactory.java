/*
 * Creates threads through the platform default factory and names each one with the given prefix
 * plus a running counter. Each task is wrapped so it runs at default Android thread priority.
 */
package util.threads;

import app.check.Checks;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger();
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String name;

    public NamedThreadFactory(String name) {
        Checks.checkNotNull(name, "Name");
        this.name = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = this.defaultFactory.newThread(new PriorityRunnable(runnable, 0));
        // The counter starts at 0 and is atomic, so concurrent calls get distinct numbers: prefix
        // "io" yields "io[0]", then "io[1]", and so on.
        int threadIndex = this.threadCount.getAndIncrement();
        StringBuilder sb = new StringBuilder(name.length() + 13);
        sb.append(name);
        sb.append("[");
        sb.append(threadIndex);
        sb.append("]");
        thread.setName(sb.toString());
        return thread;
    }
}
