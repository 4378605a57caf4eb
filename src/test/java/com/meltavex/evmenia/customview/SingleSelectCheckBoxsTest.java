/*
 * Checks that SingleSelectCheckBoxs rebuilds its rows from each map passed to setData, rather than
 * adding them to the previous rows.
 */
package com.meltavex.evmenia.customview;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.meltavex.evmenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import evmenia.library.SpecialNameSecondItemInfo;

@RunWith(RobolectricTestRunner.class)
public class SingleSelectCheckBoxsTest {

    /**
     * Keys each item by its index in names, so the item at key 1 is the second name given.
     */
    private static Map<Integer, SpecialNameSecondItemInfo> items(String... names) {
        Map<Integer, SpecialNameSecondItemInfo> data = new HashMap<>();
        for (int i = 0; i < names.length; i++) {
            SpecialNameSecondItemInfo item = new SpecialNameSecondItemInfo();
            item.setItem(names[i]);
            data.put(i, item);
        }
        return data;
    }

    @Test
    public void newDataReplacesTheItemsOfTheLast() {
        SingleSelectCheckBoxs boxes = new SingleSelectCheckBoxs(RuntimeEnvironment.getApplication());
        boxes.setData(items("红色", "蓝色", "白色"));
        // Three names give three rows; the next call with two names must leave two rows, not five.
        assertEquals(3, boxes.getItemCount());

        boxes.setData(items("大号", "小号"));
        assertEquals(2, boxes.getItemCount());
        // The row's text view shows the item string set on the info, so row 1 of the second set
        // reads the second name.
        assertEquals("小号", ((TextView) boxes.getItemView(1).findViewById(R.id.tv_single_select_txt)).getText().toString());
    }
}
