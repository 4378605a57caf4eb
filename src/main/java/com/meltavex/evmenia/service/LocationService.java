/*
 * Wraps the Baidu location client in a bound service. A client binds, gets the service through
 * MyBinder.getService and calls startLocation. That method sets up a high-accuracy request in
 * bd09ll coordinates and registers this service as the listener. Each result arrives in
 * onReceiveLocation and goes on to locationResult, which stores successful fixes in mLocation and
 * broadcasts the outcome. onDestroy stops the client if one was created.
 */
package com.meltavex.evmenia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.meltavex.evmenia.utils.LogUtil;

/**
 * 百度地图的定位服务
 */

public class LocationService extends Service implements BDLocationListener {


    //自定义绑定
    private MyBinder binder = new MyBinder();
    //声明baiduLocation
    public BDLocation mLocation = null;
    /**
     * Stays null until startLocation runs, and getLocationClient and onDestroy both can see that
     * null.
     */
    private LocationClient mLocationClient = null;

    public LocationService() {
    }

    @Override
    public void onCreate() {
        // Nothing starts locating here; the client is created only in startLocation.
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same MyBinder instance.
        return binder;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Called by the SDK for each result; all handling happens in locationResult.
        locationResult(bdLocation);
    }

    /**
     * 开启百度定位
     */
    public void startLocation(){
        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(LocationService.this);
        //配置定位SDK参数
        LocationClientOption mOption = new LocationClientOption();
        //可选，设置定位模式
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置返回经纬度坐标类型
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        mOption.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次
        mOption.setScanSpan(0);
        //可选，设置是否需要地址信息
        mOption.setIsNeedAddress(true);
        //可选，设置是否使用gps
        mOption.setOpenGps(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        mOption.setLocationNotify(true);
        //可选，设置是否在stop的时候杀死定位SDK的进程
        mOption.setIgnoreKillProcess(false);
        //可选，设置是否收集Crash信息
        mOption.SetIgnoreCacheException(false);
        //可选，设置是否需要过滤GPS仿真结果
        mOption.setEnableSimulateGps(false);
        //可选，是否需要位置描述信息
        mOption.setIsNeedLocationDescribe(true);
        //可选，是否需要周边POI信息
        mOption.setIsNeedLocationPoiList(true);
        //需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
        mLocationClient.setLocOption(mOption);
        //开启定位
        mLocationClient.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starting the service does not begin locating, since only startLocation does. A service
        // that is only started never receives fixes.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 定位结果
     */
    private void locationResult(BDLocation bdLocation) {
        // msgId stays -1 for each failure type and for any type not listed. It becomes 0 for GPS,
        // network or offline fixes. For example, a TypeServerError result broadcasts type -1 and
        // leaves mLocation at its previous value.
        int msgId = -1;
        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
            //GPS返回的定位
            msgId = 0;
            // Only successful results replace mLocation, so readers keep the last good fix after a
            // failure.
            mLocation = bdLocation;
            LogUtil.d("\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300aGPS\u5b9a\u4f4d\u6210\u529f\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b");
        }else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
            //网络返回的定位
            msgId = 0;
            mLocation = bdLocation;
            LogUtil.d("\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u7f51\u7edc\u5b9a\u4f4d\u6210\u529f\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b");
        }else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
            //离线返回的定位
            msgId = 0;
            mLocation = bdLocation;
            LogUtil.d("\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u79bb\u7ebf\u5b9a\u4f4d\u6210\u529f\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b");
        }else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
            //服务端定位失败
            LogUtil.d("\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u670d\u52a1\u7aef\u5b9a\u4f4d\u5931\u8d25\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b");
        } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
            //网络错误导致的定位失败
            LogUtil.d("\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u7f51\u7edc\u5b9a\u4f4d\u5931\u8d25\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b");
        } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
            //未授权或未开启服务导致的定位失败
            LogUtil.d("\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u672a\u901a\u8fc7\u624b\u673a\u6388\u6743\u6216\u672a\u5f00\u542f\u670d\u52a1\uff0c\u5b9a\u4f4d\u5931\u8d25\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b");
        }

        //发送一个广播
        Intent intent = new Intent("locationServiceFilter");
        // Receivers registered for the action "locationServiceFilter" read this "type" extra. The
        // location itself is not attached and has to be read from mLocation through the bound
        // service.
        intent.putExtra("type",msgId);
        // Sent for every result, including failures and types that no branch handles.
        sendBroadcast(intent);
    }

    /**
     * 返回百度定位的客户端sdk
     */
    public LocationClient getLocationClient(){
        // Returns null if startLocation has not been called yet.
        return mLocationClient;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 未调用过startLocation时客户端为空
        if (mLocationClient != null) {
            // Stops the SDK client so no further results are delivered to this destroyed service.
            mLocationClient.stop();
        }
    }

    /**
     * 自定义绑定类
     */
    public class MyBinder extends Binder {
        /**
         * Hands out the service object itself, so a bound client can call startLocation and
         * getLocationClient and can read mLocation directly.
         */
        public LocationService getService() {
            return LocationService.this;
        }
    }
}
