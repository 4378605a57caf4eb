/*
 * Runs a profile-completion screen that can first show a coupon promotion dialog before revealing
 * the form. The launching intent's type picks the path. Type 0 or 3 fetches a coupon amount and
 * shows a dialog with a 9-second countdown that ends in the form. Type 1 or 2 builds the form at
 * once. The form checks with the server whether an image captcha is needed, requests an SMS code,
 * validates the input and submits it. On success it updates the in-memory session and
 * SharedPreferences. A session cookie captured from the captcha request is replayed on later
 * captcha and code requests.
 */
package com.meltavex.evmenia.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import evmenia.library.YjfInfo;

import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.StoreDataAuthenticationActivity;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.ConfigUtil;
import com.meltavex.evmenia.utils.EncryptUtils;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.LoginCheckUtils;
import com.meltavex.evmenia.utils.RegexChkUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.TimerCountUtil;
import com.meltavex.evmenia.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

/**
 * 完善用户资料
 */
public class CompleteInfoActivity extends BaseActivity implements View.OnClickListener, TimerCountUtil.TimerChangeListner {
    /**
     * Held so anonymous callbacks can pass the activity as a Context to SPHelper and intents
     * without qualifying this.
     */
    private Activity self = this;
    /**
     * First cookie returned with the image captcha; when non-empty it is sent as an explicit
     * Cookie header with the library cookie store turned off. Empty means no captcha has been
     * loaded yet, and the store is used instead.
     */
    private String mCookie = "";
    /**
     * Code text fetched from the server when no image captcha is shown; sendCode submits it in
     * place of user input.
     */
    private String captchaNumber;
    private TimerCountUtil timerCount;
    private EditText et_mobile, et_password, et_name, et_code, et_captcha, et_confirm_password;
    private TextView et_birthday;
    private Button btn_send;
    private LinearLayout ll_captcha, ll_check;
    private ImageView iv_captcha;
    private AppCompatCheckBox checkbox;
    private UserInfo mUserInfo;

    /**
     * Starts at 10 and is counted down once per handler tick while the promotion dialog is up.
     * Checked also assigns it the server's count, so the two uses share one field.
     */
    private int count = 10;
    /**
     * Messages to this handler are removed in onDestroy and when the user leaves the dialog
     * manually.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        // May be null; initView guards for that, but save dereferences it for the hash.
        mUserInfo = ((MyApplication) getApplication()).getSessionInfo();

        initData();
    }

    public final static String INSERT_TYPE = "type";
    //0-展示完善用户信息对话框
    public final static int TYPE_CLASSIFY_MODE = 0;
    private View inflate;
    /**
     * Defaults to dialog mode when the intent carries no type extra.
     */
    private int CURRENT_INSERT_TYPE = TYPE_CLASSIFY_MODE;

    /**
     * Chooses between the dialog-first path and the direct form path from the intent extra.
     */
    private void initData() {
        Intent intent = getIntent();
        CURRENT_INSERT_TYPE = intent.getIntExtra(INSERT_TYPE, TYPE_CLASSIFY_MODE);
        // Types 0 and 3 share the dialog path and types 1 and 2 share the form path; any other
        // value builds neither, leaving only the base layout.
        switch (CURRENT_INSERT_TYPE) {
            case 0:
            case 3:
                inflate = LayoutInflater.from(this).inflate(R.layout.activity_info_data_authentication_dialog, null);
                initDialogView(inflate);
                initInsertDialog(this, inflate);
                getDialogData();
                break;
            case 1:
            case 2:
                initView();
                break;
            default:

                break;
        }
    }


    /**
     * 初始化dialog控件
     */
    private void initDialogView(View view) {
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        btn_to_dis = (Button) view.findViewById(R.id.btn_to_dis);
        btn_to_main = (Button) view.findViewById(R.id.btn_to_main);
        // The two dialog buttons are routed through onClick, like the form's buttons.
        btn_to_main.setOnClickListener(this);
        btn_to_dis.setOnClickListener(this);
    }

    /**
     * dialog对话框的显示
     */
    private Dialog dialog;

