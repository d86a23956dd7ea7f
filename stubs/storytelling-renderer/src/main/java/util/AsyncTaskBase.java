// Stand-in for the storytelling engine's page renderer (not available here): runs work on an executor and hands its result or failure to the main thread.
package util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public abstract class AsyncTaskBase<P, Progress, R> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private Future<?> future;

    @SuppressWarnings("unchecked")
    public abstract R performInBackground(P... params) throws Exception;

    protected abstract void onSuccess(R result);

    protected abstract void onError(Exception e);

    protected abstract void onInterrupted(Exception e);

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel(boolean mayInterrupt) {
        cancelled = true;
        if (future != null) {
            future.cancel(mayInterrupt);
        }
    }

    @SafeVarargs
    public final void executeOnExecutor(Executor executor, P... params) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                R result = performInBackground(params);
                handler.post(() -> { if (!cancelled) onSuccess(result); });
            } catch (InterruptedException e) {
                handler.post(() -> onInterrupted(e));
            } catch (Exception e) {
                handler.post(() -> { if (!cancelled) onError(e); });
            }
            return null;
        });
        future = task;
        executor.execute(task);
    }
}
