package com.meltavex.evmenia.activity.grobal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.meltavex.evmenia.activity.login.activity.LoginActivity;
import com.meltavex.evmenia.activity.unicorn.QiYuCache;
import com.meltavex.evmenia.data.ServerConfig;
import com.meltavex.evmenia.entity.UserInfo;
import com.qiyukf.unicorn.api.YSFOptions;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * The app: holds the API address, the logged-in user (session) and the payment settings, and sets
 * up xUtils (http, image, db) for everything else.
 */
public class MyApplication extends Application {

    public static MyApplication instance;

    /**
     * Environment handed to the payment SDK (setting evmenia.payment.env).
     */
    public String envYJF = ServerConfig.paymentEnv();
    /**
     * Address of the payment wallet page: the payment gateway (setting superpayment.gateway.url).
     */
    public String env = ServerConfig.paymentWallet();
    /**
     * Merchant id and signing key at the payment service (settings evmenia.payment.partnerId and
     * evmenia.payment.secretKey).
     */
    public String partnerId = System.getProperty("evmenia.payment.partnerId", "");
    public String secretKey = System.getProperty("evmenia.payment.secretKey", "");
    public boolean YJFLog = false;
    public boolean BeeCloud_SandBox = true;
    public String BeeCloud_appId = System.getProperty("evmenia.beecloud.appId", "");
    public String BeeCloud_appSecret = System.getProperty("evmenia.beecloud.appSecret", "");

    private String apiUrl = ServerConfig.server();
    private UserInfo sessionInfo;
    private DbManager.DaoConfig daoConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        QiYuCache.ysfOptions = new YSFOptions();
    }

    /**
     * Prefix of every API address; the start-up address until LaunchActivity sets the prefix the
     * server names.
     */
    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    /**
     * The logged-in user, or null.
     */
    public UserInfo getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(UserInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    /**
     * True when a user is logged in; otherwise false, and with goLogin the login screen opens.
     */
    public boolean checkLogin(Context context, boolean goLogin) {
        if (sessionInfo != null) {
            return true;
        }
        if (goLogin) {
            Intent intent = new Intent(context, LoginActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return false;
    }

    /**
     * The app's xUtils database (search history, regions, records).
     */
    public DbManager.DaoConfig getDaoConfig() {
        if (daoConfig == null) {
            daoConfig = new DbManager.DaoConfig()
                    .setDbName("evmenia.db")
                    .setDbVersion(1)
                    .setAllowTransaction(true);
        }
        return daoConfig;
    }
}
