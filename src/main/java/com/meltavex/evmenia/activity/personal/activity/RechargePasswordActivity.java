/*
 * Sets or changes a six-digit pay password typed into a PayPsdInputView. The intent extra under
 * TYPE chooses the mode (SetPassword 0, the default, or ReplacePassword 1). In set mode, the first
 * complete entry is registered with the view as the comparison value and the field is cleared for
 * a second entry. onEqual then posts the password, and onDifference clears the field. In replace
 * mode, each entry is posted by verify; success switches to set mode. Both requests send the
 * stored hash and the password to the same endpoint.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.PayPsdInputView;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.common.Callback;

public class RechargePasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title, tv_tip;
    private PayPsdInputView password_view;
    private ImageView im_back;
    private String mUserHash;
    /**
     * Intent extra key for the mode; SetPassword and ReplacePassword are the values it takes.
     */
    public static String TYPE = "type";
    public static int ReplacePassword = 1;
    public static int SetPassword = 0;
    private int currentType;
    /**
     * True until the first set-mode entry is captured. Later completions in set mode do nothing in
     * the complete callback. Nothing shown resets it, so after onDifference the first entry stays
     * the comparison value.
     */
    private boolean tryAgin = true;
    private RechargePasswordActivity self = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_recharge_password);
        initView();
        initData();
    }

    private void initData() {
        // An absent extra gives SetPassword. A value other than 0 or 1 leaves title and tip unset
        // and makes complete ignore input.
        currentType = getIntent().getIntExtra(TYPE, SetPassword);
        switch (currentType) {
            case 0:/**设置密码*/
                tv_title.setText(getString(R.string.set_password));
                tv_tip.setText("请设置6位数字作为零钱支付密码");
                break;
            case 1:/**替换密码*/
                tv_title.setText(getString(R.string.replace_password));
                tv_tip.setText("请输入旧的支付密码，用来验证身份");
                break;
        }
    }

    private void initView() {

        tv_tip = (TextView) findViewById(R.id.tv_tip);
        im_back = (ImageView) findViewById(R.id.im_back);
        im_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);

        password_view = (PayPsdInputView) findViewById(R.id.password_view);
        password_view.setEditComplete(new PayPsdInputView.onPasswordCompleteListener() {
            @Override
            public void complete(String content) {
                if (currentType == SetPassword) {/**设置支付密码*/
                    if (tryAgin) {
                        // The comparison must be registered before the field is cleared, so that
                        // the second entry is checked against this first one.
                        setListenerReplace(content);
                        tv_tip.setText("请再一次输入");
                        password_view.clear();
                        tryAgin = false;
                    }
                } else if (currentType == ReplacePassword) {/**修改支付密码*/
                    verify(content);
                }
            }
        });
    }

    private void setListenerReplace(String password) {
        // Hands the first entry to the view along with a listener. onEqual posts the password it
        // receives, and onDifference clears the field and keeps set mode.
        password_view.setComparePassword(password, new PayPsdInputView.onPasswordListener() {
            @Override
            public void onDifference() {
                ToastUtil.show(getApplicationContext(), "2次密码不相等");
                password_view.clear();
                // Only the title changes here; the tip still shows the prompt for the second
                // entry.
                tv_title.setText("请输入密码");
                currentType = SetPassword;
            }

            @Override
            public void onEqual(String psd) {
                ToastUtil.show(getApplicationContext(), "相等");
                setPassword(psd);
            }
        });
    }

    /**
     * On success the screen finishes. Otherwise the server message is shown and the screen stays.
     */
    private void setPassword(String password) {
        mUserHash = SPHelper.readString(this, "hash", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("hash", mUserHash);
        map.put("password", password);
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/add_coupon", map, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // optInt falls back to -1, so a reply with no "code" counts as a failure.
                if (jsonObject.optInt("code", -1) != 0) {
                    ToastUtil.show(getApplicationContext(), jsonObject.optString("msg"));
                    return;
                }
                finish();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Sends the typed old password to check identity. The field is cleared once a reply arrives,
     * whether the check passes or not.
     */
    private void verify(String content) {
        mUserHash = SPHelper.readString(this, "hash", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("hash", mUserHash);
        map.put("password", content);
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/add_coupon", map, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.e(jsonObject.toString());
                password_view.clear();
                if (jsonObject.optInt("code", -1) != 0) {
                    ToastUtil.show(getApplicationContext(), jsonObject.optString("msg"));
                    return;
                }
                // After a successful check, set mode takes over, and tryAgin is still true, so the
                // next complete entry starts the two-entry set flow.
                tv_tip.setText("请重新设置密码");
                currentType = SetPassword;
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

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
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves with the same slide animation the recharge screen uses.
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
