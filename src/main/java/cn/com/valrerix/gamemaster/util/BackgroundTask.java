package cn.com.valrerix.gamemaster.util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs doInBackground on a worker thread and hands progress and the result to the main thread;
 * tasks started by execute run one at a time, in order (SerialExecutor).
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public abstract class BackgroundTask<Params, Progress, Result> {

    static final Executor executor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(10));

    private static final Executor serialExecutor = new SerialExecutor((byte) 0);

    private static TaskHandler handler;

    private final TaskWorker<Params, Result> worker;

    private final FutureTask<Result> future;

    private volatile TaskStatus status = TaskStatus.PENDING;

    private final AtomicBoolean cancelled = new AtomicBoolean();

    private final AtomicBoolean invoked = new AtomicBoolean();

    public BackgroundTask() {
        worker = new TaskWorker<Params, Result>((byte) 0) {
            @Override
            public Result call() throws Exception {
                invoked.set(true);
                return postResult(doInBackground(params));
            }
        };
        future = new FutureTask<Result>(worker) {
            @Override
            protected void done() {
                try {
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                } catch (ExecutionException e) {
                    throw new RuntimeException(e.getCause());
                } catch (CancellationException e) {
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    private static synchronized TaskHandler getHandler() {
        if (handler == null) {
            handler = new TaskHandler((byte) 0);
        }
        return handler;
    }

    private void postResultIfNotInvoked(Result result) {
        if (!invoked.get()) {
            postResult(result);
        }
    }

    private Result postResult(Result result) {
        getHandler().obtainMessage(1, new TaskParams<Result>(this, result)).sendToTarget();
        return result;
    }

    static void finish(BackgroundTask task, Object result) {
        if (task.isCancelled()) {
            task.onCancelled();
        } else {
            task.onPostExecute(result);
        }
        task.status = TaskStatus.FINISHED;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    public final TaskStatus getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    protected final void publishProgress(Progress... values) {
        if (!isCancelled()) {
            getHandler().obtainMessage(2, new TaskParams<Progress>(this, values)).sendToTarget();
        }
    }

    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        if (status != TaskStatus.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + status);
        }
        status = TaskStatus.RUNNING;
        onPreExecute();
        worker.params = params;
        serialExecutor.execute(future);
        return this;
    }
}
