/*
 * Stores advertising poster records in the AD table and fills in each row's image bytes in the
 * background. saveImage first inserts one row per image with an empty data column. It then starts
 * one download thread per image URL. Each thread posts the bytes, tagged with the URL, as a
 * message with code 22 to MyHandler. The handler writes those bytes into the rows whose img equals
 * that URL. The read methods query the same table through the shared ADSQLiteHelper instance.
 */
package com.meltavex.evmenia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.meltavex.evmenia.entity.Poster;
import com.meltavex.evmenia.entity.PosterDB;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 广告业务操作类
 */

public class ADDBOperate {
    private ADSQLiteHelper dbhelper;
    private static String tableName = "AD";
    private Context context;
    private List<ContentValues> aDListWithByte = new ArrayList<>();
    /**
     * Created when this object is built, so it is bound to the Looper of the constructing thread,
     * and handleMessage runs there; that thread must have a Looper.
     */
    private ADDBOperate.MyHandler mHandler = new ADDBOperate.MyHandler(this);

    public ADDBOperate(Context context) {
        this.context = context;
        dbhelper = ADSQLiteHelper.getInstance(context);
    }

    private class MyHandler extends Handler {
        private WeakReference<ADDBOperate> reference;

        public MyHandler(ADDBOperate activity) {
            reference = new WeakReference<ADDBOperate>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the referent is gone, the message is dropped and no row is updated.
            ADDBOperate dbOperate = reference.get();
            if (dbOperate == null) {
                return;
            }

            // Code 22 is the code that urlToBytes and bitmabToBytes put on their messages; other
            // codes are ignored.
            if (msg.what == 22) {
                Bundle b = msg.getData();
                String img = b.getString("index");
                byte[] data = b.getByteArray("urlData");
                SQLiteDatabase dbW = dbOperate.dbhelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("data", data);
                // Matches every row whose img equals the URL, so if two list entries share a URL,
                // each of their downloads rewrites both rows.
                dbW.update(tableName, contentValues, "img=?", new String[]{img});
                // Closing here is undone by the next getWritableDatabase call, which reopens the
                // database.
                dbW.close();
            }
        }
    }

