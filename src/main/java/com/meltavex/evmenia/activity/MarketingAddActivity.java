/*
 * Form screen for adding or editing a marketing specialist. If the intent has no "mobile" extra it
 * runs in add mode; otherwise it fills the fields from the intent extras and takes the request
 * method from the "method" extra. After the views are built, the logistics list is requested and
 * the spinner is moved to the entry whose id matches the intent's logistics_id. save() checks the
 * form, then posts every field plus the stored session hash to the marketingAdd endpoint behind a
 * progress dialog. The rebate rate sent is the seek bar label's text, which the listener keeps at
 * progress + 1, so it runs from 1 to 90.
 */
package com.meltavex.evmenia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.Logistics;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

//添加编辑营销专员逻辑
public class MarketingAddActivity extends BaseActivity implements View.OnClickListener{
    private EditText et_mobile, et_password, et_repassword, et_name, et_remark;
    private RadioGroup rg_sex, rg_install_service;
    private Spinner sp_logistics;

    private ProgressDialog mDialog;
    /**
     * add | edit
     */
    private String mReqMethod;
    /**
     * Label for the rebate; save() sends this label's text, not the seek bar's progress, as
     * agent_rebates.
     */
    private TextView tv_SeekBar;
    /**
     * Read from the fans_id extra in edit mode and sent as user_id; stays 0 in add mode.
     */
    private int fans_id_string;
    private ArrayList<Logistics> mData = new ArrayList<>();
    private CommonAdapter<Logistics> mAdapter;

