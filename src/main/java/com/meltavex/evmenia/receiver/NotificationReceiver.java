package com.meltavex.evmenia.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.EngineeringActivity;
import com.meltavex.evmenia.activity.MyCouponActivity;
import com.meltavex.evmenia.activity.MyEngineeringActivity;
import com.meltavex.evmenia.activity.WithLightActivity;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.home.activity.BrandStreetListActivity;
import com.meltavex.evmenia.activity.home.activity.LimitedSpikeActivity;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsNewResultActivity;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsResultActivity;
import com.meltavex.evmenia.activity.home.activity.ShowRoomListActivity;
import com.meltavex.evmenia.activity.personal.activity.DealerOrderActivity;
import com.meltavex.evmenia.activity.personal.activity.MyFansActivity;
import com.meltavex.evmenia.activity.personal.activity.OrderDetailActivity;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.activity.signInpoints.activity.IntegralActivity;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;

import java.util.List;

/**
 * Handles click and dismiss broadcasts from this app's notifications. TYPE picks the kind. The
 * same number is the id given to NotificationManager.cancel, so a notification must be posted with
 * its kind as id for a click to remove it.
 */
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * These values are both TYPE extras and notification ids, so changing one affects both.
     */
    public static final int AgentCoupon = 0;                    //代理商优惠码
    public static final int StoreCheck = 1;                     //入驻审核
    public static final int UserOrder = 2;                      //普通用户订单
    public static final int AgentOrder = 3;                      //代理商订单
    public static final int PushMessage = 4;                    //推送消息
    public static final int EngineeringAudit = 5;               //工程认证
    public static final int FansMessage = 6;                    //粉丝消息
    public static final int ChangeFans = 7;                     //更换推荐人



    public static final String TYPE = "TYPE" ;
    public static final String LINK = "link" ;
    public static final String LINK_TYPE = "link_type" ;



    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int type = intent.getIntExtra(TYPE, -1);
        String link = intent.getStringExtra(LINK);
        int link_type = intent.getIntExtra(LINK_TYPE, -1);
        LogUtil.v("SystemUtils " + link + link_type);

        // Main screen state: 0 destroyed, 1 background, 2 foreground. When it was never written it
        // reads 0, and a click then relaunches the app.
        int main_is_resume = SPHelper.readInt(context, "main_is_resume", 0);
        switch (type) {
            case FansMessage://粉丝消息
                // Click and dismiss come as different actions. Both reset the stored FansMessage
                // value to 0; only a click clears the notification and opens a page.
                if (action.equals(context.getString(R.string.notification_click_event))) {
                    cancelNotification(context, type);
                    onClickEventOfIsForeground(main_is_resume, context, MyFansActivity.class);
                    SPHelper.writeInt(context, "FansMessage", 0);
                }
                if (action.equals(context.getString(R.string.notification_cancel_event))) {//移除/清除事件
                    SPHelper.writeInt(context, "FansMessage", 0);
                }
                break;

            case AgentCoupon://代理商优惠码
                if (action.equals(context.getString(R.string.notification_click_event))) {
                    cancelNotification(context, type);
                    SPHelper.writeInt(context, "CouponMsg", 0);
                    onClickEventOfIsForeground(main_is_resume, context, MyCouponActivity.class);
                }
                if (action.equals(context.getString(R.string.notification_cancel_event))) {//移除/清除事件
                    SPHelper.writeInt(context, "CouponMsg", 0);
                }
                break;
            case AgentOrder://代理商订单

                if (action.equals(context.getString(R.string.notification_click_event))) {
                    SPHelper.writeInt(context, "AgentOrderMsg", 0);
                    cancelNotification(context, type);
                    onClickEventOfIsForeground(main_is_resume, context, DealerOrderActivity.class);
                }
                if (action.equals(context.getString(R.string.notification_cancel_event))) {//移除/清除事件
                    SPHelper.writeInt(context, "AgentOrderMsg", 0);
                }
                break;
            case UserOrder://普通用户订单
                if (action.equals(context.getString(R.string.notification_click_event))) {
                    cancelNotification(context, type);
                    if (!TextUtils.isEmpty(link))
                        onClickEventOfIsForeground(main_is_resume, context, OrderDetailActivity.class, "order_id", Integer.valueOf(link));
                    SPHelper.writeInt(context, "UserOrderMsg", 0);
                }
                if (action.equals(context.getString(R.string.notification_cancel_event))) {//移除/清除事件
                    SPHelper.writeInt(context, "UserOrderMsg", 0);
                }
                break;

            case PushMessage://推送消息
                if (action.equals(context.getString(R.string.notification_click_event))) {
                    cancelNotification(context, type);
                    //跳转
                    if (!TextUtils.isEmpty(link) && link_type != -1) {
                        // link_type 1 means a goods id, 2 a key=value list, 3 a web url and 4 a
                        // structure-link code. Any other value opens nothing but still resets
                        // PushMessage.
                        switch (link_type) {
                            case 1:        //商品
                                // link must parse as an integer here as well.
                                onClickEventOfIsForeground(main_is_resume, context, GoodsIntroduceActivity.class, "good_id", Integer.valueOf(link));
                                break;
                            case 2:        //专场
                                // The key "list" makes the helper split link into several string
                                // extras. For example, "a=1&b=2" gives extras a="1" and b="2".
                                onClickEventOfIsForeground(main_is_resume, context, SearchGoodsResultActivity.class, "list", link);
                                break;
                            case 3:        //网页
                                onClickEventOfIsForeground(main_is_resume, context, EngineeringActivity.class, "url", link);
                                break;
                            case 4:        //结构链接页

                                // Codes are matched as exact strings, so "05" does not match "5".
                                // An unknown code opens nothing.
                                switch (link) {
                                    case "5"://超值优惠0
                                        onClickEventOfIsForeground(main_is_resume, context, SearchGoodsNewResultActivity.class, "insert_type", 10);
                                        break;
                                    case "17"://限时抢购0
                                        onClickEventOfIsForeground(main_is_resume, context, LimitedSpikeActivity.class);
                                        break;
                                    case "4"://私家定制  0
                                        onClickEventOfIsForegroundToMain(main_is_resume, context, MainActivity.class, "page", 2);
                                        break;
                                    case "6"://巨星品牌   0
                                        onClickEventOfIsForeground(main_is_resume, context, SearchGoodsResultActivity.class, "insert_type", 11);
                                        break;
                                    case "7"://照明方案  0
                                        onClickEventOfIsForeground(main_is_resume, context, WithLightActivity.class);
                                        break;
                                    case "18"://人工智能   0
                                        onClickEventOfIsForeground(main_is_resume, context, SearchGoodsNewResultActivity.class, "insert_type", 15);
                                        break;
                                    case "8"://工程方案  0
                                        onClickEventOfIsForeground(main_is_resume, context, EngineeringActivity.class, "url", "");
                                        break;
                                    case "1"://大牌街区  0
                                        onClickEventOfIsForeground(main_is_resume, context, BrandStreetListActivity.class);
                                        break;
                                    case "15"://积分商城
                                        onClickEventOfIsForeground(main_is_resume, context, IntegralActivity.class);
                                        break;
                                    case "13"://多肉植物
                                        onClickEventOfIsForeground(main_is_resume, context, SearchGoodsResultActivity.class, "insert_type", 12);
                                        break;
                                    case "16"://PRG法则
                                        onClickEventOfIsForeground(main_is_resume, context, SearchGoodsResultActivity.class, "insert_type", 14);
                                        break;
                                    case "3"://灯饰
                                        onClickEventOfIsForegroundToMain(main_is_resume, context, MainActivity.class, "page", 1);
                                        break;
                                    case "2"://展示厅
                                        onClickEventOfIsForeground(main_is_resume, context, ShowRoomListActivity.class);
                                        break;
                                    case "14"://时尚风格
                                        onClickEventOfIsForeground(main_is_resume, context, SearchGoodsResultActivity.class, "insert_type", 13);
                                        break;
                                }

                                break;
                        }
                    } else {
                        onClickEventOfIsForegroundToMain(main_is_resume, context, MainActivity.class, "page", 5);
                    }
                    SPHelper.writeInt(context, "PushMessage", 0);

                }
                if (action.equals(context.getString(R.string.notification_cancel_event))) {//移除/清除事件
                    SPHelper.writeInt(context, "PushMessage", 0);
                }
                break;
            case EngineeringAudit://工程认证
                if (action.equals(context.getString(R.string.notification_click_event))) {
                    cancelNotification(context, type);
                    onClickEventOfIsForeground(main_is_resume, context, MyEngineeringActivity.class);
                }
                if (action.equals(context.getString(R.string.notification_cancel_event))) {//移除/清除事件

                }
                break;

            // These two kinds only clear the notification on click. Nothing is opened and no
            // stored value is reset.
            case StoreCheck://入驻审核
            case ChangeFans://更换推荐人
                if (action.equals(context.getString(R.string.notification_click_event))) {
                    cancelNotification(context, type);
                }
                if (action.equals(context.getString(R.string.notification_cancel_event))) {//移除/清除事件

                }
                break;
            default:

                break;
        }


    }

    /**
     * is_foreground:
     * 0 销毁状态
     * 1 后台状态
     * 2 前台状态
     */


    private void onClickEventOfIsForegroundToMain(int is_foreground, Context context, Class<MainActivity> goalClass, String key, int values) {
        // Destroyed: relaunch with the page in launchBundle. Background: local broadcast of
        // jumpUpdate carrying the page. Foreground: store the page under to_main_page, then start
        // MainActivity with no extras. key is used only for the relaunch. States outside 0–2 do
        // nothing.
        switch (is_foreground) {
            case 0://销毁状态
                onClickEventWithReStart(context, goalClass, key, values);
                break;
            case 1://后台状态
                onClickEventWithBroadcase(context, values, context.getString(R.string.jumpUpdate));
                break;
            case 2://前台状态
                SPHelper.writeInt(context, "to_main_page", values);
                onClickEventWithKey(context, goalClass);
                break;
        }

    }

    /**
     * Destroyed relaunches the app and names the target in launchBundle. Background and foreground
     * both start the target directly. States outside 0–2 do nothing.
     */
    private void onClickEventOfIsForeground(int is_foreground, Context context, Class<?> goalClass, String key, int values) {
        switch (is_foreground) {
            case 0://销毁状态
                onClickEventWithReStart(context, goalClass, key, values);
                break;
            case 1://后台状态
            case 2://前台状态
                onClickEventWithKey(context, goalClass, key, values);
                break;
        }

    }

    private void onClickEventOfIsForeground(int is_foreground, Context context, Class<?> goalClass, String key, String values) {
        switch (is_foreground) {
            case 0://销毁状态
                onClickEventWithReStart(context, goalClass, key, values);
                break;
            case 1://后台状态
            case 2://前台状态
                // "list" is a marker, not a real extra key. values is then a query string parsed
                // into several extras.
                if (key.equals("list")) {//判断无key值
                    onClickEventWithKey(context, goalClass, values);
                } else {//有key值
                    onClickEventWithKey(context, goalClass, key, values);
                }
                break;
        }

    }

    private void onClickEventOfIsForeground(int is_foreground, Context context, Class<?> goalClass) {
        switch (is_foreground) {
            case 0://销毁状态
                onClickEventWithReStart(context, goalClass);
                break;
            case 1://后台状态
            case 2://前台状态
                onClickEventWithKey(context, goalClass);
                break;
        }

    }


    /**
     * The relaunch uses the package's launch intent, not the target class. The target is named
     * only by its simple class name under "target", so renaming an activity changes what is sent.
     */
    private void onClickEventWithReStart(Context context, Class<?> goalClass) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.meltavex.evmenia");
        // NEW_TASK is required to start an activity from a receiver's context.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("target", goalClass.getSimpleName());
        intent.putExtra("launchBundle", bundle);
        context.startActivity(intent);
    }

    private void onClickEventWithReStart(Context context, Class<?> goalClass, String key, int values) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.meltavex.evmenia");
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt(key, values);
        bundle.putString("target", goalClass.getSimpleName());
        intent.putExtra("launchBundle", bundle);
        context.startActivity(intent);
    }

    private void onClickEventWithReStart(Context context, Class<?> goalClass, String key, String values) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.meltavex.evmenia");
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString(key, values);
        bundle.putString("target", goalClass.getSimpleName());
        intent.putExtra("launchBundle", bundle);
        context.startActivity(intent);
    }


    /**
     * Has no "target" entry. Only the key and value go into launchBundle, which is used for
     * MainActivity pages.
     */
    private void onClickEventWithReStart(Context context, String key, int values) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.meltavex.evmenia");
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt(key, values);
        intent.putExtra("launchBundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process get it.
     */
    private void onClickEventWithBroadcase(Context context, int page, String action) {
        Intent intent = new Intent(action);
        intent.putExtra("page", page);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * An '&'-separated part without a value after '=' is skipped. A value holding '=' is cut
     * there, so "a=b=c" gives a="b". A repeated key keeps its last value.
     */
    public static void onClickEventWithKey(Context context, Class<?> goal, String keyValuePairs) {
        Intent intent = new Intent(context, goal);
        String[] keyArray = keyValuePairs.split("&");
        for (String s : keyArray) {
            String[] ObjectArray = s.split("=");
            if (ObjectArray.length < 2) {
                continue;
            }
            intent.putExtra(ObjectArray[0], ObjectArray[1]);
        }
        // EXCLUDE_FROM_RECENTS keeps the opened page out of the recents list. NEW_TASK is needed
        // from a receiver's context.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void onClickEventWithKey(Context context, Class<?> goal, String key, String values) {
        Intent intent = new Intent(context, goal);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(key, values);
        context.startActivity(intent);
    }

    public static void onClickEventWithKey(Context context, Class<?> goal) {
        Intent intent = new Intent(context, goal);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void onClickEventWithKey(Context context, Class<?> goal, String key, int values) {
        Intent intent = new Intent(context, goal);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(key, values);
        context.startActivity(intent);
    }

    private void cancelNotification(Context context, int type) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the kind constant, so this removes only the notification posted with that id.
        notificationManager.cancel(type);

    }


    //判断app进程是否存活
    private boolean isAppRunning(Context context) {
        boolean isAppRunning = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> info = manager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : info) {
            if (runningTaskInfo.topActivity.getPackageName().equals("com.xywy.askforexpert") ||
                    runningTaskInfo.baseActivity.getPackageName().equals("com.xywy.askforexpert")) {
                isAppRunning = true;
                LogUtil.i("NotificationReceiver", runningTaskInfo.topActivity.getPackageName() + " info.baseActivity.getPackageName()=" + runningTaskInfo.baseActivity.getPackageName());
                break;
            }
        }
        return isAppRunning;
    }
}
