/*
 * Adapter for the video list inside a store video block; it always holds one row that plays the
 * given URL over a fixed cover image. The row's buttons toggle play or pause and mute. The holder
 * subclass keeps the button icons in step with the player and applies the stored mute choice again
 * each time playback starts.
 */
package com.meltavex.evmenia.activity.store.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allattentionhere.autoplayvideos.AAH_CustomViewHolder;
import com.allattentionhere.autoplayvideos.AAH_VideosAdapter;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.data.ServerConfig;
import com.meltavex.evmenia.utils.ImageUtils;

import org.xutils.x;

class MyVideosAdapter extends AAH_VideosAdapter {

    private static final int TYPE_VIDEO 	 = 0;
    /**
     * URL handed to the bound row; an empty value hides both control buttons.
     */
    private String videoUrl="";

    public MyVideosAdapter(String videoUrl) {
        this.videoUrl=videoUrl;
    }

    @Override
    public AAH_CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_video, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AAH_CustomViewHolder holder, int position) {
//将视频链接设置到您的holder
        holder.setImageUrl(ServerConfig.server() + "/Public/upload/goods/2017/09-24/niXxwPAh6m.jpg");
        holder.setVideoUrl(videoUrl);
        if (!TextUtils.isEmpty(videoUrl)) {
                x.image().bind(holder.getAAH_ImageView(),ServerConfig.server() + "/Public/upload/goods/2017/09-24/niXxwPAh6m.jpg", ImageUtils.InsideOptionFitXY());
        }

        // Playback loops, so the video restarts at its end instead of stopping.
        holder.setLooping(true);

        ((MyViewHolder)holder).img_playback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果视频正在播放，点击将暂停视频
                if (holder.isPlaying()) {
                    Log.i("MyVideosAdapter", "playing to pause ");
                    holder.pauseVideo();
//如果您想在滚动时自动播放视频，则需要此选项
//如果要暂停视图的可见性，则为true（在滚动时自动播放）
                    holder.setPaused(true);
                } else {
                    //如果视频尚未播放，则单击将开始播放
                    Log.i("MyVideosAdapter", " no Playing  to play ");
                    holder.playVideo();
//如果您想在滚动时自动播放视频，则需要此选项
//如果要恢复视图的可见性，则为false（在滚动时自动播放）
                    holder.setPaused(false);
                }

            }
        });

        ((MyViewHolder)holder).img_vol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((MyViewHolder)holder).isMuted) {
                    holder.unmuteVideo();
                    ((MyViewHolder) holder).img_vol.setImageResource(R.drawable.ic_vol);
                } else {
                    holder.muteVideo();
                    ((MyViewHolder) holder).img_vol.setImageResource(R.drawable.ic_vol_no);
                }
                ((MyViewHolder)holder).isMuted = !((MyViewHolder) holder).isMuted;
            }
        });
        if (TextUtils.isEmpty(videoUrl)){
            ((MyViewHolder)holder).img_vol.setVisibility(View.GONE);
            ((MyViewHolder)holder).img_playback.setVisibility(View.GONE);

        }else{
            ((MyViewHolder)holder).img_vol.setVisibility(View.VISIBLE);
            ((MyViewHolder)holder).img_playback.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Exactly one row per block, matching the single URL given to the constructor.
     */
    @Override
    public int getItemCount() {
        return 1;
    }


    /**
     * Holder that mirrors the player state in the two button icons; isMuted starts false, so new
     * rows play with sound.
     */
    public class MyViewHolder extends AAH_CustomViewHolder {

        boolean isMuted;
        final ImageView img_vol;
        final ImageView img_playback;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_vol = (ImageView) itemView.findViewById(R.id.img_vol);
            img_playback = (ImageView) itemView.findViewById(R.id.img_playback);
        }

        /**
         * Runs when playback begins: it shows the pause icon and applies the stored mute choice
         * again, so a restart keeps it.
         */
        @Override
        public void videoStarted() {
            super.videoStarted();


            img_playback.setImageResource(R.drawable.ic_pause);
            if (isMuted) {
                muteVideo();
                img_vol.setImageResource(R.drawable.ic_vol_no);
            } else {
                unmuteVideo();
                img_vol.setImageResource(R.drawable.ic_vol);
            }

        }

        /**
         * Every pause, including the one from the tap handler, resets the icon to the start
         * symbol.
         */
        @Override
        public void pauseVideo() {
            super.pauseVideo();
            img_playback.setImageResource(R.drawable.ic_start);

        }
    }
}
