/*
 * Shows a static placeholder screen: a toolbar with a back arrow and a fixed title, over a
 * background image that Glide loads into the layout's LinearLayout. onCreate inflates the layout
 * before initView, because initView looks up the views it needs. Both the arrow and the system
 * back button go through onBackPressed, so both end with the same left-to-right slide.
 */
package com.meltavex.evmenia.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.base.BaseActivity;

public class EmptyViewActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView tv_title;
    private LinearLayout ll_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        initView();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar title is cleared here and hidden on the action bar below, so only tv_title
        // shows text.
        toolbar.setTitle(null);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.icon_arrow_left_white);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("维护中");
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Glide.with(this)
                .load(R.mipmap.iv_empty_bg)
                .error(R.mipmap.iv_empty_bg)
                .into(new ViewTarget<View, GlideDrawable>(ll_bg) {
                    // A LinearLayout is not an ImageView, so this custom ViewTarget applies the
                    // loaded drawable as the background by hand. setBackground exists only from
                    // API 16, so on older devices the background stays as the layout left it.
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        //这里就是最后的到的glideDrawable对象，并在这里设置给了控件
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            this.getView().setBackground(drawable.getCurrent());
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
