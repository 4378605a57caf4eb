/*
 * Runs an H5 payment in a WebView for the trade whose number is cached in CacheManager under
 * "tradeNO". initView shows the title given to newInstance, builds a signed form body with
 * prepareRequest and POSTs it to the gateway URL. UnionH5PayWebClient watches for the return URL
 * and reports the outcome. Back presses step back through web history and finish the activity once
 * there is none.
 */
package com.dorrafen.superpayment.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.AppConfig;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.codec.AppSecurityTool;
import com.dorrafen.superpayment.ui.customviews.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class UnionH5PayFragment extends BaseActivityFragment {


    private WebView webView;
    private TitleBar titleBar;
    private String title;

    public static UnionH5PayFragment newInstance(String title){

        UnionH5PayFragment fragment = new UnionH5PayFragment();
        Bundle args = new Bundle();
        args.putString("ARGS_TITLE", title);
        fragment.setArguments(args);
        return fragment;
    }




    @Override
    public boolean handleBackPressed() {
        // Always consumes the press, so BaseActivity never pops this screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
        return true;
    }


    protected String prepareRequest(String tradeId) {
        // The order number is a timestamp to milliseconds plus an unpadded random suffix from 0 to
        // 9999; it is also used as merchOrderNo.
        String nonce = new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date())
                + new Random().nextInt(10000);

        String partnerNo = AppConfig.getInstance().getPartnerId();

        // 参数
        Map<String, String> params = new HashMap<String, String>();
        // A null tradeId is stored as is, and the body builder then writes it as the text null.
        params.put("tradeNo", tradeId);
        params.put("paymentType", "PAYMENT_TYPE_UPMP");
        params.put("partnerId", partnerNo);
        params.put("service", "fastPayTradeMergePay");
        params.put("orderNo", nonce);
        params.put("signType", "MD5");
        params.put("merchOrderNo", params.get("orderNo"));
        params.put("imageVersion", "1.1");
        params.put("protocol", "https");

        String signature = "";
        try {
            // If signing throws, the body is still built with an empty sign value.
            signature = AppSecurityTool.signWithKey(params, null,
                    AppConfig.getInstance().getSignKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder builder = new StringBuilder();

        // Pairs are joined as key=value& with no URL encoding and in HashMap's unspecified order;
        // sign is added last.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey()).append("=").append(entry.getValue())
                    .append("&");
        }
        builder.append("sign").append("=").append(signature);
        return builder.toString();
    }


    @Override
    public void initView() {
        setContentLayout(R.layout.sp_webview_factivity);
        titleBar = (TitleBar) findViewById2(R.id.sp_webview_factivity_title_tb);
        // The title comes from the arguments and is null when none were given.
        titleBar.setTitleText(title);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        webView = (WebView) findViewById2(R.id.sp_webview_factivity_webview_wv);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new UnionH5PayWebClient(this));
        webView.setWebChromeClient(new UnionH5PayChromeClient(this));
        // The trade number must be cached before this fragment's view is built.
        String tradeNo = (String) CacheManager.getInstance().get("tradeNO");
        String url = AppConfig.getInstance().getGatewayUrl();
        // The posted form starts the payment; the result arrives as a redirect to the return URL.
        webView.postUrl(url, prepareRequest(tradeNo).getBytes());
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args!=null){
            // Read before initView so the title bar can show it.
            title = args.getString("ARGS_TITLE");
        }
    }
}
