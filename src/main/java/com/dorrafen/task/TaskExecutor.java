/*
 * Runs BackgroundTask work on a private daemon thread pool, and the pool thread then posts
 * onFinish to the main looper. Cancellation is a flag on the task. It is checked before the work
 * starts and passed to onFinish as it stands when onFinish runs.
 */
package com.dorrafen.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread pool for BackgroundTasks that hands each task's onFinish to the main thread.
 */
public class TaskExecutor {
    private final ThreadPoolExecutor pool;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskExecutor(final String namePrefix, int coreSize, int maxSize) {
        final AtomicInteger count = new AtomicInteger();
        // The queue has no bound, so extra tasks wait in it, and the pool does not grow past
        // coreSize. Idle threads above the core size end after 30 seconds.
        pool = new ThreadPoolExecutor(coreSize, maxSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        // Threads are named by the prefix plus a count starting at 1. Daemon
                        // threads don't keep the process alive.
                        Thread thread = new Thread(r, namePrefix + count.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
    }

    public static TaskExecutor create(String namePrefix, int coreSize, int maxSize) {
        return new TaskExecutor(namePrefix, coreSize, maxSize);
    }

    public void execute(final BackgroundTask task) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A task cancelled before it starts skips its work but still gets onFinish.
                    if (!task.isCancelled()) {
                        task.doInBackground();
                    }
                } finally {
                    // Posting in finally means onFinish runs on the main thread even when
                    // doInBackground throws.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onFinish(task.isCancelled());
                        }
                    });
                }
            }
        });
    }
}