    /**
     * Spinner index of the logistics entry whose id equals myLogisticsId; stays 0, the first
     * entry, when nothing matches.
     */
    private int mSelectionPos = 0;
    /**
     * Logistics id from the intent, 0 in add mode; it picks the initial spinner entry and is the
     * fallback sent while the spinner is empty.
     */
    private int myLogisticsId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_add);
        // initView must run before getLogisticsList, because the list callback uses mAdapter,
        // sp_logistics and myLogisticsId, which are set there.
        initView();
        getLogisticsList();
    }

    private void initView() {
        ImageView im_back = findViewById(R.id.im_back);
        TextView tv_title = findViewById(R.id.tv_title);
        et_mobile = findViewById(R.id.et_mobile);
        et_password = findViewById(R.id.et_password);
        et_repassword = findViewById(R.id.et_repassword);
        et_name = findViewById(R.id.et_name);
        et_remark = findViewById(R.id.et_remark);
        rg_sex = findViewById(R.id.rg_sex);
        rg_install_service = findViewById(R.id.rg_install_service);
        sp_logistics = findViewById(R.id.sp_logistics);
        // Spinner rows show only the logistics name; the id is read back from the selected item in
        // save().
        mAdapter = new CommonAdapter<Logistics>(mData, R.layout.item_spinner_tv) {
            @Override
            public void bindView(ViewHolder holder, Logistics obj) {
                holder.setText(R.id.tv_logistics, obj.getLogistics_name());
            }
        };
        sp_logistics.setAdapter(mAdapter);
        TextView btn_save = findViewById(R.id.btn_save);
        RadioButton rt_man = findViewById(R.id.rt_man);
        RadioButton rt_woman = findViewById(R.id.rt_woman);
        RadioButton rt_install_service_no = findViewById(R.id.rt_install_service_n);
        RadioButton rt_install_service_ok = findViewById(R.id.rt_install_service_y);
        Intent intent = getIntent();
        String title = "添加营销专员";
        // Only a missing mobile extra means add mode; an empty but present mobile still goes down
        // the edit path and shows a hint instead.
        if (intent.getStringExtra("mobile") == null){
            //添加
            mReqMethod = "add";
        }else {
            //编辑
            String mobile = intent.getStringExtra("mobile");
            if (TextUtils.isEmpty(mobile)){
                et_mobile.setHint("无须输入手机号");
            }else {
                et_mobile.setText(mobile);
            }
            // The mobile field is locked in this branch, so save() sends the mobile that came with
            // the intent, or an empty string.
            et_mobile.setEnabled(false);
            et_name.setText(intent.getStringExtra("nickname"));
            fans_id_string = intent.getIntExtra("fans_id", 0);
            // A missing sex extra defaults to 1 and checks man; any other value checks woman.
            int sex = intent.getIntExtra("sex", 1);
            if (sex == 1){
                rt_man.setChecked(true);
            }else {
                rt_woman.setChecked(true);
            }
            et_remark.setText(intent.getStringExtra("remark"));
            // Only 1 checks the install-service "yes" button; a missing extra or any other value
            // checks "no".
            int install_service = intent.getIntExtra("install_service", 0);
            if (install_service == 1){
                rt_install_service_ok.setChecked(true);
            }else {
                rt_install_service_no.setChecked(true);
            }

            myLogisticsId = intent.getIntExtra("logistics_id", 0);

            mReqMethod = intent.getStringExtra("method");
            if (mReqMethod.equals("edit")){
                title = "编辑营销专员";
            }
        }

        tv_title.setText(title);

        im_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        SeekBar mySeekBar = (SeekBar) findViewById(R.id.mySeekBar);
        tv_SeekBar = (TextView) findViewById(R.id.tv_SeekBar);
        // With max 89 and the +1 offset, progress 0..89 shows rebates 1..90; for example progress
        // 0 shows "1" and progress 89 shows "90".
        mySeekBar.setMax(89);
        // A missing agent_rebates extra defaults to 1, which maps to progress 0.
        int rebates = intent.getIntExtra("agent_rebates", 1);
        mySeekBar.setProgress(rebates - 1);
        tv_SeekBar.setText(String.valueOf(rebates));
        // The listener is attached after setProgress, so the initial label is the raw rebates
        // value set above, which matches progress + 1. For example, rebates 30 shows "30".
        mySeekBar.setOnSeekBarChangeListener(seekListener);
    }

    private void getLogisticsList() {
        HashMap<String, Object> params = new HashMap<>();
        // The request sends no parameters, not even the session hash.
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/getLogisticsList", params,
                new CommonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            if (result.getString("status").equals("ok")) {
                                Gson gson = new Gson();
                                JSONArray jsonArray = result.getJSONArray("data");
                                Logistics[] logistics = gson.fromJson(jsonArray.toString(),
                                        Logistics[].class);
                                // Counter is the index of the item just added, so if several items
                                // share the wanted id the last one wins.
                                int counter = 0;
                                for (Logistics item : logistics) {
                                    mAdapter.add(item);
                                    if (myLogisticsId == item.getLogistics_id()) {
                                        mSelectionPos = counter;
                                    }
                                    counter++;
                                }
                                // Runs after every item is added, so the stored index points into
                                // the full list.
                                sp_logistics.setSelection(mSelectionPos, true);
                            }else {
                                // Any status other than "ok" shows the server's msg and leaves the
                                // spinner empty.
                                ToastUtil.show(getApplicationContext(), result.getString("msg"));
                            }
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

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    private void save() {
        String mobile = et_mobile.getText().toString();
        String password = et_password.getText().toString();
        String repassword = et_repassword.getText().toString();
        // The rate is read from the label text, which holds progress + 1.
        String rate = tv_SeekBar.getText().toString();
        String nickname = et_name.getText().toString();
        String remark = et_remark.getText().toString();
        int sex = 1;
        // Sex is 2 only when the woman button is checked; with man or nothing checked it stays 1.
        if (rg_sex.getCheckedRadioButtonId() == R.id.rt_woman) sex = 2;
        int install_service = 0;
        if (rg_install_service.getCheckedRadioButtonId() == R.id.rt_install_service_y) {
            install_service = 1;
        }
        // An empty password skips the length check; otherwise it must be 6 to 16 characters, so 5
        // characters is rejected and 16 accepted.
        if (!password.isEmpty() && (password.length() < 6 || password.length() > 16)) {
            ToastUtil.show(getApplicationContext(), "密码长度为6-16位");
            return;
        }
        if (nickname.isEmpty()) {
            ToastUtil.show(getApplicationContext(), "请输入姓名");
            return;
        }
        // Runs after the other checks; two empty password fields match and pass.
        if (!password.equals(repassword)){
            ToastUtil.show(getApplicationContext(), "确认密码不一致");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // Session hash from shared preferences, an empty string if none is stored.
        params.put("hash", SPHelper.readString(this, "hash", ""));
        params.put("method", mReqMethod);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("agent_rebates", rate);
        params.put("user_id", fans_id_string);
        params.put("nickname", nickname);
        params.put("remark", remark);
        params.put("sex", sex);
        params.put("install_service", install_service);
        // Until the logistics list has loaded, the id from the intent (0 in add mode) is sent.
        Logistics selectedLogistics = (Logistics) sp_logistics.getSelectedItem();
        params.put("logistics_id", selectedLogistics == null ? myLogisticsId : selectedLogistics.getLogistics_id());

        // Indeterminate is false and cancelable is true, so the back key can close the dialog
        // while the request keeps running.
        mDialog = ProgressDialog.show(this, null, getString(R.string.strive_loading), false, true);
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/marketingAdd", params,
                new CommonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            Log.v("==", result.toString());
                            // Only code 0 counts as success; any other code shows the server's msg
                            // and leaves the form open.
                            if (result.getInt("code") != 0) {//失败
                                ToastUtil.show(getApplicationContext(), result.getString("msg"));
                            } else {//成功
                                // On success both modes return to the previous screen.
                                if (mReqMethod.equals("add")){
                                    onBackPressed();
                                }else {
                                    onBackPressed();
                                }
                            }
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
                        // onFinished runs after success or failure, so the dialog closes either
                        // way.
                        mDialog.dismiss();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out animation after the screen finishes.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the dialog if it is still up when the activity goes away, for example while a
        // save request is pending.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Label is progress + 1, matching the 1..90 range set in initView.
            tv_SeekBar
                    .setText((progress + 1) + "");
        }
    };
}
