/*
 * Loads pages of pavilions, 15 per request, from the shop API and keeps them in totalList for the
 * list view. Refresh and search both reset the offset to 0 and replace the list, while load more
 * moves the offset first and appends. The three calls differ only in their action number and
 * dialog text, and the callbacks switch on that number to choose between append and replace and to
 * pick the failure report.
 */
package com.meltavex.evmenia.activity.home.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.ShowRoomListView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.RoomInfoList;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowRoomListPreImpl extends BaseNetModelImpl implements ShowRoomListPre {
    private ShowRoomListView showRoomListView;
    /**
     * Offset of the first pavilion to request; it moves in steps of 15 and is shared by all three
     * loads.
     */
    private int pageStart = 0;
    private List<RoomInfoList> totalList = new ArrayList<>();

    public ShowRoomListPreImpl(ShowRoomListView showRoomListView) {
        this.showRoomListView = showRoomListView;
    }

    @Override
    public void loadRefleshList(String searchKey) {
        pageStart = 0;
        DataLoader dataLoader = new DataLoader(this, LOAD_REFLESH);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("start", pageStart);
        map.put("page_size", 15);
        map.put("search_key", searchKey);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Pavilion/get_pavilion_list");
        httpInfo.setParams(map);
        dataLoader.httpPost(httpInfo);
        showRoomListView.showDialog("正在加载数据...");
    }

    @Override
    public void loadSearch(String searchKey) {
        // Same request as a refresh, but its failure reports loadEmpty rather than loadError.
        pageStart = 0;
        DataLoader dataLoader = new DataLoader(this, LOAD_SERRCH);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("start", pageStart);
        map.put("page_size", 15);
        map.put("search_key", searchKey);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Pavilion/get_pavilion_list");
        httpInfo.setParams(map);
        dataLoader.httpPost(httpInfo);
        showRoomListView.showDialog("正在搜索数据...");
    }

    @Override
    public void loadMoreList(String searchKey) {
        // Offset is moved before sending; example: 0 after a refresh, then 15, then 30 on
        // successive loads more.
        pageStart += 15;
        DataLoader dataLoader = new DataLoader(this, LOAD_MORE);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("start", pageStart);
        map.put("page_size", 15);
        map.put("search_key", searchKey);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Pavilion/get_pavilion_list");
        httpInfo.setParams(map);
        dataLoader.httpPost(httpInfo);
        showRoomListView.showDialog("正在加载数据...");
    }

    @Override
    protected Type getDataType(int action) {
        return new TypeReference<BaseResultInfo<List<RoomInfoList>>>() {
        }.getType();
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        showRoomListView.dismiss();
        switch (action) {
            case LOAD_MORE:
                JSONObject jsonObject = JSON.parseObject(bodyStr);
                // No code field is checked; data is parsed by Gson straight into an array.
                RoomInfoList[] roomInfoLists = new Gson().fromJson(jsonObject.getString("data"), RoomInfoList[].class);
                List<RoomInfoList> roomList = new ArrayList<>();
                Collections.addAll(roomList, roomInfoLists);
                totalList.addAll(roomList);
                // Appended rows go to the view in the same list instance each time.
                showRoomListView.callBackList(totalList);
                break;
            case LOAD_REFLESH:
                JSONObject jsonObject1 = JSON.parseObject(bodyStr);
                RoomInfoList[] roomInfoLists1 = new Gson().fromJson(jsonObject1.getString("data"), RoomInfoList[].class);
                List<RoomInfoList> roomList1 = new ArrayList<>();
                Collections.addAll(roomList1, roomInfoLists1);
                // The list is cleared only after the new page has parsed, so a parse error keeps
                // the old rows.
                totalList.clear();
                totalList.addAll(roomList1);
                showRoomListView.callBackList(totalList);
                break;
            case LOAD_SERRCH:
                JSONObject jsonObject2 = JSON.parseObject(bodyStr);
                RoomInfoList[] roomInfoLists2 = new Gson().fromJson(jsonObject2.getString("data"), RoomInfoList[].class);
                List<RoomInfoList> roomList2 = new ArrayList<>();
                Collections.addAll(roomList2, roomInfoLists2);
                totalList.clear();
                totalList.addAll(roomList2);
                showRoomListView.callBackList(totalList);
                break;
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        showRoomListView.dismiss();
        switch (action) {
            case LOAD_MORE:
                // Undoes the step made in loadMoreList, so a retry asks for the same offset again,
                // for example 30 back to 15.
                pageStart -= 15;
                showRoomListView.loadError(false);
                break;
            case LOAD_REFLESH:
                // A failed refresh keeps pageStart at 0 and leaves totalList as it was.
                showRoomListView.loadError(true);
                break;
            case LOAD_SERRCH:
                showRoomListView.loadEmpty(true);
        }
    }
}
