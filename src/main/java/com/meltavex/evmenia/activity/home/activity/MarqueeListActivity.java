/*
 * Shows a vertical list of scrolling messages fetched from the shop API and opens a tapped entry
 * as an article page in a web view. onCreate must run initView before loadData, because the
 * network success callback writes into the adapter that initView creates. The response is checked
 * by its "code" field and its "data" array is parsed with Gson into ScrollMessages items. Both
 * leaving the screen and opening an item play slide transitions.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.classify.activity.WebViewLinkActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.adapter.MarqueeListAdapter;
import com.meltavex.evmenia.activity.home.entity.ScrollMessages;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.data.ServerConfig;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class MarqueeListActivity extends BaseActivity {

    private ImageView im_back;
    private RecyclerView recyclerView;
    private MarqueeListAdapter marqueeListAdapter;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marquee_list);
        initView();
        loadData();
    }

    private void loadData() {
        // The request carries no parameters; the result comes back on the callback below as a
        // JSONObject.
        String url = MyApplication.instance.getApiUrl() + "/Shopapi/Index/scrollMessage";
        HttpUtil.request(url, null, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Any nonzero "code" is treated as a server-side failure, and its "msg" text
                    // is shown as a toast instead of data.
                    if (result.getInt("code") != 0) {
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                    } else {
                        Gson gson = new Gson();
                        // An anonymous TypeToken subclass keeps the generic List<ScrollMessages>
                        // type, which Gson needs to build typed elements rather than generic maps.
                        Type scrollMessagesList = new TypeToken<List<ScrollMessages>>() {
                        }.getType();
                        List<ScrollMessages> list = gson.fromJson(result.getString("data"), scrollMessagesList);
                        int size = list.size();
                        // Data is only replaced when the list has entries, so an empty reply
                        // leaves the current list (initially empty) on screen.
                        if (size > 0) {
                            marqueeListAdapter.setNewData(list);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("文章列表");


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data; loadData fills it later through setNewData.
        marqueeListAdapter = new MarqueeListAdapter(0, null);
        recyclerView.setAdapter(marqueeListAdapter);


        marqueeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's backing list holds ScrollMessages, so the cast matches what
                // setNewData supplied.
                ScrollMessages item = (ScrollMessages) adapter.getData().get(position);
                String id = item.getArticle_id();
                // The detail page URL is built from the server base plus the article id, e.g. id
                // "15" gives ".../index.php/Mobile/Article/detail/article_id/15".
                String webViewLink = ServerConfig.server() + "/index.php/Mobile/Article/detail/article_id/" + id;

                Intent in = new Intent(MarqueeListActivity.this, WebViewLinkActivity.class);
                in.putExtra("webViewLink", webViewLink);
                startActivity(in);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the finish started by super, so the closing slide mirrors the one used when
        // opening an item.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
