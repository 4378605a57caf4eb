/*
 * Shows a wallet web page and feeds photos into the page's file-upload fields. A session with no
 * mobile number is sent to CompleteInfoActivity and the activity finishes; otherwise initView sets
 * up the WebView and loads the wallet URL. When the page asks for a file, the WebChromeClient
 * saves the callback in one of two fields and calls takePhoto. takePhoto opens a chooser that
 * offers gallery picking and camera capture to imageUri. onActivityResult then routes the result
 * to chooseBelow or chooseAbove, depending on which callback field is set. The progress dialog
 * made in onCreate is shown on each page start and dismissed on each page finish.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.CompleteInfoActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.StringUtil;
import com.meltavex.evmenia.utils.ToastUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private ImageView im_back;
    private TextView tv_title;
    private WebView wv_content;
    private ProgressDialog mDialog;
    private MyApplication mApplication;
    /**
     * Passed to startActivityForResult in takePhoto and matched in onActivityResult, so results
     * for other request codes are ignored here.
     */
    private int REQUEST_CODE = 1234;
    /**
     * Callback for the single-Uri upload path; onActivityResult checks it before
     * mUploadCallbackAboveL, and chooseBelow nulls it once a value is delivered.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Callback for the Uri-array path from onShowFileChooser; chooseAbove nulls it after
     * delivering a value.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Camera output target, replaced on every takePhoto call; it is also the fallback answer when
     * the result carries no picked Uri, and the file that updatePhotos scans.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // getMobile() must not return null here, since isEmpty() is called on it directly.
        if (((MyApplication) getApplication()).getSessionInfo().getMobile().isEmpty()) {
            //没有设置手机号码信息
            Intent intent = new Intent(this, CompleteInfoActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
            finish();
        } else {
            initView();
            // The arguments are not indeterminate and cancelable by the user; the same dialog is
            // reshown by onPageStarted.
            mDialog = ProgressDialog.show(MyWalletActivity.this, null, getString(R.string.strive_loading), false, true);
        }
    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        wv_content = (WebView) findViewById(R.id.wv_content);

        tv_title.setText("我的钱包");
        im_back.setOnClickListener(this);
        WebSettings webSetting = wv_content.getSettings();
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setDefaultTextEncodingName("utf-8");
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mDialog.show();
                LogUtil.v("开始");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                LogUtil.v("结束");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses to proceed, so a page with a certificate error is not loaded.
                handler.cancel();
            }
        });
        wv_content.setWebChromeClient(new WebChromeClient() {
            // These overloads are not part of the public WebChromeClient API, so they carry no
            // @Override; all three funnel into this one-argument form.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                //5.0以下系统
                Log.e("WalletWeb", "运行方法 openFileChooser-1");
                mUploadCallbackBelow = uploadMsg;
                takePhoto();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                // 3.0 + 系统
                Log.e("WalletWeb", "运行方法 openFileChooser-2 (acceptType: " + acceptType + ")");
                // acceptType is only logged; it does not narrow what takePhoto offers.
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // 4.1 + 系统
                Log.e("WalletWeb", "运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture + ")");
                // capture is only logged; the same chooser opens either way.
                openFileChooser(uploadMsg);
            }


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                //5.0以上系统
                Log.e("WalletWeb", "运行方法 onShowFileChooser");
                mUploadCallbackAboveL = filePathCallback;
                takePhoto();
                // Returning true tells the WebView this app will invoke filePathCallback later,
                // which chooseAbove does.
                return true;
            }
        });
        mApplication = (MyApplication) getApplication();
        if (mApplication != null) {
            // The URL is built from the application's partnerId, secretKey and env; nothing loads
            // if the application is null.
            wv_content.loadUrl(StringUtil.getMyWalletURL(mApplication.partnerId, mApplication.secretKey, mApplication.env));
        }
    }

    /**
     * 调用相机
     */
    private void takePhoto() {
        // The file name uses the current time to the second, in the form IMG_yyyyMMdd_HHmmss.jpg,
        // under the public Pictures directory.
        String fileName = Environment.getExternalStorageDirectory() + File.separator +
                Environment.DIRECTORY_PICTURES + File.separator +
                "IMG_" + DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) +
                ".jpg";
        // A file: Uri to the chosen path; the camera is asked to write there through EXTRA_OUTPUT.
        imageUri = Uri.fromFile(new File(fileName));
        Intent cIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // The chooser's main option is a gallery pick; the camera intent is added as an extra
        // initial choice, so one dialog offers both.
        Intent chooserIntent = Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cIntent});
        //如果是相机意图的回调，通过自定义结果可以收到，如果是选择意图，是通过Intent.getData能够收到返回的Uri结果
        startActivityForResult(chooserIntent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // When both callbacks are set, the single-Uri path wins, and the other stays set for a
            // later result.
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            } else {
                // Reached when neither callback is set, so no upload field is waiting for an
                // answer.
                ToastUtil.show(getApplicationContext(), "发生错误");
            }
        }
    }

    /**
     * 5.0以下的系统选择返回
     */
    private void chooseBelow(int resultCode, Intent data) {
        // On success imageUri is scanned even when the user picked from the gallery instead of
        // using the camera.
        if (RESULT_OK == resultCode) {
            updatePhotos();
            // A null data intent is treated as a camera return, and the file at imageUri is sent.
            if (data != null) {
                //从选择图片界面返回
                Uri result = data.getData();
                if (result != null) {
                    //如果图片路径有效，就通过回调返回给input标签
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    //没有返回路径，按相机结果返回
                    mUploadCallbackBelow.onReceiveValue(imageUri);
                }
            } else {
                //从相机返回
                LogUtil.e("自定义结果：" + imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            // Any non-OK result, such as the user backing out, answers the page with null so the
            // upload request ends.
            mUploadCallbackBelow.onReceiveValue(null);
        }
        // Clearing the field lets the next result be routed by whichever callback is set then.
        mUploadCallbackBelow = null;
    }

    /**
     * 5.0以上的系统选择返回
     */
    private void chooseAbove(int resultCode, Intent data) {
        LogUtil.e("返回调用方法--chooseAbove");
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                //从选择图片界面返回
                Uri result = data.getData();
                if (result != null) {
                    // Wrapped as a one-element array because this callback takes Uri[]; the loop
                    // only logs it.
                    Uri[] results = new Uri[]{result};
                    for (Uri uri : results) {
                        LogUtil.e("系统返回URI：" + uri.toString());
                    }
                    //如果图片路径有效，就通过回调返回给input标签
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    //没有返回路径，按相机结果返回
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
                }
            } else {
                //从相机返回
                Log.e("WalletWeb", "自定义结果：" + imageUri.toString());
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            // Null tells the WebView the choice was cancelled.
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    /**
     * 更新相册图片
     */
    private void updatePhotos() {
        // Asks the media scanner to index the file at imageUri so it shows up in galleries.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                this.finish();
                // The transition is applied right after finish so the exit uses the left-to-right
                // animation.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wv_content != null) {
            // The WebView is detached from its parent before being stopped and destroyed.
            ViewParent parent = wv_content.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wv_content);
            }
            wv_content.stopLoading();
            wv_content.getSettings().setJavaScriptEnabled(false);
            wv_content.clearHistory();
            wv_content.clearView();
            wv_content.removeAllViews();
            // Any Throwable from destroy() is swallowed so onDestroy always completes.
            try {
                wv_content.destroy();
            } catch (Throwable ex) {
            }
        }
    }
}
