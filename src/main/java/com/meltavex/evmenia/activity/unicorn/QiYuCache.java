/*
 * Holds the customer-service SDK options in one static field.
 */
package com.meltavex.evmenia.activity.unicorn;

import com.qiyukf.unicorn.api.YSFOptions;

/**
 * 七鱼客服缓存
 */

public class QiYuCache {

    /**
     * SessionListAdapter reads uiCustomization from this without a null check, so it must be
     * assigned before any session row is drawn.
     */
    public static YSFOptions ysfOptions;

}
