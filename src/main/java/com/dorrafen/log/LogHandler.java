/*
 * Runs on the Looper it is given and turns each queued message into one appended log line. arg1
 * picks the level file through LogFileWriter, and obj supplies the text.
 */
package com.dorrafen.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;

class LogHandler extends Handler {

    private LogFileWriter writer;

    public LogHandler(Looper looper, LogFileWriter writer) {
        super(looper);
        this.writer = writer;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.arg1 表示Log类型
        File file = null;
        try {
            // Codes 0 to 5 match the level codes FileLogger sends. Any other code leaves file
            // null, and the entry is dropped.
            switch (msg.arg1) {
                case 0:
                    file = writer.getLogFile("verbose");
                    break;
                case 1:
                    file = writer.getLogFile("debug");
                    break;
                case 2:
                    file = writer.getLogFile("info");
                    break;
                case 3:
                    file = writer.getLogFile("warn");
                    break;
                case 4:
                    file = writer.getLogFile("error");
                    break;
                case 5:
                    file = writer.getLogFile("fatal");
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file == null) return;
        // obj must be non-null, since its toString() is called without a check.
        writer.write(file, msg.obj.toString());
    }
}
