/*
 * Reacts to a DownloadManager broadcast by looking up the download whose id the intent carries
 * and, if it finished successfully, opening the downloaded file as an Android package (APK). On
 * API 24 and later the local file URI is turned into a FileProvider content URI with a read grant;
 * on older versions the file URI is passed as is.
 */
package com.meltavex.evmenia.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // A missing extra falls back to id 0, and nothing is opened unless the query returns a row
        // with a successful status.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // Only the first row is read, since filtering by one id yields at most one.
        if (cursor.moveToFirst()) {// 判断是否下载完成？
            int columnIndex = cursor
                    .getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // 获取下载好的文件的Uri
                Intent i = new Intent(Intent.ACTION_VIEW);
                int uriIndex = cursor
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
                String uriString = cursor.getString(uriIndex);
                Uri uri = Uri.parse(uriString);
                Uri uri1 = null;
                if (Build.VERSION.SDK_INT >= 24) {
                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 添加这一句表示对目标应用临时授权该Uri所代表的文件
                    // addFlags keeps the read grant set just above, where a second setFlags would
                    // erase it; NEW_TASK is required because the activity is started from a
                    // receiver's context rather than an activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        uri1 = FileProvider.getUriForFile(context, "com.meltavex.evmenia.fileProvider",
                                new File(new URI(uri.toString())));
                    } catch (URISyntaxException e) {
                        // If parsing fails, uri1 stays null and the intent is sent with only the
                        // MIME type.
                        e.printStackTrace();
                    }
                    i.setDataAndType(uri1, "application/vnd.android.package-archive");//一定要跟上Flag 不然无法打开当前Activity
                } else {
                    i.setDataAndType(uri, "application/vnd.android.package-archive");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(i);
            }
        }
        cursor.close();
    }

}
