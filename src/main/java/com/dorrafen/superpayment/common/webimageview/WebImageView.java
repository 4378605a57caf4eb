/*
 * ImageView that loads an image from an http URL through a DefaultWebImageTask run on an executor
 * shared by all instances. A load starts only after the view has been laid out, so the task can
 * size the decode to the measured view. Calling setUrl before layout just stores the URL, and
 * onLayout starts the load. Each view holds at most one task: a new URL cancels the current one,
 * and detaching from the window cancels and clears it.
 */
package com.dorrafen.superpayment.common.webimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorrafen.log.Logger;
import com.dorrafen.task.TaskExecutor;

/**
 * 网络图片 ImageView
 *
 */
public class WebImageView extends ImageView {

    private static final String TAG = "WebImageView";
    /**
     * Shared by every instance and created on first use; setTaskExecutor replaces it only for
     * loads started afterwards.
     */
    private static TaskExecutor taskExecutor;
    private static final String DEFAULT_THREAD_NAME_PREFIX = "WebImage";
    private static final int DEFAULT_CORE_THREAD_SIZE = 2;
    private static final int DEFAULT_MAX_THREAD_SIZE = 4;


    public WebImageView(Context context) {
        this(context, null);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isLayouted;

    private String mUrl;

    private DefaultWebImageTask mWebImageTask;

    public static TaskExecutor getTaskExecutor() {
        if (taskExecutor == null) {
            taskExecutor = TaskExecutor.create(DEFAULT_THREAD_NAME_PREFIX, DEFAULT_CORE_THREAD_SIZE, DEFAULT_MAX_THREAD_SIZE);
        }
        return taskExecutor;
    }

    /**
     * 设置加载图片的线程池
     * @param taskExecutor 新的线程池
     */
    public static void setTaskExecutor(TaskExecutor taskExecutor) {
        WebImageView.taskExecutor = taskExecutor;
    }

    private void cancel() {
        if (mWebImageTask != null) {
            mWebImageTask.cancel();
            mWebImageTask = null;
        }
    }

    private void start() {
        mWebImageTask = new DefaultWebImageTask(mUrl, this);
        getTaskExecutor().execute(mWebImageTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        isLayouted = true;
        // A started task is not cleared when it completes, so later layouts do not reload. Only
        // cancel, through a new URL or a detach, lets the next layout start again.
        if (mWebImageTask == null && mUrl != null) {
            start();
        }
    }

    /**
     * 设置要加载的图片的url
     */
    public void setUrl(String url) {
        setUrl(url, false);
    }

    /**
     * @param url 图片路径
     * @param ignoreUrlCompare 是否忽略url比较（即使路径相同，也设置并加载图片）
     */
    public void setUrl(String url, boolean ignoreUrlCompare) {
        if (url == null || !url.startsWith("http")){
            Logger.warn(TAG, "<url> is not illegal.");
            return;
        }
        // Repeating the current URL does nothing unless ignoreUrlCompare is true; in that case the
        // running task is cancelled and a new one starts.
        if (!ignoreUrlCompare && url.equals(mUrl)) {
            Logger.info(TAG, "ignore same request.");
            return;
        }

        cancel();

        mUrl = url;
        if (isLayouted) {
            start();
        }
    }
}
