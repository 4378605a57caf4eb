/*
 * Shows one goods item's detail page in an ItemWebView, loading a URL made from the app's API
 * base, the fixed path in baseUrl and the goods id that newInstance stored in the arguments.
 * onCreateView inflates the layout and initView starts the page load straight away. onDestroyView
 * tears the WebView down when the fragment's view goes away.
 */
package com.meltavex.evmenia.activity.shopping.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.shopping.presenter.GoodPreImpl;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.customview.ItemWebView;

public class DetailFragment extends BaseFragment {

    private ItemWebView wv_good_detail;
    private int goodId;
    /**
     * Sits between MyApplication.instance.getApiUrl() and the goods id, so for id 57 the request
     * ends in "/Shopapi/Goods/goods_content_info/id/57".
     */
    public static String baseUrl="/Shopapi/Goods/goods_content_info/id/";
    private GoodPreImpl goodPre;
    private ImageView im_default;
    private TextView tv_default_tips;

    /**
     * Stores the id under "good_id", the key initView reads back, so this fragment has to be built
     * here rather than with a bare constructor.
     */
    public static DetailFragment newInstance(int goodId){
        Bundle bundle = new Bundle();
        bundle.putInt("good_id",goodId);

        DetailFragment fragment = new DetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_detail);
        initView(view);
        return view;
    }


    private void initView(View view) {
        wv_good_detail = view.findViewById(R.id.wv_good_detail);

        im_default = view.findViewById(R.id.im_default);
        tv_default_tips = view.findViewById(R.id.tv_default_tips);
        // getArguments() is non-null only when newInstance set it, and a missing "good_id" would
        // read as 0.
        goodId = getArguments().getInt("good_id");
        if(TextUtils.isEmpty(goodId+"")){
            wv_good_detail.setVisibility(View.GONE);
        }else{
            wv_good_detail.loadUrl(MyApplication.instance.getApiUrl()+baseUrl+goodId);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (wv_good_detail != null) {
            // The WebView is taken out of its parent before destroy() runs, because destroy()
            // expects the view to be out of the hierarchy.
            ViewGroup parent = (ViewGroup) wv_good_detail.getParent();
            if (parent != null) {
                parent.removeView(wv_good_detail);
            }

            wv_good_detail.stopLoading();
            wv_good_detail.getSettings().setJavaScriptEnabled(false);
            wv_good_detail.clearHistory();
            wv_good_detail.clearView();
            wv_good_detail.removeAllViews();

            // Any Throwable from destroy() is swallowed, so teardown cannot break onDestroyView.
            try {
                wv_good_detail.destroy();
            } catch (Throwable ex) {

            }
        }
    }
}
