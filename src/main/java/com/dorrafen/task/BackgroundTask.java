package com.dorrafen.task;

/**
 * Work run on a TaskExecutor thread; onFinish then runs on the main thread.
 */
public abstract class BackgroundTask {
    private volatile boolean cancelled;

    public abstract void doInBackground();

    public abstract void onFinish(boolean isCancel);

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
