/*
 * Shows one tender record fetched from the server by the id in the launching intent. onCreate
 * shows a progress dialog, binds the views in initView, then requests the detail. The callback
 * parses the data object with Gson into Engineering, and setContent fills the text fields and the
 * two file lists. Tapping a row in either list opens EngineeringActivity with that row's upfile
 * value as the url extra.
 */
package com.meltavex.evmenia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.MyListView;
import com.meltavex.evmenia.entity.Engineering;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class EngineeringDetailActivity extends BaseActivity {

    private Activity self = this;
    private ProgressDialog mProgress;

    private UserInfo mUserInfo;

    //控件
    private TextView tv_etitle;
    private TextView tv_subtitle;
    private TextView tv_address;
    private TextView tv_company;
    private TextView tv_linkman;
    private TextView tv_phone;
    private TextView tv_price;
    private TextView tv_deadline;
    private TextView tv_synopsis;
    private TextView tv_content;
    private TextView tv_audit_state;
    private TextView tv_follow_state;
    private MyListView lv_accessory;
    private MyListView lv_offering;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineering_detail);

        //获取全局变量 MyApplication
        mUserInfo = ((MyApplication) getApplication()).getSessionInfo();
        // The last argument makes the dialog cancelable, so the user can close it with back while
        // loading.
        mProgress = ProgressDialog.show(self, null, getString(R.string.strive_loading), false, true);

        Intent intent = getIntent();
        initView();
        // A missing id extra gives 0, which getEngineeringInfo rejects without sending a request.
        getEngineeringInfo(intent.getIntExtra("id", 0));
    }

    private void initView() {
        ((ImageView) findViewById(R.id.im_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("标书详情");

        tv_etitle = (TextView) findViewById(R.id.tv_etitle);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_linkman = (TextView) findViewById(R.id.tv_linkman);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_deadline = (TextView) findViewById(R.id.tv_deadline);
        tv_synopsis = (TextView) findViewById(R.id.tv_synopsis);
        tv_content = (TextView) findViewById(R.id.tv_content);
        lv_accessory = (MyListView) findViewById(R.id.lv_accessory);
        tv_audit_state = (TextView) findViewById(R.id.tv_audit_state);
        tv_follow_state = (TextView) findViewById(R.id.tv_follow_state);
        lv_offering = (MyListView) findViewById(R.id.lv_offering);

        // Rows exist only after setContent attaches its adapters, so the cast to EngineeringFile
        // matches the type bound there. lv_offering below relies on EngineeringOffering in the
        // same way.
        lv_accessory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(self, EngineeringActivity.class);
                Engineering.EngineeringFile item = (Engineering.EngineeringFile) (parent.getItemAtPosition(position));
                intent.putExtra("url", item.getUpfile());
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        lv_offering.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(self, EngineeringActivity.class);
                Engineering.EngineeringOffering item = (Engineering.EngineeringOffering) (parent.getItemAtPosition(position));
                intent.putExtra("url", item.getUpfile());
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    //获取工程信息
    private void getEngineeringInfo(int id) {
        // Ids of zero or below are only logged, and no request is sent.
        if (id <= 0) {
            Log.w("EngineeringDetail", "getEngineeringInfo id无效");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // The session hash is read from shared preferences, with an empty string if none is
        // stored.
        params.put("hash", SPHelper.readString(this, "hash", ""));
        params.put("id", id);
        final String url = MyApplication.instance.getApiUrl() + "/Shopapi/User/engineeringDetail";
        HttpUtil.request(url, params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int code = result.getInt("code");
                    // Any non-zero code is a refusal from the server: its msg is shown and the
                    // fields stay unfilled.
                    if (code != 0) {
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        return;
                    }
                    Gson gson = new Gson();
                    // data is read as a string and parsed again by Gson, so it must be a JSON
                    // object matching Engineering's fields.
                    Engineering data = gson.fromJson(result.getString("data"), Engineering.class);
                    setContent(data);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after either success or error, so the dialog closes in both
                // cases.
                mProgress.dismiss();
            }
        });
    }

    private void setContent(Engineering data) {
        tv_etitle.setText(data.getTitle());
        tv_subtitle.setText(data.getSubtitle());
        tv_address.setText(data.getAddress());
        tv_company.setText(data.getCompany());
        tv_linkman.setText(data.getLinkman());
        tv_phone.setText(data.getPhone());
        // The unit 万元 is appended to the price, so a price of 12.5 shows as "12.5万元".
        tv_price.setText(data.getPrice() + "万元");
        // Keeps the first ten characters, so a value in the form YYYY-MM-DD hh:mm:ss shows as
        // YYYY-MM-DD. The string needs at least ten characters, or substring throws.
        tv_deadline.setText(data.getDeadline().substring(0, 10));
        tv_synopsis.setText(data.getSynopsis());
        // Content holds HTML markup and is rendered as styled text, not shown as raw tags.
        tv_content.setText(Html.fromHtml(data.getContent()));

        //设置附件列表的内容
        ArrayList<Engineering.EngineeringFile> fileData = new ArrayList<>();
        // Each list gets a new adapter over an empty list, and addAll fills it after it is
        // attached. Each row shows the item's local_file value.
        CommonAdapter<Engineering.EngineeringFile> fileAdapter = new CommonAdapter<Engineering.EngineeringFile>(fileData, R.layout.item_textview) {
            @Override
            public void bindView(ViewHolder holder, Engineering.EngineeringFile obj) {
                holder.setText(R.id.tv_content, obj.getLocal_file());
            }
        };
        lv_accessory.setAdapter(fileAdapter);
        fileAdapter.addAll(data.getEngineeringFiles());

        //设置提供报价列表的内容
        ArrayList<Engineering.EngineeringOffering> offeringData = new ArrayList<>();
        CommonAdapter<Engineering.EngineeringOffering> offeringAdapter = new CommonAdapter<Engineering.EngineeringOffering>(offeringData, R.layout.item_textview) {
            @Override
            public void bindView(ViewHolder holder, Engineering.EngineeringOffering obj) {
                holder.setText(R.id.tv_content, obj.getLocal_file());
            }
        };
        lv_offering.setAdapter(offeringAdapter);
        offeringAdapter.addAll(data.getEngineeringOfferings());

        tv_audit_state.setText(data.getAudit_state_name());
        tv_follow_state.setText(data.getFollow_state());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
