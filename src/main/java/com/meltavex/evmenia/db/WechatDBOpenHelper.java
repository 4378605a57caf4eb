/*
 * Creates the tb_wechat table, which has columns for an openid, tokens, their expiry, scope,
 * unionid and a time. The caller chooses the file name and version.
 */
package com.meltavex.evmenia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WechatDBOpenHelper extends SQLiteOpenHelper {
	public WechatDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// The factory argument is not used; null is passed, so the default cursor factory applies.
		super(context, name, null, version);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tb_wechat" +
				"(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"openid VARCHAR(30), " +
				"access_token VARCHAR(100), " +
				"expires_in INTEGER, " +
				"refresh_token VARCHAR(100), " +
				"scope VARCHAR(20), " +
				"unionid VARCHAR(30)," +
				"time INTEGER)");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
