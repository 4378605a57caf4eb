/*
 * Keeps one line-based JSON socket open to the ServerConfig host and port on the IntentService
 * worker thread, and reconnects after a 5-second pause while RECONNECTION is true. onStart picks
 * the user id, and onHandleIntent then loops run(). Each run() connects, sends a Connect message,
 * starts a 15-second heartbeat timer and reads one JSON object per line. Each object goes to
 * distribute(), which acknowledges it, bumps counters kept in SPHelper, posts a notification
 * through sendSummaryNotice and sends a local broadcast. onDestroy clears RECONNECTION, cancels
 * the timer and closes the socket.
 */
package com.meltavex.evmenia.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.LaunchActivity;
import com.meltavex.evmenia.activity.UserMsgActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.data.ServerConfig;
import com.meltavex.evmenia.entity.SocketMsg;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.receiver.NotificationReceiver;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.wxapi.WechatSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

public class SocketService extends IntentService {

    /**
     * Log tag; on API 26+ it is also passed as the builder's channel, which setChannelId then
     * replaces with CHANNEL_ONE_ID.
     */
    private static final String TAG = "SocketService";
    private NotificationManager mNotifMananger;
    private Notification.Builder mBuilder;
    private int notifyId = 1;
    /**
     * User id sent in the Connect, Heartbeat and ReadMsg messages; it is a long although SPHelper
     * stores it as an int.
     */
    private long mUserId = 0;
    /**
     * Coupon counter, mirrored under the "CouponMsg" key.
     */
    private int count = 0;
    /**
     * Replaced on every connection attempt; the heartbeat task, reqMsg and readMsg all write
     * through the current mOut.
     */
    private Socket mSocket;
    private PrintWriter mOut;
    /**
     * One Timer per connection; it is cancelled when that connection ends or fails, and in
     * onDestroy.
     */
    private Timer timer;
    private MyApplication mApp;
    int agentOrderCount=0;
    /** Socket是否重连 */
    private boolean RECONNECTION = true;

    /** 用户訂單提示數目 */
    private int userOrderCount = 0;
    /** 系統推送提示數目 */
    private int pushMessageCount = 0;
    /** 推广商城粉丝 */
    private int fansMessage=0;

    /** 前台通知id */
    public static final int GUARD_SERVICE_ID = 90001;


    /** 用戶對象 */
    private UserInfo userInfo;
    /**
     * Tells in-app receivers that message counts changed.
     */
    private LocalBroadcastManager localBroadcastManager;
    /** 消息頻道id */
    String CHANNEL_ONE_ID = "com.change.cn";
    /**
     * Host and port are read once, when the service object is constructed.
     */
    private String mHost=ServerConfig.socketHost();
    private int mPort = ServerConfig.socketPort();
    private Intent intent;
    private PendingIntent pi;

    public SocketService() {
        super("SocketService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate()");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);


