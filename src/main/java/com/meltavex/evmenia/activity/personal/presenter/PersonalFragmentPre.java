/*
 * Declares the single load hook that a personal-page presenter offers.
 */
package com.meltavex.evmenia.activity.personal.presenter;

/**
 * 个人Fragment逻辑层接口类
 */
public interface PersonalFragmentPre {

    void loadData();
}