    /**
     * Builds the dialog but does not show it; getDialogData shows it only after the coupon amount
     * arrives.
     */
    private void initInsertDialog(CompleteInfoActivity mActivity, View inflate) {
        if (mActivity != null) {
            dialog = new Dialog(mActivity, R.style.ActionCenterDialogStyle);
            dialog.setContentView(inflate);
            Window dlgWindow = dialog.getWindow();
            dlgWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = dlgWindow.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度包裹内容
            params.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度包裹内容
            params.dimAmount = 0.5f; // 背景半透明
            // The same attributes are applied twice through the same window.
            dlgWindow.setAttributes(params);
            dialog.getWindow().setAttributes(params);
            // With both outside-touch and back cancellation off, the dialog closes only through
            // its buttons or the countdown.
            dialog.setCanceledOnTouchOutside(false);
            //make back button unaccessible in the dialog.
            dialog.setCancelable(false);
        }
    }

    private TextView tv_money;
    private ImageView iv_pic;
    private Button btn_to_dis, btn_to_main;

    /**
     * 获取dialog的数据
     */

    private void getDialogData() {
        // Requests the coupon amount with no parameters. On code 0 the dialog is shown; on any
        // other code or a network error the form is built directly instead.
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/get_union_coupon", null, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String code = result.getInt("code") + "";
                    if (code.equals("0")) {
                        String data = result.getString("data");
                        tv_money.setText("补充完整用户资料，星河送您" + data + "元商城优惠券");
                        dialog.show();
                        // Sends the first tick immediately, so the countdown text appears at once
                        // and is then refreshed every second by MyHandler.
                        myHandler.sendEmptyMessage(MyHandler.WHAT_DIALOG_DISMISS);  //自动消失Dialog
                    } else {
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        // The promotion is skipped and the user goes straight to the form.
                        initView();
                    }
                } catch (JSONException e) {
                    // A malformed response leaves neither the dialog nor the form shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
                initView();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds the form from the activity layout. It runs once on the form path, or after the dialog
     * ends through the countdown, the dismiss button or a failed coupon request.
     */
    private void initView() {
        // Today's date seeds the date picker until the user chooses one.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); //获取当前年份
        mMonth = c.get(Calendar.MONTH);//获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("完善资料");
        ImageView iv_back = (ImageView) findViewById(R.id.im_back);
        iv_back.setOnClickListener(this);

        et_birthday = (TextView) findViewById(R.id.et_birthday);
        et_birthday.setOnClickListener(this);

        ll_captcha = (LinearLayout) findViewById(R.id.ll_captcha);
        ll_check = (LinearLayout) findViewById(R.id.ll_check);
        checkbox = (AppCompatCheckBox) findViewById(R.id.checkbox);
        iv_captcha = (ImageView) findViewById(R.id.iv_captcha);
        iv_captcha.setOnClickListener(this);
        // Asks the server whether an image captcha is needed before the user can request an SMS
        // code.
        Checked();

        Button btn_save = (Button) findViewById(R.id.btn_save);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_save.setOnClickListener(this);
        btn_send.setOnClickListener(this);

        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_captcha = (EditText) findViewById(R.id.et_captcha);
        et_code = (EditText) findViewById(R.id.et_code);
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        et_name = (EditText) findViewById(R.id.et_name);
        // Prefills the name from the session nickname, or leaves it blank when there is no
        // session.
        et_name.setText(mUserInfo == null ? "" : mUserInfo.getNickname());


        // 60 seconds total with 1-second ticks; onChange and onChangeFinish relabel the send
        // button.
        timerCount = new TimerCountUtil(60000, 1000, btn_send, this);
    }

    /**
     * 是否需要显示验证码窗口
     */
    private void Checked() {
        // Sends the device IMEI with an empty mobile number. If the server reports 3 or more, the
        // image captcha row is shown and loaded; otherwise the row is hidden and a code is fetched
        // for automatic use.
        Map<String, String> params = new HashMap<>();
        params.put("imei", ConfigUtil.getPhoneImei(CompleteInfoActivity.this));
        params.put("mobile", "");
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/Login/get_sms_num", params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.i(result.toString());
                try {
                    String code = result.getInt("code") + "";
                    if (code.equals("0")) {
                        // For example, a value of 2 hides the captcha row and calls captchaNumber;
                        // a value of 3 shows the row and loads the image.
                        count = result.getInt("data");
                        if (count >= 3) {
                            ll_captcha.setVisibility(View.VISIBLE);
                            captcha();
                        } else {
                            ll_captcha.setVisibility(View.GONE);
                            captchaNumber();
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

            }

        });
    }

    /**
     * 获取TP验证码
     */
    private void captchaNumber() {
        // Fetches a code as text instead of an image; on success it is stored in captchaNumber for
        // sendCode.
        RequestParams params2 = new RequestParams(MyApplication.instance.getApiUrl() + "/Shopapi/Attach/verify_no_output");
        // Same cookie rule as captcha, but this request never updates mCookie.
        if (!mCookie.isEmpty()) {
            params2.addHeader("Cookie", mCookie);
            LogUtil.i("mlogin kong" + mCookie);
            params2.setUseCookie(false);
        } else {
            params2.setUseCookie(true);
        }
        x.http().get(params2, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String code = result.getInt("code") + "";
                    if (code.equals("0")) {
                        // Non-zero codes are ignored silently, so captchaNumber stays null and
                        // sendCode will ask for a captcha.
                        captchaNumber = result.getString("data");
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

    /**
     * Id passed to showDialog from the birthday field and matched in onCreateDialog.
     */
    final int DATE_DIALOG = 1;
    int mYear, mMonth, mDay;//当前年,月,日

    /**
     * Creates the date picker the first time showDialog(DATE_DIALOG) is called, seeded with the
     * stored year, month and day.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG:
                return new DatePickerDialog(this,
                        mdateListener,
                        mYear, mMonth, mDay);
        }
        // Any other id yields no dialog.
        return null;
    }

    /**
     * 设置日期 利用StringBuffer追加
     */
    private DatePickerDialog.OnDateSetListener mdateListener =
            new DatePickerDialog.OnDateSetListener() {
                // The month is zero-based, so the label adds one; picking 5 March 2000 gives month
                // 2 and the text 2000-3-5, without zero padding.
                public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                    mYear = year;
                    mMonth = month;
                    mDay = dayOfMonth;
                    //更新日期
                    et_birthday.setText(new StringBuffer().append(mYear)
                            .append("-").append((mMonth + 1)).append("-").append(mDay));
                }
            };

    /**
     * Loads the image captcha, runs on the form path and again on each tap of the image. It also
     * captures the session cookie so that the code request is checked against the same session.
     */
    private void captcha() {
        final RequestParams params = new RequestParams(MyApplication.instance.getApiUrl() + "/Shopapi/Attach/captcha");
        // Once a cookie is held, it is replayed explicitly; the first load relies on the library
        // cookie store.
        if (!mCookie.isEmpty()) {
            params.addHeader("Cookie", mCookie);
            params.setUseCookie(false);
        } else {
            params.setUseCookie(true);
        }
        x.http().get(params, new Callback.CommonCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] result) {
                // Reads back what the cookie store saved for this URI and keeps only the first
                // cookie, in HttpCookie string form.
                List<HttpCookie> cookies = DbCookieStore.INSTANCE.get(URI.create(params.getUri()));
                if (!cookies.isEmpty()) {
                    mCookie = cookies.get(0).toString();
                }
                // Decodes the response bytes directly into the image view.
                Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);//获取Bitmap
                iv_captcha.setImageBitmap(bitmap);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Validates the form, then submits it. Checks run in order and stop at the first failure with
     * a toast: mobile present and well formed, both passwords present, equal and at least 6
     * characters, code present and at least 4 characters, then nickname present.
     */
    private void save() {
        String mobile = et_mobile.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        String confirm_password = et_confirm_password.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String nickname = et_name.getText().toString().trim();
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg_sex);
        int checkedId = rg.getCheckedRadioButtonId();
        // 0 when neither radio button is checked, 1 for rb_man, 2 for rb_woman.
        int sex = 0;
        switch (checkedId) {
            case R.id.rb_man:
                sex = 1;
                break;
            case R.id.rb_woman:
                sex = 2;
                break;
        }

        // Only logs the checkbox state here; the state is read again after a successful save to
        // choose the next screen.
        if (checkbox.isChecked()) {
            LogUtil.i("true");
        } else {
            LogUtil.i("false");
        }


        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(getApplicationContext(), "请输入手机号码");
            return;
        } else if (!RegexChkUtil.checkCellPhone(mobile)) {
            ToastUtil.show(getApplicationContext(), "手机号码格式有误");
            return;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getApplicationContext(), "请输入登录密码");
            return;
        } else if (TextUtils.isEmpty(confirm_password)) {
            ToastUtil.show(getApplicationContext(), "请输入确认密码");
            return;
        } else if (!password.equals(confirm_password)) {
            ToastUtil.show(getApplicationContext(), "确认密码不一致");
            return;
        } else if (password.length() < 6) {
            ToastUtil.show(getApplicationContext(), "密码长度最低不小于6");
            return;
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getApplicationContext(), "请输入验证码");
            return;
        } else if (code.length() < 4) {
            ToastUtil.show(getApplicationContext(), "验证码格式有误");
            return;
        } else if (nickname.length() <= 0) {
            ToastUtil.show(getApplicationContext(), "请输入名称");
            return;
        }


