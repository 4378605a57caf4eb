/*
 * Holds the personal view given at construction; loadData has an empty body, so calling it loads
 * nothing.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import com.meltavex.evmenia.activity.personal.fragment.PersonalView;

/**
 * 个人Fragment逻辑层实现类
 */
public class PersonalFragmentPreImpl implements PersonalFragmentPre {

    private PersonalView personalView;  //个人Fragment视图实现类

    public PersonalFragmentPreImpl(PersonalView personalView) {
        this.personalView = personalView;
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {

    }
}
