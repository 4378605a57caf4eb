/*
 * Shows a brand list in an expandable list, one group per index letter, with a side index bar that
 * jumps to a group and lets the user share the brand list page. initView wires the views and asks
 * the presenter to load brands; the presenter answers through brandListSuccess or loadEmpty,
 * defined by BrandStreetView. The share icon opens a ShareDialog, whose choice comes back to
 * onShareItemClick and goes to the WeChat or QQ helper, using the URL built in initData. The
 * WeChat helper is registered in onResume and unregistered in onPause, and QQ results come back
 * through onActivityResult.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import evmenia.library.BrandInfo;
import evmenia.library.BrandStreetInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.adapter.BrandStreetGroupAdapter;
import com.meltavex.evmenia.activity.home.presenter.BrandStreetPre;
import com.meltavex.evmenia.activity.home.presenter.BrandStreetPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.AssortView;
import com.meltavex.evmenia.customview.dialog.shareUI.ShareDialog;
import com.meltavex.evmenia.data.ServerConfig;
import com.meltavex.evmenia.qqapi.QQShare;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.TransitionHelper;
import com.meltavex.evmenia.wxapi.OnResponseListener;
import com.meltavex.evmenia.wxapi.WXShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class BrandStreetListActivity extends BaseActivity implements View.OnClickListener, BrandStreetView, ShareDialog.OnShareClickListener {

    private AssortView av_list;
    private ExpandableListView el_content;
    private BrandStreetGroupAdapter brandStreetGroupAdapter;
    private ImageView im_back;
    private TextView tv_title;
    private TextView tv_empty;
    private BrandStreetPre brandStreetPre;
    private ImageView im_title_right;
    private WXShare wxShared;
    private String brandStreetListUrl;
    // QQ分享基本参数列表
    private Tencent mTencent;
    /**
     * Request bundle rebuilt from scratch on each call to shareToQQ or shareToQzone, so keys from
     * one share type never carry over to the other.
     */
    private Bundle params;
    // QQ分享监听器
    private QQShareUiListener qqSharelistener;
    private QQShare qqShare;
    /**
     * Written fully qualified because the inner class QQShareUiListener below hides the simple
     * name; this outside listener is the one given to QQShare and to Tencent.handleResultData.
     */
    private com.meltavex.evmenia.qqapi.QQShareUiListener qqShareUiListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_brand_street);
        initView();
        initData();
        //首次启动定义切换动画
        if (Build.VERSION.SDK_INT >= 21)
            setupWindowAnimations();
    }

    /**
     * Sets up enter transition animation
     */
    @TargetApi(21)
    private void setupWindowAnimations() {
        // Slide and window enter transitions need API 21, which is why onCreate only calls this
        // method on 21 and above.
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.RIGHT);
        slide.setDuration(getResources().getInteger(R.integer.anim_duration_medium));
        getWindow().setEnterTransition(slide);
    }

    /**
     * The share URL only needs to be set before the user taps a share option, so building it after
     * initView has started loading is fine.
     */
    private void initData() {
        brandStreetListUrl = MyApplication.instance.getApiUrl() + "/Mobile/Brand/brand_list";
    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        av_list = (AssortView) findViewById(R.id.av_list);
        el_content = (ExpandableListView) findViewById(R.id.el_content);
        //分享
        im_title_right = (ImageView) findViewById(R.id.im_title_right);
        // The title bar's right icon is reused as the share button: made visible, given the share
        // image and routed to onClick.
        im_title_right.setVisibility(View.VISIBLE);
        im_title_right.setImageResource(R.drawable.ic_article_share);
        im_title_right.setOnClickListener(this);

        tv_title.setText("品牌街");
        im_back.setOnClickListener(this);
        // The index bar callbacks read brandStreetGroupAdapter, which is assigned on the next
        // line; this works because they only run once the user touches the bar.
        av_list.setOnTouchAssortListener(getAssortListener(this));
        // The adapter starts with no data and receives the brand list later in brandListSuccess;
        // onItemClickListener is passed in so the adapter can forward taps on brands.
        brandStreetGroupAdapter = new BrandStreetGroupAdapter(this, null, onItemClickListener);
        el_content.setAdapter(brandStreetGroupAdapter);
        // Group clicks are swallowed, so groups expanded in brandListSuccess cannot be collapsed
        // by tapping their header.
        el_content.setOnGroupClickListener(onGroupClickListener);
        brandStreetPre = new BrandStreetPreImpl(this);
        // Loading starts here, after the adapter is attached, so the presenter's callback always
        // has an adapter to fill.
        brandStreetPre.loadBrandList();

        // WeChat results are only written to the log; the user gets no on-screen feedback.
        wxShared = new WXShare(this);
        wxShared.setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {
                LogUtil.i("share", "success");
            }

            @Override
            public void onCancel() {
                LogUtil.i("share", "cancel");
            }

            @Override
            public void onFail(String message) {
                LogUtil.i("share", message);
            }
        });
        // QQ
        qqShareUiListener = new com.meltavex.evmenia.qqapi.QQShareUiListener(this);
        // QQ sharing goes through QQShare with the outside listener; onActivityResult forwards QQ
        // results to the same listener.
        qqShare = new QQShare(this, qqShareUiListener);
    }


    /**
     * Registration is paired with onPause, so the WeChat helper is active only while this activity
     * is in the foreground, and it is registered again after each return.
     */
    @Override
    protected void onResume() {
        // 注册到微信
        wxShared.register();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.im_title_right:
                ShareDialog shareDialog = new ShareDialog(this, this);
                shareDialog.showMyDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Replaces the adapter's list and then expands every group. With 5 letter groups, groups 0 to
     * 4 are expanded, so all brands are visible at once.
     */
    @Override
    public void brandListSuccess(List<BrandStreetInfo> list) {
        brandStreetGroupAdapter.updateList(list);
        int groupCount = brandStreetGroupAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            el_content.expandGroup(i);
        }
    }

    /**
     * Shows the empty text only on a refresh load; nothing here hides it again if a later load
     * succeeds.
     */
    @Override
    public void loadEmpty(boolean isRefresh) {
        if (isRefresh)
            tv_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadError(boolean isError) {

    }


    /**
     * Builds the index bar listener. The pop-up letter view is inflated once and kept in the
     * listener's fields, so every touch reuses it instead of inflating again.
     */
    private AssortView.OnTouchAssortListener getAssortListener(final Context context) {
        return new AssortView.OnTouchAssortListener() {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_alert_menu, null);
            TextView text = (TextView) layoutView.findViewById(R.id.content);
            PopupWindow popupWindow;

            @Override
            public void onTouchAssortUP() {
                // Touch-up dismisses the pop-up and clears the reference, so the next touch
                // creates and shows a new one.
                if (popupWindow != null)
                    popupWindow.dismiss();
                popupWindow = null;
            }

            @Override
            public void onTouchAssortListener(String str) {
                int n;
                // getStrIndex returns -1 when no group matches the touched letter; the list then
                // stays where it is, but the pop-up still shows the letter.
                if ((n = brandStreetGroupAdapter.getStrIndex(str)) != -1) {
                    el_content.setSelectedGroup(n);
                }
                // While a finger is on the bar the same 200 by 200 pop-up stays open and only its
                // text changes; it is created and centred on the window only on the first letter
                // of a touch.
                if (popupWindow != null) {
                    text.setText(str);
                } else {
                    popupWindow = new PopupWindow(layoutView, 200, 200, false);
                    // 显示在中间
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                text.setText(str);
            }
        };
    }

    /**
     * Share types 0 and 1 both go to WeChat, passing the type through as the first argument; 2
     * shares to QQ and 3 to Qzone. Any other value does nothing.
     */
    @Override
    public void onShareItemClick(int shareType) {
        switch (shareType) {
            case 0:
                wxShared.shareUrl(0, this, brandStreetListUrl, "示例商城品牌街", "大牌类别", null);
                break;
            case 1:
                wxShared.shareUrl(1, this, brandStreetListUrl, "示例商城品牌街", "大牌类别", null);
                break;
            case 2:
                qqShare.shareToQQ("示例商城品牌街", "示例商城平台精选品牌", brandStreetListUrl);
                break;
            case 3:
                qqShare.shareToQzone("示例商城品牌街", "示例商城平台精选品牌", brandStreetListUrl);
                break;
        }
    }

    /**
     * Builds a QQ share bundle with type 1, a title, a summary and the brand list URL, and hands
     * it to mTencent with the inner log-only listener.
     */
    private void shareToQQ() {
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "示例商城品牌街");
        params.putString("summary", "大牌类别");
        params.putString("targetUrl", brandStreetListUrl);
        params.putString("appName", "示例商城");
        params.putString("cflag", "其它附加功能");
        mTencent.shareToQQ(this, params, qqSharelistener);
    }

    /**
     * Same as shareToQQ but for Qzone, which also takes a list of image URLs; the one image URL is
     * built from ServerConfig.server().
     */
    private void shareToQzone() {
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "示例商城品牌街");
        params.putString("summary", "大牌类别");
        params.putString("targetUrl", brandStreetListUrl);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(ServerConfig.server() + "/Public/upload/marketCampaign/2017/10-31/xyrWDAKtNX.png");
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(this, params, qqSharelistener);
    }

    ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
            return true;
        }
    };

    ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
            try {
                BrandInfo list = (BrandInfo) brandStreetGroupAdapter.getChild(groupPosition, childPosition);
                Intent intent = new Intent(BrandStreetListActivity.this, AgentShopActivity.class);
                intent.putExtra("brand_id", list.getBrand_id());
                intent.putExtra("brand_img", list.getLogo_img());
                BrandStreetListActivity.this.startActivity(intent);
                BrandStreetListActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    /**
     * Given to the adapter in initView. Opens AgentShopActivity for the tapped brand, passing its
     * brand_id and logo image; any exception, such as a failed cast of the item to BrandInfo, is
     * printed and the tap is ignored.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                BrandInfo list = (BrandInfo) adapterView.getAdapter().getItem(i);
                Intent intent = new Intent(BrandStreetListActivity.this, AgentShopActivity.class);
                intent.putExtra("brand_id", list.getBrand_id());
                intent.putExtra("brand_img", list.getLogo_img());
                // On API 21 and above the brand logo view is shared into the next screen under the
                // brandStreetString transition name; TransitionHelper builds the pairs of views
                // that take part. Older versions start the activity with only the slide animation.
                if (Build.VERSION.SDK_INT >= 21) {
                    View viewStart = view.findViewById(R.id.im_logo);
                    Pair<View, String>[] pairs = TransitionHelper.createSafeTransitionParticipants(BrandStreetListActivity.this, false,
                            new Pair<>(viewStart, getString(R.string.brandStreetString)));
                    ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(BrandStreetListActivity.this, pairs);
                    BrandStreetListActivity.this.startActivity(intent, activityOptions.toBundle());
                    BrandStreetListActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    BrandStreetListActivity.this.startActivity(intent);
                    BrandStreetListActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Unregisters before super.onPause, mirroring onResume, so WeChat callbacks are not delivered
     * while the activity is paused.
     */
    @Override
    protected void onPause() {
        // 注销微信
        wxShared.unregister();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ分享结果回调
        if (requestCode == 10100
                && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            // Only results whose request and result codes match the values above are passed to the
            // Tencent SDK; all other results are dropped.
            Tencent.handleResultData(data, qqShareUiListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the transition setup for this activity is cleared once
        // it is gone.
        removeActivityFromTransitionManager(this);
    }

    /**
     * Logs the result of a share started through mTencent: the completion object, the error
     * message or a cancel.
     */
    private class QQShareUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            LogUtil.e("QQ" + o.toString());
        }

        @Override
        public void onError(UiError uiError) {
            LogUtil.e("QQ" + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            LogUtil.e("QQcancel");
        }
    }
}
