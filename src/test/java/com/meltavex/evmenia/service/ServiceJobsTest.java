/*
 * Drives the app's background services against a local ShopServer. Pushed socket messages should
 * become notifications, SPHelper unread counters and local broadcasts, and their click or dismiss
 * intents should act on them. A location request should reach a LocationServiceReceiver as a tag.
 * A download-complete broadcast should open a finished APK for install. A store screen's restart
 * dialog should lead through killSelfService to the launch intent. Background work is awaited with
 * waitFor, and the main looper is idled before started activities or services are read, because
 * those come through posted work.
 */
package com.meltavex.evmenia.service;

import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.location.LocationClient;
import com.meltavex.evmenia.activity.home.activity.StoreMainActivity;
import com.meltavex.evmenia.receiver.LocationServiceReceiver;

import com.alibaba.fastjson.JSONObject;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.utils.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import shopserver.ShopServer;

/** Jobs B52–B54: the push socket with its notifications, device location, APK install and restart. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /**
     * Local shop server from ShopTestSupport; the tests push messages through it and read its log
     * and its tables.
     */
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() {
        server = ShopTestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** The socket service as MainActivity.startSocket starts it (its action, this package). */
    private ServiceController<SocketService> startSocket() {
        // The intent is built from the socket_action string and limited to this package, and the
        // test checks that it resolves to SocketService before starting it, so a renamed action or
        // service fails here instead of starting nothing.
        Intent start = new Intent(app.getString(R.string.socket_action)).setPackage(app.getPackageName());
        assertEquals(SocketService.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);
        // Calling create and then startCommand mirrors a real start; callers destroy the
        // controller in finally so the socket does not outlive the test.
        return Robolectric.buildService(SocketService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void b52PushedMessageIsNotifiedCountedAndItsClickOpensTheGood() throws Exception {
        ShopTestSupport.login();
        // In this test the value 2 goes with a click opening the goods screen directly; the next
        // test uses 0 and expects a relaunch instead.
        SPHelper.writeInt(app, "main_is_resume", 2);
        AtomicInteger updates = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.incrementAndGet();
            }
        }, new IntentFilter(app.getString(R.string.messageUpdate)));
        JSONObject data = new JSONObject();
        data.put("title", "新品上架");
        data.put("content", "北欧客厅吊灯到货");
        data.put("link", "1");
        data.put("link_type", "1");
        // Clears queued pushes so that only these two are pending when the socket connects; the
        // table is later expected to be empty once they are delivered.
        server.state.table("push_messages").clear();
        server.push(1, "PushMessage", "系统通知", data);
        // A later fans message has a notification of its own; the goods one still opens the goods.
        server.push(1, "FansMessage", "粉丝消息", data);

        ServiceController<SocketService> socket = startSocket();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // Waits for notification id 6, which the test expects for the later fans message, and
            // for two messageUpdate broadcasts, one per push; the goods message is then read from
            // id 4.
            assertTrue(waitFor(() -> shadowOf(manager).getNotification(6) != null && updates.get() == 2));
            Notification notification = shadowOf(manager).getNotification(4);
            assertEquals("北欧客厅吊灯到货", shadowOf(notification).getContentText().toString());
            assertEquals(1, SPHelper.readInt(app, "PushMessage", 0));
            assertTrue(waitFor(() -> server.state.table("push_messages").isEmpty()));

            // Sending the content intent and idling the looper runs the click handling. It should
            // open GoodsIntroduceActivity with link 1 as good_id, reset the PushMessage counter to
            // 0 and cancel notification 4.
            notification.contentIntent.send();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(GoodsIntroduceActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(1, opened.getIntExtra("good_id", 0));
            assertEquals(0, SPHelper.readInt(app, "PushMessage", 0));
            assertNull(shadowOf(manager).getNotification(4));
        } finally {
            socket.destroy();
        }
    }

    @Test
    public void b52LiveMessagesAreCountedDismissResetsTheCountAndAClickWithTheAppClosedRelaunchesIt() throws Exception {
        ShopTestSupport.login();
        // Here 0 goes with a click that relaunches the app instead of opening the order screen
        // directly.
        SPHelper.writeInt(app, "main_is_resume", 0);
        ServiceController<SocketService> socket = startSocket();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // The pushes are sent only after the server logs that user 1 is connected, so both
            // arrive over the live socket and not from the queued table.
            assertTrue(waitFor(() -> server.log().contains("push socket: user 1 connected")));
            JSONObject data = new JSONObject();
            data.put("title", "订单通知");
            data.put("content", "订单已发货");
            data.put("link", "5");
            data.put("link_type", "1");
            server.push(1, "UserOrder", "订单通知", data);
            server.push(1, "UserOrder", "订单通知", data);
            // Two identical UserOrder pushes must add up: the UserOrderMsg counter reaches 2 and
            // the single notification with id 2 shows number 2.
            assertTrue(waitFor(() -> SPHelper.readInt(app, "UserOrderMsg", 0) == 2));
            Notification notification = shadowOf(manager).getNotification(2);
            assertEquals(2, notification.number);

            // Dismissing the notification runs deleteIntent, which should reset the counter to 0.
            notification.deleteIntent.send();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(0, SPHelper.readInt(app, "UserOrderMsg", 0));

            notification.contentIntent.send();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent relaunch = shadowOf(app).getNextStartedActivity();
            // With the app closed, the click starts the package's launch activity, carrying in
            // launchBundle the target screen name and the order id taken from link 5.
            assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), relaunch.getComponent());
            Bundle target = relaunch.getBundleExtra("launchBundle");
            assertEquals("OrderDetailActivity", target.getString("target"));
            assertEquals(5, target.getInt("order_id"));
        } finally {
            socket.destroy();
        }
    }

    @Test
    public void b53LocateTheDevice() {
        List<Integer> results = new ArrayList<>();
        // The receiver's callback records only the tag: -1 is expected when there is no fix and 0
        // when there is one.
        app.registerReceiver(new LocationServiceReceiver((tag, text) -> results.add(tag)), new IntentFilter("locationServiceFilter"));
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class).create();
        // The service is reached through its binder, as a bound client would reach it, so
        // startLocation can be called directly.
        LocationService service = ((LocationService.MyBinder) controller.get().onBind(new Intent(app, LocationService.class))).getService();

        // No fix (location off): the receiver hears -1 and no location is kept.
        service.startLocation();
        assertTrue(waitFor(() -> results.size() == 1));
        assertEquals(-1, (int) results.get(0));
        assertNull(service.mLocation);

        // The test expects this property to supply a fix at the given latitude and longitude; it
        // is cleared in finally so later runs see no fix.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "22.5431,114.0579");
        try {
            service.startLocation();
            assertTrue(waitFor(() -> results.size() == 2));
            assertEquals(0, (int) results.get(1));
            assertEquals(22.5431, service.mLocation.getLatitude(), 1e-9);
            assertEquals(114.0579, service.mLocation.getLongitude(), 1e-9);
        } finally {
            System.clearProperty(LocationClient.LOCATION_PROPERTY);
            controller.destroy();
        }
    }

    @Test
    public void b54FinishedApkDownloadIsOpenedForInstallUnfinishedOneIsNot() {
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(server.url() + "/download/app.apk"))
                .setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, "app.apk");
        long id = downloads.enqueue(request);
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);

        // Sets the status the shadow DownloadManager reports for this download; a complete
        // broadcast while it is still running must start no activity.
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        app.sendBroadcast(complete);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(complete);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Once the download succeeds, the same broadcast should start a VIEW intent with the APK
        // MIME type and a content URI from the file provider authority, ending in the file name.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.meltavex.evmenia.fileProvider", install.getData().getAuthority());
        assertTrue(install.getData().toString().endsWith("/app.apk"));
    }

    @Test
    public void b54AcceptedStoreCheckRestartsTheAppThroughTheRestartServiceGuardServiceStopsItself() throws Exception {
        // The socket service brings up its guard, which stops itself at once.
        ServiceController<GuardService> guard = Robolectric.buildService(GuardService.class).create().startCommand(0, 1);
        // GuardService is expected to call stopSelf during its first start command.
        assertTrue(shadowOf(guard.get()).isStoppedBySelf());

        StoreMainActivity screen = Robolectric.buildActivity(StoreMainActivity.class,
                new Intent(app, StoreMainActivity.class).putExtra("Store_id", "1")).setup().get();
        // Sending event_restart_App with type 1 should make the open store screen show a confirm
        // dialog, and its positive button should start killSelfService.
        app.sendBroadcast(new Intent(app.getString(R.string.event_restart_App)).putExtra("type", 1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(killSelfService.class.getName(), restart.getComponent().getClassName());

        ServiceController<killSelfService> kill = Robolectric.buildService(killSelfService.class, restart).create().startCommand(0, 1);
        // Nothing is launched right away. After two seconds of looper time the launch activity
        // starts and the service stops itself, so the relaunch is a delayed post.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), launch.getComponent());
        assertTrue(shadowOf(kill.get()).isStoppedBySelf());
    }

    @Test
    public void b54RestartServiceStartedAgainWithNoIntentStopsItself() {
        killSelfService restarted = Robolectric.buildService(killSelfService.class).create().get();
        // A sticky restart can deliver a null intent; the service must stop itself and not fail on
        // it.
        restarted.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }
}
