/*
 * Checks that in checked mode 2 a FlowTagLayout makes one child per adapter item. On every tap it
 * reports the whole current selection as a list of positions, and a second tap on an item removes
 * it again.
 */
package com.meltavex.evmenia.customview;

import static org.junit.Assert.assertEquals;

import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlowTagLayoutTest {

    @Test
    public void multiModeTapsToggleTheSelectedGroups() {
        FlowTagLayout layout = new FlowTagLayout(RuntimeEnvironment.getApplication());
        // One entry per tap; each entry is the list the layout passed at that moment.
        final List<List<Integer>> reports = new ArrayList<>();
        layout.setTagCheckedMode(2);
        layout.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("全部用户", "推广员", "指定用户")));
        layout.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                reports.add(selectedList);
            }
        });

        // Taps on 0, 2 and 0 should give the selections [0], then [0, 2], then [2].
        layout.getChildAt(0).performClick();
        layout.getChildAt(2).performClick();
        layout.getChildAt(0).performClick();

        assertEquals(Arrays.asList(0), reports.get(0));
        assertEquals(Arrays.asList(0, 2), reports.get(1));
        assertEquals(Arrays.asList(2), reports.get(2));
        // The reported positions index the adapter, so position 2 maps back to the third item.
        assertEquals("指定用户", layout.getAdapter().getItem(reports.get(2).get(0)));
    }
}
