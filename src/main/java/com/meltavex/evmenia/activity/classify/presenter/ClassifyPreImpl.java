/*
 * Fetches the category data. loadData posts to the goods prop endpoint through a DataLoader tagged
 * with CLASSIFY_LIST. The base class then calls onDataCallback or requestFailed, and both close
 * the view's loading indicator. When the reply's code is 0, the "data" object is parsed into
 * ClassifyInfo and handed to the view together with its raw JSON text. getDataType tells the base
 * class which generic result type to parse for each action.
 */
package com.meltavex.evmenia.activity.classify.presenter;

import com.meltavex.evmenia.entity.ClassifyInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.classify.fragment.ClassifyView;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;

/**
 * @Description: <分类控制实现类>
 */
public class ClassifyPreImpl extends BaseNetModelImpl implements ClassifyPre {
    /**
     * The view that receives results and dismiss calls. It is held for the presenter's whole
     * lifetime.
     */
    private ClassifyView classifiView;

    public ClassifyPreImpl(ClassifyView classifiView) {
        this.classifiView = classifiView;
    }

    @Override
    public void loadData() {
        getData();
    }

    private void getData() {
        DataLoader dataLoader = new DataLoader(this, CLASSIFY_LIST);
        HttpInfo httpInfo = new HttpInfo();
        // The API base URL is read from the application on each call, so a changed base URL
        // applies to the next load.
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Goods/get_select_prop_data");
        dataLoader.httpPost(httpInfo);
    }


    @Override
    protected void onDataCallback(int resultCode, int action, BaseResultInfo jsonResult, String bodyStr) {
        // Dismisses before looking at the action, so the indicator closes even when the action or
        // the code matches nothing.
        classifiView.dismiss();
        switch (action){
            case CLASSIFY_LIST:
                JSONObject jsonObject = JSON.parseObject(bodyStr);
                Integer code = jsonObject.getInteger("code");
                // For any non-zero code nothing else happens: loadSucceed is not called.
                if (code == 0){
                    Gson gson = new Gson();
                    ClassifyInfo classifyInfo = gson.fromJson(jsonObject.getString("data"),ClassifyInfo.class);
                    // The raw JSON text of "data" is passed alongside the parsed object.
                    Object o = jsonObject.getString("data").toString();
                    classifiView.loadSucceed(classifyInfo, o.toString());
                }
                break;

        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        super.requestFailed(code, action, message, bodyStr);
        classifiView.dismiss();

    }

    @Override
    protected Type getDataType(int action) {
        // Stays null for any action other than CLASSIFY_LIST.
        Type resultType = null;
        switch (action) {
            case CLASSIFY_LIST: {
                // The anonymous TypeReference subclass keeps the generic argument
                // BaseResultInfo<ClassifyInfo> available at runtime.
                resultType = new TypeReference<BaseResultInfo<ClassifyInfo>>() {
                }.getType();
            }
            break;
        }
        return resultType;
    }


}
