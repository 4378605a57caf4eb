/*
 * Loads the brand street list with a parameterless POST and passes it to a BrandStreetView.
 * onDataCallback parses the body's data array when code is 0 and replaces totalList only when at
 * least one brand came back, so an empty reply keeps the previous list on screen. requestFailed
 * reports the empty state only when nothing has been loaded yet.
 */
package com.meltavex.evmenia.activity.home.presenter;

import evmenia.library.BrandStreetInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.BrandStreetView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BrandStreetPreImpl extends BaseNetModelImpl implements BrandStreetPre{

    private BrandStreetView brandStreetView;
    /**
     * Holds the last non-empty brand list; the view always receives this same instance.
     */
    private List<BrandStreetInfo> totalList;

    public BrandStreetPreImpl(BrandStreetView brandStreetView) {
        this.brandStreetView = brandStreetView;
        totalList = new ArrayList<>();
    }

    @Override
    public void loadBrandList() {
            DataLoader dataLoader = new DataLoader(this,BRAND_STREET_LIST);
            HttpInfo httpInfo = new HttpInfo();

            // No parameters are sent; the map stays empty.
            HashMap<String,Object> map = new HashMap<>();

            httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Brand/get_brand_street_list");
            httpInfo.setParams(map);
            dataLoader.httpPost(httpInfo);
    }


    @Override
    protected Type getDataType(int action) {
        // The action is ignored, since every request here uses BRAND_STREET_LIST.
        return new TypeReference<BaseResultInfo<List<BrandStreetInfo>>>(){}.getType();
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        List<BrandStreetInfo> brandStreetInfoList = new ArrayList<>();
        JSONObject jsonObject = JSON.parseObject(bodyStr);
        // Only code 0 yields brands; any other code falls through to the empty-list return below.
        if(jsonObject.getInteger("code") == 0){
            Gson gson = new Gson();
            BrandStreetInfo[] brandStreetInfos = gson.fromJson(jsonObject.getString("data"),BrandStreetInfo[].class);
            Collections.addAll(brandStreetInfoList,brandStreetInfos);
        }
        if(brandStreetInfoList.size() == 0) return;
        // Clear then refill, so the view's list reference stays the same while its contents are
        // replaced.
        totalList.clear();
        totalList.addAll(brandStreetInfoList);
        brandStreetView.brandListSuccess(totalList);
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        // If data is already shown, a failure changes nothing; with none, the view gets the empty
        // list and the empty-state flag.
        if(totalList.size() == 0){
            brandStreetView.brandListSuccess(totalList);
            brandStreetView.loadEmpty(true);
        }

    }
}
