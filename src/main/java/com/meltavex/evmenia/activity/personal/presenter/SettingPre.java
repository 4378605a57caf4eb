/*
 * Contract for the settings screen: checking for updates, clearing the cache and logging out.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.content.Context;

public interface SettingPre {
    public  void         checkVersion(Context mContext);

    public  void         clearCache();

    public  void         exitLogin(Context mContext);
}
