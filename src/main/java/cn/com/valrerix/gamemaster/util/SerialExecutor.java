/*
 * Runs submitted runnables one at a time in the order they arrive, passing each to
 * BackgroundTask.executor only after the previous one finishes. execute and scheduleNext share the
 * same lock, which guards the queue and the active task.
 */
package cn.com.valrerix.gamemaster.util;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
final class SerialExecutor implements Executor {
    final ArrayDeque<Runnable> tasks;
    Runnable active;

    private SerialExecutor() {
        tasks = new ArrayDeque<Runnable>();
    }

    SerialExecutor(byte b) {
        this();
    }

    @Override
    public final synchronized void execute(final Runnable runnable) {
        // The wrapper calls scheduleNext in finally, so the queue moves on even if the task
        // throws.
        tasks.offer(new Runnable() {
            @Override
            public final void run() {
                try {
                    runnable.run();
                } finally {
                    SerialExecutor.this.scheduleNext();
                }
            }
        });
        // A task submitted while another is active just waits in the queue.
        if (active == null) {
            scheduleNext();
        }
    }

    protected final synchronized void scheduleNext() {
        // When the queue is empty, active becomes null, so the next execute starts work again.
        if ((active = tasks.poll()) != null) {
            BackgroundTask.executor.execute(active);
        }
    }
}
