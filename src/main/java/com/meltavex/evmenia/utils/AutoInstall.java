package com.meltavex.evmenia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer.
 */
public class AutoInstall {

    private static AutoInstall instance;

    public static synchronized AutoInstall getInstance() {
        if (instance == null) {
            instance = new AutoInstall();
        }
        return instance;
    }

    public void install(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 a file:// address may not leave the app, so the file goes through the
        // app's FileProvider, as DownloadReceiver hands it on.
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, "com.meltavex.evmenia.fileProvider", new File(filePath))
                : Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
