/*
 * Login screen that collects a phone number, a password and, when needed, a captcha, and passes
 * them to the LoginPre presenter. Each time the screen resumes, Checked asks the server how many
 * login attempts this device's IMEI has made. At three or more it shows the captcha row and loads
 * a captcha image; below that it hides the row and quietly fetches a captcha value to send in
 * place of typed input. The captcha requests share a session cookie kept in mCookie, which the
 * login call also receives. The presenter reports back through the LoginView callbacks, and a
 * failed login runs Checked again so the captcha rule is reapplied.
 */
package com.meltavex.evmenia.activity.login.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.login.presenter.LoginPre;
import com.meltavex.evmenia.activity.login.presenter.LoginPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.ConfigUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;
import com.meltavex.evmenia.wxapi.WXShare;
import com.meltavex.evmenia.wxapi.WechatSDK;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

public class LoginActivity extends BaseActivity implements View.OnClickListener,LoginView{


    private EditText et_phone, et_password,et_captcha;
    private Button btn_login;
    private Toolbar toolbar;
    private TextView tv_title;
    /**
     * Attempt count last reported by the server; a value of three or more switches the screen into
     * captcha mode.
     */
    private int count=0;
    /**
     * Session cookie captured after a captcha image loads. While it is empty, captcha requests
     * rely on the HTTP library's own cookie handling.
     */
    private String mCookie = "";
    private ImageView iv_captcha;
    private LinearLayout ll_captcha;
    /**
     * Captcha value fetched from the server while the captcha row is hidden; it is sent with the
     * login instead of typed text.
     */
    private String captchaNumber = "";
    private ImageView iv_change_password;
    private LoginPre loginImpl;
    private int  currentPassType = 1;//密码显示类型 默认为1:密码不可见
    private WXShare wxShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }
        /**
         * Looks up the views from the layout, so it must run after setContentView. It also creates
         * the presenter and registers with the WeChat SDK.
         */
        private void initView(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.iv_error_585858);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("贝斯达登录");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        TextView tv_register = (TextView) findViewById(R.id.tv_register);
        ll_captcha = (LinearLayout) findViewById(R.id.ll_captcha);
        iv_captcha = (ImageView) findViewById(R.id.iv_captcha);
        iv_captcha.setOnClickListener(this);
        et_captcha = (EditText)findViewById(R.id.et_captcha);
        et_password = (EditText) findViewById(R.id.et_password);
        et_phone = (EditText) findViewById(R.id.et_tellphone);
        iv_change_password = (ImageView) findViewById(R.id.iv_change_password);
        iv_change_password.setOnClickListener(this);
        btn_login = (Button) findViewById(R.id.btn_login);
        ImageView iv_wechat_login = (ImageView) findViewById(R.id.iv_wechat_login);

        tv_register.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        loginImpl = new LoginPreImpl(this);
        // The login button follows the phone field, and afterTextChanged sets the button from the
        // new text length.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setupLoginView(s.length());
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                setupLoginView(s.length());
            }
        });

        iv_wechat_login.setOnClickListener(this);

        // This registration pairs with the detach call in onDestroy.
        WechatSDK.regWechat(getApplicationContext());

    }
    /**
     * Example: a length of 0 disables the button and greys its text; a length of 1 or more enables
     * it with white text.
     */
    private void setupLoginView(int length){
        if (length >= 1) {
            btn_login.setEnabled(true);
            btn_login.setTextColor(getResources().getColor(R.color.white_fdfdfe));
        } else {
            btn_login.setEnabled(false);
            btn_login.setTextColor(getResources().getColor(R.color.color_cecece));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, coming back from another screen checks again whether
        // a captcha is needed.
        Checked();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WechatSDK.API.detach();
    }

    private void Checked(){
        Map<String,Object> params = new HashMap<>();
        // Attempts are looked up by the device IMEI, and the mobile field is sent empty.
        params.put("imei", ConfigUtil.getPhoneImei(LoginActivity.this));
        params.put("mobile","");
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/Login/get_login_num",params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                LogUtil.i(obj.toString());
                try {
                    int code = obj.getInt("code");
                    if (code == 0) {
                        count = obj.getInt("data");
                        // Example: data 2 hides the captcha row and fetches the hidden value; data
                        // 3 shows the row and loads an image.
                        if (count >=3){
                            ll_captcha.setVisibility(View.VISIBLE);
                            captcha();
                        }else {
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
                ToastUtil.show(LoginActivity.this.getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    private void captchaNumber(){
        RequestParams params = new RequestParams(MyApplication.instance.getApiUrl() + "/Shopapi/Attach/verify_no_output");
        // Once a cookie has been captured, it is sent as a header so the captcha belongs to the
        // same server session, and the library's automatic cookies are turned off for this
        // request.
        if (!mCookie.isEmpty()) {
            params.addHeader("Cookie", mCookie);
            params.setUseCookie(false);
        } else {
            params.setUseCookie(true);
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                LogUtil.i(obj.toString());
                try {
                    int code = obj.getInt("code");
                    if (code == 0) {
                       captchaNumber = obj.getString("data");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.show(LoginActivity.this.getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    private void captcha(){

        RequestParams params = new RequestParams(MyApplication.instance.getApiUrl() + "/Shopapi/Attach/captcha");
        if (!mCookie.isEmpty()) {
            params.addHeader("Cookie", mCookie);
            params.setUseCookie(false);
        } else {
            params.setUseCookie(true);
        }
        x.http().get(params, new Callback.CommonCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                // After each image load, the first stored cookie becomes mCookie, so later captcha
                // and login requests reuse that session.
                List<HttpCookie> cookies = DbCookieStore.INSTANCE.getCookies();
                if (!cookies.isEmpty()) {
                    mCookie = cookies.get(0).toString();
                }
                // If the bytes cannot be decoded, BitmapFactory returns null and the image view is
                // cleared.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                iv_captcha.setImageBitmap(bitmap);


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.show(LoginActivity.this.getApplicationContext(), getString(R.string.error_network));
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
        switch (v.getId()){
            case R.id.im_back:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tv_forget_password:
                Intent intent1 = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.tv_register:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                finish();
                break;
            case R.id.btn_login:
                // Whether the captcha row is visible decides the captcha source: the typed text
                // when it is shown, the quietly fetched value when it is hidden.
                if (ll_captcha.getVisibility() == View.VISIBLE) {
                    loginImpl.login(et_phone.getText().toString(),
                            et_password.getText().toString(), LoginActivity.this,
                            et_captcha.getText().toString(), mCookie);
                }else {
                    loginImpl.login(et_phone.getText().toString(),
                            et_password.getText().toString(), LoginActivity.this,
                            captchaNumber, mCookie);
                }
                break;
            // Tapping the image requests a new captcha under the same cookie.
            case R.id.iv_captcha:
                captcha();
                break;
            // readPassType must run first, because it reads the current mode from the icon that
            // setUpPasswordView then flips.
            case R.id.iv_change_password:
                readPassType();
                setUpPasswordView();
                break;
            case R.id.iv_wechat_login:
                //微信登录
                SPHelper.writeInt(LoginActivity.this, "action_scan_code", 0);
                // The WeChat auth request asks for the user-info scope, and the screen finishes
                // right after sending it.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_bestamall";
                LogUtil.v("code 发送请求");
                WechatSDK.API.sendReq(req);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
    }


    /**
     * 初始化密码类型
     */
    private void readPassType(){
        // Compares constant states to tell whether the icon now shown is the hidden-password one:
        // hidden gives 1, anything else gives 2.
        Drawable currentDraw = iv_change_password.getDrawable().getCurrent();
        Drawable dismiss = getResources().getDrawable(R.mipmap.iv_dissmiss_pass);
        if (currentDraw.getConstantState().equals(dismiss.getConstantState())){
            //密码不可见
            currentPassType = 1;
        }else{
            currentPassType = 2;
        }
    }
    /**
     * 设置选择密码可见框
     */
    public void setUpPasswordView(){
        //根据输入框密码的内容，判断密码是否可见，并对设置图片
        if (currentPassType == 1){
            //密码不可见
            //      InputType.TYPE_TEXT_VARIATION_PASSWORD 是文字形式的类型
            //      InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD 是可见密码的类型
            //这两种同时设置上也显示原密码
            et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // The icon swap is what readPassType reads on the next tap, so the icon and the input
            // type must stay in step.
            iv_change_password.setImageResource(R.mipmap.iv_show_pas);
        }else if (currentPassType == 2){
            //密码显示
            et_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            iv_change_password.setImageResource(R.mipmap.iv_dissmiss_pass);
        }
    }

    @Override
    public void loginSucceed(UserInfo info) {
        // Saves the user through the presenter, then restarts the socket service with the
        // session's user id.
        loginImpl.saveUserInfo(info,this);
        reStartSocket();
        //清除推荐的存储缓存
        SPHelper.writeLong(LoginActivity.this,"poster_db_Home_time",0);
        SPHelper.writeInt(LoginActivity.this,"poster_db_Home",1);
        finish();
        overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
    }

    private void reStartSocket(){
        // The cast means the app must run with MyApplication as its Application class.
        MyApplication instance = (MyApplication) getApplicationContext();
        Intent intent = new Intent();
        intent.setAction(getString(R.string.socket_action));
        // Stopping and then starting the same package-bound intent restarts the service, this time
        // carrying userID as an extra.
        intent.setPackage(getPackageName());
        //登陆操作重启socket
        stopService(intent);
        intent.putExtra("userID", instance.getSessionInfo().getUser_id());
        //启动得到的用户ID需要存储本地 用于首页的判断
        Log.i("TAG",instance.getSessionInfo().getUser_id()+"ID");
        SPHelper.writeInt(LoginActivity.this,"user_id",instance.getSessionInfo().getUser_id());
        startService(intent);
    }

    @Override
    public void loginFailed() {
        //登录失败处理
        et_password.setText("");
        // The captcha text is cleared only while its row is shown; Checked then refreshes the
        // attempt count and the captcha.
        if (ll_captcha.getVisibility() == View.VISIBLE) {
            et_captcha.setText("");
        }
        Checked();
    }
    @Override
    public void loginSucceedWithFactory() {
        LogUtil.v("厂家登录成功");
        // A factory login stores user type 10 and closes the screen, without the user saving and
        // socket restart done for a normal login.
        SPHelper.writeInt(LoginActivity.this,"user_type", 10);
        finish();
        overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
    }
    /**
     * These overrides only delegate to BaseActivity, which satisfies the view interface.
     */
    @Override
    public void showDialog(String msg) {
        super.showDialog(msg);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showTips(String msg, int duration) {
        super.showTips(msg, duration);
    }
}
