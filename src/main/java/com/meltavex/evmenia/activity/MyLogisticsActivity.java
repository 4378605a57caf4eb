/*
 * Lets the user pick a partner logistics company from a spinner and saves the choice to the
 * server. Loading is chained: getUserInfo fetches the current user, and only on success calls
 * getLogisticsList, which fills the spinner and preselects the user's current company. Selection
 * events keep mLogistics_id in step with the spinner, and save sends that id. Every request shares
 * the single mParams map, which carries the stored hash and, after a save, the chosen logistics_id
 * too.
 */
package com.meltavex.evmenia.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.Logistics;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class MyLogisticsActivity extends BaseActivity implements View.OnClickListener{

    private Spinner sp_logistics;
    /**
     * Backing list for the spinner adapter; the selection listener indexes into it by position, so
     * it must stay in the same order as the adapter.
     */
    private ArrayList<Logistics> mData = new ArrayList<>();
    private CommonAdapter<Logistics> mAdapter;
    private UserInfo mUserInfo;
    /**
     * Id sent by save; it stays 0 until a spinner selection event fires.
     */
    private int mLogistics_id = 0;
    /**
     * Shared by every request in this screen. Values put into it persist, so later requests also
     * carry the last logistics_id.
     */
    private HashMap<String, Object> mParams;
    private String mUserHash;
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_logistics);

        mParams = new HashMap<>();
        mProgress = ProgressDialog.show(this, null, getString(R.string.strive_loading), false, true);
        // The user hash comes from SPHelper storage, falling back to the given default when it is
        // absent.
        mUserHash = SPHelper.readString(this, "hash", "");
        mParams.put("hash", mUserHash);

        initView();
        getUserInfo();
    }

    private void initView() {
        ImageView im_back = findViewById(R.id.im_back);
        TextView tv_title = findViewById(R.id.tv_title);

        im_back.setOnClickListener(this);
        tv_title.setText("合作物流");

        Button btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        sp_logistics = (Spinner) findViewById(R.id.sp_logistics);
        sp_logistics.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the spinner, which is backed by mData, so the two
                // indices match.
                mLogistics_id = mData.get(position).getLogistics_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mAdapter = new CommonAdapter<Logistics>(mData, R.layout.item_spinner_tv) {
            @Override
            public void bindView(ViewHolder holder, Logistics logistics) {
                holder.setText(R.id.tv_logistics, logistics.getLogistics_name());
            }
        };
        sp_logistics.setAdapter(mAdapter);
    }

    private void getLogisticsList() {
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/getLogisticsList", mParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONArray list = result.getJSONArray("data");

                    Gson gson = new Gson();
                    Logistics[] logisticss = gson.fromJson(list.toString(), Logistics[].class);
                    for (int i = 0; i < logisticss.length; i++) {
                        Logistics entity = logisticss[i];
                        mAdapter.add(entity);

                        // Preselects the entry matching the user's saved company; if several
                        // match, the last one wins. The adapter add comes first so index i already
                        // exists when it is selected.
                        if(entity.getLogistics_id() == mUserInfo.getLogistics_id()) {
                            sp_logistics.setSelection(i, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (mProgress.isIndeterminate()) {
                    mProgress.dismiss();
                }
            }
        });
    }

    private void getUserInfo() {
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/getUserInfo", mParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    Gson gson = new Gson();
                    // mUserInfo must be set before getLogisticsList runs, since that request
                    // compares each entry against it. This is why the two calls are chained here
                    // rather than started together.
                    mUserInfo = gson.fromJson(result.get("data").toString(), UserInfo.class);
                    getLogisticsList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // This request's onFinished does nothing, so the progress dialog stays up across
                // the chained list request on success. It is only dismissed here when the first
                // request fails.
                mProgress.dismiss();
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void save() {
        // Reshows the dialog created in onCreate; onFinished dismisses it whatever the outcome.
        mProgress.show();
        mParams.put("logistics_id", mLogistics_id);
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/setMyLogistics", mParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Whatever msg the server returns is shown, whether the save succeeded or not.
                    ToastUtil.show(getApplicationContext(), result.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                mProgress.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the back arrow and save button, both registered with this activity
        // in initView.
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }
}
