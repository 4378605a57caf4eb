/*
 * Drives MainActivity under Robolectric against the shared shop server from ShopTestSupport and
 * checks what it does once started. The areas covered are page switching by tab and broadcast with
 * the cart badge, silent login from a saved password or a stored WeChat openid, the launch poster
 * dialog, routing a push bundle and opening the service chat. Most checks poll with waitFor,
 * because server replies and fragment changes land after setup returns. Tests that add rows to
 * server.state tables remove them in a finally block, so later tests see the original data.
 */
package com.meltavex.evmenia.activity.grobal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.data.Constants;
import com.meltavex.evmenia.db.ADDBOperate;
import com.meltavex.evmenia.entity.Poster;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.wxapi.WechatSDK;
import com.qiyukf.unicorn.api.ServiceActivity;
import com.dorrafen.superpayment.SuperPaymentPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * The main screen as LaunchActivity opens it: tabs, badges and broadcasts, the silent login on
 * start, the launch poster, routing a push target and the customer-service entry.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The server's state tables are edited directly to seed rows that the activity then fetches.
     */
    private ShopServer server;
    /**
     * Used for intents, for SPHelper preferences and for sending global broadcasts.
     */
    private Application app;

    @Before
    public void setUp() {
        server = ShopTestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * setup() takes the activity through create, start, resume and visible before returning it, so
     * anything done on start has already been triggered.
     */
    private MainActivity start(int page, Bundle launchBundle) {
        Intent intent = new Intent(app, MainActivity.class).putExtra("page", page);
        // A null bundle leaves the extra absent rather than storing null, so the activity sees no
        // launch bundle at all.
        if (launchBundle != null) {
            intent.putExtra("launchBundle", launchBundle);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * True only when the tagged fragment exists and is visible; a hidden or not yet added fragment
     * counts as not shown, which is what lets the tab checks tell pages apart.
     */
    private static boolean shown(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    @Test
    public void tabsBadgesAndBroadcastsSwitchPages() {
        // The session and a stored shopping_count of 3 are set before start, so the activity reads
        // them while it is created.
        ShopTestSupport.login();
        SPHelper.writeInt(app, "shopping_count", 3);
        MainActivity main = start(-1, null);
        TextView cartBadge = main.findViewById(R.id.tv_msg_count_shopping);
        assertEquals(View.VISIBLE, cartBadge.getVisibility());
        assertEquals("3", cartBadge.getText().toString());
        assertTrue(shown(main, "homeFragment"));
        // The classify data the classify tabs read is cached on start.
        assertTrue(ShopTestSupport.waitFor(() -> SPHelper.readString(app, "classify_data", "").contains("cat_list")));

        // Fragment transactions commit later, so the switch is polled rather than checked at once.
        main.findViewById(R.id.rl_tab_classify).performClick();
        assertTrue(ShopTestSupport.waitFor(() -> shown(main, "classifyFragment")));

        // jumpUpdate goes through LocalBroadcastManager, while ChangeModeBrocast below is sent
        // globally from the application, so the activity must listen on both channels.
        LocalBroadcastManager.getInstance(main).sendBroadcast(
                new Intent(main.getString(R.string.jumpUpdate)).putExtra("page", 2));
        assertTrue(ShopTestSupport.waitFor(() -> shown(main, "shoppingFragment")));

        app.sendBroadcast(new Intent(Constants.ChangeModeBrocast).putExtra("currentModel", "personModel"));
        assertTrue(ShopTestSupport.waitFor(() -> shown(main, "factoryPersonFragment")));

        // The payment SDK is set up with the app's partner settings.
        main.initYiJiFu();
        assertNotNull(SuperPaymentPlugin.getAppContext());
    }

    @Test
    public void savedPasswordLogsInSilentlyAndShowsUnreadCount() {
        // Only the in-memory session is cleared, so start must log in by itself; success shows as
        // a session reappearing and the stored hash differing from oldHash.
        String oldHash = ShopTestSupport.login().getHash();
        MyApplication.instance.setSessionInfo(null);
        JSONObject message = new JSONObject();
        message.put("user_id", 1);
        message.put("status", 0);
        message.put("type", 1);
        message.put("title", "A7");
        // The row is added to the live table, so the unread count fetched after login includes it;
        // other unread rows may exist, hence count >= 1 rather than an exact value.
        server.state.table("messages").add(message);
        try {
            MainActivity main = start(-1, null);
            assertTrue(ShopTestSupport.waitFor(() -> MyApplication.instance.getSessionInfo() != null
                    && !oldHash.equals(SPHelper.readString(app, "hash", ""))));
            assertEquals(1, MyApplication.instance.getSessionInfo().getUser_id());
            TextView badge = main.findViewById(R.id.tv_msg_count);
            assertTrue(ShopTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE));
            int count = Integer.parseInt(badge.getText().toString());
            assertTrue(count >= 1);

            // Read on the server: the messageUpdate broadcast refreshes the badge.
            message.put("status", 1);
            LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(main.getString(R.string.messageUpdate)));
            // Either a hidden badge or a changed number counts as a refresh.
            assertTrue(ShopTestSupport.waitFor(() -> badge.getVisibility() == View.GONE
                    || !badge.getText().toString().equals(String.valueOf(count))));
        } finally {
            // Removing the row keeps the messages table as other tests expect it.
            server.state.table("messages").remove(message);
        }
    }

    @Test
    public void wrongSavedPasswordIsClearedWithTheServerMessage() {
        // A device of its own: the failed login counts against it at the stand-in.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a6wrongpassword");
        // A known mobile with a wrong saved password makes the start login fail.
        SPHelper.writeString(app, "mobile", ShopTestSupport.USER_MOBILE);
        SPHelper.writeString(app, "password", "not-the-password");
        start(-1, null);
        // With default "x" a missing key never passes, so the wait succeeds only once the activity
        // stores an empty password.
        assertTrue(ShopTestSupport.waitFor(() -> SPHelper.readString(app, "password", "x").isEmpty()));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, MyApplication.instance.getSessionInfo());
    }

    @Test
    public void wechatOpenidLogsInThroughThirdLogin() {
        // The bind row links this openid to the dealer's mobile on the server.
        JSONObject bind = new JSONObject();
        bind.put("oid", "wx-openid-a6");
        bind.put("mobile", ShopTestSupport.DEALER_MOBILE);
        server.state.table("wechat_binds").add(bind);
        // The openid is written into tb_wechat in the WeChat SDK's local database, where the start
        // login looks for it.
        SQLiteDatabase db = WechatSDK.newSQLiteDatabase(app);
        ContentValues values = new ContentValues();
        values.put("openid", "wx-openid-a6");
        db.insert("tb_wechat", null, values);
        db.close();
        try {
            start(-1, null);
            assertTrue(ShopTestSupport.waitFor(() -> MyApplication.instance.getSessionInfo() != null));
            assertEquals(2, MyApplication.instance.getSessionInfo().getUser_id());
            // Default 0 makes a missing user_id fail, so this proves the dealer id 2 was stored as
            // well as set in the session.
            assertEquals(2, SPHelper.readInt(app, "user_id", 0));
        } finally {
            server.state.table("wechat_binds").remove(bind);
        }
    }

    @Test
    public void launchPosterShowsCountdownAndItsTapOpensTheGoods() {
        // One image whose URL points at the test server so it can be loaded; its link "2" is what
        // later arrives as good_id 2.
        Poster poster = new Gson().fromJson("{\"data\":{\"countdown\":\"3\",\"img_list\":[{\"as_id\":\"2\",\"img\":\""
                + server.url() + "/img/begin.png\",\"link\":\"2\",\"link_type\":\"1\"}]}}", Poster.class);
        ADDBOperate db = new ADDBOperate(app);
        // Emptying the table first makes this poster the only saved entry.
        db.clearTable();
        db.saveImage(poster.getData().getImg_list(), "3", "", "", "poster");
        MainActivity main = start(4, null);
        // The dialog is read right after setup, so it must be shown during create or resume.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView countDown = dialog.findViewById(R.id.tv_count_down);
        // The text is polled because the countdown rewrites it from a timer, not at once.
        assertTrue(ShopTestSupport.waitFor(() -> countDown.getText().toString().startsWith("跳过")));

        com.stx.xhb.xbanner.XBanner banner = dialog.findViewById(R.id.vp_banner);
        // Clearing first means only intents started by the tap are inspected.
        shadowOf(main).clearNextStartedActivities();
        banner.getViewPager().getChildAt(0).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsIntroduceActivity.class.getName(), goods.getComponent().getClassName());
        // The string link "2" arrives as int extra 2, so the activity parses the link.
        assertEquals(2, goods.getIntExtra("good_id", 0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pushTargetOpensItsScreenAfterTheStartLogin() {
        Bundle push = new Bundle();
        push.putString("target", "GoodsIntroduceActivity");
        push.putInt("good_id", 1);
        MainActivity main = start(-1, push);
        // Other screens may start first, so started intents are drained until
        // GoodsIntroduceActivity; a null ends the loop and fails at assertNotNull.
        Intent goods = shadowOf(main).getNextStartedActivity();
        while (goods != null && !GoodsIntroduceActivity.class.getName().equals(goods.getComponent().getClassName())) {
            goods = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(goods);
        assertEquals(1, goods.getIntExtra("good_id", 0));
    }

    @Test
    public void serviceNotificationAndHomeServiceEntryOpenTheChat() {
        // Only the presence of this extra is needed to route to the chat; its value is arbitrary.
        Intent intent = new Intent(app, MainActivity.class)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN", "x");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent chat = shadowOf(main).getNextStartedActivity();
        while (chat != null && !ServiceActivity.class.getName().equals(chat.getComponent().getClassName())) {
            chat = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(chat);
        assertEquals("示例客服", chat.getStringExtra("unicorn_title"));

        // The home tab's service entry (quick menu 23) opens the chat as well.
        JSONObject menu = new JSONObject();
        menu.put("menu_id", 23);
        menu.put("menu_name", "客服");
        menu.put("menu_icon", "/img/m23.png");
        menu.put("display", 1);
        menu.put("menu_type", 1);
        // Row fields mirror what the home fragment reads to build the quick menu.
        server.state.table("quick_menu").add(menu);
        try {
            MainActivity again = start(-1, null);
            ViewGroup quick = again.getSupportFragmentManager().findFragmentByTag("homeFragment")
                    .getView().findViewById(R.id.ll_home_quick_menu);
            // Menu items are built from a server reply, so the container is polled until it has
            // children.
            assertTrue(ShopTestSupport.waitFor(() -> quick.getChildCount() > 0));
            ((ViewGroup) quick.getChildAt(0)).getChildAt(1).performClick();
            // A one-element array lets the lambda store the match, since captured locals must be
            // effectively final.
            Intent[] found = new Intent[1];
            assertTrue(ShopTestSupport.waitFor(() -> {
                Intent next;
                // Each poll drains all started intents and keeps the ServiceActivity one, so the
                // result turns true only once the chat has been started.
                while ((next = shadowOf(again).getNextStartedActivity()) != null) {
                    if (ServiceActivity.class.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                    }
                }
                return found[0] != null;
            }));
            // This entry passes a different title from the notification path above.
            assertEquals("家居优品客服", found[0].getStringExtra("unicorn_title"));
        } finally {
            server.state.table("quick_menu").remove(menu);
        }
    }
}
