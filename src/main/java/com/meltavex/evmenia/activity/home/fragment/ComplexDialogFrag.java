/*
 * Runs a dialog where the user enters a phone number and an SMS code and submits them to the
 * presenter's bindPhone together with the stored "hash" preference. It is the MergeAccountView for
 * a MergeAccountPreImpl presenter, which answers through the callback methods below. getNumberCode
 * with mode 1 comes back in setUpNumberCode and sends the SMS, while mode 2 comes back there and
 * starts AutoLogin. A bind ends in onNext, or in reLogin, which keeps the password and chains into
 * auto-login, whose result arrives in AutoLoginSucceed or AutoLoginFailed. The countdown timer,
 * the phone text and the saved password carry state between these steps.
 */
package com.meltavex.evmenia.activity.home.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.presenter.MergeAccountPre;
import com.meltavex.evmenia.activity.home.presenter.MergeAccountPreImpl;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.utils.ConfigUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.TimerCountUtil;
import com.meltavex.evmenia.utils.ToastUtil;

public class ComplexDialogFrag extends DialogFragment  implements TimerCountUtil.TimerChangeListner ,MergeAccountView{
    /**
     * Both flags start false, so the key listener consumes the back key and outside touches do not
     * cancel the dialog unless these are changed before onCreateView.
     */
    private boolean mIsKeyCanback = false;
    private boolean mIsOutCanback = false;

