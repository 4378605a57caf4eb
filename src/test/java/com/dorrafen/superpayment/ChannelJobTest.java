/*
 * Starts each non-card channel from its SuperPaymentPlugin entry point and checks what reaches the
 * caller along with the gateway's trade state. Seed gives U1 a card and creates trade T300 for
 * 30.00. For the WeChat and UnionPay plug-ins, the tests check the order or intent sent and the
 * not-paid answer. For the web pages, load calls the fragment's own prepareRequest by reflection
 * and posts the result to the gateway, and submit follows the returned HTML forms until one
 * targets the return address. That address is then handed to the web view client, which closes the
 * page and passes the result on.
 */
package com.dorrafen.superpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrafen.superpayment.ui.activities.payment.PaymentActivity;
import com.dorrafen.superpayment.ui.activities.realname.RealNameActivity;
import com.dorrafen.superpayment.upmp.UpmpActivity;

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
 * J4 WeChat and J5 UnionPay plugin hand-offs (the plug-ins answer not paid), J6 UnionPay WAP page, J7 offline top-up code and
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
    public void wechatPayIsOrderedThenHandedToTheWechatPluginWhichAnswersNotPaid() throws Exception {
        // No SDK screen is opened: the result reaches the caller straight after the order is
        // placed.
        SuperPaymentPlugin.startPayment(caller, SuperPaymentPlugin.PAYMENT_TYPE_WECHAT, "T300", 0, "U1", true, "wx123", null, 11);

        assertEquals(12, resultCode());
        assertEquals("支付失败", caller.data.getStringExtra("resultMessage"));
        // The gateway log must show a bankOrderPay request carrying req_prepayid, proving the
        // order was placed before the hand-off.
        assertTrue(gateway.log().stream().anyMatch(l -> l.contains("bankOrderPay") && l.contains("req_prepayid")));
        assertEquals("WAIT_PAY", gateway.state.trades.get("T300").status);
    }

    @Test
    public void unionPayTnIsHandedToTheUnionPayPluginWhichAnswersNotPaid() throws Exception {
        SuperPaymentPlugin.startPayment(caller, SuperPaymentPlugin.PAYMENT_TYPE_UPMP, "T300", 0, "U1", true, null, null, 11);
        UpmpActivity plugin = opened(caller, UpmpActivity.class);
        // The plugin intent must carry a digits-only value and the testMode flag.
        assertTrue(plugin.getIntent().getStringExtra("").matches("\\d+"));
        assertTrue(plugin.getIntent().getBooleanExtra("testMode", false));
        // The plugin's result is delivered as it stands, which the SDK reports as 12, as in the
        // WeChat case.
        deliver(plugin);

        assertEquals(12, resultCode());
        assertEquals("WAIT_PAY", gateway.state.trades.get("T300").status);
    }

    @Test
    public void unionPayWithoutItsScreenDeclaredAnswersCancelled() throws Exception {
        // Removing UpmpActivity from the package manager leaves the start with no screen to open,
        // so the caller gets 0 with request code 11.
        shadowOf(caller.getPackageManager()).removeActivity(new ComponentName(caller.getPackageName(), UpmpActivity.class.getName()));
        SuperPaymentPlugin.startPayment(caller, SuperPaymentPlugin.PAYMENT_TYPE_UPMP, "T300", 0, "U1", true, null, null, 11);

        assertEquals(0, resultCode());
        assertEquals(Integer.valueOf(11), caller.requestCode);
    }

    @Test
    public void offlinePayShowsTheTopUpCodeAndEndsProcessing() throws Exception {
        SuperPaymentPlugin.startPayment(caller, SuperPaymentPlugin.PAYMENT_TYPE_OFFLINE_PAY, "T300", 0, "U1", true, null, null, 11);
        PaymentActivity pay = opened(caller, PaymentActivity.class);
        awaitPage(pay, "OfflinePayFragment");
        // "offline pay code " is 17 characters long, so substring(17, 25) takes the 8 characters
        // logged after it; the screen's text is stripped of non-digits before the comparison.
        String logged = gateway.log().stream().filter(l -> l.startsWith("offline pay code ")).findFirst().get();
        assertEquals(logged.substring(17, 25),
                ((TextView) pay.findViewById(R.id.sp_pmt_offline_activity_fragment_offlinePayCode_tv)).getText().toString().replaceAll("\\D", ""));
        leave(pay);

        assertEquals(11, resultCode());
    }

    @Test
    public void offlinePayOfSeveralTradesIsNotSupported() throws Exception {
        gateway.createTrade("T301", "1.00");
        // Two trade numbers joined by a comma are refused at once with -5, before any screen
        // opens.
        SuperPaymentPlugin.startPayment(caller, SuperPaymentPlugin.PAYMENT_TYPE_OFFLINE_PAY, "T300,T301", 0, "U1", true, null, null, 11);

        assertEquals(-5, resultCode());
    }

    @Test
    public void unionWapPageLeavesTheTradeProcessingOnceItsFormIsPosted() throws Exception {
        SuperPaymentPlugin.startPayment(caller, SuperPaymentPlugin.PAYMENT_TYPE_UNION_WAP, "T300", 0, "U1", true, null, null, 11);
        PaymentActivity pay = opened(caller, PaymentActivity.class);
        awaitPage(pay, "UnionH5PayFragment");
        // The status is still WAIT_PAY after the first post, and only the posted form chain moves
        // it to PROCESSING.
        String page = load(pay, "UnionH5PayFragment", "T300");
        assertEquals("WAIT_PAY", gateway.state.trades.get("T300").status);
        submit(pay, page);

        assertEquals(11, resultCode());
        assertEquals("PROCESSING", gateway.state.trades.get("T300").status);
    }

    @Test
    public void enterpriseAccountPageReturnsItsResult() throws Exception {
        SuperPaymentPlugin.startRealName(caller, "13800000001", 0, SuperPaymentPlugin.ENTERPRISE, 13);
        RealNameActivity realName = opened(caller, RealNameActivity.class);
        awaitPage(realName, "OpenAccountFragment");
        // The arguments must match prepareRequest's parameters in order, because load finds the
        // method by name alone.
        submit(realName, load(realName, "OpenAccountFragment", "13800000001", null, SuperPaymentPlugin.ENTERPRISE));

        // Here resultCode is a string extra, unlike the payment jobs' int extra.
        assertEquals("PROCESSING", caller.data.getStringExtra("resultCode"));
        assertEquals("开户资料已提交，等待审核", caller.data.getStringExtra("message"));
    }

    /** Acts as the web view: posts the page's own signed form to the gateway; the page it answers. */
    private String load(FragmentActivity activity, String page, Object... args) throws Exception {
        // If several shown fragments share the simple name, the last one listed is used.
        Fragment fragment = null;
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            if (shown.getClass().getSimpleName().equals(page)) fragment = shown;
        }
        Method prepare = null;
        for (Method method : fragment.getClass().getDeclaredMethods()) {
            if (method.getName().equals("prepareRequest")) prepare = method;
        }
        prepare.setAccessible(true);
        // The form text prepareRequest builds is posted as the body, and the gateway's HTML answer
        // is returned.
        return post(gateway.url(), (String) prepare.invoke(fragment, args));
    }

    /**
     * Submits the page's form as the web view would: a form posted to the gateway gives the next
     * page; a form to the return address is shown to the page's client, then the result goes to
     * the caller.
     */
    private void submit(FragmentActivity activity, String page) throws Exception {
        // The pattern needs the exact attribute order and double quotes; on no match, the page
        // text becomes the assertion message.
        Matcher action = Pattern.compile("<form method=\"(get|post)\" action=\"([^\"]+)\"").matcher(page);
        assertTrue(page, action.find());
        StringBuilder fields = new StringBuilder();
        // Matches inputs with or without type="hidden" and with or without a value; a missing
        // value is posted as empty.
        Matcher input = Pattern.compile("<input (?:type=\"hidden\" )?name=\"([^\"]+)\"(?: value=\"([^\"]*)\")?/>").matcher(page);
        while (input.find()) {
            // Example: name a and value "x y" add "a=x+y&"; the trailing & stays in the posted
            // string.
            fields.append(input.group(1)).append('=').append(URLEncoder.encode(input.group(2) == null ? "" : input.group(2), "UTF-8")).append('&');
        }
        // A post form is sent to the gateway and its answer is submitted in turn; a get form ends
        // the chain.
        if (action.group(1).equals("post")) {
            submit(activity, post(action.group(2), fields.toString()));
            return;
        }
        WebView webView = activity.findViewById(R.id.sp_webview_factivity_webview_wv);
        // The get form is never fetched: its URL plus query is passed to onPageStarted, as the web
        // view would report navigating there.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, action.group(2) + "?" + fields, null);
        await("page closed", activity::isFinishing);
        deliver(activity);
    }

    private static String post(String url, String form) throws Exception {
        // Setting doOutput makes HttpURLConnection send POST; no content type is set.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        ByteArrayOutputStream html = new ByteArrayOutputStream();
        // getInputStream throws for error statuses, so a refused form fails the test here, and the
        // whole body is read as UTF-8.
        connection.getInputStream().transferTo(html);
        return html.toString("UTF-8");
    }
}
