/*
 * Runs the wallet screens end to end. It uses the ShopServer from ShopTestSupport and, in some
 * tests, a GatewayServer started through ShopTestSupport.gateway. Each test logs in, builds a
 * screen with Robolectric from a fresh or captured intent, and clicks through it. It then checks
 * the screen (toasts, texts, finishing, the next started activity) and also the server state or
 * API replies. BCPay.paidForTests is a static switch that makes BeeCloud payments succeed.
 * tearDown clears that switch and stops the gateway, so neither carries into the next test.
 * depositScreen is the shared setup for the two deposit tests.
 */
package com.meltavex.evmenia.activity.personal;

import static com.meltavex.evmenia.ShopTestSupport.call;
import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrafen.superpayment.ui.activities.bindcard.BindCardListMgrActivity;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.CompleteInfoActivity;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.ApplyForDepositActivity;
import com.meltavex.evmenia.activity.personal.activity.MyCardActivity;
import com.meltavex.evmenia.activity.personal.activity.MyCardSelectedActivity;
import com.meltavex.evmenia.activity.personal.activity.MyWalletActivity;
import com.meltavex.evmenia.activity.personal.activity.PocketMoneyDetailActivity;
import com.meltavex.evmenia.activity.personal.activity.RechargeActivity;
import com.meltavex.evmenia.activity.personal.activity.RechargePasswordActivity;
import com.meltavex.evmenia.activity.personal.activity.SettlementReportActivity;
import com.meltavex.evmenia.activity.personal.activity.StoreDataAuthenticationActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.support.v7.app.AlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.beecloud.BCPay;
import gatewayserver.GatewayServer;
import shopserver.ShopServer;

