// Stand-in for autoplayvideos (com.allattentionhere.autoplayvideos), not served by the registries
// here: the holder of one video row. It adds the row's cover ImageView (first in the item's
// layout) and keeps the row's image and video URLs and its play / pause / mute state; no video is
// decoded. Written from the app's calls only.
package com.allattentionhere.autoplayvideos;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AAH_CustomViewHolder extends RecyclerView.ViewHolder {

    private String imageUrl;
    private String videoUrl;
    private boolean looping;
    private boolean playing;
    private boolean paused;
    private boolean muted;

    private final ImageView cover;

    public AAH_CustomViewHolder(View itemView) {
        super(itemView);
        if (itemView instanceof ViewGroup) {
            cover = new ImageView(itemView.getContext());
            cover.setAdjustViewBounds(true);
            ((ViewGroup) itemView).addView(cover, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            cover = itemView instanceof ImageView ? (ImageView) itemView : null;
        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** The cover image of the row. */
    public ImageView getAAH_ImageView() {
        return cover;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void playVideo() {
        playing = true;
        videoStarted();
    }

    public void pauseVideo() {
        playing = false;
    }

    /** Called when playback starts. */
    public void videoStarted() {
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void muteVideo() {
        muted = true;
    }

    public void unmuteVideo() {
        muted = false;
    }
}
