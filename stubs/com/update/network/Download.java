// Stand-in for the app-update library com.update, not served by the registries here: downloads
// the file at the URL into the app's external downloads folder (its files folder when there is
// none), named after the URL's last path part, on a worker thread. Written from the app's calls.
package com.update.network;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Download {

    public static void start(Context context, final String url) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        final File target = new File(dir, name.isEmpty() ? "download" : name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    Log.w("Download", "download of " + url + " failed", e);
                    target.delete();
                }
            }
        }, "Download").start();
    }
}
