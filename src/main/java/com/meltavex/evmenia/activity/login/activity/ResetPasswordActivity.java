/*
 * Screen for resetting a forgotten password. On each resume it asks the server how many SMS codes
 * this device's IMEI has requested, and that count decides whether the user must type an image
 * captcha or a server-issued captcha number is used without asking. Tapping the code button hands
 * the phone, the captcha and the session cookie to the presenter, together with a 60-second
 * countdown whose ticks come back through onChange and onChangeFinish. The finish button passes
 * the four text fields to the presenter, and a successful reset makes the presenter log out and
 * open login. Loading the captcha image also captures the cookie that later requests replay.
 */
package com.meltavex.evmenia.activity.login.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.login.presenter.ResetPasswordPre;
import com.meltavex.evmenia.activity.login.presenter.ResetPasswordPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.ConfigUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.TimerCountUtil;
import com.meltavex.evmenia.utils.ToastUtil;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, ResetPasswordView, TimerCountUtil.TimerChangeListner {

    private TextView tv_title;
    private Toolbar toolbar;
    private EditText et_phone;
    private EditText et_code;
    private Button btn_get_code;
    private Button btn_finish;

    private EditText et_password;
    private EditText et_confirm_password;

    private ResetPasswordPre resetPasswordPre;

    private TimerCountUtil countUtil;

    private ImageView iv_captcha;
    private EditText et_captcha;
    /**
     * Holds the first cookie from the xUtils store, taken after a captcha image loads. While it is
     * empty, requests let the library's cookie store attach cookies instead of sending an explicit
     * header.
     */
    private String mCookie = "";
    private Activity self = this;
    /**
     * The SMS count the server reports for this IMEI; 3 or more switches the screen to
     * typed-captcha mode.
     */
    private int count = 0;
    private LinearLayout ll_captcha;
    /**
     * Filled from verify_no_output when no typed captcha is needed. It stays empty if that request
     * fails or returns a non-zero code, and getCode then sends it as it is.
     */
    private String captchaNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initView();
    }

    private void initView() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle((CharSequence) null);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.toolbar.setNavigationIcon(R.mipmap.iv_error_585858);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("重置密码");
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        et_phone = (EditText) findViewById(R.id.et_tellphone);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        // Only the confirm field drives the finish button, so filling the other fields alone
        // leaves it disabled.
        et_confirm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Here the length is the text before the edit, and afterTextChanged then applies
                // the new length. For example, deleting the last character first enables the
                // button (old length 1) and then disables it (new length 0).
                setupResetView(s.length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setupResetView(s.length());
            }
        });

        btn_get_code.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        resetPasswordPre = new ResetPasswordPreImpl(this);

        // Counts down 60000 ms in ticks of 1000 ms and is bound to the code button; ticks arrive
        // in onChange and the end in onChangeFinish.
        countUtil = new TimerCountUtil(60000, 1000, btn_get_code, this);

        iv_captcha = (ImageView) findViewById(R.id.iv_captcha);
        iv_captcha.setOnClickListener(this);
        et_captcha = (EditText) findViewById(R.id.et_captcha);
         ll_captcha = (LinearLayout) findViewById(R.id.ll_captcha);
    }

    private void setupResetView(int len) {
        // Any non-empty confirm text enables submission; length 0 disables the button and greys
        // its text.
        boolean enable = len >= 1;
        if (enable) {
            btn_finish.setEnabled(true);
            btn_finish.setTextColor(getResources().getColor(R.color.white_fdfdfe));
        } else {
            btn_finish.setEnabled(false);
            btn_finish.setTextColor(getResources().getColor(R.color.color_cecece));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so returning to the screen re-queries the
        // count and may fetch a new captcha.
        Checked();

    }

    private void Checked() {
        HashMap<String, String> map = new HashMap<>();
        String phoneImei = ConfigUtil.getPhoneImei(this);
        map.put("imei",phoneImei);
        // Mobile is sent empty, so the count is looked up by IMEI alone.
        map.put("mobile","");
        String url = MyApplication.instance.getApiUrl() + "/Shopapi/Login/get_sms_num";
        HttpUtil.request(url, map, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.i(result.toString());
                try {
                    // A non-zero code leaves the captcha row unchanged and fetches nothing; a
                    // missing field raises JSONException, which is only printed.
                    if (result.getInt("code")== 0){
                        count = result.getInt("data");
                        // after three SMS requests the image captcha has to be entered
                        if (count >= 3){
                            ll_captcha.setVisibility(View.VISIBLE);

                            // Loading the image also refreshes mCookie, which getCode later sends
                            // along with the typed captcha.
                            captcha();
                        }else {
                            ll_captcha.setVisibility(View.GONE);
                            // Below the threshold the server supplies the captcha value itself;
                            // for example, a count of 2 hides the row and fetches captchaNumber.
                            captchaNumber();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(getApplicationContext(),
                        getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void captchaNumber() {
        String url = MyApplication.instance.getApiUrl() + "/Shopapi/Attach/verify_no_output";
        RequestParams entity = new RequestParams(url);
        // With a stored cookie, the cookie is sent as an explicit header and the library store is
        // not used; otherwise the store supplies cookies.
        if (!mCookie.isEmpty()) {
            entity.addHeader("Cookie", mCookie);
            entity.setUseCookie(false);
        } else {
            entity.setUseCookie(true);
        }
        x.http().get(entity, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.i(result.toString());
                try {
                    if (result.getInt("code")== 0){
                         captchaNumber = result.getString("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(getApplicationContext(),
                        getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void captcha() {
        String url = MyApplication.instance.getApiUrl() + "/Shopapi/Attach/captcha";
        RequestParams entity = new RequestParams(url);
        if (!mCookie.isEmpty()) {
            entity.addHeader("Cookie", mCookie);
            entity.setUseCookie(false);
        } else {
            entity.setUseCookie(true);
        }
        org.xutils.common.Callback.CommonCallback callback = new org.xutils.common.Callback.CommonCallback<byte[]>() {

            @Override
            public void onSuccess(byte[] result) {
                // Only the first stored cookie is kept, and only when the store is non-empty; each
                // later image load overwrites it.
                List<HttpCookie> cookies = DbCookieStore.INSTANCE.getCookies();
                if (!cookies.isEmpty()) {
                    mCookie = cookies.get(0).toString();
                }
                Bitmap bitmap;
                // BitmapFactory returns null for bytes it cannot decode, which leaves the
                // ImageView cleared.
                bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                iv_captcha.setImageBitmap(bitmap);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                ToastUtil.show(getApplicationContext(),
                        getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };
        x.http().get(entity, callback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_finish:
                resetPasswordPre.resetPassword(et_phone.getText().toString(),et_code.getText().toString(),
                        et_password.getText().toString(), et_confirm_password.getText().toString());
                break;
            case R.id.btn_get_code:
                // The row's visibility, set by Checked, chooses the captcha source: when hidden,
                // the server-issued captchaNumber is sent; when visible, the text the user typed
                // is sent.
                if (ll_captcha.getVisibility() == View.GONE){
                    resetPasswordPre.getCode(et_phone.getText().toString(), captchaNumber ,mCookie,countUtil ,ResetPasswordActivity.this);
                }else {
                    resetPasswordPre.getCode(et_phone.getText().toString(), et_captcha.getText().toString(),mCookie,countUtil ,ResetPasswordActivity.this);
                }

                break;
            case R.id.iv_captcha:
                // Tapping the image requests a fresh one, which also replaces mCookie.
                captcha();

                break;
            case R.id.im_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onChange(long l) {
        // Integer division shows the remaining time in whole seconds; for example, 45999 ms
        // becomes 45秒.
        btn_get_code.setText(l / 1000 + "秒");
    }

    @Override
    public void onChangeFinish() {
        btn_get_code.setText("获取");
    }
    @Override
    public void resetSucceed() {
        // Passes this activity to the presenter, which logs out and opens the login screen.
        resetPasswordPre.logoutAndOpenLogin(self);
    }

    @Override
    public void resetFailed() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide animation after finishing; the toolbar's navigation icon routes here
        // too, so both exits animate the same way.
        overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from reaching the button of a destroyed activity; nulling
        // the field makes a repeated call do nothing.
        if (countUtil!=null){
            countUtil.cancel();
            countUtil= null;
        }
    }
}