        mNotifMananger = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // 通知栏
        intent = new Intent(this, LaunchActivity.class);
        // Opens LaunchActivity; only the API 26+ builder gets this content intent.
        pi = PendingIntent.getActivity(getApplicationContext(),0,intent,0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new Notification.Builder(this, TAG).setChannelId(CHANNEL_ONE_ID)
                    .setContentTitle("示例商店").setContentText("为您服务").setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.icon_logo).setAutoCancel(false).setContentIntent(pi);
        }  else {
            mBuilder = new Notification.Builder(this);
        }

    }



    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand()");
        // GuardService is started again on every start command.
        startService(new Intent(this, GuardService.class));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below API 26 the service goes foreground with an empty Notification under
            // GUARD_SERVICE_ID.
            startForeground(GUARD_SERVICE_ID, new Notification());
        }
        // The IntentService default queues the intent, so onHandleIntent later runs on the worker
        // thread.
        return super.onStartCommand(intent, flags, startId);

    }



    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        mUserId = SPHelper.readInt(this, "user_id", 0);
        // A missing, zero or negative stored id is replaced by the current epoch seconds, e.g.
        // 1,700,000,000,000 ms gives 1,700,000,000.
        if(mUserId == 0 || mUserId < 0){
            mUserId = System.currentTimeMillis()/1000;
        }
        // Re-arms the loop on each start, since onDestroy clears it.
        RECONNECTION = true;
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.i(TAG, "onHandleIntent()");
        try {
            // Each run() covers one connection and returns when it ends, so the loop reconnects;
            // an InterruptedException from its sleeps ends the loop.
            while (RECONNECTION) {
                run();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    private void run() throws InterruptedException, IOException {
        try {
            // Blocking connect; a failure goes to the IOException branch below.
            mSocket = new Socket(mHost, mPort);
            mOut = new PrintWriter(mSocket.getOutputStream());
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(mSocket
                            .getInputStream()));





            if (mSocket.isConnected() && !mSocket.isInputShutdown()) {
                if(RECONNECTION){
                    // reqMsg must come first, after mOut exists, so the server links this socket
                    // to mUserId before heartbeats arrive.
                    reqMsg();
                    heartbeat();
                }
                // The body always ends in return, so it runs at most once per call.
                while (mSocket.isConnected()) {

                    Log.i(TAG, "Socket connect success");
                    String msg = null;
                    // readLine returns null when the server closes the stream; each line must hold
                    // one complete JSON object.
                    while ((msg = br.readLine()) != null) {

                        JSONObject info = JSONObject.parseObject(msg);

                        distribute(info);
                    }
                    // The heartbeat stops before closing so its task no longer writes to this
                    // connection.
                    if (timer != null) {
                        timer.cancel();
                    }
                    closeSocket();
                    // 5-second pause before onHandleIntent loops back to reconnect.
                    Thread.sleep(5000);
                    return;

                }
            }

        } catch (IOException e) {
            // Connect or read failure: stop the heartbeat, wait 5 s, then return so the outer loop
            // retries.
            if (timer != null) {
                timer.cancel();
            }
            e.printStackTrace();

            Thread.sleep(5000);
            Log.i(TAG, "去重连");
            if (RECONNECTION) {
                Log.i(TAG, "正在重连");
            }

        }


    }

    /**
     * The Heartbeat JSON is built once, and the same text is resent on the Timer's own thread
     * through the shared mOut.
     */
    private void heartbeat() {
        final JSONObject outBuf = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("user_id", mUserId);
        outBuf.put("type", "Heartbeat");
        outBuf.put("msg", "心跳包");
        outBuf.put("data", data);
        Log.i(TAG, "發送心跳包");

        if (!RECONNECTION) {
            timer.cancel();
            Log.i(TAG, "取消心跳包");
        }
        timer = new Timer();


        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mOut.println(outBuf.toJSONString());
                mOut.flush();
            }
        };

        // First beat after 15,000 ms, then one every 15,000 ms.
        timer.schedule(task, 1000 * 15, 1000 * 15);
    }

    /**
     * 判断消息数据类型
     * @param obj JSON数据
     */
    private void distribute(JSONObject obj) {

        // Counters are reloaded from SPHelper before every message, and each increment is written
        // back under the same key, so the stored values lead.
        count = SPHelper.readInt(getApplicationContext(), "CouponMsg", 0);
        userOrderCount = SPHelper.readInt(getApplicationContext(), "UserOrderMsg", 0);
        agentOrderCount = SPHelper.readInt(getApplicationContext(), "AgentOrderMsg", 0);
        pushMessageCount = SPHelper.readInt(getApplicationContext(), "PushMessage", 0);
        fansMessage = SPHelper.readInt(getApplicationContext(), "FansMessage", 0);
        Log.i(TAG, obj.toString());
        JSONObject data = obj.getJSONObject("data");
        String socketType = obj.getString("type");
        // Untyped messages and heartbeat echoes are dropped before the acknowledgement, counting
        // and broadcast.
        if (TextUtils.isEmpty(socketType) || socketType.equals("Heartbeat")) {
            return;
        }

        // Only messages addressed to this user id and carrying msg_id get a ReadMsg reply; the
        // Integer is unboxed and compared as a long.
        if (data.getInteger("user_id") == mUserId && data.getInteger("msg_id") != null) {
            readMsg(data.getInteger("msg_id"));
            LogUtil.v(socketType+"发送已读");
        }

        // Maps the type to a notification slot: AgentCoupon 0, StoreCheck 1, UserOrder 2,
        // AgentOrder 3, PushMessage 4, EngineeringAudit 5, FansMessage 6, ChangeFans 7. Counted
        // types pass a running total; the others pass 1. For example, two UserOrder messages from
        // a stored 0 give 1 and then 2, and the second replaces the first in slot 2 with the
        // number 2.
        switch (socketType) {
            case "AgentCoupon":
                count++;
                sendSummaryNotice(count ,0, obj.toString());
                SPHelper.writeInt(getApplicationContext(),"CouponMsg",count);
                break;
            case "StoreCheck":
                // 实体店认证审核成功或失败通知
                sendSummaryNotice(1, 1, obj.toString());
                break;
            case "UserOrder":
                // 用戶訂單提示
                userOrderCount++;
                sendSummaryNotice(userOrderCount, 2, obj.toString());
                SPHelper.writeInt(getApplicationContext(),"UserOrderMsg",userOrderCount);
                break;
            case "PushMessage":
                // 系统通知提示
                pushMessageCount++;
                sendSummaryNotice(pushMessageCount,4, obj.toString());
                SPHelper.writeInt(getApplicationContext(),"PushMessage",pushMessageCount);

                break;
            case "EngineeringAudit":
                // 工程报修审核通知
                sendSummaryNotice(1, 5, obj.toString());
                break;
            case "AgentOrder":
                // 代理订单通知
                agentOrderCount++;
                sendSummaryNotice(agentOrderCount, 3, obj.toString());
                SPHelper.writeInt(getApplicationContext(),"AgentOrderMsg",agentOrderCount);
                break;

            case "FansMessage":
                fansMessage++;
                sendSummaryNotice(fansMessage, 6, obj.toString());
                SPHelper.writeInt(getApplicationContext(),"FansMessage",fansMessage);
                break;
            case "ChangeFans":
                sendSummaryNotice(1, 7, obj.toString());
                break;
            default:
                Intent intent = new Intent(getApplicationContext(), UserMsgActivity.class);
                break;
        }

        // Sent for every typed message that is not a heartbeat, including unknown types.
        Intent intent = new Intent();
        intent.setAction(getString(R.string.messageUpdate));
        localBroadcastManager.sendBroadcast(intent);
    }


    /**
     * 系統提示Notice推送
     * @param count 消息數目
     * @param type 消息用途
     */
    public void sendSummaryNotice(int count, int type, String msg) {

        SocketMsg socketMsg = JSON.parseObject(msg, SocketMsg.class);
        String msgData = socketMsg.getMsg();
        String status = socketMsg.getData().getStatus();
        String title = socketMsg.getData().getTitle();
        String content = socketMsg.getData().getContent();
        String url = socketMsg.getData().getLink();
        String link_type = socketMsg.getData().getLink_type();
        // An empty or missing link_type becomes -1; otherwise it is parsed as a decimal, e.g. "2"
        // gives 2.
        int link_type1 = -1;
        if(!TextUtils.isEmpty(link_type)){
            link_type1 = Integer.valueOf(link_type);
        }
        LogUtil.v(type+"发送通知"+msgData+title+content+url+link_type1);
        final Intent intent = new Intent(SocketService.this, NotificationReceiver.class);
        // 点击结果
        intent.setAction(getString(R.string.notification_click_event));
        intent.putExtra("TYPE", type);
        intent.putExtra("link", url);
        intent.putExtra("link_type", link_type1);
        // The request code is the type, so click intents for different kinds do not overwrite each
        // other.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(SocketService.this, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        // The delete intent shares the request code but has a different action, so it stays a
        // separate PendingIntent that carries only the type.
        final Intent cancelIntent = new Intent(SocketService.this, NotificationReceiver.class);
        cancelIntent.setAction(getString(R.string.notification_cancel_event));
        cancelIntent.putExtra("TYPE",type);
        final PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(SocketService.this, type, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        Notification notification = null;

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());

        // Type 0 uses fixed coupon text with the count, type 1 depends on status, and types 2–7
        // show the server's msg, title and content.
        switch (type) {
            case 0:
                collectContentData(builder,"优惠券到账通知" ,"优惠券到账通知" , "您有 " + count + "张优惠券到账，请注意查收", count);
                break;
            case 1:
                // A store check without a status posts nothing.
                if (TextUtils.isEmpty(status)) {
                    return;
                }

                if (status.equals("error")) {
                    collectContentData(builder, "实体店资料审核通知", "审核结果","您提交的实体店认证资料没有通过审核，请重新提交",count);
                } else if (status.equals("success")) {
                    collectContentData(builder, "实体店资料审核通知", "审核结果","您提交的实体店认证资料已经通过审核,请重新登陆更新本地资料",count);
                    // An approved store also broadcasts a restart request with type 1.
                    restartAPPBroadCaset(1);
                }
                break;
            case 2:
                collectContentData(builder, msgData, title, content, count);
                break;

            case 3:
                collectContentData(builder,msgData, title, content, count);
                break;

            case 4:
                collectContentData(builder, msgData, title, content,count);
                break;

            case 5:
                collectContentData(builder, msgData, title, content,count);
                break;

            case 6:
                collectContentData(builder, msgData, title, content,count);
                break;
            case 7:
                collectContentData(builder, msgData, title, content,count);
                // ChangeFans also broadcasts a restart request with type 7.
                restartAPPBroadCaset(7);
                break;

            default:
                break;
        }
        builder.setContentIntent(pendingIntent).setDeleteIntent(cancelPendingIntent);

        notification = builder.build();

        mNotifMananger.notify(type, notification);



    }

    /**
     * Fills ticker, icon, title, text and the badge number from count.
     */
    private void collectContentData(NotificationCompat.Builder builder, String ticker, String title, String content,int count) {
        builder.setTicker(ticker).setSmallIcon(R.mipmap.icon_logo).setContentTitle(title).setContentText(content).setNumber(count);
    }


    /**
     * 重新启动App广播
     * @param type
     */
    private void restartAPPBroadCaset(int type) {
        // A global broadcast, not a local one, with the event_restart_App action and a "type"
        // extra.
        Intent intent = new Intent(getString(R.string.event_restart_App));
        intent.putExtra("type", type);
        sendBroadcast(intent);
    }

    /**
     * 设置用户信息为空
     */
    private void setNullUserInfo() {
        // Blanks the stored profile fields, drops the session, and deletes every row of tb_wechat,
        // since a null where-clause matches all rows.
        SPHelper.writeString(this, "hash", "");
        SPHelper.writeString(this, "email", "");
        SPHelper.writeString(this, "head_pic", "");
        SPHelper.writeString(this, "mobile", "");
        SPHelper.writeString(this, "nickname", "");
        SPHelper.writeString(this, "tel", "");
        SPHelper.writeInt(this, "is_distribut", 0);
        SPHelper.writeInt(this, "sex", 0);
        SPHelper.writeInt(this, "shopping_count", 0);
        SPHelper.writeString(this, "yijifu_id", "");
        ((MyApplication) getApplicationContext()).setSessionInfo(null);

        // 删除wechat表
        SQLiteDatabase ddb = WechatSDK.newSQLiteDatabase(this);
        ddb.delete("tb_wechat", null, null);
        ddb.close();
    }

    /**
     * socket连接成功监听
     */
    private void reqMsg() {

        // The first message on each new connection; it names the user the server should push to.
        JSONObject data = new JSONObject();
        JSONObject outBuf2 = new JSONObject();
        data.put("user_id", mUserId);
        outBuf2.put("type", "Connect");
        outBuf2.put("msg", "连接服务端");
        outBuf2.put("data", data);
        mOut.println(outBuf2.toJSONString());
        mOut.flush();
        Log.i(TAG, "reqMsgmUserId = " + mUserId + "data" + data.toString());

    }

    /**
     * 接受消息已读回执
     * @param msgId msg_id
     */
    private void readMsg(int msgId) {
        // Read receipt that echoes msg_id together with this user id.
        JSONObject msg = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("msg_id", msgId);
        data.put("user_id", mUserId);
        msg.put("type", "ReadMsg");
        msg.put("msg", "消息已读");
        msg.put("data", data);
        mOut.println(msg.toJSONString() + "\n");
        mOut.flush();


    }

    /**
     * 關閉Socket
     */
    public void closeSocket() {
        Log.i(TAG, "close");
        try {
            // Input is shut down, then output, then the socket is closed, each step only if not
            // already done and only while connected.
            if(mSocket != null && mSocket.isConnected()){
                if(!mSocket.isInputShutdown()){
                    mSocket.shutdownInput();
                }
                if(!mSocket.isOutputShutdown()){
                    mSocket.shutdownOutput();

                }
                if(!mSocket.isClosed()){
                    mSocket.close();
                }
                Log.i(TAG, "closed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        // Cancels the timer before clearing the flag and closing the socket, so no heartbeat
        // writes to the closing connection.
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
        if (timer != null) {
            timer.cancel();
        }
        RECONNECTION = false;
        closeSocket();
        // Resets only the in-memory coupon count; the stored "CouponMsg" is left unchanged.
        count = 0;
    }




}
