/*
 * Saves search keys through SearchKeyUtil and reads them back with the history grid's query, which
 * puts the newest _id first and returns at most nine rows.
 */
package com.meltavex.evmenia.utils;

import static org.junit.Assert.assertEquals;

import com.meltavex.evmenia.activity.grobal.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import evmenia.library.SearchKeyInfo;

@RunWith(RobolectricTestRunner.class)
public class SearchKeyUtilTest {

    @Test
    public void historyKeepsEachKeyOnceNewestFirst() throws Exception {
        SearchKeyUtil.saveSearchKey("吊灯");
        SearchKeyUtil.saveSearchKey("沙发");
        SearchKeyUtil.saveSearchKey("吊灯");
        // The expected result is two rows with 吊灯 first: saving a repeat brings it to the front
        // without adding a row, and the blank key is not stored.
        SearchKeyUtil.saveSearchKey(" ");

        // The query SearchGoodsPreImpl makes for the history grid.
        List<SearchKeyInfo> rows = x.getDb(MyApplication.instance.getDaoConfig()).selector(SearchKeyInfo.class)
                .orderBy("_id", true).limit(9).findAll();
        List<String> keys = new ArrayList<>();
        for (SearchKeyInfo row : rows) {
            keys.add(row.getSearch_key());
        }
        assertEquals(2, keys.size());
        assertEquals("吊灯", keys.get(0));
        assertEquals("沙发", keys.get(1));
    }
}
