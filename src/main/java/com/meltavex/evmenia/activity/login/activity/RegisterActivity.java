/*
 * Drives a phone-number registration screen. On each resume it asks the server how many SMS sends
 * it has recorded for this device, and shows an image captcha at three or more; below that it
 * fetches a captcha value silently. The get-code button first checks whether the number is already
 * registered, then passes the phone, captcha, session cookie and countdown timer to the presenter.
 * The register button hands the form fields to the presenter, which answers through the
 * RegisterView callbacks. On registration success it auto-logs in; on auto-login success it saves
 * the user, restarts the socket service and loads the new-user gift. The captcha requests share
 * mCookie, so the later code request carries the cookie the captcha was issued under.
 */
package com.meltavex.evmenia.activity.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.NewPeopleGiftActivity;
import com.meltavex.evmenia.activity.login.presenter.RegisterPre;
import com.meltavex.evmenia.activity.login.presenter.RegisterPreImpl;
import com.meltavex.evmenia.base.AppManager;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.ConfigUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.RegexChkUtil;
import com.meltavex.evmenia.utils.SPHelper;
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

/**
 * Serves as the presenter's view and as the listener for its own buttons and countdown, so
 * onClick, onChange and onChangeFinish all arrive here.
 */
public class RegisterActivity extends BaseActivity implements RegisterView, View.OnClickListener,
        TimerCountUtil.TimerChangeListner {

    private Activity self = this;
    private EditText et_phone;
    private EditText et_password;
    private EditText et_confirm_password;
    private EditText et_code;
    private Button btn_register;
    private Button btn_get_code;
//    验证码
    private LinearLayout ll_captcha;
    private ImageView iv_captcha;
    private EditText et_captcha;
    /**
     * Session cookie copied from the cookie store after the first image captcha loads. While it is
     * empty, requests fall back to the library's automatic cookie handling instead of an explicit
     * header.
     */
    private String mCookie = "";
    /**
     * Number of SMS sends the server reports for this device; three or more switches the form to
     * the image captcha.
     */
    private int count = 0;
    /**
     * Captcha value fetched without an image, used when the image captcha row is hidden; it stays
     * empty if that request fails.
     */
    private String captchaNumber = "";

    private RegisterPre registerPreImpl;
    private Toolbar toolbar;
    /**
     * page title
     */
    private TextView tv_title;
    /**
     * Verification code timer
     */
    private TimerCountUtil timerCount;

    private RelativeLayout rl_login_forget;
    private TextView tv_go_to_login,tv_forget_password;
    private String phoneImei;
    private String hash;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }


    /**
     * Binds views and listeners, and creates the presenter and the countdown. Checked's callbacks
     * later touch ll_captcha and iv_captcha, so these fields must be set first.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.iv_error_585858);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("立即注册");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen only when AppManager tracks no LoginActivity, so going
                // back lands on login without stacking a second copy.
                if(AppManager.getAppManager().getActivity(LoginActivity.class)==null){
                    Intent intent=new Intent(RegisterActivity.this,LoginActivity.class);
                    startActivity(intent);
                }

                onBackPressed();
            }
        });
        btn_register = (Button) findViewById(R.id.btn_register);
        et_phone = (EditText) findViewById(R.id.et_tellphone);
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        // Enables register only while the confirm-password field holds text; for example, deleting
        // its last character gives length 0 in afterTextChanged and greys the button out.
        et_confirm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setupRegisterView(s.length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setupRegisterView(s.length());
            }
        });
        et_code = (EditText) findViewById(R.id.et_code);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        ll_captcha = (LinearLayout)findViewById(R.id.ll_captcha);
        // Shown by default; Checked hides it again when the server reports fewer than three SMS
        // sends.
        ll_captcha.setVisibility(View.VISIBLE);
        btn_get_code.setOnClickListener(this);
        btn_register.setOnClickListener(this);
//        presenter
        registerPreImpl = new RegisterPreImpl(RegisterActivity.this);

        // 60000 ms in total with 1000 ms ticks, so the button counts down from about 60 seconds,
        // one step per second.
        timerCount = new TimerCountUtil(60000, 1000, btn_get_code, this);
//        验证码
        iv_captcha = (ImageView)findViewById(R.id.iv_captcha);
        iv_captcha.setOnClickListener(this);
        et_captcha = (EditText)findViewById(R.id.et_captcha);

        /**
         * 已注册
         */
        rl_login_forget = (RelativeLayout) findViewById(R.id.rl_login_forget);
        // Hidden until the has-user check returns code 1700 for an existing account.
        rl_login_forget.setVisibility(View.GONE);
        tv_go_to_login = (TextView) findViewById(R.id.tv_go_to_login);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        tv_go_to_login.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);

    }


    /**
     * s is a text length: 1 or more enables the button with the light text colour, and 0 disables
     * it with the grey colour.
     */
    private void setupRegisterView(int s) {
        if (s >= 1) {
            btn_register.setEnabled(true);
            btn_register.setTextColor(getResources().getColor(R.color.white_fdfdfe));
        } else {
            btn_register.setEnabled(false);
            btn_register.setTextColor(getResources().getColor(R.color.color_cecece));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queried on every resume, so coming back to the screen can switch between the image
        // captcha and the silent one.
        Checked();
    }

    /**
     * Sends the device IMEI with an empty mobile field. Code 0 carries the send count in data;
     * other codes leave the captcha row as it is, and JSON errors are only printed.
     */
    private void Checked(){
        HashMap map = new HashMap();
        map.put("imei",ConfigUtil.getPhoneImei(this));
        map.put("mobile","");
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/Login/get_sms_num", map, new Callback.CommonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        LogUtil.i(jsonObject.toString());
                        try {
                            int code = jsonObject.getInt("code");
                            if(code==0){
                                count =jsonObject.getInt("data");
                                // For example, data 3 shows the row and loads an image, while data
                                // 2 hides the row and fetches the value directly.
                                if(count>=3){
                                    ll_captcha.setVisibility(View.VISIBLE);
                                    captcha();
                                }else{
                                    ll_captcha.setVisibility(View.GONE);
                                    captchaNumber();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
                    }
                    @Override
                    public void onCancelled(CancelledException e) {
                    }
                    @Override
                    public void onFinished() {
                    }
                }
        );
    }

    /**
     * Requests the captcha as JSON text rather than an image, and stores data in captchaNumber
     * only when code is 0.
     */
    private void captchaNumber() {
        RequestParams params = new RequestParams(MyApplication.instance.getApiUrl()+"/Shopapi/Attach/verify_no_output");
        // With a saved cookie, the header is sent explicitly and automatic cookies are turned off
        // so the two do not mix; without one, the library's cookie store is used.
        if (!mCookie.isEmpty()) {
            params.addHeader("Cookie", mCookie);
            params.setUseCookie(false);
        } else {
            params.setUseCookie(true);
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.i(jsonObject.toString());
                try {
                    int code =jsonObject.getInt("code");
                    if(code==0){
                        captchaNumber =jsonObject.getString("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void captcha() {
        RequestParams params = new RequestParams(MyApplication.instance.getApiUrl()+"/Shopapi/Attach/captcha");
        // Same cookie choice as captchaNumber, so refreshing the image keeps the session once
        // mCookie is set.
        if (!mCookie.isEmpty()) {
            params.addHeader("Cookie", mCookie);
            params.setUseCookie(false);
        } else {
            params.setUseCookie(true);
        }

        x.http().get(params, new Callback.CommonCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                // Takes the first cookie from xUtils' persistent store after the image arrives,
                // for use by later captcha and code requests; if the store is empty, the previous
                // value stays.
                List<HttpCookie> cookies = DbCookieStore.INSTANCE.getCookies();
                if (!cookies.isEmpty()) {
                    mCookie = cookies.get(0).toString();
                }
                // If the bytes are not a decodable image, decodeByteArray returns null and the
                // ImageView is left empty.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                iv_captcha.setImageBitmap(bitmap);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                checkPhoneEffective();
                break;
            case R.id.btn_register:
                // Passes the four fields exactly as typed, with no checks in this class.
                registerPreImpl.register(et_phone.getText().toString(), et_code.getText().toString(), et_password.getText().toString(), et_confirm_password.getText().toString(), self);
                break;
            case R.id.iv_captcha:
                // Tapping the image loads a fresh captcha.
                captcha();
                break;

            case R.id.tv_forget_password:
//                忘记密码
                startActivity(new Intent(this,ResetPasswordActivity.class));
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                // Finishing here means going back from the reset screen does not return to
                // registration.
                finish();
                break;
            case R.id.tv_go_to_login:
//                去登录
                if(AppManager.getAppManager().getActivity(LoginActivity.class)==null){
                    startActivity(new Intent(this,LoginActivity.class));
                }
                onBackPressed();

                break;
        }
    }

    /**
     * Picks the captcha source from the row's visibility. When the row is hidden it sends the
     * silently fetched captchaNumber; when it is visible it sends what the user typed. Both paths
     * also pass mCookie and the timer.
     */
    private void getCode(){
        if(ll_captcha.getVisibility()==View.GONE){
            registerPreImpl.getCode(et_phone.getText().toString(), captchaNumber,mCookie, timerCount, this);
        }else {
            registerPreImpl.getCode(et_phone.getText().toString(), et_captcha.getText().toString(),mCookie, timerCount, this);
        }
    }

    /**
     * check phone number
     */
    private void checkPhoneEffective(){
        // The number must be non-empty and pass checkCellPhone before any request is sent.
        // has_user code 0 means the number is free and goes on to getCode. Code 1700 means it is
        // already registered and reveals the login and forgot-password links. Any other code does
        // nothing.
        RequestParams params = new RequestParams(MyApplication.instance.getApiUrl() + "/Shopapi/Register/has_user");
        String number = et_phone.getText().toString();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show(getApplicationContext(), "手机号不能为空!");
            return;
        }
        if (!RegexChkUtil.checkCellPhone(number)) {
            ToastUtil.show(getApplicationContext(), "手机格式不对!");
            return ;
        }

        params.addBodyParameter("mobile_phone", number);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.i("register", jsonObject.toString());
                try {
                    int code = jsonObject.getInt("code");
                    if (code ==0){
                        getCode();
                    }else if(code==1700){
                        ToastUtil.show(getApplicationContext(),"您的账号已经注册了");
                        rl_login_forget.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("register",String.valueOf(ex.getMessage()));
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onChange(long millisUntilFinished) {
        // Integer division drops the remainder; for example, 45300 ms shows 45秒.
        btn_get_code.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onChangeFinish() {
        // Restores the button label once the countdown ends.
        btn_get_code.setText("获取");
    }

    /**
     * 注册成功
     */
    @Override
    public void registerSucceed() {
//        自动登录
        phoneImei = ConfigUtil.getPhoneImei(RegisterActivity.this);
        // Auto-login straight after registration uses the device IMEI and the app version name.
        String appVersionName = ConfigUtil.getVersionName(RegisterActivity.this);
        registerPreImpl.autoLogin(phoneImei, appVersionName);
    }

    @Override
    public void AutoLoginFalie() {
        ToastUtil.show(getApplicationContext(), "自动登录失败,请手动登录");
        // Same no-duplicate check as the toolbar before closing this screen.
        if(AppManager.getAppManager().getActivity(LoginActivity.class)==null){
            startActivity(new Intent(this,LoginActivity.class));
        }
        finish();
        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
    }

    @Override
    public void AutoLoginSucceed(UserInfo userInfo) {
        // Runs before reStartSocket, which reads the user id from the application's session info.
        registerPreImpl.saveUserInfo(userInfo, RegisterActivity.this);
        reStartSocket();
//       刷新首页
        SPHelper.writeLong(this, "poster_db_Home_time", 0);
        SPHelper.writeInt(this, "poster_db_Home", 1);
//         获取优惠券
        hash = userInfo.getHash();
        registerPreImpl.loadGiftData(hash);
    }

    @Override
    public void registerFailed() {

    }

    @Override
    public void dontShow() {
        // Closes the screen with the slide-back animation when no gift page is shown.
        finish();
        overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
    }

    @Override
    public void showNewGiftData() {
        // Opens the gift page and finishes this one, so going back does not return to
        // registration.
        startActivity(new Intent(this,NewPeopleGiftActivity.class));
        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Every back path, including the toolbar and go-to-login, plays the slide-back animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
    }

    /**
     * 重新启动后台服务
     */
    private void reStartSocket() {
        // Stops the service addressed by the socket action in this package. It then starts it
        // again with the user id as an extra and stores that id under user_id, so the restarted
        // service receives the new account's id.
        MyApplication myApplication = (MyApplication) getApplicationContext();
        Intent intent = new Intent();
        intent.setAction(getString(R.string.socket_action));
        intent.setPackage(getPackageName());
        stopService(intent);
        intent.putExtra("userID", myApplication.getSessionInfo().getUser_id());
        Log.i("TAG",myApplication.getSessionInfo().getUser_id()+"ID");
        SPHelper.writeInt(this, "user_id", myApplication.getSessionInfo().getUser_id());
        startService(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its ticks stop updating the button after the screen is gone;
        // setting the field to null keeps the check from cancelling a second time.
        if(timerCount!=null){
            timerCount.cancel();
            timerCount=null;
        }
    }
}
