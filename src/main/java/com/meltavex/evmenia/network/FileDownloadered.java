package com.meltavex.evmenia.network;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file into a folder, under the last path segment of its address. The constructor
 * asks the server for the size; download writes the file, resuming from what is already written
 * when the connection drops, up to the given number of attempts.
 */
public class FileDownloadered {
    private final String downloadUrl;
    private final File saveFile;
    private final int retryCount;
    private int fileSize;
    private volatile boolean exited;

    public FileDownloadered(Context context, String downloadUrl, File fileSaveDir, int retryCount) throws IOException {
        this.downloadUrl = downloadUrl;
        this.retryCount = retryCount;
        if (!fileSaveDir.exists()) {
            fileSaveDir.mkdirs();
        }
        String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
        this.saveFile = new File(fileSaveDir, name);
        HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
        conn.setConnectTimeout(10 * 1000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("server answered " + conn.getResponseCode());
            }
            fileSize = conn.getContentLength();
            if (fileSize <= 0) {
                throw new IOException("unknown file size");
            }
        } finally {
            conn.disconnect();
        }
    }

    public int getFileSize() {
        return fileSize;
    }

    /**
     * Stops a running download after the current block.
     */
    public void exit() {
        exited = true;
    }

    /**
     * Downloads the file, reporting the bytes written so far after each block.
     */
    public void download(DownloadProgressListener listener) throws Exception {
        int downloaded = 0;
        IOException last = null;
        for (int attempt = 0; attempt < retryCount && downloaded < fileSize && !exited; attempt++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(30 * 1000);
            if (downloaded > 0) {
                conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
            }
            try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(saveFile, "rw")) {
                if (downloaded > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    downloaded = 0;
                }
                out.setLength(downloaded);
                out.seek(downloaded);
                byte[] buffer = new byte[8192];
                int len;
                while (!exited && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    downloaded += len;
                    if (listener != null) {
                        listener.onDownloadSize(downloaded);
                    }
                }
            } catch (IOException e) {
                last = e;
            } finally {
                conn.disconnect();
            }
        }
        if (downloaded < fileSize && !exited && last != null) {
            throw last;
        }
    }
}