        Map<String, Object> params = new HashMap<>();
        params.put("hash", mUserInfo.getHash());
        params.put("mobile", mobile);
        // The password is sent as the MD5 string of a fixed prefix plus the raw password. The same
        // value is stored in the session and preferences.
        params.put("password", EncryptUtils.encryptMD5ToString("TPSHOP" + password));
        params.put("code", code);
        params.put("nickname", nickname);
        params.put("sex", sex);
        // The birthday is the label text: today's date is not filled in, so it stays as laid out
        // until a date is picked.
        params.put("birthday", et_birthday.getText());
        params.put("imei", ConfigUtil.getPhoneImei(CompleteInfoActivity.this));

        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/completeInfo", params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    LogUtil.i("completeInfo", result.toString());
                    String code = result.getInt("code") + "";
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        // The data field is parsed as YjfInfo; its fields are copied into the
                        // session and preferences below.
                        YjfInfo yijifuInfo = gson.fromJson(result.getString("data"), YjfInfo.class);
                        //更新session
                        mUserInfo.setMobile(mobile);
                        mUserInfo.setPassword(EncryptUtils.encryptMD5ToString("TPSHOP" + password));
                        mUserInfo.setNickname(nickname);
                        mUserInfo.setYijifuInfo(yijifuInfo);

