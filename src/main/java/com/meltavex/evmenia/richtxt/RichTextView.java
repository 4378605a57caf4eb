package com.meltavex.evmenia.richtxt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * TextView that shows an HTML fragment and reports taps on its links to a TextClickListener
 * (with no listener the links do nothing). Its pictures are loaded and drawn inline.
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
     * Shows html as styled text; links become taps for the TextClickListener. Each picture keeps
     * an imageSize square until it has loaded, and is then drawn at most imageSize pixels wide,
     * in its own proportions.
     */
    public void setHtml(String html, final int imageSize) {
        Spanned spanned = Html.fromHtml(html == null ? "" : html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return loadPicture(source, imageSize);
            }
        }, null);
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

    private Drawable loadPicture(String source, final int imageSize) {
        final LevelListDrawable holder = new LevelListDrawable();
        holder.setBounds(0, 0, imageSize, imageSize);
        x.image().loadDrawable(source, null, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable picture) {
                int w = picture.getIntrinsicWidth();
                int h = picture.getIntrinsicHeight();
                if (w <= 0 || h <= 0) {
                    return;
                }
                int width = Math.min(w, imageSize);
                int height = h * width / w;
                picture.setBounds(0, 0, width, height);
                holder.addLevel(1, 1, picture);
                holder.setLevel(1);
                holder.setBounds(0, 0, width, height);
                setText(getText());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        return holder;
    }
}
