/*
 * Funnels log entries onto a single background looper thread. Callers on any thread call log; it
 * formats the entry, waits until the worker's handler exists, then posts one message. The looper
 * builds that handler once the thread is running, so start must be called before log can return
 * with the entry sent.
 */
package com.dorrafen.log;

import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

/**
 * A background thread that hands each entry to a LogHandler, which appends it to the file for its
 * level.
 */
class LogWorker extends HandlerThread {

    private final LogFileWriter writer;
    private LogHandler handler;

    LogWorker(LogFileWriter writer) {
        super("FileLogger");
        this.writer = writer;
    }

    @Override
    protected void onLooperPrepared() {
        // Runs on the worker thread; notifyAll releases any log callers already blocked waiting
        // for the handler.
        synchronized (this) {
            handler = new LogHandler(getLooper(), writer);
            notifyAll();
        }
    }

    void log(int level, String tag, String msg, Throwable tr) {
        // Formatting happens on the caller's thread: tag "Pay", message "done", no throwable gives
        // "Pay: done"; with a throwable its stack trace follows on a new line.
        String text = tag + ": " + msg + (tr == null ? "" : "\n" + Log.getStackTraceString(tr));
        synchronized (this) {
            while (handler == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // If the waiting caller is interrupted, the entry is dropped and nothing is
                    // posted.
                    return;
                }
            }
        }
        Message message = handler.obtainMessage();
        // The level travels in arg1 and the formatted text in obj.
        message.arg1 = level;
        message.obj = text;
        handler.sendMessage(message);
    }
}
