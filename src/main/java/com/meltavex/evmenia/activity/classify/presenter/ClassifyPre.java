/*
 * Presenter contract: loadData fetches categories; CLASSIFY_LIST tags that request.
 */
package com.meltavex.evmenia.activity.classify.presenter;

/**
 * @Description: <分类的控制者接口>
 */
public interface ClassifyPre {
    void loadData();

    int CLASSIFY_LIST = 1;
}
