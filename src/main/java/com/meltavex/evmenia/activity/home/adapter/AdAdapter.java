/*
 * Backs a ViewPager banner. The constructor inflates one page per Ad up front, binds its image
 * through xUtils and stores the page in viewList. After that the pager only adds and removes those
 * cached pages. Pages are therefore built once and kept for the adapter's lifetime, and each
 * page's position matches its index in the ad list.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.Ad;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

//图片轮播适配器
public class AdAdapter extends PagerAdapter {
    /**
     * One inflated page per ad, in the same order as list.
     */
    private List<View> viewList = new ArrayList<>();
    private List<Ad> list;
    private Context context;
    private View.OnClickListener clickListener;

    public AdAdapter(List<Ad> list, Context context, View.OnClickListener clickListener) {
        this.list = list;
        this.context = context;
        this.clickListener = clickListener;
        initView();
    }

    private void initView() {
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner_viewpage, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.im_banner);
            TextView tvBannerBg = (TextView) view.findViewById(R.id.tv_banner_bg);
            Ad ad = list.get(i);
            x.image().bind(imageView, ad.getAd_code(), ImageUtils.defaultOptions());
            // Every image shares one listener; the Ad set as the tag lets that listener tell which
            // banner was tapped.
            imageView.setOnClickListener(clickListener);
            imageView.setTag(ad);
            viewList.add(view);
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

}
