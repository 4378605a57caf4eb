package com.dorrafen.superpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrafen.superpayment.ui.activities.payment.PaymentActivity;
import com.dorrafen.superpayment.ui.activities.realname.RealNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * J4 WeChat and J5 UnionPay plugin hand-offs, J6 UnionPay WAP page, J7 offline top-up code and
 * J17 account-opening page, each from its SuperPaymentPlugin start.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobTest extends GatewayJobTest {

    @Before
    public void seed() {
        gateway.addUser("U1", "张三", "110101199003070011", "13800000001", "123456");
        gateway.addCard("U1", "6222020200112233445", "13800000001");
        gateway.createTrade("T300", "30.00");
    }

    @Test
    public void wechatPayIsOrderedThenHandedToWechatWhichIsNotInstalled() throws Exception {
        SuperPaymentPlugin.startPayment(caller, SuperPaymentPlugin.PAYMENT_TYPE_WECHAT, "T300", 0, "U1", true, "wx123", null, 11);

        assertEquals(0, resultCode());
        assertTrue(gateway.log().stream().anyMatch(l -> l.contains("bankOrderPay") && l.contains("req_prepayid")));
        assertEquals("WAIT_PAY", gateway.state.trades.get("T300").status);
    }

    @Test
    public void unionPayTnIsHandedToTheUnionPayPlugin() throws Exception {
        ActivityInfo plugin = new ActivityInfo();
        plugin.packageName = caller.getPackageName();
        plugin.name = "com.dorrafen.superpayment.upmp.UpmpActivity";
        shadowOf(caller.getPackageManager()).addOrUpdateActivity(plugin);

        SuperPaymentPlugin.startPayment(caller, SuperPaymentPlugin.PAYMENT_TYPE_UPMP, "T300", 0, "U1", true, null, null, 11);
        Intent started = nextStarted(caller, plugin.name);

        assertEquals(new ComponentName(caller.getPackageName(), plugin.name), started.getComponent());
        assertTrue(started.getStringExtra("").matches("\\d+"));
        assertTrue(started.getBooleanExtra("testMode", false));
    }

    @Test
    public void offlinePayShowsTheTopUpCodeAndEndsProcessing() throws Exception {
        SuperPaymentPlugin.startPayment(caller, SuperPaymentPlugin.PAYMENT_TYPE_OFFLINE_PAY, "T300", 0, "U1", true, null, null, 11);
        PaymentActivity pay = opened(caller, PaymentActivity.class);
        awaitPage(pay, "OfflinePayFragment");
        String logged = gateway.log().stream().filter(l -> l.startsWith("offline pay code ")).findFirst().get();
        assertEquals(logged.substring(17, 25),
                ((TextView) pay.findViewById(R.id.sp_pmt_offline_activity_fragment_offlinePayCode_tv)).getText().toString().replaceAll("\\D", ""));
        leave(pay);

        assertEquals(11, resultCode());
    }

    @Test
    public void offlinePayOfSeveralTradesIsNotSupported() throws Exception {
        gateway.createTrade("T301", "1.00");
        SuperPaymentPlugin.startPayment(caller, SuperPaymentPlugin.PAYMENT_TYPE_OFFLINE_PAY, "T300,T301", 0, "U1", true, null, null, 11);

        assertEquals(-5, resultCode());
    }

    @Test
    public void unionWapPageLeavesTheTradeProcessing() throws Exception {
        SuperPaymentPlugin.startPayment(caller, SuperPaymentPlugin.PAYMENT_TYPE_UNION_WAP, "T300", 0, "U1", true, null, null, 11);
        PaymentActivity pay = opened(caller, PaymentActivity.class);
        awaitPage(pay, "UnionH5PayFragment");
        browse(pay, "UnionH5PayFragment", "T300");

        assertEquals(11, resultCode());
        assertEquals("PROCESSING", gateway.state.trades.get("T300").status);
    }

    @Test
    public void enterpriseAccountPageReturnsItsResult() throws Exception {
        SuperPaymentPlugin.startRealName(caller, "13800000001", 0, SuperPaymentPlugin.ENTERPRISE, 13);
        RealNameActivity realName = opened(caller, RealNameActivity.class);
        awaitPage(realName, "OpenAccountFragment");
        browse(realName, "OpenAccountFragment", "13800000001", null, SuperPaymentPlugin.ENTERPRISE);

        assertEquals("PROCESSING", caller.data.getStringExtra("resultCode"));
        assertEquals("开户资料已提交，等待审核", caller.data.getStringExtra("message"));
    }

    /**
     * Acts as the web view: posts the page's own signed form to the gateway, submits the page's
     * form, and lets the page's client see the return address; then hands the result to the caller.
     */
    private void browse(FragmentActivity activity, String page, Object... args) throws Exception {
        Fragment fragment = null;
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            if (shown.getClass().getSimpleName().equals(page)) fragment = shown;
        }
        Method prepare = null;
        for (Method method : fragment.getClass().getDeclaredMethods()) {
            if (method.getName().equals("prepareRequest")) prepare = method;
        }
        prepare.setAccessible(true);
        String form = (String) prepare.invoke(fragment, args);

        HttpURLConnection connection = (HttpURLConnection) new URL(gateway.url()).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        ByteArrayOutputStream html = new ByteArrayOutputStream();
        connection.getInputStream().transferTo(html);
        String text = html.toString("UTF-8");
        Matcher action = Pattern.compile("<form method=\"get\" action=\"([^\"]+)\"").matcher(text);
        assertTrue(text, action.find());
        StringBuilder url = new StringBuilder(action.group(1)).append('?');
        Matcher input = Pattern.compile("<input (?:type=\"hidden\" )?name=\"([^\"]+)\"(?: value=\"([^\"]*)\")?/>").matcher(text);
        while (input.find()) {
            url.append(input.group(1)).append('=').append(URLEncoder.encode(input.group(2) == null ? "" : input.group(2), "UTF-8")).append('&');
        }
        WebView webView = activity.findViewById(R.id.sp_webview_factivity_webview_wv);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url.toString(), null);
        await("page closed", activity::isFinishing);
        deliver(activity);
    }
}
