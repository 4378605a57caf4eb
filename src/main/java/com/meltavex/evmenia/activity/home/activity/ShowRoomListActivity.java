/*
 * Lists showrooms in a pull-to-refresh ListView and opens ShowRoomDetailActivity for a tapped row.
 * ShowRoomListPreImpl does the loading and answers through the ShowRoomListView callbacks, which
 * fill the adapter and toggle the empty-state layout. Refresh, load-more and the Enter key each
 * re-read the search box, so paging keeps the current keyword. The share icon opens ShareDialog,
 * whose choice comes back in onShareItemClick and goes to WXShare or QQShare. WXShare is
 * registered in onResume and unregistered in onPause, and QQ results come back through
 * onActivityResult.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.adapter.ShowRoomAdapter;
import com.meltavex.evmenia.activity.home.presenter.ShowRoomListPre;
import com.meltavex.evmenia.activity.home.presenter.ShowRoomListPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.dialog.shareUI.ShareDialog;
import com.meltavex.evmenia.data.ServerConfig;
import com.meltavex.evmenia.entity.RoomInfoList;
import com.meltavex.evmenia.qqapi.QQShare;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SystemUtil;
import com.meltavex.evmenia.utils.TransitionHelper;
import com.meltavex.evmenia.wxapi.OnResponseListener;
import com.meltavex.evmenia.wxapi.WXShare;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页->体验馆列表
 */