    private TextView mTv_title;
    private ImageView mIv_close;
    private TextView mTv_phone;
    private TextView mTv_tip_bind;
    private EditText mEt_phone;
    private LinearLayout mLl_center;
    private EditText mEt_code;
    private Button mTv_get_code;
    /**
     * Created in bindViews and set to null by hideDialog, so it is null after the dialog has been
     * hidden.
     */
    private TimerCountUtil timerCount;
    private TextView mTv_next;
    private String phoneImei;
    private MergeAccountPre mergeAccountPre;
    private String mEtPhoneString;
    private String mEtCodeString;
    private String hash;
    /**
     * Filled only by reLogin and read in setUpNumberCode when code is 2, so auto-login needs
     * reLogin to run first.
     */
    private String mPassword;//如果是账号登陆，自动登陆需要这个参数
    /**
     * Optional; every call site checks it for null before notifying.
     */
    private OnNextListener mOnNextListener;
    public void setOnNextListener(OnNextListener onNextListener){
        this.mOnNextListener =onNextListener;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ActionCenterCountDownDialogStyle);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists here, so cancel rules are applied before the content view is
        // built.
        getDialog().setCanceledOnTouchOutside(mIsOutCanback);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back key so the dialog stays open; returning
                    // false lets the default dismissal run.
                    if (!mIsKeyCanback) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
        // The presenter is created before bindViews, because the click listeners attached there
        // call it.
        mergeAccountPre = new MergeAccountPreImpl(this);
        phoneImei = ConfigUtil.getPhoneImei(getActivity());
        View view = inflater.inflate(R.layout.fragment_count_down_gift,container);
        bindViews(view);
        return view;
    }
    private void bindViews(View view){
        mTv_title = (TextView)view.findViewById(R.id.tv_title);
        mIv_close = (ImageView)view.findViewById(R.id.iv_close);
        mTv_phone = (TextView)view.findViewById(R.id.tv_phone);
        mTv_tip_bind = (TextView)view. findViewById(R.id.tv_tip_bind);
        mEt_phone = (EditText)view. findViewById(R.id.et_phone);
        mLl_center = (LinearLayout)view. findViewById(R.id.ll_center);
        mEt_code = (EditText)view. findViewById(R.id.et_code);
        mTv_get_code = (Button)view. findViewById(R.id.tv_get_code);
        mTv_next = (TextView)view. findViewById(R.id.tv_next);
        // Counts down 60000 ms in 1000 ms ticks, drives the get-code button and reports each tick
        // to onChange and the end to onChangeFinish.
        timerCount = new TimerCountUtil(60000, 1000, mTv_get_code, this);

        mIv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });
        mTv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone and code are read at tap time, and the hash is read again from
                // preferences, so edits made after the code was sent are what gets bound.
                mEtPhoneString = mEt_phone.getText().toString();
                mEtCodeString = mEt_code.getText().toString();
                hash = SPHelper.readString(getActivity(), "hash", "");
                mergeAccountPre.bindPhone(mEtPhoneString, mEtCodeString, phoneImei, hash);

            }
        });
        mTv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtPhoneString = mEt_phone.getText().toString();
                // An empty phone number shows a toast and stops, so no code is requested.
                if (TextUtils.isEmpty(mEtPhoneString)) {
                    ToastUtil.show(getActivity(), "请填写手机号码");
                } else {
                    // Mode 1 comes back through setUpNumberCode with code 1, which then sends the
                    // SMS.
                    mergeAccountPre.getNumberCode(phoneImei, 1);//获取验证码
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHight = display.getHeight();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The dialog takes three quarters of the screen width; on a 1080 px wide display that is
        // 810 px, with the height wrapping the content.
        lp.width = (int) (screenWidth * 0.75);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置窗口高度为包裹内容
        window.setAttributes(lp);
    }
    /**
     * Dismisses only a dialog that is showing, then cancels and drops the timer; the null check
     * makes a second call harmless, and any exception is printed rather than thrown.
     */
    public void hideDialog() {
        try {
            Dialog dialog = getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (timerCount != null) {
                timerCount.cancel();// 取消
                timerCount = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onChange(long millisUntilFinished) {
        // Integer division floors the remaining time, so 59999 ms shows 59 and 999 ms shows 0.
        mTv_get_code.setText((millisUntilFinished / (long) 1000) + "秒");
        mTv_get_code.setBackgroundResource(R.drawable.shape_btn_orange_presse_dialog);
        // The button stays disabled while the countdown runs, until onChangeFinish or
        // AutoLoginFailed enables it again.
        mTv_get_code.setEnabled(false);
    }

    @Override
    public void onChangeFinish() {
        mTv_get_code.setText("获取");
        mTv_get_code.setEnabled(true);
        mTv_get_code.setBackgroundResource(R.drawable.shape_btn_orange_normal_dialog);
    }

    @Override
    public void setUpNumberCode(String numbercode, int code) {
        // The phone is read again because the user may have edited it after requesting the code.
        mEtPhoneString = mEt_phone.getText().toString();
        if (code==1) {
            // The timer is handed to the presenter together with the number code, and the
            // presenter decides when the countdown starts.
            mergeAccountPre.getSMSCode(mEtPhoneString, numbercode, timerCount, phoneImei);

            mTv_phone.setVisibility(View.VISIBLE);
            int length = mEtPhoneString.length();
            // Takes the last four characters, with Math.max guarding short input: "13800001234"
            // gives "1234" and "123" gives "123".
            String substring = mEtPhoneString.substring(Math.max(0, length - 4),length);

            mTv_phone.setText("验证码已发送到尾号" + substring + "的手机");
        }else if (code==2){//手机号自动登陆
            String versionName = ConfigUtil.getVersionName(getActivity());
            mergeAccountPre.AutoLogin(mEtPhoneString,mPassword,phoneImei,versionName,numbercode);
        }
    }

    @Override
    public void onNext(String password) {
        mTv_tip_bind.setText("绑定成功,可使用手机号码登陆，密码为手机号码");
        mTv_tip_bind.setVisibility(View.VISIBLE);
        ToastUtil.showLarge(getActivity().getApplicationContext(), "绑定成功,可使用手机号码登陆，密码为手机号码");
        if (this.mOnNextListener!=null){
            // The listener gets the phone number that was submitted, and then the dialog closes.
            mOnNextListener.onBindPhoneSucces(mEtPhoneString);
        }
        hideDialog();
    }

    @Override
    public void reLogin(String password) {
        mTv_tip_bind.setText("绑定成功,可使用手机号码登陆，密码为以前账号密码");
        mTv_tip_bind.setVisibility(View.VISIBLE);
        ToastUtil.showLarge(getActivity().getApplicationContext(), "绑定成功,可使用手机号码登陆，密码为以前账号密码");
        // The password must be stored before getNumberCode(…, 2), because its reply in
        // setUpNumberCode reads mPassword.
        mPassword = password;//保存密码，自动登陆需要
        mergeAccountPre.getNumberCode(phoneImei, 2);//自动登陆
    }

    @Override
    public void AutoLoginSucceed(UserInfo userInfo) {
        // Saves the returned user, restarts the socket service, and writes 0 and 1 under the two
        // poster keys before the listener is notified and the dialog closes.
        mergeAccountPre.saveUserInfo(userInfo,getActivity());
        reStartSocket();
        SPHelper.writeLong(getActivity(), "poster_db_Home_time",0L);
        SPHelper.writeInt(getActivity(), "poster_db_Home",1);
        if (this.mOnNextListener!=null){
            mOnNextListener.onBindPhoneSucces(mEtPhoneString);
        }
        hideDialog();
    }
    @Override
    public void AutoLoginFailed() {
        // Puts the form back to its starting state for another attempt: the next button is
        // relabelled, the code is cleared, both tips are hidden and the get-code button is
        // re-enabled.
        showDialog("再试一次");
        mEt_code.setText("");
        mTv_tip_bind.setVisibility(View.GONE);
        mTv_phone.setVisibility(View.GONE);
        mTv_get_code.setText("获取");
        mTv_get_code.setEnabled(true);
        mTv_get_code.setBackgroundResource(R.drawable.shape_btn_orange_normal_dialog);
    }
    @Override
    public void showDialog(String text) {
        // Changes only the next button's label; it opens no dialog.
        mTv_next.setText(text);
    }

    @Override
    public void showTips(String tips, int duration) {
        // The duration argument is ignored; ToastUtil.show decides how long the toast shows.
        ToastUtil.show(getActivity().getApplicationContext(), tips);
    }
    private void reStartSocket() {
        MyApplication myApplication = (MyApplication) getActivity().getApplicationContext();
        Intent intent = new Intent();

        // The intent is made explicit with the app's own package and the socket action, and the
        // same intent is used both to stop and to start the service.
        intent.setAction(getString(R.string.socket_action));
        intent.setPackage(getActivity().getPackageName());
        getActivity().stopService(intent);

        // The userID extra is added after stopService, so only the restart carries it, and the
        // same id is also stored under "user_id".
        intent.putExtra("userID", myApplication.getSessionInfo().getUser_id());
        Log.i("TAG", myApplication.getSessionInfo().getUser_id() + "ID");

        SPHelper.writeInt(getActivity(), "user_id", myApplication.getSessionInfo().getUser_id());
        getActivity().startService(intent);
    }
    //绑定成功回调
    public interface OnNextListener{
        void onBindPhoneSucces(String phone);
    }
}
