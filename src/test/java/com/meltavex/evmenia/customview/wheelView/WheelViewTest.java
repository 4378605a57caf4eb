/*
 * Checks that WheelView calls its item-selected listener once for every setSelection, in call
 * order and with each call's position. A call that repeats the current row is reported too.
 */
package com.meltavex.evmenia.customview.wheelView;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void setSelectionReportsTheRowEvenWhenAlreadyThere() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        final List<Integer> selected = new ArrayList<>();
        wheel.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("北京", "上海", "广东")));
        wheel.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
                selected.add(position);
            }

            @Override
            public void onNothingSelected(TosAdapterView<?> parent) {
                selected.add(-1);
            }
        });

        // The second call repeats row 0, and the expected list still holds a report for it.
        wheel.setSelection(0);
        wheel.setSelection(0);
        wheel.setSelection(2);
        // Idles the main looper so that any selection report posted to it has run before the list
        // is compared.
        ShadowLooper.idleMainLooper();

        // No -1 is expected, so onNothingSelected must not be called in this sequence.
        assertEquals(Arrays.asList(0, 0, 2), selected);
    }
}
