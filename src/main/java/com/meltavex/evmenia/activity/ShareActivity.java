/*
 * Shows a goods picture with a four-entry share grid, and sends the loaded picture to WeChat
 * directly or to QQ and Qzone once it has been saved to a local file. onCreate creates the Tencent
 * instance and its listener, fills the grid list, builds goodUrl from the "goodID" extra, binds
 * the views and starts loading the bitmap, and then asks for storage permission. Grid positions 0
 * and 1 go to WXShare with the bitmap. Positions 2 and 3 pass it to ImageUtils.saveBitmap with
 * mainHandler, whose handleMessage then calls shareImgToQQ or publishToQzone. QQ results return
 * through onActivityResult to QQShareUiListener, and WXShare is registered in onResume and
 * unregistered in onPause.
 */
package com.meltavex.evmenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.dialog.shareUI.ShareAdapter;
import com.meltavex.evmenia.customview.dialog.shareUI.ShareInfo;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.ToastUtil;
import com.meltavex.evmenia.wxapi.OnResponseListener;
import com.meltavex.evmenia.wxapi.WXShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_goods, im_back;
    private TextView tv_title;
    private RecyclerView recyclerView;
    /**
     * Values 0 to 3 line up with the grid order built in initShareInfo.
     */
    public static int TYPE_WX = 0, TYPE_WX_FRIDEN = 1, TYPE_QQ = 2, TYPE_QQ_FRIDEN = 3;

    private List<ShareInfo> shareInfos = new ArrayList<>();

    private WXShare wxShared;
    private String goodUrl;
    private Tencent mTencent;
    private QQShareUiListener qqSharelistener;
    private Bundle params;
    /**
     * Stays null until getShareDataToBitmap's onSuccess runs, so the WeChat entries do nothing if
     * tapped before the image has loaded.
     */
    private Bitmap bitmap;
    /**
     * Becomes true only when the storage permission request comes back with its first result
     * denied.
     */
    private boolean qqPicOff;
    /**
     * Built at field initialisation with the no-argument Handler constructor, so it uses the
     * Looper of the thread constructing the activity. It receives the saved-image messages that
     * drive QQ sharing.
     */
    private Handler mainHandler = new mHandler(this);


    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both permissions are requested together, while StoragePermissions only checks the write
     * permission to decide whether to ask.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_goods);
        // A single Tencent instance serves both shareToQQ and publishToQzone, and result routing
        // in onActivityResult.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        qqSharelistener = new QQShareUiListener();
        initShareInfo();
        initData();
        // initView must follow initData because it reads goodUrl to bind the image and load the
        // bitmap.
        initView();
        check();
    }

    private void check() {
        // 检查权限，SDK版本>=23时
        if (Build.VERSION.SDK_INT >= 23) {
            // 检查是否有存储权限
            ShareActivity.StoragePermissions(this);
        }

    }

    /**
     * The request is sent only when write permission is not yet granted, and its answer arrives in
     * onRequestPermissionsResult under request code 1. Any exception is printed and swallowed.
     */
    public static void StoragePermissions(Activity activity) {
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 请求授权结果返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // Only the first entry is checked, and it matches the first requested permission,
                // READ_EXTERNAL_STORAGE. An empty array, as with an interrupted request, leaves
                // qqPicOff unchanged.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.show(getApplicationContext(), "无法进行qq图片分享");
                    qqPicOff = true;
                }
                break;
        }
    }


    /**
     * The order of the adds fixes grid positions 0 to 3, which the click switch in initView
     * depends on.
     */
    private void initShareInfo() {
        ShareInfo shareInfo1 = new ShareInfo(R.drawable.ic_wechat, "微信");
        shareInfos.add(shareInfo1);

        ShareInfo shareInfo2 = new ShareInfo(R.drawable.ic_moments, "微信朋友圈");
        shareInfos.add(shareInfo2);

        ShareInfo shareInfo3 = new ShareInfo(R.drawable.ic_qq, "QQ");
        shareInfos.add(shareInfo3);

        ShareInfo shareInfo4 = new ShareInfo(R.drawable.ic_qqkongjian, "QQ空间");
        shareInfos.add(shareInfo4);

    }



    private void initData() {
        // A missing extra yields id 0, which still produces a URL.
        int goodId = getIntent().getIntExtra("goodID", 0);
        // For example, id 12 gives the API base followed by "/Mobile/Goods/shareFriend/gid/12".
        goodUrl = MyApplication.instance.getApiUrl() + "/Mobile/Goods/shareFriend/gid/" + goodId;


    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("分享");
        im_back.setOnClickListener(this);

        iv_goods = (ImageView) findViewById(R.id.iv_goods);
        // The same URL is loaded twice: once bound to the ImageView for display, and once as a
        // drawable to keep a Bitmap for sharing.
        x.image().bind(iv_goods, goodUrl, ImageUtils.InsideOptionFitXY());
        getShareDataToBitmap(goodUrl);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewShare);
        // Four columns let all four share entries sit on one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        ShareAdapter shareAdapter = new ShareAdapter(shareInfos);

        shareAdapter.setOnShareClickListener(new ShareAdapter.OnShareClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        if (bitmap != null) {
                            // The second argument is the only difference between the chat entry
                            // here and the moments entry below.
                            wxShared.sharePicture(bitmap, 0);
                        }
                        break;
                    case 1:
                        if (bitmap != null) {
                            wxShared.sharePicture(bitmap, 1);
                        }
                        break;
                    case 2:
                        // 保存图片后由mainHandler分享到QQ
                        ImageUtils.saveBitmap(ShareActivity.this, bitmap, 22, mainHandler);
                        break;
                    case 3:
                        // 保存图片后由mainHandler发表到QQ空间
                        ImageUtils.saveBitmap(ShareActivity.this, bitmap, 33, mainHandler);
                        break;
                }
            }
        });
        recyclerView.setAdapter(shareAdapter);

        // The adapter listener above references wxShared before it is assigned here, but clicks
        // only arrive after onCreate returns. onResume's register call also runs after this point.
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
            public void onFail(String errorMsg) {
                LogUtil.i("share", errorMsg);
            }
        });
    }

    /**
     * share just a picture to QQ
     */
    private void shareImgToQQ(String imageLocalUrl) {
        // A null or empty path returns without calling the QQ SDK.
        if (TextUtils.isEmpty(imageLocalUrl)) {
            return;
        }
        params = new Bundle();
        // 设置分享类型为纯图片
        params.putInt("req_type", 5);
        // 设置分享图片的本地url
        params.putString("imageLocalUrl", imageLocalUrl);
        // The outcome is delivered to qqSharelistener once onActivityResult forwards the SDK
        // result.
        mTencent.shareToQQ(this, params, qqSharelistener);
    }


    /**
     * 发表到qq空间
     */
    private void publishToQzone(ArrayList<String> shareImgUrlList) {
        // Always posts the fixed summary text, and the list holds the single local path built in
        // mHandler.
        params = new Bundle();
        // 类型
        params.putInt("req_type", 3);
        params.putString("summary", "说说正文");
        params.putStringArrayList("imageUrl", shareImgUrlList);
        mTencent.publishToQzone(this, params, qqSharelistener);
    }

    private void getShareDataToBitmap(final String shareUrl) {
        x.image().loadDrawable(shareUrl, ImageUtils.InsideOption(), new Callback.CommonCallback<android.graphics.drawable.Drawable>() {
            @Override
            public void onSuccess(android.graphics.drawable.Drawable result) {
                // The result is cast to BitmapDrawable to keep its Bitmap. The empty error and
                // cancel callbacks leave bitmap null.
                bitmap = ((BitmapDrawable) result).getBitmap();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        wxShared.register();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is first offered to the SDK. The specific request and result codes
        // below additionally pass the intent to handleResultData with the same listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqSharelistener);
        if (requestCode == 10100
                && (resultCode == 10103
                || resultCode == 10104
                || resultCode == 11103)) {
            Tencent.handleResultData(data, qqSharelistener);
        }
    }

    @Override
    protected void onPause() {
        // Unregistering happens before super.onPause, mirroring the register call made after
        // super.onResume.
        wxShared.unregister();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //退出转场
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //防止内存泄露
        mainHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Holds the activity only weakly, so a pending message does not keep it reachable. It casts
     * the referent to ShareActivity, which matches the field initialiser that passes this.
     */
    private static class mHandler extends Handler {
        private WeakReference<Context> reference;

        public mHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            ShareActivity shareActivity = (ShareActivity) reference.get();
            if (shareActivity == null) {
                return;
            }
            // 图片保存后分享到QQ或QQ空间
            if (msg.what == 2) {
                Bundle bun = msg.getData();
                int shareType = bun.getInt("type");
                String shareUrl = bun.getString("localurl");
                // 分享图片到QQ
                if (shareType == 22) {

                    shareActivity.shareImgToQQ(shareUrl);
                } else if (shareType == 33) {
                    ArrayList list = new ArrayList();
                    list.add(shareUrl);
                    shareActivity.publishToQzone(list);
                }
            }
        }
    }

    /**
     * None of the three outcomes changes activity state: completion and cancel are logged, and
     * errors show the SDK's message as a toast.
     */
    private class QQShareUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            LogUtil.e("QQ" + o.toString());
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtil.show(getApplicationContext(), uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            LogUtil.e("QQcancel");
        }
    }
}
