/*
 * Turns each row of the settings screen into a branch of one click switch. Password reset opens
 * only for a session with a stored mobile number. Cache clearing first adds up the sizes of two
 * cache directories and asks for confirmation. Version checks and logout go straight to the
 * presenter. Its callbacks end here: a success toast, an update dialog that passes the URL to
 * Download.start, or the logout sequence that notifies other screens, restarts the socket service
 * and resets stored user values before closing.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.CompleteInfoActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.login.activity.ResetPasswordActivity;
import com.meltavex.evmenia.activity.personal.presenter.SettingPre;
import com.meltavex.evmenia.activity.personal.presenter.SettingPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.base.BaseDialog;
import com.meltavex.evmenia.constant.Define;
import com.meltavex.evmenia.utils.SDCardUtils;
import com.meltavex.evmenia.utils.SPHelper;
import com.update.network.Download;

import java.text.DecimalFormat;

import org.xutils.x;

/**
 * Settings screen. Cache clearing, the version check and logout go through SettingPreImpl, which
 * reports back through clearCacheSucceed, hasNewVersion (or a tip) and exitSucceed.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, SettingView {

    private ImageView im_back;
    private TextView tv_title;
    private RelativeLayout layout_rl_resetPassword,layout_rl_clearCache,layout_rl_checkVersion;
    /**
     * Created in initView with this activity as its view, so the presenter's results come back
     * through the SettingView methods below.
     */
    private SettingPre settingPre;
    private Button btn_exitLogin;
    /**
     * Used only by exitSucceed, and the broadcast it sends stays within this app's process.
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * The cache confirmation and the update prompt share this one dialog, and every button handler
     * dismisses it before doing anything else.
     */
    private BaseDialog baseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    /**
     * Runs from onCreate, before any click can arrive, because onClick and the presenter callbacks
     * use the presenter and the dialog created at its end.
     */
    private void initView(){
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        layout_rl_resetPassword = (RelativeLayout) findViewById(R.id.layout_rl_resetPassword);
        layout_rl_clearCache = (RelativeLayout) findViewById(R.id.layout_rl_clearCache);
        layout_rl_checkVersion = (RelativeLayout) findViewById(R.id.layout_rl_checkVersion);
        btn_exitLogin = (Button) findViewById(R.id.btn_exitLogin);

        tv_title.setText("设置");

        im_back.setOnClickListener(this);
        layout_rl_resetPassword.setOnClickListener(this);
        layout_rl_clearCache.setOnClickListener(this);
        layout_rl_checkVersion.setOnClickListener(this);
        btn_exitLogin.setOnClickListener(this);

        settingPre = new SettingPreImpl(this);
        baseDialog = new BaseDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.im_back:
                finish();
                break;
            case R.id.layout_rl_resetPassword:
                // Without a session the login screen opens instead (there is no mobile to read).
                if (!MyApplication.instance.checkLogin(this, true)) {
                    return;
                }
                // A session with an empty mobile number goes to CompleteInfoActivity instead of
                // the reset screen.
                if (((MyApplication) getApplication()).getSessionInfo().getMobile().isEmpty()) {
                    startActivity(new Intent(this, CompleteInfoActivity.class));
                    overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
                    return;
                }

                if (MyApplication.instance.checkLogin(this, true)) {
                    startActivity(new Intent(this, ResetPasswordActivity.class));
                }

                break;
            case R.id.layout_rl_clearCache:
                //计算缓存大小
                double o = SDCardUtils.getFileOrFilesSize(Define.APP_CACHE, 3);
                // The second size is taken from the xUtils application cache directory. Both sizes
                // are added and shown with two decimals, so 1.2 and 0.537 appear as 1.74 MB.
                double g = SDCardUtils.getFileOrFilesSize(x.app().getCacheDir().getAbsolutePath(), 3);
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数

                // Confirming dismisses the dialog and asks the presenter to clear the cache; the
                // toast appears only when it calls clearCacheSucceed. Cancelling only dismisses.
                baseDialog.showTwoButton("是否清楚缓存？", "当前缓存大小:" + df.format(o+g) + "MB", "确定", "取消"
                        , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        baseDialog.dismiss();
                                        settingPre.clearCache();
                                    }
                        }
                        , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        baseDialog.dismiss();
                                    }
                        });

                break;
            case R.id.layout_rl_checkVersion:
                // The activity is passed as the context for the check, and a newer version comes
                // back through hasNewVersion.
                settingPre.checkVersion(this);
                break;
            case R.id.btn_exitLogin:
                // The logout completes only when the presenter calls exitSucceed, which also
                // closes this screen.
                settingPre.exitLogin(this);
                break;

        }
    }

    @Override
    public void clearCacheSucceed() {
        showTips("清除缓存完成！", Toast.LENGTH_SHORT);
    }

    @Override
    public void hasNewVersion(final String downloadUrl) {
        baseDialog.showTwoButton("温馨提示：", "检测到有版本更新，是否立即下载？", "马上更新", "以后再说"
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseDialog.dismiss();
                        Download.start(SettingActivity.this, downloadUrl);
                    }
                }
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseDialog.dismiss();
                    }
                });
    }

    @Override
    public void exitSucceed() {
        // Receivers registered with the local manager for the messageUpdate action are notified
        // first, before the socket service is touched.
        Intent intent = new Intent();
        intent.setAction(getString(R.string.messageUpdate));
        localBroadcastManager.sendBroadcast(intent);

        intent = new Intent();
        intent.setAction(getString(R.string.socket_action));
        // Setting the package lets stopService and startService accept this action-based intent,
        // because newer Android versions reject implicit service intents.
        intent.setPackage(getPackageName());
        stopService(intent);
        // Casting the millisecond clock to int keeps only its low 32 bits, so the stored id can be
        // negative. It and the two poster values are written between stopService and startService.
        SPHelper.writeInt(this, "user_id", (int) System.currentTimeMillis());
        SPHelper.writeLong(this, "poster_db_Home_time", 0);
        SPHelper.writeInt(this, "poster_db_Home", 1);
        // The same intent that stopped the service starts it again, now after the new stored
        // values are in place.
        startService(intent);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