/** Jobs B21–B27: pay password, wallet page, top-up and its history, shop deposit, bank cards, commission withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * The shop server, fetched again before each test; the tests read its state directly and call
     * markPaid on it.
     */
    private ShopServer server;
    /**
     * The Robolectric application, used as the context for the explicit intents that open screens.
     */
    private Context context;

    @Before
    public void setUp() {
        server = ShopTestSupport.server();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The switch is static, so leaving it true would make every later BeeCloud payment in the
        // run succeed.
        BCPay.paidForTests = false;
        // Called after every test, including tests that never call ShopTestSupport.gateway.
        ShopTestSupport.stopGateway();
    }

    /**
     * Takes the activity through create, start and resume with the given intent. Callers pass
     * either a new intent or one captured from another screen.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the stored pay password from the server's user record, so the assertions check what
     * was saved rather than what the screen shows.
     */
    private String payPassword() {
        return server.state.userByMobile(ShopTestSupport.USER_MOBILE).info.getString("pay_password");
    }

    @Test
    public void b21PayPasswordSetTwiceThenReplacedAfterTheOldOneIsChecked() {
        ShopTestSupport.login();
        MainActivity main = ShopTestSupport.personalTab();
        main.findViewById(R.id.layout_rl_set_password).performClick();
        // The set-password row starts a screen without a result; its captured intent builds
        // RechargePasswordActivity.
        RechargePasswordActivity set = open(RechargePasswordActivity.class, shadowOf(main).getNextStartedActivity());
        EditText digits = set.findViewById(R.id.password_view);
        // Setting six digits acts as typing. Per the assertions, the first entry moves to the
        // confirm step. A different second entry is rejected with a toast. A matching second entry
        // saves the password and finishes the screen.
        digits.setText("135790");
        assertEquals("请再一次输入", text(set, R.id.tv_tip));
        digits.setText("135791");
        assertEquals("2次密码不相等", ShadowToast.getTextOfLatestToast());
        digits.setText("135790");
        assertTrue(waitFor(set::isFinishing));
        assertEquals("135790", payPassword());

        // To replace the password, the first entry is checked against the stored one. 000000 gives
        // the error toast, and 135790 moves to the new-password step. The new six digits are then
        // entered twice to confirm.
        main.findViewById(R.id.layout_rl_replace_password).performClick();
        RechargePasswordActivity replace = open(RechargePasswordActivity.class, shadowOf(main).getNextStartedActivity());
        EditText old = replace.findViewById(R.id.password_view);
        old.setText("000000");
        // Waited for rather than asserted at once, unlike the mismatch toast above; the verdict on
        // the old password may arrive later.
        assertTrue(waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast())));
        old.setText("135790");
        assertTrue(waitFor(() -> "请重新设置密码".equals(text(replace, R.id.tv_tip))));
        old.setText("246802");
        old.setText("246802");
        assertTrue(waitFor(replace::isFinishing));
        assertEquals("246802", payPassword());
    }

    @Test
    public void b22WalletPageLoadsTheGatewayWalletOfTheUserOrAsksForTheProfile() throws Exception {
        // Gives gateway user "yjf0001" a balance of 88.50, so the page can only pass if it shows
        // the gateway's data for this user.
        ShopTestSupport.gateway().state.users.get("yjf0001").balance = "88.50";
        ShopTestSupport.login();
        MyWalletActivity wallet = open(MyWalletActivity.class, new Intent(context, MyWalletActivity.class));
        // The test fetches the URL the web view was last asked to load, and checks the reply for
        // the balance and the bound card.
        String url = shadowOf((WebView) wallet.findViewById(R.id.wv_content)).getLastLoadedUrl();
        // The web view's request, as the gateway answers it.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The page is passed as the failure message, so a failed check prints the whole reply.
            assertTrue(page, page.contains("账户余额：88.50元") && page.contains("中国工商银行 尾号3445"));
        }

        // With the session mobile emptied, the wallet screen opens CompleteInfoActivity and
        // finishes itself instead of loading.
        MyApplication.instance.getSessionInfo().setMobile("");
        MyWalletActivity incomplete = open(MyWalletActivity.class, new Intent(context, MyWalletActivity.class));
        assertEquals(CompleteInfoActivity.class.getName(),
                shadowOf(incomplete).getNextStartedActivity().getComponent().getClassName());
        assertTrue(incomplete.isFinishing());
    }

    @Test
    public void b23b24TopUpUnpaidThenPaidShowsInTheBalanceHistory() throws Exception {
        String hash = ShopTestSupport.login().getHash();
        RechargeActivity recharge = open(RechargeActivity.class, new Intent(context, RechargeActivity.class));
        Spinner plans = recharge.findViewById(R.id.sp_plan);
        // Waits until the plan spinner holds two entries before a plan can be picked.
        assertTrue(waitFor(() -> plans.getAdapter().getCount() == 2));
        // Selects the second plan. Two increments and one decrement must leave the count shown at
        // 2.
        plans.setSelection(1);
        recharge.findViewById(R.id.im_add).performClick();
        recharge.findViewById(R.id.im_add).performClick();
        recharge.findViewById(R.id.im_reduce).performClick();
        assertEquals("2", text(recharge, R.id.tv_plan_numbers));

        // BeeCloud (Alipay) answers unpaid: the recharge stays unpaid and the screen stays.
        recharge.findViewById(R.id.btn_recharge).performClick();
        // String.valueOf turns a missing toast (null) into "null", so contains can be called while
        // still waiting.
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("支付服务不可用")));
        JSONObject detail = call("User/balanceDetail", "hash=" + hash).getJSONObject("data");
        // Entry 0 is taken as the top-up just attempted: unpaid, 1000.0, through alipay.
        JSONObject unpaid = detail.getJSONArray("list").getJSONObject(0);
        assertEquals(0, unpaid.getInt("is_pay"));
        assertEquals(1000.0, unpaid.getDouble("money"), 0.001);
        assertEquals("alipay", unpaid.getString("pay_type"));

        // Paid (test switch), then the server hears of it: the history lists it as paid.
        BCPay.paidForTests = true;
        // With the switch on, the same button completes the payment. The screen finishes and opens
        // PocketMoneyDetailActivity.
        recharge.findViewById(R.id.btn_recharge).performClick();
        assertTrue(waitFor(recharge::isFinishing));
        Intent history = shadowOf(recharge).getNextStartedActivity();
        assertEquals(PocketMoneyDetailActivity.class.getName(), history.getComponent().getClassName());
        // The second attempt is now entry 0. Its order number is marked paid on the server, and
        // assertTrue requires the server to accept that number.
        String paidNo = call("User/balanceDetail", "hash=" + hash).getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getString("order_no");
        assertTrue(server.markPaid(paidNo));

        // The history screen is built from the captured intent. It should list both attempts (two
        // rows), with a paid count ending in 1.
        PocketMoneyDetailActivity pocket = open(PocketMoneyDetailActivity.class, history);
        ListView list = pocket.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertTrue(text(pocket, R.id.tv_pay_count).endsWith("1"));
        // Asks the adapter to render row 0 directly, without layout, so its order number and pay
        // status can be read.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals(paidNo, ((TextView) row.findViewById(R.id.order_no)).getText().toString());
        assertEquals("已支付", ((TextView) row.findViewById(R.id.is_pay)).getText().toString());
    }

    @Test
    public void b23TopUpThroughThePaymentSdkIsProcessing() throws Exception {
        // This test needs the gateway, because at the end it reads the trade's status there.
        GatewayServer gateway = ShopTestSupport.gateway();
        String hash = ShopTestSupport.login().getHash();
        RechargeActivity recharge = open(RechargeActivity.class, new Intent(context, RechargeActivity.class));
        Spinner plans = recharge.findViewById(R.id.sp_plan);
        assertTrue(waitFor(() -> plans.getAdapter().getCount() == 2));
        // Picks the payment-SDK option; without it the recharge goes through Alipay, as in the
        // test above.
        recharge.findViewById(R.id.layout_ll_yzf_pay).performClick();
        recharge.findViewById(R.id.btn_recharge).performClick();
        // The helper completes the SDK step with the bound card. The gateway then holds the trade
        // as PROCESSING, while the shop record keeps is_pay at 0.
        ShopTestSupport.payWithTheBoundCard(recharge);
        assertEquals("交易处理中", ShadowToast.getTextOfLatestToast());
        assertTrue(recharge.isFinishing());
        JSONObject topUp = call("User/balanceDetail", "hash=" + hash).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("PROCESSING", gateway.state.trades.get(topUp.getString("order_no")).status);
        assertEquals(0, topUp.getInt("is_pay"));
    }

    /** The deposit screen of a shopper who has applied for a shop, opened from the application with the deposit it owes. */
    private ApplyForDepositActivity depositScreen() throws Exception {
        // Submits a shop application straight to the server, with every listed field set to "1".
        // It then opens the application screen and follows its deposit button.
        String hash = ShopTestSupport.login().getHash();
        StringBuilder form = new StringBuilder("hash=" + hash);
        for (String field : new String[] {"province", "city", "district", "address", "brand_description", "business_number",
                "business_img", "id_card", "card_front", "card_back", "card_hand", "store_sign", "store_environment", "store_cash"}) {
            form.append('&').append(field).append("=1");
        }
        call("SubStore/submitApply", form.toString());
        StoreDataAuthenticationActivity application = open(StoreDataAuthenticationActivity.class,
                new Intent(context, StoreDataAuthenticationActivity.class));
        // Waited for rather than checked at once; the button's text is asserted only after it is
        // shown.
        assertTrue(waitFor(() -> application.findViewById(R.id.btn_deposit).isShown()));
        assertEquals("缴纳开店押金1000元", text(application, R.id.btn_deposit));
        application.findViewById(R.id.btn_deposit).performClick();
        Intent deposit = shadowOf(application).getNextStartedActivity();
        // Ties the extra to this user's row in the server's deposits table, so the deposit screen
        // pays the trade the server created.
        assertEquals(server.state.find("deposits", "user_id", server.state.userByMobile(ShopTestSupport.USER_MOBILE).id())
                .getString("trade_no"), deposit.getStringExtra("trade_no"));
        return open(ApplyForDepositActivity.class, deposit);
    }

    @Test
    public void b25ShopDepositThroughBeeCloudUnpaidThenPaid() throws Exception {
        ApplyForDepositActivity deposit = depositScreen();
        assertEquals("支付1000元押金", text(deposit, R.id.btn_pay));
        // Chooses Alipay. With the switch off, the first attempt ends in the unavailable-service
        // toast and the screen stays open. After the switch is on, the same button finishes the
        // screen.
        deposit.findViewById(R.id.layout_ll_alipay).performClick();
        deposit.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("支付服务不可用")));
        assertFalse(deposit.isFinishing());

        BCPay.paidForTests = true;
        deposit.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitFor(deposit::isFinishing));
    }

    @Test
    public void b25ShopDepositThroughThePaymentSdkIsProcessing() throws Exception {
        GatewayServer gateway = ShopTestSupport.gateway();
        ApplyForDepositActivity deposit = depositScreen();
        // Chooses the payment-SDK option, which ends in the gateway's processing state instead of
        // BeeCloud.
        deposit.findViewById(R.id.layout_ll_yzf_pay).performClick();
        deposit.findViewById(R.id.btn_pay).performClick();
        ShopTestSupport.payWithTheBoundCard(deposit);
        assertEquals("交易处理中", ShadowToast.getTextOfLatestToast());
        assertTrue(deposit.isFinishing());
        // Server state rows are fastjson objects, unlike the org.json replies from call, so they
        // are read with getIntValue.
        com.alibaba.fastjson.JSONObject paid = server.state.find("deposits", "user_id", server.state.userByMobile(ShopTestSupport.USER_MOBILE).id());
        assertEquals("PROCESSING", gateway.state.trades.get(paid.getString("trade_no")).status);
        assertEquals(0, paid.getIntValue("is_pay"));
    }

    @Test
    public void b26BankCardsListedAndTheSdkCardListOpens() throws Exception {
        // Starts the gateway for the SDK step; the returned server is not needed here.
        ShopTestSupport.gateway();
        ShopTestSupport.login();
        // The shopper has no card at the shop: the screen offers to bind one, which opens the SDK's list.
        MyCardActivity cards = open(MyCardActivity.class, new Intent(context, MyCardActivity.class));
        // Waits until the latest dialog is a showing AlertDialog. Its positive button is then
        // clicked.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> {
            // peek leaves the intent in the queue, so each poll inside waitFor sees it again;
            // getNextStartedActivity would consume it.
            Intent next = shadowOf(cards).peekNextStartedActivity();
            return next != null && BindCardListMgrActivity.class.getName().equals(next.getComponent().getClassName());
        }));

        // The dealer's bound card is listed; without a payment account the SDK is not opened.
        ShopTestSupport.login(ShopTestSupport.DEALER_MOBILE, ShopTestSupport.PASSWORD);
        // Logging in as the dealer replaces the shopper's session, so this screen loads the
        // dealer's cards.
        MyCardActivity dealer = open(MyCardActivity.class, new Intent(context, MyCardActivity.class));
        RecyclerView list = dealer.findViewById(R.id.recyclerView);
        // A holder at position 0 exists only once the adapter has data and the list has been laid
        // out.
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));
        assertEquals("6225880000001234", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_card_no)).getText().toString());
        // The SDK button is pressed with the dealer's session, which lacks the payment account, so
        // only the toast is expected.
        dealer.findViewById(R.id.im_title_right).performClick();
        assertEquals("用户信息不全,请重新登陆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void b27SettledCommissionWithdrawnToTheChosenCard() throws Exception {
        // A fan of the dealer (WeChat account made with superior_id) buys at the dealer's store; receipt settles it.
        String fan = call("Login/thirdLogin", "oid=fan-b27&nickname=fan&sex=1&head_pic=&superior_id=2")
                .getJSONObject("data").getString("hash");
        // The fan adds goods 2 to the cart and saves a default address, then creates an order of
        // type 1, which the server marks paid.
        call("Cart/add_cart", "hash=" + fan + "&goods_id=2&goods_num=1");
        call("User/operate_address_info", "hash=" + fan + "&consignee=fan&mobile=13912345678"
                + "&province_id=1&city_id=2&district_id=3&address=1&zipcode=100000&is_default=1");
        JSONObject order = call("Cart/add_order", "hash=" + fan + "&type=1").getJSONObject("data");
        assertTrue(server.markPaid(order.getString("order_sn")));
        // The dealer confirms and ships the order, then the fan confirms receipt. This follows the
        // order's states in sequence, and the settlement row depends on that final receipt.
        String dealer = ShopTestSupport.login(ShopTestSupport.DEALER_MOBILE, ShopTestSupport.PASSWORD).getHash();
        int orderId = order.getInt("order_id");
        call("SubStore/confirmOrder", "hash=" + dealer + "&order_id=" + orderId + "&expect_delivery_time=2030-1-1 10:00");
        call("SubStore/sendGoods", "hash=" + dealer + "&order_id=" + orderId + "&type=1&shipping_name=顺丰速运&invoice_no=SF1");
        call("Order/confirm_order", "hash=" + fan + "&order_id=" + orderId);

        // The report opens after the dealer's login, so it lists that dealer's settlements.
        SettlementReportActivity report = open(SettlementReportActivity.class, new Intent(context, SettlementReportActivity.class));
        ListView rows = report.findViewById(R.id.lv_content);
        // Exactly one row is expected: the order just settled. Its button first reads the withdraw
        // text.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
        TextView withdraw = rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_withdraw);
        assertEquals("提现", withdraw.getText().toString());
        withdraw.performClick();
        // The withdraw button starts a card picker for a result. The request carries oid equal to
        // the order id and model 1.
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(orderId, pick.getIntExtra("oid", 0));
        assertEquals(1, pick.getIntExtra("model", 0));

        // The card picker is built from that request. Pressing next with no card chosen shows a
        // toast. After row 0 is selected, next finishes the picker with RESULT_OK.
        MyCardSelectedActivity cards = open(MyCardSelectedActivity.class, pick);
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));
        cards.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        cards.findViewById(R.id.btn_next).performClick();
        assertTrue(waitFor(cards::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        // On the server, the row's btn_text has moved to the in-progress state once the picker
        // finished.
        JSONObject settled = call("User/settlementReport", "hash=" + dealer).getJSONArray("data").getJSONObject(0);
        assertEquals("提现中", settled.getString("btn_text"));

        // Hands RESULT_OK with no data back to the report by hand. The same row's button text then
        // changes, and the report stays open.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("申请提现", withdraw.getText().toString());
        assertFalse(report.isFinishing());
    }
}
