/*
 * Uploads a return's images one at a time and then submits the return request. upFile posts the
 * image at index imNums. Each successful reply appends the returned url and either posts the next
 * image or, once the end of the list or ReturnGoodsActivity.allow_uploading_picture_number is
 * reached, sends the comma-joined urls to the Handler as message 4097 under key imgUrl.
 * returnGoods posts the final request with the reason and an img string. setHandler must be called
 * before the last upload reply, and a failure of either request resets the upload state.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import evmenia.library.UpFileInfo;

import com.alibaba.fastjson.TypeReference;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.ReturnGoodsActivity;
import com.meltavex.evmenia.activity.personal.activity.ReturnGoodsView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReturnGoodsPreImpl extends BaseNetModelImpl implements ReturnGoodsPre {

    private ArrayList<String> img_list;
    private ReturnGoodsView returnGoodsView;
    private int orderID;        //订单ID
    /**
     * Index of the next image to upload, which also counts the successful uploads so far.
     */
    private int imNums = 0;     //上传图片的个数
    /**
     * Built up as "url1,url2,url3": each url except the last is followed by a comma.
     */
    private StringBuffer up_ok_img_list;        //上传成功的图片连接串
    private Handler mHandler;

    public ReturnGoodsPreImpl(ReturnGoodsView returnGoodsView) {
        this.returnGoodsView = returnGoodsView;
        up_ok_img_list = new StringBuffer();
    }

    @Override
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void returnGoods(String hash, int orderId, String reason, String img) {
        DataLoader loader = new DataLoader(this, RETURN_GOODS);
        HttpInfo info = new HttpInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("hash", hash);
        map.put("order_id", orderId);
        map.put("reason", reason);
        map.put("img", img);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Order/apply_return_goods");
        info.setParams(map);
        loader.httpPost(info);
        returnGoodsView.showDialog("提交中...");
    }

    @Override
    public void upFile(String hash, ArrayList<String> img_list, int orderID) {
        this.img_list = img_list;
        this.orderID = orderID;
        DataLoader loader = new DataLoader(this, UP_OK);
        HttpInfo info = new HttpInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("hash", hash);
        map.put("type", 1);
        // The whole list and orderID are kept so that each reply can post the next image. imNums
        // must be below img_list.size() here, or get throws.
        map.put("file", new File(img_list.get(imNums)));
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Public/upload_file");
        info.setParams(map);
        loader.httpPost(info);
        returnGoodsView.showDialog("提交中...");
    }

    @Override
    protected Type getDataType(int action) {
        Type type = null;
        switch (action) {
            case RETURN_GOODS:
                type = new TypeReference<BaseResultInfo<String>>() {
                }.getType();
                break;
            case UP_OK:
                type = new TypeReference<BaseResultInfo<UpFileInfo>>() {
                }.getType();
                break;
        }
        return type;
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        returnGoodsView.dismiss();
        switch (action) {

            case RETURN_GOODS:
                returnGoodsView.showTips(jsonResult.getMsg(), Toast.LENGTH_SHORT);
                returnGoodsView.returnGoodsSucceed();
                break;
            case UP_OK:
                UpFileInfo upFileInfo = (UpFileInfo) jsonResult.getData();
                imNums++;
                // With three images and a higher limit, the first reply makes imNums 1 and appends
                // "u1,", then uploads index 1; the third reply makes it 3, appends "u3" with no
                // comma and sends the result. With three images and a limit of 2, the second reply
                // stops the chain after two urls.
                if (imNums != img_list.size() && imNums != ReturnGoodsActivity.allow_uploading_picture_number) {
                    up_ok_img_list.append(upFileInfo.getUrl() + ",");
                    // Later uploads read hash from SPHelper instead of reusing the hash given to
                    // the first upFile call.
                    upFile(SPHelper.readString(MyApplication.instance, "hash", ""), img_list, orderID);
                } else {
                    up_ok_img_list.append(upFileInfo.getUrl());
                    // all images uploaded: hand the joined url list to the handler
                    Message msg = new Message();
                    msg.what = 4097;
                    Bundle bundle = new Bundle();
                    bundle.putString("imgUrl", up_ok_img_list.toString());
                    msg.setData(bundle);
                    // mHandler is dereferenced without a check, so setHandler must have been
                    // called by this point.
                    mHandler.sendMessage(msg);
                }
                break;
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        returnGoodsView.dismiss();
        // Runs for both actions, so a failed returnGoods also clears any upload progress.
        returnGoodsView.showTips(message,Toast.LENGTH_SHORT);
        // Resets the index and the url list so the next upFile call starts again at the first image.
        imNums = 0;
        up_ok_img_list.setLength(0);
    }
}
