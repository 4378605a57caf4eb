package com.meltavex.evmenia.richtxt;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

/**
 * TextView that shows an HTML fragment and reports taps on its links to a TextClickListener
 * (with no listener the links do nothing).
 */
public class RichTextView extends AppCompatTextView {

    public interface TextClickListener {
        /**
         * textUrl is the tapped link, textUrls all links of the text, clickIndex the tapped one's
         * position in it.
         */
        void onTextClick(String textUrl, String[] textUrls, int clickIndex);
    }

    private TextClickListener textClickListener;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTextClickListener(TextClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }

    /**
     * Shows html as styled text; links become taps for the TextClickListener. Pictures are not
     * fetched, so imageSize (their largest side in pixels) has nothing to bound.
     */
    public void setHtml(String html, int imageSize) {
        Spanned spanned = Html.fromHtml(html == null ? "" : html);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        URLSpan[] urlSpans = builder.getSpans(0, builder.length(), URLSpan.class);
        final String[] urls = new String[urlSpans.length];
        for (int i = 0; i < urlSpans.length; i++) {
            urls[i] = urlSpans[i].getURL();
        }
        for (int i = 0; i < urlSpans.length; i++) {
            final int index = i;
            URLSpan urlSpan = urlSpans[i];
            int start = builder.getSpanStart(urlSpan);
            int end = builder.getSpanEnd(urlSpan);
            int flags = builder.getSpanFlags(urlSpan);
            builder.removeSpan(urlSpan);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (textClickListener != null) {
                        textClickListener.onTextClick(urls[index], urls, index);
                    }
                }
            }, start, end, flags);
        }
        setText(builder);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