    /**
     * Loads the URL through xUtils, casts the result to BitmapDrawable and passes its bitmap, 100,
     * 22 and mHandler to ImageUtils.bitmap2Bytes; errors and cancellation do nothing.
     */
    private void getImageDataToBitmap(final String Url) {
        x.image().loadDrawable(Url, ImageUtils.InsideOption(), new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                final Bitmap bitmap = ((BitmapDrawable) result).getBitmap();
                ImageUtils.bitmap2Bytes(bitmap, 100, 22, mHandler);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * All rows from one call share the same countdown, start, end and result values; only img,
     * link, link_type and as_id vary per entry. An empty list inserts nothing and starts no
     * threads.
     */
    public void saveImage(List<Poster.DataBean.ImgListBean> imgList, String countDownTime, String endTime, String startTime, String messageIdntifiticion) {
        SQLiteDatabase dbW = dbhelper.getWritableDatabase();
        for (int i = 0; i < imgList.size(); i++) {
            ContentValues values = new ContentValues();                                                 //建立集合类数据存储
            values.put("img", imgList.get(i).getImg());                                                 //构建集合
            values.put("start_time", startTime);
            values.put("end_time", endTime);
            values.put("link", imgList.get(i).getLink());
            values.put("link_type", imgList.get(i).getLink_type());
            values.put("as_id", imgList.get(i).getAs_id());
            // Placeholder until the handler overwrites it with downloaded bytes; until then
            // readImage sees no image data for the row.
            values.put("data", "");
            values.put("count_down_time", countDownTime);
            values.put("result", messageIdntifiticion);
            dbW.insert(tableName, null, values);
        }
        dbW.close();
        // Downloads start only after every insert has finished, so each handler update finds its
        // row; the threads run in parallel and may finish in any order.
        for (int i = 0; i < imgList.size(); i++) {
            urlToBytes(imgList.get(i).getImg(), mHandler);
        }
    }

    public int getSqlistLength() {
        SQLiteDatabase dbR = dbhelper.getReadableDatabase();
        // count(*) always yields exactly one row, so moveToFirst cannot fail, and an empty table
        // gives 0.
        Cursor cursor = dbR.rawQuery("select count(*)from AD", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        dbR.close();
        return count;
    }

    public void clearTable() {
        SQLiteDatabase dbW = dbhelper.getWritableDatabase();
        // Removes every row without dropping the table; with AUTOINCREMENT, new rows keep getting
        // ids above the old ones.
        dbW.delete(tableName, null, null);
        dbW.close();
    }

    /**
     * Returns img values in the order the query yields them, duplicates included; an empty table
     * gives an empty list.
     */
    public List<String> getURL() {
        List<String> URL = new ArrayList<>();                                         //创建集合类（用来存放网络地址）
        SQLiteDatabase dbW = dbhelper.getWritableDatabase();
        Cursor cursor = dbW.query(tableName, new String[]{"img"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String img = cursor.getString(cursor.getColumnIndex("img"));
            URL.add(img);
        }
        cursor.close();
        return URL;
    }

    public String getCoutDown() {
        SQLiteDatabase dbW = dbhelper.getWritableDatabase();
        String coutDown = "";
        // The limit "1" makes the loop run at most once. Every row from one saveImage call carries
        // the same countdown, so the first row stands for that batch. An empty table returns "".
        Cursor cursor = dbW.query(tableName, new String[]{"count_down_time"}, null, null, null, null, null, "1");
        while (cursor.moveToNext()) {
            coutDown = cursor.getString(cursor.getColumnIndex("count_down_time"));
            LogUtil.v("DB", coutDown);
        }
        cursor.close();
        return coutDown;
    }

    public String getResult() {
        SQLiteDatabase dbW = dbhelper.getWritableDatabase();
        String result = "";
        // Same single-row read as getCoutDown, on the result column; returns "" when the table is
        // empty.
        Cursor cursor = dbW.query(tableName, new String[]{"result"}, null, null, null, null, null, "1");
        while (cursor.moveToNext()) {
            result = cursor.getString(cursor.getColumnIndex("result"));
            LogUtil.v("DB", result);
        }
        cursor.close();
        return result;
    }

    /**
     * Builds one PosterDB per row with link, link_type, img, countdown and the data blob.
     * start_time, end_time, as_id and result are read from the row but not copied.
     */
    public List<PosterDB> readImage() {
        List<PosterDB> list = new ArrayList<>();
        SQLiteDatabase dbR = dbhelper.getWritableDatabase();
        Cursor cursor = dbR.rawQuery("select * from AD", null);
        if (cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            PosterDB poster = new PosterDB();
            byte[] blob = cursor.getBlob(cursor.getColumnIndex("data"));
            String link = cursor.getString(cursor.getColumnIndex("link"));
            String link_type = cursor.getString(cursor.getColumnIndex("link_type"));
            String img = cursor.getString(cursor.getColumnIndex("img"));
            String count_down_time = cursor.getString(cursor.getColumnIndex("count_down_time"));
            poster.setLink(link);
            poster.setBytes(blob);
            poster.setCountdown(count_down_time);
            poster.setImg(img);
            poster.setLink_type(link_type);
            list.add(poster);
        }
        cursor.close();
        return list;
    }

    /**
     * Encodes the bitmap on a new thread and sends the bytes under code 22 with only the urlData
     * key. The bitmap is recycled in the finally block whether or not encoding succeeds, so the
     * caller must not use it afterwards.
     */
    public void bitmabToBytes(final Bitmap bitmap, final Handler mhandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
				/*把图转成字节数组成数据传送*/
                int size = bitmap.getWidth() * bitmap.getHeight() * 4;
                // The initial capacity is the raw four-bytes-per-pixel size, for example 100 by 50
                // pixels gives 20000 bytes, which the PNG output does not exceed unless the image
                // compresses poorly.
                ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] urlData = baos.toByteArray();
                    Message message = new Message();
                    message.what = 22;
                    Bundle b = new Bundle();
                    b.putByteArray("urlData", urlData);
                    message.setData(b);
                    mhandler.sendMessage(message);
                } catch (Exception e) {

                } finally {
                    try {
                        bitmap.recycle();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Reads the whole response on a new thread in 2048-byte chunks, then posts the bytes with the
     * URL under index. On an IOException no message is sent, so the row keeps its empty data.
     */
    public void urlToBytes(final String urlString, final MyHandler mhandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpConn = null;
                InputStream in = null;
                try {
                    URL url = new URL(urlString);
                    httpConn = (HttpURLConnection) url.openConnection();
                    in = httpConn.getInputStream();
                    BufferedInputStream buff = new BufferedInputStream(in);
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    byte[] buffer = new byte[2048];
                    int n = 0;
                    while ((n = buff.read(buffer)) != -1) {
                        output.write(buffer, 0, n);
                    }
                    byte[] urlData = output.toByteArray();

                    Message message = new Message();
                    message.what = 22;
                    Bundle b = new Bundle();
                    b.putString("index", urlString);
                    b.putByteArray("urlData", urlData);
                    message.setData(b);
                    mhandler.sendMessage(message);

                    output.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
            }
        }).start();
    }

}