public class ShowRoomListActivity extends BaseActivity implements View.OnClickListener, ShowRoomListView,
        View.OnKeyListener, ShareDialog.OnShareClickListener {
    private ShowRoomAdapter showRoomAdapter;
    private ImageView im_back;
    private SmartRefreshLayout smartRefresh;
    private EditText et_search_key;
    private ImageView ic_article_share;
    private ShowRoomListPre showRoomListPre;
    private ListView lv_content;
    private LinearLayout layout_ll_bg_emp;
    private WXShare wxShared;

    private QQShare qqShare;
    /**
     * Holds the inner QQShareUiListener class below, while qqShareUiListener holds the qqapi class
     * that has the same simple name, hence its fully qualified type.
     */
    private QQShareUiListener qqSharelistener;
    private com.meltavex.evmenia.qqapi.QQShareUiListener qqShareUiListener;
    private Tencent mTencent;
    /**
     * Replaced with a fresh Bundle by every call to shareToQQ or shareToQzone.
     */
    private Bundle params;
    private String roomListUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_room_list);
        initView();
        // initView runs first because it creates showRoomListPre, which these listeners call.
        initListener();

    }



    private void initListener() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                String key_word = et_search_key.getText().toString();
                showRoomListPre.loadRefleshList(TextUtils.isEmpty(key_word) ? "" : key_word);
                // finishRefresh closes the indicator 2000 ms after this call, without waiting for
                // the presenter's answer.
                refreshlayout.finishRefresh(2000);
            }
        });

        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                String key_word = et_search_key.getText().toString();
                showRoomListPre.loadMoreList(TextUtils.isEmpty(key_word) ? "" : key_word);
                // This closes the load-more indicator on the same fixed 2000 ms delay, independent
                // of the response.
                refreshlayout.finishLoadmore(2000);

            }
        });

    }


    private void initView() {
        im_back = findViewById(R.id.im_back);
        et_search_key = findViewById(R.id.et_search_key);
        lv_content = findViewById(R.id.lv_content);
        smartRefresh = findViewById(R.id.smartRefresh);
        layout_ll_bg_emp = findViewById(R.id.layout_ll_bg_emp);
        setupListAnimation(lv_content);
        // The empty-state layout stays visible until the first callBackList hides it.
        layout_ll_bg_emp.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        et_search_key.setOnKeyListener(this);

        // The adapter starts with no list, and each presenter callback replaces its content
        // through updateList.
        showRoomAdapter = new ShowRoomAdapter(null, this);
        lv_content.setAdapter(showRoomAdapter);
        lv_content.setOnItemClickListener(onItemClickListener);
        et_search_key.setHint("搜索体验馆");

        showRoomListPre = new ShowRoomListPreImpl(this);
        // The first load starts as soon as the view is bound, before onCreate attaches the refresh
        // listeners.
        showRoomListPre.loadRefleshList("");


        ic_article_share = findViewById(R.id.ic_article_share);
        ic_article_share.setOnClickListener(this);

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

        qqShareUiListener = new com.meltavex.evmenia.qqapi.QQShareUiListener(ShowRoomListActivity.this);
        qqShare = new QQShare(ShowRoomListActivity.this, qqShareUiListener);
        // This is the link that every share option sends, built from the application's API base
        // URL.
        roomListUrl = MyApplication.instance.getApiUrl()+"/Mobile/Pavilion/pavilion_list";

    }

    /**
     * 设置listview出现动画
     */
    private void setupListAnimation(ListView listView) {
        // Passing false lets each child animation keep its own interpolator.
        AnimationSet set = new AnimationSet(false);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        // A delay of 1.0 staggers rows by one full duration: row 0 starts at 0 ms, row 1 at 500 ms
        // and row 2 at 1000 ms.
        LayoutAnimationController controller = new LayoutAnimationController(set, 1.0f);
        listView.setLayoutAnimation(controller);
    }


    @Override
    protected void onResume() {
        // Registered here and unregistered in onPause, so WXShare only listens while the screen is
        // in front.
        wxShared.register();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_article_share:
                // This activity is the dialog's listener, so the chosen target arrives in
                // onShareItemClick.
                ShareDialog dialog = new ShareDialog(this,this);
                dialog.showMyDialog();
                break;
            case R.id.im_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The call comes after finish, so the closing activity slides out to the right.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

    }



    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            try {
                RoomInfoList showRoom = (RoomInfoList) parent.getAdapter().getItem(position);
                final Intent intent = new Intent(ShowRoomListActivity.this, ShowRoomDetailActivity.class);
                // The detail screen receives only the pavilion id, under the "data" key.
                intent.putExtra("data", showRoom.getPavilion_id());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    final View tvRoomName = view.findViewById(R.id.tv_shop_name);
                    // The title view is passed as both pairs, under the transition name from
                    // R.string.roomString.
                    @SuppressWarnings("unchecked")
                    Pair<View, String>[] pairs = TransitionHelper.createSafeTransitionParticipants(ShowRoomListActivity.this, false,
                            new Pair<>(tvRoomName, getString(R.string.roomString)),
                            new Pair<>(tvRoomName, getString(R.string.roomString)));
                    ActivityOptionsCompat options =
                            ActivityOptionsCompat.makeSceneTransitionAnimation(ShowRoomListActivity.this, pairs);
                    startActivity(intent, options.toBundle());
                } else {
                    startActivity(intent);
                }
            } catch (Exception e) {
                // Any failure here, such as a failed cast of the item, is only logged, and no
                // screen opens.
                e.printStackTrace();
            }
        }
    };


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Enter hides the keyboard and searches with the current text. Returning false lets
            // the EditText still handle the key.
            SystemUtil.dismissKeyBorwd(this);
            String key_word = et_search_key.getText().toString();
            showRoomListPre.loadSearch(TextUtils.isEmpty(key_word) ? "" : key_word);
        }
        return false;
    }


    @Override
    public void callBackList(List<RoomInfoList> roomInfoLists) {
        // Data has arrived, so the empty-state layout is hidden and the list content is replaced.
        layout_ll_bg_emp.setVisibility(View.GONE);
        showRoomAdapter.updateList(roomInfoLists);
    }

    @Override
    public void loadError(boolean isEmpty) {
        // On error the list is cleared only when isEmpty is set, and the empty-state layout is
        // left as it was.
        if (isEmpty) {
            showRoomAdapter.updateList(null);
        }
    }

    @Override
    public void loadEmpty(boolean isEmpty) {
        // The empty-state layout is always shown here, but the list is cleared only when isEmpty
        // is set.
        layout_ll_bg_emp.setVisibility(View.VISIBLE);
        if (isEmpty) {
            showRoomAdapter.updateList(null);
        }
    }

    @Override
    public void onShareItemClick(int tag) {
        // Tags 0 and 1 differ only in the first argument to WXShare.shareUrl. Tag 2 goes to QQ and
        // tag 3 to Qzone, and any other tag does nothing.
        switch (tag) {
            case 0:
                wxShared.shareUrl(0, this, roomListUrl, "贝斯达体验馆",
                        "线下体验馆", null);
                break;
            case 1:
                wxShared.shareUrl(1, this, roomListUrl, "贝斯达体验馆",
                        "线下体验馆", null);
                break;
            case 2:
                String title1 = "贝斯达体验馆";
                String summary1 = "线下体验馆";
                qqShare.shareToQQ(title1,summary1,roomListUrl);
                break;
            case 3:
                String title2 = "贝斯达体验馆";
                String summary2 = "线下体验馆";
                qqShare.shareToQzone(title2,summary2,roomListUrl);
                break;
        }
    }

    private void shareToQQ() {
        // Builds a fresh parameter Bundle with title, summary, target URL and app name, and hands
        // it to mTencent with qqSharelistener for the result.
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "贝斯达体验馆");
        params.putString("summary", "线下体验馆");
        params.putString("targetUrl",roomListUrl);
        params.putString("appName", "贝斯达");
        params.putString("cflag", "其它附加功能");
        mTencent.shareToQQ(this, params, qqSharelistener);
    }

    private void shareToQzone() {
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "贝斯达体验馆");
        params.putString("summary",  "线下体验馆");
        params.putString("targetUrl",roomListUrl);
        // The Qzone variant also adds a one-item image URL list built from the server base
        // address.
        ArrayList<String> imgUrlList = new ArrayList<>();
        imgUrlList.add(ServerConfig.server() + "/Public/upload/marketCampaign/2017/10-31/xyrWDAKtNX.png");
        params.putStringArrayList("imageUrl", imgUrlList);
        mTencent.shareToQzone(this, params, qqSharelistener);
    }



    @Override
    protected void onPause() {
        wxShared.unregister();
        super.onPause();
    }




    /**
     * Each callback only logs its outcome with a "QQ" prefix.
     */
    private class QQShareUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            LogUtil.e("QQ"+response.toString());
        }

        @Override
        public void onError(UiError e) {
            LogUtil.e("QQ"+e.errorMessage);
        }

        @Override
        public void onCancel() {
            LogUtil.e("QQ"+"cancel");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10100 with result code 10103, 10104 or 11103 is passed to
        // Tencent.handleResultData, and any other result is ignored.
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, qqShareUiListener);
            }
        }
    }
}
