/*
 * Opens a payment account through a web gateway. onCreate reads the arguments set by newInstance.
 * initView builds a signed form body with prepareRequest and POSTs it to the gateway URL in a
 * WebView served by OpenAccountWebClient and OpenAccountChromeClient. pickImage starts a chooser
 * under request code 0; onActivityResult then resolves the chosen file with retrievePath2 and
 * hands a file Uri, or null, to the file-chooser callback that matches the API level. Back presses
 * step back through web history and finish the activity once there is none.
 */
package com.dorrafen.superpayment.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorrafen.superpayment.AppConfig;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.codec.AppSecurityTool;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.fingerprint.UriPathUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class OpenAccountFragment extends BaseActivityFragment {


    private WebView webView;
    private Intent pickIntent;
    private TitleBar titleBar;
    private String userId;
    private String outUserId;
    private String registerUserType;
    private static final String TAG = OpenAccountFragment.class.getCanonicalName();

    /**
     * These argument keys must match the ones read in onCreate.
     */
    public static OpenAccountFragment newInstance(String userId,String outUserId,String registerUserType){

        OpenAccountFragment fragment = new OpenAccountFragment();
        Bundle args = new Bundle();
        args.putString("ARGU_USERID", userId);
        args.putString("ARGU_OUTUSERID", outUserId);
        args.putString("ARGU_REGISTERUSERTYPE", registerUserType);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Tries the returned data Uri first, resolved through UriPathUtil and accepted only if the
     * file exists. Otherwise it falls back to a file-scheme EXTRA_OUTPUT Uri on the source intent,
     * and returns that path even when the file is missing, only logging it. It returns null when
     * neither source gives a path.
     */
    public static final String retrievePath2(Context context, Intent sourceIntent, Intent dataIntent) {
        String sourcePath = null;
        try {
            if (dataIntent!=null) {
                Uri uri = dataIntent.getData();
                if (uri != null) {
                    sourcePath = UriPathUtil.getPathFromUri(context, uri);
                }
                // If the fallback below finds no file Uri, this unresolved or missing path is the
                // value that gets returned.
                if (!fileExists(sourcePath)) {
                    Log.w(TAG, String.format("retrievePath failed from dataIntent:%s, extras:%s", dataIntent, dataIntent.getExtras()));
                } else {
                    return sourcePath;
                }
            }
            if (sourceIntent!=null) {
                Uri sourceUri = sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (sourceUri != null) {
                    String scheme = sourceUri.getScheme();
                    // Only file-scheme Uris become a path; a content Uri leaves sourcePath
                    // unchanged.
                    if (scheme != null && scheme.startsWith("file")) {
                        sourcePath = sourceUri.getPath();
                    }
                }
                if (!TextUtils.isEmpty(sourcePath)) {
                    File file = new File(sourcePath);
                    if (!file.exists() || !file.isFile()) {
                        Log.w(TAG, String.format("retrievePath file not found from sourceIntent path:%s", sourcePath));
                    }
                }
            }
            return sourcePath;
        } finally {
            // Runs on every exit, including the early return, and logs the value being returned.
            Log.d(TAG, "retrievePath(" + sourceIntent + "," + dataIntent + ") ret: " + sourcePath);
        }
    }


    /**
     * A null or empty path counts as missing.
     */
    private static final boolean fileExists(final String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    final void pickImage() {
        pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        // Request code 0 is the one onActivityResult handles. pickIntent is kept so that
        // retrievePath2 can read its EXTRA_OUTPUT.
        startActivityForResult(Intent.createChooser(pickIntent, null), 0);
    }

    @Override
    public boolean handleBackPressed() {
        // Always returns true, so BaseActivity never pops this screen; back either steps back in
        // the WebView or finishes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
        return true;
    }


    protected String prepareRequest(String userId,String outUserId,String registerUserType) {
        // The order number is a timestamp from year to milliseconds followed by an unpadded random
        // suffix from 0 to 9999, so its length varies.
        String nonce = new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date())
                + new Random().nextInt(10000);

        String partnerNo = AppConfig.getInstance().getPartnerId();

        // 参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("partnerId", partnerNo);
        params.put("service", "openPaymentAccount");
        params.put("orderNo", nonce);
        params.put("signType", "MD5");
        params.put("version", "1.0");
        if (userId!=null) {
            params.put("userId", userId);
        }
        // A missing outUserId falls back to the fixed value "mpay00". registerUserType is put even
        // when it is null.
        params.put("outUserId", outUserId==null? "mpay00":outUserId);
        params.put("registerUserType", registerUserType);
        params.put("returnUrl", "http://payment-return.example");
        // The merchant order number reuses the same generated order number.
        params.put("merchOrderNo", params.get("orderNo"));
        params.put("imageVersion", "1.1");
        params.put("protocol", "https");

        String signature = "";
        try {
            // The signature covers every parameter put above. If signing throws, signature stays
            // empty and the body still ends with "sign=".
            signature = AppSecurityTool.signWithKey(params, null,
                    AppConfig.getInstance().getSignKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder builder = new StringBuilder();

        // Pairs are joined as key=value& with no URL encoding, and HashMap gives no fixed order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey()).append("=").append(entry.getValue())
                    .append("&");
        }
        // sign comes last and is not itself part of the signed map.
        builder.append("sign").append("=").append(signature);
        Log.d(TAG, "prepareRequest: " + builder);
        return builder.toString();
    }


    @Override
    public void initView() {
        setContentLayout(R.layout.sp_webview_factivity);
        titleBar = (TitleBar) findViewById2(R.id.sp_webview_factivity_title_tb);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The title bar is hidden so the page fills the screen; its back listener is still set.
        titleBar.setVisibility(View.GONE);
        webView = (WebView) findViewById2(R.id.sp_webview_factivity_webview_wv);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // JavaScript and file access are both enabled for the gateway page.
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new OpenAccountWebClient(this));
        webView.setWebChromeClient(new OpenAccountChromeClient(this));
        String url = AppConfig.getInstance().getGatewayUrl();
        // postUrl sends the body as a form POST to the gateway, and the page's return URL is then
        // watched by OpenAccountWebClient.
        webView.postUrl(url, prepareRequest(userId, outUserId, registerUserType).getBytes());
    }

    ValueCallback<Uri> filePathCallback;

    ValueCallback<Uri[]> filePathCallbackLollipop;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK, such as a cancelled chooser, answers the pending callback with
        // null so the page gets a reply. Below API 21 the single-Uri callback applies; from 21 the
        // Uri[] callback applies.
        if (resultCode!=Activity.RESULT_OK){
            if (Build.VERSION.SDK_INT < 21) {
                if (filePathCallback == null)return;
                filePathCallback.onReceiveValue(null);
            }else{
                if (filePathCallbackLollipop==null)return;
                filePathCallbackLollipop.onReceiveValue(null);
            }
            return;
        }

        // Only request 0, started by pickImage, is handled.
        switch (requestCode) {
            case 0:
                String sourcePath = retrievePath2(getActivity(), pickIntent, data);
                // Both branches wrap the same file Uri: below 21 as a single value, from 21 as a
                // one-element array.
                if (!TextUtils.isEmpty(sourcePath)&&new File(sourcePath).exists()) {
                    if (Build.VERSION.SDK_INT < 21) {
                        Uri result = Uri.fromFile(new File(sourcePath));
                        filePathCallback.onReceiveValue(result);
                    }else{
                        Uri result = Uri.fromFile(new File(sourcePath));
                        filePathCallbackLollipop.onReceiveValue(new Uri[]{result});
                    }
                }else {
                    Log.e(TAG, "sourcePath empty or not exists.");
                    if (Build.VERSION.SDK_INT < 21) {
                        if (filePathCallback != null) filePathCallback.onReceiveValue(null);
                    } else if (filePathCallbackLollipop != null) {
                        filePathCallbackLollipop.onReceiveValue(null);
                        filePathCallbackLollipop = null;
                    }
                }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields stay null, so prepareRequest leaves out userId and
        // uses the default outUserId.
        Bundle args = getArguments();
        if (args!=null){
            outUserId = args.getString("ARGU_OUTUSERID");
            userId = args.getString("ARGU_USERID");
            registerUserType = args.getString("ARGU_REGISTERUSERTYPE");
        }
    }
}
