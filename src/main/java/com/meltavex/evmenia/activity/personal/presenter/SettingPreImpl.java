/*
 * Performs the settings screen's actions directly, without the HTTP base class: checking for an
 * app update, deleting caches and logging out. Each action reports back through the SettingView.
 * checkVersion gives AppUpdate a Handler and answers from whichever message arrives. clearCache
 * and exitLogin do their work on the caller's thread before calling the view.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.SettingView;
import com.meltavex.evmenia.constant.Define;
import com.meltavex.evmenia.utils.SDCardUtils;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.wxapi.WechatSDK;
import com.qiyukf.unicorn.api.Unicorn;
import com.update.AppUpdate;

import java.io.IOException;

import org.xutils.x;

public class SettingPreImpl implements SettingPre {

    private SettingView settingView;

    public SettingPreImpl(SettingView settingView){
        this.settingView = settingView;
    }

    /**
     * Reads the update file as LaunchActivity does: a later version (0x1001) is offered by the
     * view, none (0x1002) is told as a tip.
     */
    @Override
    public void checkVersion(Context mContext) {
        try {
            // Handler() with no arguments binds to the calling thread's Looper, so checkVersion
            // must run on a thread that has one, such as the main thread. The update descriptor is
            // AppConfig.xml under the API url.
            new AppUpdate(mContext, MyApplication.instance.getApiUrl() + "/AppConfig.xml", "bestamall").chkUpdate(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0x1001) {
                        settingView.hasNewVersion(msg.getData().getString("downloadUrl"));
                    } else {
                        settingView.showTips("当前已经是最新版本", Toast.LENGTH_SHORT);
                    }
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup is only logged, and the view gets no callback.
            e.printStackTrace();
        }
    }

    @Override
    public void clearCache() {
        try {
            // Deletes, in order, the app cache folder, the xUtils app's cache directory, and then
            // the Unicorn cache.
            SDCardUtils.delFilePath(Define.APP_CACHE);
            SDCardUtils.delFilePath(x.app().getCacheDir().getAbsolutePath());
            Unicorn.clearCache();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Because this is in finally, the view is told the cache is cleared even when a
            // deletion throws IOException.
            settingView.clearCacheSucceed();
        }
    }

    @Override
    public void exitLogin(Context mContext) {
        /**清除本地信息**/
        SPHelper.writeString(mContext, "hash", "");
        SPHelper.writeString(mContext, "email", "");
        SPHelper.writeString(mContext, "head_pic", "");
        SPHelper.writeString(mContext, "mobile", "");
        SPHelper.writeString(mContext, "nickname", "");
        SPHelper.writeString(mContext, "tel", "");
        // Integer entries are written as 0 and string entries as empty strings rather than
        // removed.
        SPHelper.writeInt(mContext, "is_distribut", 0);
        SPHelper.writeInt(mContext, "sex", 0);
        SPHelper.writeInt(mContext, "shopping_count", 0);
        SPHelper.writeString(mContext, "yijifu_id", "");
        SPHelper.writeInt(mContext, "superior", 0);
        SPHelper.writeInt(mContext, "login_status", 0);
        //七鱼退出登录
        Unicorn.logout();
        ((MyApplication) mContext.getApplicationContext()).setSessionInfo(null);
        // Deletes every row of tb_wechat and closes the database before the view is told that
        // logout succeeded.
        SQLiteDatabase db = WechatSDK.newSQLiteDatabase(mContext);
        db.delete("tb_wechat", null, null);
        db.close();
        settingView.exitSucceed();
    }
}