                        // Mirrors the new mobile, hashed password and nickname into
                        // SharedPreferences.
                        SPHelper.writeString(self, "mobile", mobile);
                        SPHelper.writeString(self, "password", mUserInfo.getPassword());
                        SPHelper.writeString(self, "nickname", nickname);

                        // Persists the three YjfInfo fields under their own keys.
                        SPHelper.writeInt(self, "open_account", yijifuInfo.open_account);
                        SPHelper.writeString(self, "yijifu_id", yijifuInfo.yijifu_id);
                        SPHelper.writeString(self, "yijifu_name", yijifuInfo.yijifu_name);

                        ToastUtil.show(getApplicationContext(), result.getString("msg"));

                        // With the box checked, the store authentication screen is opened before
                        // this screen closes; either way the activity backs out with the custom
                        // transition.
                        if (checkbox.isChecked()) {
                            startActivity(new Intent(CompleteInfoActivity.this, StoreDataAuthenticationActivity.class));
                            onBackPressed();
                        } else {
                            onBackPressed();
                        }

                    } else {
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        // Failed responses are also passed to LoginCheckUtils as raw JSON.
                        LoginCheckUtils.getInstance().check(result.toString());
                    }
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

            }
        });
    }

    /**
     * Requests an SMS code. The captcha comes from the visible field, or from captchaNumber when
     * the row is hidden. It must be exactly 4 characters. Returns false on a validation failure
     * and true once the request is sent, before any reply; onClick ignores the result.
     */
    private boolean sendCode() {
        String mobile = et_mobile.getText().toString().trim();
        String captcha;
        // Visibility was set by Checked, so this follows the server's decision.
        if (ll_captcha.getVisibility() == View.VISIBLE) {
            captcha = et_captcha.getText().toString().trim();
        } else {
            captcha = captchaNumber;
        }

        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(getApplicationContext(), "请输入手机号码");
            return false;
        } else if (!RegexChkUtil.checkCellPhone(mobile)) {
            ToastUtil.show(getApplicationContext(), "手机号码格式错误");
            return false;
        } else if (TextUtils.isEmpty(captcha)) {
            ToastUtil.show(getApplicationContext(), "请输入图形验证码");
            return false;
        } else if (captcha.length() != 4) {
            ToastUtil.show(getApplicationContext(), "图形验证码错误");
            return false;
        }

        // Uses the captcha session cookie when one is held, so the server can match the submitted
        // captcha to the image it served.
        RequestParams params = new RequestParams(MyApplication.instance.getApiUrl() + "/Shopapi/Register/get_phone_verify_code");
        if (!mCookie.isEmpty()) {
            params.addHeader("Cookie", mCookie);
            params.setUseCookie(false);
        } else {
            params.setUseCookie(true);
        }
        params.addBodyParameter("mobile_phone", mobile);
        params.addBodyParameter("captcha", captcha);
        params.addBodyParameter("imei", ConfigUtil.getPhoneImei(CompleteInfoActivity.this));

        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String code = result.getInt("code") + "";
                    if (!code.equals("0")) {
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                    } else if (timerCount != null) {
                        timerCount.start();
                    }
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

            }
        });

        return true;
    }

    /**
     * Routes clicks from both the form and the promotion dialog, since both register this activity
     * as their listener.
     */
    @Override
    public void onClick(View v) {

        Intent intent;
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                save();
                break;
            case R.id.btn_send:
                sendCode();
                break;
            case R.id.iv_captcha:
                captcha();
                break;
            case R.id.et_birthday:
                showDialog(DATE_DIALOG);
                break;
            case R.id.btn_to_dis:
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Drops pending countdown ticks so MyHandler does not call initView a second time
                // after this manual dismissal.
                myHandler.removeCallbacksAndMessages(null);
                initView();
                break;
            case R.id.btn_to_main:
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Leaves for the main screen with page 0 and finishes this activity, so the form
                // is never shown.
                intent = new Intent(self, MainActivity.class);
                intent.putExtra("page", 0);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
    }


    /**
     * Every exit through back, including after a successful save, plays the bottom-in, top-out
     * transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    @Override
    public void onChange(long millisUntilFinished) {
        // Integer division truncates, so 59500 ms remaining shows as 59 seconds.
        btn_send.setText("剩余" + millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onChangeFinish() {
        btn_send.setText("获取验证码");
    }


    /**
     * Stops pending dialog ticks and the SMS countdown, so neither touches views after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myHandler.removeCallbacksAndMessages(null);
        if (timerCount != null) {
            timerCount.cancel();
            timerCount = null;
        }
    }


    /**
     * Static, holding only a weak reference, so queued countdown messages do not keep a destroyed
     * activity alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Context> reference;
        public static final int WHAT_DIALOG_DISMISS = 1100;

        public MyHandler(Context context) {
            this.reference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped.
            CompleteInfoActivity completeInfoActivity = (CompleteInfoActivity) reference.get();
            if (completeInfoActivity != null)
                if (msg.what == WHAT_DIALOG_DISMISS) {
                    // Starting from 10, the first tick shows 9, and the ninth tick, about 8
                    // seconds after the first, reaches 0 and moves on to the form.
                    completeInfoActivity.count--;
                    if (completeInfoActivity.count > 0) {
                        completeInfoActivity.btn_to_dis.setText(completeInfoActivity.count + "秒后自动前往");
                        // Schedules the next tick one second later; the chain ends only at zero or
                        // when messages are removed.
                        completeInfoActivity.myHandler.sendEmptyMessageDelayed(WHAT_DIALOG_DISMISS, 1000);
                    } else {
                        if (completeInfoActivity.dialog != null) {
                            completeInfoActivity.dialog.dismiss();
                        }
                        // Same result as tapping the dismiss button: the dialog closes and the
                        // form is built.
                        completeInfoActivity.initView();
                    }
                }
        }
    }
}
