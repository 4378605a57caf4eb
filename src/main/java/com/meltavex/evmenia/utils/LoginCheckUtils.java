package com.meltavex.evmenia.utils;

import android.content.Intent;

import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.login.activity.LoginActivity;
import com.meltavex.evmenia.base.AppManager;
import com.meltavex.evmenia.utils.http.DataCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks at a failed reply: code 10012 means the session token ("hash") has expired, so the
 * session is dropped and the login screen opens (once). Other codes are left to the caller.
 */
public class LoginCheckUtils {

    private static LoginCheckUtils instance;

    public static synchronized LoginCheckUtils getInstance() {
        if (instance == null) {
            instance = new LoginCheckUtils();
        }
        return instance;
    }

    public void check(String json) {
        int code;
        try {
            code = new JSONObject(json).optInt("code");
        } catch (JSONException e) {
            return;
        }
        if (code != DataCallBack.ERRO_HASH) {
            return;
        }
        MyApplication app = MyApplication.instance;
        app.setSessionInfo(null);
        SPHelper.writeString(app, "hash", "");
        SPHelper.writeInt(app, "login_status", 0);
        if (!AppManager.getAppManager().hasContains(LoginActivity.class)) {
            Intent intent = new Intent(app, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        }
    }
}
