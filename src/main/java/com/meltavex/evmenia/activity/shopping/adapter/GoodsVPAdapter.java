/*
 * Pager adapter that shows one full-size image page for each ImInfo, with the image loaded through
 * xUtils from its img_url. All ImageViews are built once in the constructor and reused as the page
 * objects.
 */
package com.meltavex.evmenia.activity.shopping.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import evmenia.library.ImInfo;

import com.meltavex.evmenia.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class GoodsVPAdapter extends PagerAdapter {
    private List<View> viewList;
    private Context ctx;

    private List<ImInfo> infoList;

    public GoodsVPAdapter(Context ctx, List<ImInfo> infoList) {
        this.ctx = ctx;
        this.infoList = infoList;

        initView();
    }

    private void initView() {
        // A null list leaves viewList unset; getCount then returns 0, so no page is requested.
        if (infoList == null)
            return;

        viewList = new ArrayList<>();

        for (int i = 0, len = infoList.size(); i < len; i++) {
            ImageView imageView = new ImageView(ctx);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            x.image().bind(imageView, infoList.get(i).getImg_url(), ImageUtils.defaultOptions());
            viewList.add(imageView);
        }
    }

    @Override
    public int getCount() {
        // Reads infoList's size while pages come from the viewList built once, so the list must
        // not grow after construction.
        return infoList == null ? 0 : infoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the prebuilt view and returns it as the page key, which isViewFromObject matches by
        // identity.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached; it stays in viewList so it can be added again.
        container.removeView(viewList.get(position));
    }
}
