/*
 * Checks that RichTextView turns an HTML fragment into plain text with one ClickableSpan per link,
 * and that tapping a span passes three things to the listener: that link's URL, the URLs of every
 * link in the block in document order, and the tapped link's index.
 */
package com.meltavex.evmenia.richtxt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RichTextViewTest {

    @Test
    public void tappedLinkOfAStoreTextBlockReachesTheListener() {
        RichTextView view = new RichTextView(RuntimeEnvironment.getApplication());
        // Holds the three listener arguments. The anonymous class can only write to effectively
        // final locals, so the values are stored in an array.
        final Object[] got = new Object[3];
        view.setOnTextClickListener(new RichTextView.TextClickListener() {
            @Override
            public void onTextClick(String textUrl, String[] textUrls, int clickIndex) {
                got[0] = textUrl;
                got[1] = textUrls;
                got[2] = clickIndex;
            }
        });
        view.setHtml("<p>新品 <a href=\"http://127.0.0.1/a\">A</a> 和 <a href=\"http://127.0.0.1/b\">B</a></p>", 200);

        Spanned text = (Spanned) view.getText();
        assertEquals("新品 A 和 B", text.toString().trim());
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        // Tapping the second span should report index 1 and that link's own URL, while still
        // passing both URLs.
        spans[1].onClick(view);
        assertEquals("http://127.0.0.1/b", got[0]);
        assertArrayEquals(new String[]{"http://127.0.0.1/a", "http://127.0.0.1/b"}, (String[]) got[1]);
        assertEquals(1, got[2]);
    }
}
