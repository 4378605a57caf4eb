/*
 * Shows the user's QR code. initView builds a follow URL from the saved user id, has QrcodeUtil
 * draw it with the app logo into a JPEG on external storage, and loads that file into a square
 * image view. The copy text puts the URL on the clipboard, and the save text passes the file to
 * SDCardUtils. getData requests server QR data and posts it as message 4097 to MyHandler, which
 * binds the remote image. onDestroy clears any messages still queued on the handler.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.StatusBarUtil;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.QrcodeUtil;
import com.meltavex.evmenia.utils.SDCardUtils;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.SystemUtil;
import com.meltavex.evmenia.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * @description: 我的二维码
 */
public class TwoCodeActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView tv_title;
    private ImageView iv_content;
    private TextView tv_copy_url;
    private TextView tv_down_url;
    private MyHandler mHandler;
    private String urlCopyString;
    private ImageView im_back;
    private RelativeLayout rl_img;
    private String fileUrl;
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_code);
        // A failure while coloring the status bar only prints the stack trace, so the screen is
        // still built.
        try {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white_fdfdfe), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar only after setSupportActionBar, so this call
        // must come after that line.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(R.mipmap.icon_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的二维码");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_content = (ImageView) findViewById(R.id.iv_content);
        tv_copy_url = (TextView) findViewById(R.id.tv_copy_url);
        tv_copy_url.setOnClickListener(this);
        tv_down_url = (TextView) findViewById(R.id.tv_down_url);
        tv_down_url.setOnClickListener(this);

        int width = GraphicUtil.getScreenWH(this, 0);
        GraphicUtil.px2dp(this, 10.0F);
        int dp10 = getResources().getDimensionPixelOffset(R.dimen.size_width_100);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iv_content.getLayoutParams());
        // The view becomes a square whose side is the screen width minus the size_width_100
        // dimension. For example, a 1080 px screen and a 300 px dimension give 780×780.
        layoutParams.width = width - dp10;
        layoutParams.height = width - dp10;
        iv_content.setLayoutParams(layoutParams);
        // The handler is built on the thread running onCreate, so its messages run on the main
        // thread.
        mHandler = new MyHandler(iv_content, null);
        // With no saved user id the screen shows a toast, starts closing and builds nothing more.
        int userId = SPHelper.readInt(this, "user_id", 0);
        if (userId == 0) {
            ToastUtil.show(this, "未获取到ID");
            onBackPressed();
            return;
        }
        // For user id 42 this gives the API base followed by "/Mobile/User/Follow/id/42".
        String url = MyApplication.instance.getApiUrl() + "/Mobile/User/Follow/id/" + String.valueOf(userId);
        File file = new File(Environment.getExternalStorageDirectory(), "/evmeNia/");
        if (!file.exists()) file.mkdir();
        fileName = "mycardbestamall.jpg";
        // The file name is fixed, so every visit targets the same path.
        fileUrl = Environment.getExternalStorageDirectory()
                .toString() + "/evmeNia/" + fileName;
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo);
        // The code is drawn at 250×250 with the logo. The image view is loaded only when this
        // returns true; otherwise it is left unchanged.
        boolean result = QrcodeUtil.createQRImage(url, 250, 250, logo, fileUrl);
        if (result) {
            Glide.with(this).load(fileUrl).placeholder(R.mipmap.icon_default).error(R.mipmap.icon_default).into(iv_content);
            LogUtil.v(url + "\n" + fileUrl);
        }
        // The copy text is set even if the image could not be created.
        urlCopyString = url;
    }

    /**
     * Posts the hash and reads "link" and "qrcode" from the "data" object of the reply. A JSON
     * error is only printed, and a network error shows a toast.
     */
    private void getData() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("hash", SPHelper.readString(this, "hash", ""));
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/myQrcode", hashMap, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {

                    JSONObject data = result.getJSONObject("data");
                    Message msg = new Message();
                    msg.what = 4097;
                    Bundle bundle = new Bundle();
                    bundle.putString("link", data.getString("link"));
                    bundle.putString("qrcode", data.getString("qrcode"));
                    msg.setData(bundle);
                    // The bundle crosses from the request callback to the handler, which does the
                    // image binding.
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.tv_copy_url:
                SystemUtil.copyToClipboard(urlCopyString);
                break;
            case R.id.tv_down_url:
                // Copies the saved JPEG to the phone's pictures, then reports either the file path
                // or a failure.
                if (SDCardUtils.savePic2PhoneImage(fileUrl, fileName)) {
                    Toast.makeText(this,"保存路径"+fileUrl,Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this,"图片保存失败。",Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending messages so a late 4097 reply is never bound after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * As a static class, it keeps no reference to the activity, only to the image view it was
     * given.
     */
    private static class MyHandler extends Handler {
        private ImageView mIv;
        private String urlCopyString;

        public MyHandler(ImageView iv, TextView mTvMsg) {
            mIv = iv;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4097) {
                Bundle bundle = msg.getData();
                // Loads the server's qrcode image into the view through xUtils. The link is kept
                // in the handler's own field, apart from the activity's.
                x.image().bind(mIv, bundle.getString("qrcode"), ImageUtils.defaultOptions());
                urlCopyString = bundle.getString("link");
            }
        }
    }
}
