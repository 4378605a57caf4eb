/*
 * Drives PayPsdInputView through setText. A full six-character entry fires the complete listener.
 * After setComparePassword, each full entry is instead compared with the stored password and
 * reported as different or equal.
 */
package com.meltavex.evmenia.customview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayPsdInputViewTest {

    @Test
    public void sixDigitsCompleteTheEntryThenTheRepeatIsCompared() {
        PayPsdInputView view = new PayPsdInputView(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<>();
        view.setEditComplete(new PayPsdInputView.onPasswordCompleteListener() {
            @Override
            public void complete(String content) {
                events.add("complete " + content);
            }
        });

        // Five characters fall short of a full entry, so no event fires.
        view.setText("12345");
        assertEquals(0, events.size());
        // Seven characters are cut to the first six, which completes the entry once with "123456".
        view.setText("1234567");
        assertEquals("complete 123456", events.get(0));
        assertEquals("123456", view.getText().toString());

        view.setComparePassword("123456", new PayPsdInputView.onPasswordListener() {
            @Override
            public void onDifference() {
                events.add("different");
            }

            @Override
            public void onEqual(String psd) {
                events.add("equal " + psd);
            }
        });
        // clear empties the field between entries, so each setText is a fresh six-character entry.
        view.clear();
        view.setText("654321");
        view.clear();
        view.setText("123456");
        assertEquals("different", events.get(1));
        assertEquals("equal 123456", events.get(2));
        // Three events in all show that the complete listener no longer fires once a compare
        // password is set.
        assertEquals(3, events.size());
    }
}
