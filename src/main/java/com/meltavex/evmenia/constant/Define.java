/*
 * Holds the app's shared constants: preference and intent keys, request and message tags, a banner
 * size ratio, a date pattern and paths on external storage. Every member is implicitly public
 * static final because it sits in an interface, and any class that implements or references
 * `Define` reads the same values.
 */
package com.meltavex.evmenia.constant;

import android.os.Environment;

public interface Define {
    /**
     * 0.41666666 is about 5/12, so multiplying 1200 by it gives about 500.
     */
    float BANNER_WH = 0.41666666f;//Banner的宽高比;

    String APP_ICON = "app_icon";
    String APP_IS_FRONT = "app_is_front";// app是否处于在前台
    String ACTION_SCAN_CODE = "action_scan_code";//扫码成功广播
    String OPEN_ACCOUNT = "open_account";//登录成功
    String NICK_NAME = "nickname";
    String HASH = "hash";
    String HEAD_PIC = "head_pic";
    String MOBILE = "mobile";
    String PASSWORD = "password";
    String USER_TYPE = "user_type";
    String SHOPPING_COUNT = "shopping_count";
    String SUPERIOR = "superior";
    String RATIO = "Ratio";
    String SEX = "sex";
    String WXAppID = "YOUR_WX_APP_ID";//微信
    String BeeCloud_appId = "YOUR_BEECLOUD_APP_ID";//BeeCloud支付的
    String BeeCloud_appSecret = "YOUR_BEECLOUD_APP_SECRET";
    String SafeInsetTop = "SafeInsetTop";
    String HASNOTCH = "notch";


    /*******
     * sharePreferences Name
     *******************/
    String MAIN_IS_RESUME = "main_is_resume";// 表示当前的fragment显示问题
    String LoginStatus = "login_status";// 保存登录状态

    /*********
     * sharePreferences name
     *********************/
    String USER_ID = "user_id";


    String BAIDU_NAME = "baidu_name";
    String BAIDU_CITY = "baidu_city";
    String BAIDU_ADDRESS = "baidu_address";

    String LONGITUDE = "longitude";
    String LATITUDE = "latitude";

    String LOCATION = "location";
    String LOCATION_SERVICE_FILTER = "locationServiceFilter";
    /**
     * 101 does not collide with the address tags 1 and 2 or with `MAP_SEARCH`, which is 104 in
     * decimal.
     */
    int COMPRESS_TAG = 101;//上传图片裁剪标记
    /**
     * Calls a method, so unlike the literal constants it is computed once when the interface is
     * first initialised and is not inlined at compile time; the trailing slash lets file names be
     * appended directly.
     */
    String APP_CACHE = Environment.getExternalStorageDirectory().toString() + "/evmeNia/";
    /**
     * Built from `APP_CACHE`, so a storage root of /storage/emulated/0 gives
     * /storage/emulated/0/evmeNia/temp_head.jpg.
     */
    String APP_TEMP_HEAD = APP_CACHE + "temp_head.jpg";


    String BASEURL = "BaseURL";//域名
    String ClassIfy = "classify_data";
    String ClassIfyWithSpace = "ClassIfyWithSpace";
    String MAIN_PAGE = "to_main_page";//跳到首页标记
    /**
     * HH is the 24-hour field in standard Java date patterns, and each field except the year is
     * two digits.
     */
    String PUBLIC_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    String INTENT_CALLBACK_TYPE = "type";


    /**
     * The two address tags must stay distinct so a result can be matched to the address it fills.
     */
    int SEND_ADDRESS_TAG = 0x0001;//地址标记
    int END_ADDRESS_TAG = 0x0002;//地址标记
    int IMAGE_SIZE = 500;//上传图片大小标准
    int MAP_SEARCH = 0x0068;//地图搜索
    String PosterDB = "poster_db";//海报背景缓存
    String PosterDBHome = "poster_db_Home";
    String PosterHomeTime = "poster_db_Home_time";

    String FansMessage = "FansMessage";
    String AgentOrderMsg = "AgentOrderMsg";
    String UserOrderMsg = "UserOrderMsg";
    String CouponMsg = "CouponMsg";
    String PushMessage = "PushMessage";

    String YIJIFU_NAME = "yijifu_name";// 易极付商家名称
    String YIJIFU_ID = "yijifu_id";// 易极付商家id

    String TEL = "tel";
    String EMAIL = "email";

    String IS_DISTRIBUT = "is_distribut";//是否开通分销


}
