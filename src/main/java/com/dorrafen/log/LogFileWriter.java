/*
 * Maps a log level to a per-day text file in one directory and appends entries to it. getLogFile
 * creates the directory and the file when they are missing. write opens the file in append mode,
 * adds the data and a newline, and closes it again on each call.
 */
package com.dorrafen.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFileWriter {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private File logDir;

    public LogFileWriter(File logDir) {
        if (logDir == null) throw new IllegalArgumentException();
        this.logDir = logDir;
    }

    public File getLogFile(String level) throws IOException {
        if (level == null || level.length() == 0) throw new IllegalArgumentException();
        if (logDir == null) throw new IllegalStateException("must init log directory first.");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        // Names follow <yyyy-MM-dd>-<level>.txt, so each level starts a new file each day.
        String filename = dateFormat.format(new Date()) + "-" + level + ".txt";
        File file = new File(logDir, filename);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    public void write(File file, String data) {
        if (file == null) throw new IllegalArgumentException();
        // Null or empty data writes nothing, not even the newline.
        if (data == null || data.length() == 0) return;
        try {
            OutputStream out = new FileOutputStream(file, true);
            try {
                // Encoded with the platform default charset.
                out.write(data.getBytes());

                // End each entry with a newline
                out.write('\n');
            } finally {
                out.close();
            }
        } catch (IOException ex) {
            // I/O failures are printed, not thrown, so a write error does not reach the logging
            // caller.
            ex.printStackTrace();
        }
    }

}
