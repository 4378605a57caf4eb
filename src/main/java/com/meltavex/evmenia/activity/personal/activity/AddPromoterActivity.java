/*
 * Shows a form that creates or edits a promoter account, fills it from Intent extras when editing,
 * and submits it to the addEditPromoters endpoint. onCreate builds the views and reads the extras
 * into fields such as mReqMethod and myLogisticsId. It then requests the logistics list, and that
 * callback fills the spinner and preselects the entry whose id matches myLogisticsId. The rebate
 * seek bar and its label stay in step through seekListener, and save reads the label rather than
 * the bar. save validates the inputs in order, posts them with the stored hash, and on success
 * either opens the promoter list (add) or goes back (any other method).
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.app.Activity;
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
import com.meltavex.evmenia.utils.LoginCheckUtils;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Desc    :添加编辑推广员页面
 */
public class AddPromoterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request method sent to the server: "add" when no mobile extra is present, otherwise whatever
     * the "method" extra holds; after a successful save it also decides which screen comes next.
     */
    private String mReqMethod;
    private EditText et_mobile, et_password, et_repassword, et_name, et_tellphone, et_email, et_qq, et_wechat, et_remark;
    private RadioGroup rg_sex, rg_install_service;
    private Spinner sp_logistics;
    private TextView tv_SeekBar;
    private CommonAdapter<Logistics> mAdapter;
    /**
     * Backing list handed to mAdapter; the logistics callback adds its entries through the
     * adapter.
     */
    private ArrayList<Logistics> mData = new ArrayList<>();
    /**
     * myLogisticsId comes from the edit extras (0 when adding) and mSelectionPos is the spinner
     * index found for it; with no match the index stays 0, the first entry.
     */
    private int myLogisticsId = 0, mSelectionPos = 0;
    /**
     * User id taken from the "fans_id" extra in edit mode, 0 when adding; sent to the server as
     * "user_id".
     */
    private int fans_id_string;
    private ProgressDialog mDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_promoter);

        // initView must run first, because the logistics callback uses mAdapter, sp_logistics and
        // myLogisticsId, which initView sets up.
        initView();
        getLogisticsList();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ImageView im_back = (ImageView) findViewById(R.id.im_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);
        et_repassword = (EditText) findViewById(R.id.et_repassword);
        et_name = (EditText) findViewById(R.id.et_name);
        et_tellphone = (EditText) findViewById(R.id.et_tellphone);
        et_email = (EditText) findViewById(R.id.et_email);
        et_qq = (EditText) findViewById(R.id.et_qq);
        et_wechat = (EditText) findViewById(R.id.et_wechat);
        et_remark = (EditText) findViewById(R.id.et_remark);
        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        rg_install_service = (RadioGroup) findViewById(R.id.rg_install_service);
        sp_logistics = (Spinner) findViewById(R.id.sp_logistics);        //物流下拉列表

        // Each spinner row shows only the logistics name; the entries themselves arrive later from
        // getLogisticsList.
        mAdapter = new CommonAdapter<Logistics>(mData, R.layout.item_spinner_tv) {
            @Override
            public void bindView(ViewHolder holder, Logistics obj) {
                holder.setText(R.id.tv_logistics, obj.getLogistics_name());
            }
        };
        sp_logistics.setAdapter(mAdapter);

        TextView btn_save = (TextView) findViewById(R.id.btn_save);

        Intent intent = getIntent();
        // Whether the "mobile" extra is present decides the mode: null means add, and any value,
        // even an empty one, means edit.
        String str = intent.getStringExtra("mobile");
        if (str == null) {                                  //无数据传递，则为添加
            tv_title.setText("添加推广员");
            mReqMethod = "add";
        }else{
            tv_title.setText("编辑推广员");
            //执行编辑操作
            if (!TextUtils.isEmpty(str)){
                et_mobile.setText(str);
            }else{
                et_mobile.setHint("无须输入手机号");
            }
            et_mobile.setText(intent.getStringExtra("mobile"));
            // In edit mode the mobile number cannot be changed, so save sends back the value that
            // was passed in.
            et_mobile.setEnabled(false);
            et_name.setText(intent.getStringExtra("nickname"));
            fans_id_string =intent.getIntExtra("fans_id",0);
            RadioButton rt_man = (RadioButton) findViewById(R.id.rt_man);
                    RadioButton rt_woman = (RadioButton) findViewById(R.id.rt_woman);
                    RadioButton rt_install_service_n = (RadioButton) findViewById(R.id.rt_install_service_n);
                    RadioButton rt_install_service_y = (RadioButton) findViewById(R.id.rt_install_service_y);
            // A missing "sex" extra defaults to 1 and checks the male button; any other value
            // checks female.
            int sex = intent.getIntExtra("sex", 1);
            if (sex == 1) {
                rt_man.setChecked(true);
            } else {
                rt_woman.setChecked(true);
            }
            et_remark.setText(intent.getStringExtra("remark"));
            if (intent.getIntExtra("install_service", 0) == 1) {
                rt_install_service_y.setChecked(true);
            } else {
                rt_install_service_n.setChecked(true);
            }
            myLogisticsId = intent.getIntExtra("logistics_id", 0);
            mReqMethod = intent.getStringExtra("method");
        }
        im_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        SeekBar RateSeekBar = (SeekBar) findViewById(R.id.mySeekBar);
        tv_SeekBar = (TextView) findViewById(R.id.tv_SeekBar);

        // Progress runs 0–89 and is shown as progress + 1, so the rebate range is 1–90; for
        // example, an "agent_rebates" extra of 30 sets progress 29 and the label "30", and a
        // missing extra gives 1 and progress 0.
        RateSeekBar.setMax(89);
        int agent_rebates = intent.getIntExtra("agent_rebates", 1);
        RateSeekBar.setProgress(agent_rebates - 1);
        // The listener is attached only on the next line, so the label is set by hand here to
        // match the bar.
        tv_SeekBar.setText(String.valueOf(agent_rebates));
        RateSeekBar.setOnSeekBarChangeListener(seekListener);
    }

    /**
     * 获取物流列表
     */
    private void getLogisticsList() {
        // The logistics request carries no parameters.
        Map<String, Object> rsaMap = new HashMap<>();
        String url = MyApplication.instance.getApiUrl() + "/Shopapi/User/getLogisticsList";
        HttpUtil.request(url, rsaMap, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String status = result.getString("status");
                    if (status.equals("ok")) {
                        Gson gson = new Gson();
                        // The "data" array is parsed with Gson straight into Logistics objects.
                        Logistics[] listArr = gson.fromJson(result.getJSONArray("data").toString(), Logistics[].class);
                        for (int i = 0; i < listArr.length; i++) {
                            Logistics logistics = listArr[i];
                            mAdapter.add(logistics);
                            // Picks the index whose id equals myLogisticsId, and if several match
                            // the last one wins; for example, ids [3, 5, 7] with myLogisticsId 5
                            // give position 1.
                            if (logistics.getLogistics_id() == myLogisticsId)
                                mSelectionPos = i;
                        }
                        // Runs only after every entry is in the adapter, so a matched index lies
                        // within the list.
                        sp_logistics.setSelection(mSelectionPos, true);
                    } else {
                        // A status other than "ok" shows the server message and lets
                        // LoginCheckUtils examine the whole response.
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        LoginCheckUtils.getInstance().check(result.toString());
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, which leaves the spinner without
                    // entries.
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
            case R.id.im_back:                    //返回
                onBackPressed();
                break;

            case R.id.btn_save:                   //保存
                save();
                break;
        }
    }

    /**
     * 保存
     */
    private void save() {
        String mobile = et_mobile.getText().toString();
        String pwd = et_password.getText().toString();
        String repwd = et_repassword.getText().toString();
        // The rebate is read from the label text, which seekListener keeps at progress + 1, and it
        // is sent as a string.
        String agent_rebates = tv_SeekBar.getText().toString();
        String nickname = et_name.getText().toString();
        String tel = et_tellphone.getText().toString();
        String email = et_email.getText().toString();
        String qq = et_qq.getText().toString();
        String wx = et_wechat.getText().toString();
        String remark = et_remark.getText().toString();
        int radioButtonId = rg_sex.getCheckedRadioButtonId();
        // Only an explicit female choice gives 0; male or no selection gives 1.
        int sex = radioButtonId == R.id.rt_woman ? 0 : 1;

        int radioButtonInstallId = rg_install_service.getCheckedRadioButtonId();
        // Install service is 1 only when the yes button is checked.
        int install_service = radioButtonInstallId == R.id.rt_install_service_y ? 1 : 0;

        // An empty password skips the length check, while a non-empty one must be 6 to 16
        // characters, so "12345" is rejected and "123456" accepted. The checks run in this order,
        // and the first failure returns with a toast.
        if(!pwd.isEmpty()&&(pwd.length() < 6||pwd.length() > 16)){
            ToastUtil.show(getApplicationContext(),"密码长度为6-16位");
            return ;
        }
        if (nickname.isEmpty()) {
            ToastUtil.show(getApplicationContext(), "请输入姓名");
            return;
        }
        // This check runs after the length check, so two empty fields pass and the password is
        // sent empty.
        if (!pwd.equals(repwd)) {
            ToastUtil.show(getApplicationContext(), "确认密码不一致");
            return;
        }


        Map<String, Object> rsaMap = new HashMap<>();
        // The stored "hash" string, or an empty one if none was saved, is sent along with the form
        // data.
        rsaMap.put("hash", SPHelper.readString(this, "hash", ""));
        rsaMap.put("method", mReqMethod);
        rsaMap.put("mobile", mobile);
        rsaMap.put("password", pwd);
        rsaMap.put("agent_rebates", agent_rebates);
        rsaMap.put("nickname", nickname);
        rsaMap.put("tel", tel);
        rsaMap.put("email", email);
        rsaMap.put("user_id", fans_id_string);
        rsaMap.put("qq", qq);
        rsaMap.put("wx", wx);
        rsaMap.put("remark", remark);
        rsaMap.put("sex", sex);
        rsaMap.put("install_service", install_service);
        // The id of whatever logistics entry the spinner currently shows; with no list loaded, the
        // id the screen was opened with (0 when adding).
        Logistics selectedLogistics = (Logistics) sp_logistics.getSelectedItem();
        int logistics_id = selectedLogistics == null ? myLogisticsId : selectedLogistics.getLogistics_id();
        rsaMap.put("logistics_id", logistics_id);
        // Shows a dialog that is not indeterminate and can be cancelled by the user; onFinished
        // dismisses it.
        mDialog = ProgressDialog.show(this, null, getString(R.string.strive_loading), false, true);
        // Inside the anonymous callback, this refers to the callback, so the activity is kept here
        // for building the Intent.
        final Activity self = this;
        String url = MyApplication.instance.getApiUrl() + "/Shopapi/User/addEditPromoters";
        HttpUtil.request(url, rsaMap, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    Log.v("==", result.toString());
                    // This endpoint reports success as a numeric "code" of 0, whereas the list
                    // endpoint uses a "status" string of "ok".
                    int status = result.getInt("code");
                    if (status == 0) {
                        // After an add, the promoter list is opened and this screen finishes; for
                        // any other method the user simply goes back.
                        if (mReqMethod.equals("add")) {
                            startActivity(new Intent(self, PromoterListActivity.class));
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            finish();
                        } else
                            onBackPressed();
                    } else {
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        LoginCheckUtils.getInstance().check(result.toString());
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismisses the dialog that was shown before the request.
                mDialog.dismiss();
            }
        });

    }



    //点击返回键时动画处理
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide used when screens are opened from here.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * seek拖动条监听事件
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps progress 0–89 to the displayed rebate 1–90; for example, progress 0 shows 1.
            tv_SeekBar.setText(String.valueOf(progress + 1));
        }
    };

}
