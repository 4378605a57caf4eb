// Stand-in for autoplayvideos (com.allattentionhere.autoplayvideos), not served by the registries
// here: a RecyclerView that shows each video row. The playback settings are kept but no video is
// downloaded or decoded; stopVideos pauses every row shown. Written from the app's calls only.
package com.allattentionhere.autoplayvideos;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

public class AAH_CustomRecyclerView extends RecyclerView {

    public AAH_CustomRecyclerView(Context context) {
        super(context);
    }

    public AAH_CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AAH_CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActivity(Activity activity) {
    }

    public void setPlayOnlyFirstVideo(boolean playOnlyFirstVideo) {
    }

    public void setCheckForMp4(boolean checkForMp4) {
    }

    public void setDownloadPath(String downloadPath) {
    }

    public void setDownloadVideos(boolean downloadVideos) {
    }

    public void setVisiblePercent(float visiblePercent) {
    }

    /** Videos are not downloaded by this stand-in. */
    public void preDownload(List<String> urls) {
    }

    public void stopVideos() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof AAH_CustomViewHolder && ((AAH_CustomViewHolder) holder).isPlaying()) {
                ((AAH_CustomViewHolder) holder).pauseVideo();
            }
        }
    }
}
