/*
 * Downloads a region address list once and stores it in the local database, then stops. onCreate
 * posts a check runnable on a Handler. The check looks for a DBRecordInfo with handleType 0, and
 * unless that record is marked saved it starts DownLoadAddress. Its callback parses the response
 * body and posts RunSaveAddressList to the same Handler. Saving the list also writes a saved
 * record, so a later start finds it and skips the download. Each finishing path calls stopSelf,
 * except when the check itself throws.
 */
package com.meltavex.evmenia.server;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import evmenia.library.AddressInfo;
import evmenia.library.DBRecordInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.DateUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 下载地址信息记录到数据库中的服务
 */
public class LoadAddressServer extends Service {
    /**
     * Created with no looper argument in onCreate, so the check and the save runnable both run on
     * the looper of the thread that ran onCreate.
     */
    private Handler handler;

    public LoadAddressServer() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        // Posting instead of calling directly lets onCreate return before the database query runs.
        handler.post(runCheckAddressList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("地址检测服务停止");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return  null;
    }

    /**
     * A record with handleType 0 and isSave true is the only case that skips the download. A
     * missing record or one with isSave false both start a new request. A DbException or
     * NullPointerException is only printed, and that path reaches no stopSelf.
     */
    Runnable runCheckAddressList = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("检测地址列表记录");
            try {
                DbManager dbManager = x.getDb(MyApplication.instance.getDaoConfig());
                // findFirst yields null when no row matches, which the next check treats as never
                // downloaded.
                DBRecordInfo recordInfo = dbManager.selector(DBRecordInfo.class).where("handleType","=",0).findFirst();
                if (recordInfo == null){//说明记录为空
                    new DownLoadAddress().loadAddress();
                }else {
                    // handleType is checked again even though the query already filtered on it, so
                    // only isSave decides here.
                    if (recordInfo.getHandleType() == 0 && recordInfo.isSave()){//保存记录是true
                        LogUtil.d("地址列表已经下载过了，不需要重新下载！");
                        // The service stops itself here, after a save attempt, or when the
                        // download request fails.
                        LoadAddressServer.this.stopSelf();
                    }else {
                        new DownLoadAddress().loadAddress();
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }

        }
    };

    private class DownLoadAddress extends BaseNetModelImpl{
        public void loadAddress(){
            DataLoader loader = new DataLoader(this,1);
            HttpInfo info = new HttpInfo();
            // The request is posted with an empty parameter map.
            HashMap<String,Object> params = new HashMap<>();
            info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Public/get_region_list");
            info.setParams(params);
            loader.httpPost(info);
        }

        @Override
        protected Type getDataType(int action) {
            // Declares the expected response shape: a BaseResultInfo wrapping a list of
            // AddressInfo.
            return new TypeReference<BaseResultInfo<List<AddressInfo>>>(){}.getType();
        }

        @Override
        protected void requestFailed(int code, int action, String message, String bodyStr) {
            // A failed request ends the service without writing any record, so the next start
            // tries the download again.
            LoadAddressServer.this.stopSelf();
        }

        @Override
        protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
            //获得list的方式
            List<AddressInfo> addressInfoList = new ArrayList<>();
            // The list is read again from the raw body instead of from jsonResult. fastjson pulls
            // out the "data" field as a JSON string, and Gson maps that string to an AddressInfo
            // array.
            AddressInfo[] infoArray = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), AddressInfo[].class);
            Collections.addAll(addressInfoList, infoArray);
            LogUtil.d("服务中下载地址列表成功");
            // Saving is posted to the handler instead of running inside the network callback.
            handler.post(new RunSaveAddressList(addressInfoList));
        }
    }

    /**
     * 保存地址列表到数据库当中
     */
    private class RunSaveAddressList implements Runnable{
        /**
         * Holds the downloaded list until run stores it.
         */
        private List<AddressInfo> list;
        public RunSaveAddressList(List<AddressInfo> addressInfoList){
            this.list = addressInfoList;
        }
        @Override
        public void run() {
            DbManager dbManager = x.getDb(MyApplication.instance.getDaoConfig());
            try {
                // The record is written only after the list save succeeds. If save(list) throws,
                // no record is stored and the next start downloads again.
                dbManager.save(list);
                LogUtil.d("线程操作，正在保存地址列表到数据库当中");
                DBRecordInfo recordInfo = new DBRecordInfo();
                recordInfo.setSave(true);
                recordInfo.setHandleType(0);
                recordInfo.setHandleTime(DateUtil.getCurrentTimesTamp());
                dbManager.save(recordInfo);
                LogUtil.d("线程操作，正在保存操作记录到数据库当中");
            } catch (DbException e) {
                e.printStackTrace();
                LogUtil.d("保存到数据库过程中出错了");
            }finally {//无论是否保存错误都给出记录
                LogUtil.d("插入数据或操作完成");
                // Being in finally, stopSelf runs whether or not either save threw.
                LoadAddressServer.this.stopSelf();
            }
        }
    }
}
