/*
 * Creates the AD table in the database file bestamallad.db at version 1 and gives out one shared
 * helper. ADDBOperate opens that database through this helper. The table holds one row per poster
 * image, with the downloaded bytes in the data column.
 */
package com.meltavex.evmenia.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建广告表
 */

public class ADSQLiteHelper extends SQLiteOpenHelper {
    /**
     * Columns declared VARCHAR2 get text affinity in SQLite. img is the key ADDBOperate uses to
     * match a download to its row.
     */
    private final String createTb = "CREATE TABLE AD (id INTEGER PRIMARY KEY AUTOINCREMENT,img VARCHAR2,start_time VARCHAR2,end_time VARCHAR2,data BLOB,as_id VARCHAR2,link VARCHAR2,link_type VARCHAR2,count_down_time VARCHAR2,result VARCHAR2)";

    public ADSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }


    public ADSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }


    private static ADSQLiteHelper dbHelper;

    //single mode
    public static ADSQLiteHelper getInstance(Context context) {
        // The context of the first call creates the helper; every later call returns that same
        // instance whatever context it passes.
        if (dbHelper == null) {
            dbHelper = new ADSQLiteHelper(context, "bestamallad.db", null, 1);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL(createTb);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
