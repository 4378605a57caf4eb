package com.meltavex.evmenia.utils;

import com.meltavex.evmenia.activity.grobal.MyApplication;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import evmenia.library.SearchKeyInfo;

/**
 * Search history, stored in the app database (SearchKeyInfo); SearchGoodsPreImpl reads it newest
 * first.
 */
public class SearchKeyUtil {

    /**
     * Stores the key as the newest entry; an earlier entry with the same text is removed, and
     * empty keys are not stored.
     */
    public static void saveSearchKey(String key) {
        if (key == null || key.trim().isEmpty()) {
            return;
        }
        try {
            DbManager db = x.getDb(MyApplication.instance.getDaoConfig());
            db.delete(SearchKeyInfo.class, WhereBuilder.b(SearchKeyInfo.SEARCH_KEY, "=", key));
            SearchKeyInfo info = new SearchKeyInfo();
            info.setSearch_key(key);
            db.save(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
