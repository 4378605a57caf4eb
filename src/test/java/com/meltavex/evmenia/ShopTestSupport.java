package com.meltavex.evmenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dorrafen.superpayment.GatewayJobTest;
import com.dorrafen.superpayment.AppConfig;
import com.dorrafen.superpayment.ui.activities.payment.PaymentActivity;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.login.presenter.LoginPreImpl;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.SystemUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import gatewayserver.GatewayServer;
import shopserver.ShopServer;

/**
 * Shared support of the app job tests: the shop server stand-in on a free loopback port (one per
 * JVM) with the app pointed at it, a seeded user logged in the way the app's login stores it, and
 * waiting for answers that arrive on the main looper.
 */
public final class ShopTestSupport {

    /** Seeded accounts of stubs/shopserver/seed.json. */
    public static final String USER_MOBILE = "13800000001";
    public static final String DEALER_MOBILE = "13800000002";
    public static final String PASSWORD = "123456";

    private static ShopServer server;
    private static GatewayServer gateway;
    private static String configuredGateway;

    private ShopTestSupport() {
    }

    /**
     * Starts the shop stand-in once, sets the app's server settings (evmenia.*) to it and points
     * this test's application at it. Call from @Before (the application is new in each test).
     */
    public static synchronized ShopServer server() {
        if (server == null) {
            try {
                server = ShopServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("evmenia.server", server.url());
            System.setProperty("evmenia.wechat.api", server.url());
            System.setProperty("evmenia.socket.host", "127.0.0.1");
            System.setProperty("evmenia.socket.port", String.valueOf(server.pushPort()));
            System.setProperty("evmenia.qrlogin.socket", server.qrLoginUrl());
        }
        if (MyApplication.instance != null) {
            MyApplication.instance.setApiUrl(server.url());
        }
        // A device has an ANDROID_ID (the app's device id where no IMEI is given); the host has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        return server;
    }

    /**
     * Logs the account in at the stand-in and stores the session as the app's login does
     * (LoginPreImpl.saveUserInfo, then SP user_id as LoginActivity writes it). It logs in as a
     * device of its own, so failed logins of the app under test never make it need a captcha.
     */
    public static UserInfo login(String mobile, String password) {
        try {
            JSONObject answer = post("/Shopapi/Login/login", "mobile_phone=" + enc(mobile)
                    + "&password=" + enc(SystemUtil.getMD5("TPSHOP" + password)) + "&imei=shop-test-support&captcha=");
            if (answer.getInt("code") != 0) {
                throw new IllegalStateException(answer.toString());
            }
            UserInfo user = new Gson().fromJson(answer.getJSONObject("data").toString(), UserInfo.class);
            Context context = RuntimeEnvironment.getApplication();
            new LoginPreImpl(null).saveUserInfo(user, context);
            SPHelper.writeInt(context, "user_id", user.getUser_id());
            return user;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The seeded shopper, logged in. */
    public static UserInfo login() {
        return login(USER_MOBILE, PASSWORD);
    }

    /** The next screen the activity started, which must be the given one. */
    public static Intent next(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " not started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A loopback address nothing listens on, for a request that is to fail on the network. */
    public static String deadAddress() throws java.io.IOException {
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        return "http://127.0.0.1:" + closed.getLocalPort();
    }

    /** Drags a finger up the pull-to-refresh view, far enough to start its load-more. */
    public static void dragUp(View pull) {
        long t = android.os.SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 400, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 100, 50, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_UP, 100, 50, 0));
    }

    /**
     * Runs the main looper until the condition holds, its clock moving on with the real time (so
     * delayed messages and timers come due); false after about 30 s (a loaded machine is slow).
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * The main screen with its personal tab tapped, once the tab shows and the main screen's silent
     * login of a stored user has renewed the session (a new SP hash; the hash before it is then
     * expired). A silent login that failed (the hash cleared) is no session: the tab is not ready.
     */
    public static MainActivity personalTab() {
        Context context = RuntimeEnvironment.getApplication();
        String hash = SPHelper.readString(context, "hash", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        main.findViewById(R.id.rl_tab_personal).performClick();
        if (!waitFor(() -> {
            Fragment tab = main.getSupportFragmentManager().findFragmentByTag("personalFragment");
            String now = SPHelper.readString(context, "hash", "");
            return tab != null && tab.isVisible() && (hash.isEmpty() || !now.isEmpty() && !hash.equals(now));
        })) {
            throw new AssertionError("personal tab not shown");
        }
        return main;
    }

    /**
     * Starts the payment SDK's gateway stand-in, where the shop creates its trades and the shopper
     * (yjf0001, pay password 123456) has a bound card, and points the app's SDK settings at it.
     * Call stopGateway() from @After.
     */
    public static GatewayServer gateway() throws java.io.IOException {
        gateway = GatewayServer.start(0);
        configuredGateway = System.getProperty(AppConfig.GATEWAY_URL_PROPERTY);
        System.setProperty(AppConfig.GATEWAY_URL_PROPERTY, gateway.url());
        MyApplication.instance.partnerId = "P1";
        MyApplication.instance.secretKey = GatewayJobTest.KEY;
        MyApplication.instance.env = gateway.url();
        // SuperPaymentPlugin.init, which the screens call, runs once per process.
        AppConfig.init(RuntimeEnvironment.getApplication(), MyApplication.instance.envYJF, "P1", GatewayJobTest.KEY);
        server().paymentPlatform = gateway::createTrade;
        gateway.addUser("yjf0001", "张三", "110101199003070011", USER_MOBILE, "123456");
        gateway.addCard("yjf0001", "6222020200112233445", USER_MOBILE);
        return gateway;
    }

    /** Stops the gateway stand-in of gateway(), if one was started, and restores the settings. */
    public static void stopGateway() {
        if (gateway == null) {
            return;
        }
        server.paymentPlatform = null;
        gateway.stop();
        gateway = null;
        if (configuredGateway == null) {
            System.clearProperty(AppConfig.GATEWAY_URL_PROPERTY);
        } else {
            System.setProperty(AppConfig.GATEWAY_URL_PROPERTY, configuredGateway);
        }
    }

    /** Pays the trade the screen handed to the SDK with the bound card; the SDK's result goes back to the screen. */
    public static void payWithTheBoundCard(Activity screen) throws Exception {
        PaymentActivity pay = GatewayJobTest.opened(screen, PaymentActivity.class);
        View payNow = pay.findViewById(com.dorrafen.superpayment.R.id.sp_pmt_payment_fragment_payNow_btn);
        if (!waitFor(() -> payNow.isEnabled())) {
            throw new AssertionError("pay button not enabled");
        }
        payNow.performClick();
        GatewayJobTest.enterPassword("123456");
        GatewayJobTest.awaitPage(pay, "Result");
        GatewayJobTest.leave(pay);
    }

    /**
     * Calls a stand-in action (/Shopapi/<action>) as another party would (the store owner, another
     * device of the user) to set up a job's state; its answer, which must be a success.
     */
    public static JSONObject call(String action, String form) {
        JSONObject answer;
        try {
            answer = post("/Shopapi/" + action, form);
            if (answer.getInt("code") == 0) {
                return answer;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException(answer.toString());
    }

    private static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server().url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(buf);
        }
        return new JSONObject(buf.toString("UTF-8"));
    }

    private static String enc(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }
}
