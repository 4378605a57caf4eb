/*
 * Runs the cart tab, checkout, order confirmation, cashier and payment result screens under
 * Robolectric against the ShopServer from ShopTestSupport. Tests seed that server's tables (cart,
 * orders, addresses, group_bills) directly and read them back to see what the app sent. setUp logs
 * the shopper in for a session hash, empties the cart and resets ShoppingPreImpl's static
 * CURRENT_TYPE to the normal state, so a mode left by an earlier test does not carry over. Helpers
 * add cart lines, open the cart, tap child rows and toggle manage mode. Payment tests add a
 * GatewayServer and BCPay's test fields, and the @After hook stops the gateway.
 */
package com.meltavex.evmenia.activity.shopping;

import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.personal.activity.IntegralGifActivity;
import com.meltavex.evmenia.activity.personal.activity.MyOrderActivity;
import com.meltavex.evmenia.activity.shopping.activity.ConfirmOrderActivity;
import com.meltavex.evmenia.activity.shopping.activity.PayControlActivity;
import com.meltavex.evmenia.activity.shopping.activity.PaySucceedActivity;
import com.meltavex.evmenia.activity.shopping.presenter.ShoppingPreImpl;
import com.meltavex.evmenia.utils.SPHelper;

import cn.beecloud.BCPay;
import evmenia.library.BuyType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import gatewayserver.GatewayServer;
import shopserver.ShopServer;

/** Jobs B44–B48: the cart tab, checking it out, placing the order, paying it and the payment result. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    private ShopServer server;
    private Context context;
    /**
     * This is the hash returned by the login in setUp. openCart waits until the saved hash differs
     * from it.
     */
    private String hash;

    @Before
    public void setUp() {
        server = ShopTestSupport.server();
        context = RuntimeEnvironment.getApplication();
        hash = ShopTestSupport.login().getHash();
        // Each test starts with only the cart lines it puts in itself.
        server.state.table("cart").clear();
        ShoppingPreImpl.CURRENT_TYPE = ShoppingPreImpl.NORMAL_STATE;
    }

    /** A line of the shopper's cart at the stand-in, as Cart/add_cart keeps it. */
    private JSONObject putInCart(int goodsId, String specKey) {
        // The ordered JSONObject returned is the same row object added to the cart table. Tests
        // that set goods_num or is_select on it change the server's row, and later reads of it see
        // the server's updates.
        JSONObject line = new JSONObject(true);
        line.put("cart_id", server.state.nextId());
        line.put("user_id", 1);
        line.put("goods_id", goodsId);
        line.put("spec_key", specKey);
        line.put("group_id", 0);
        line.put("bid", 0);
        line.put("goods_num", 1);
        // The line starts selected, so it counts toward the cart total from the start.
        line.put("is_select", 1);
        server.state.table("cart").add(line);
        return line;
    }

    /** The app started (its silent login renews the session), then the cart tab. */
    private MainActivity openCart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        // MainActivity's silent login is expected to store a new hash under "hash". The cart is
        // opened only after that value moves away from the setUp hash.
        assertTrue(waitFor(() -> !hash.equals(SPHelper.readString(context, "hash", ""))));
        main.findViewById(R.id.rl_tab_cart).performClick();
        // The cart fills asynchronously; waiting for a group means at least one line has been
        // loaded.
        assertTrue(waitFor(() -> cart(main).getExpandableListAdapter().getGroupCount() > 0));
        return main;
    }

    private static ExpandableListView cart(MainActivity main) {
        return main.findViewById(R.id.elv_shopping);
    }

    private static void tap(MainActivity main, int child, int viewId) {
        ExpandableListView list = cart(main);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // getChildView with a null convertView builds a fresh row for group 0. Clicking a control
        // in it runs the adapter's listener on the adapter's data, and idling runs any work that
        // listener posts.
        adapter.getChildView(0, child, false, null, list).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the manage / done title until it reads the given label. */
    private static void manage(MainActivity main, String label) {
        // One click toggles the title, and waitFor polls until the title reads "完成" or "管理" as
        // asked.
        TextView title = main.findViewById(R.id.tv_title_right);
        title.performClick();
        assertTrue(waitFor(() -> label.contentEquals(title.getText())));
    }

    private static String total(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_total_acount)).getText().toString();
    }

    @Test
    public void b44ViewAndEditTheCart() {
        JSONObject lamp = putInCart(1, "1");
        JSONObject deskLamp = putInCart(2, "");
        MainActivity main = openCart();
        assertEquals(2, cart(main).getExpandableListAdapter().getChildrenCount(0));
        // Both lines are selected with a count of 1, so the total is 399 for the lamp plus 199 for
        // the desk lamp, giving 598.00.
        assertTrue(waitFor(() -> total(main).equals("598.00")));

        // Unselecting a line is saved at once and leaves the total.
        tap(main, 1, R.id.im_child_selected);
        assertTrue(waitFor(() -> deskLamp.getIntValue("is_select") == 0));
        // With the desk lamp unselected only the lamp counts: 598 - 199 = 399.00.
        assertEquals("399.00", total(main));

        // In manage mode the count goes up; done saves it.
        manage(main, "完成");
        tap(main, 0, R.id.im_add);
        manage(main, "管理");
        // The count reaches the server only when manage mode is closed. The lamp's row then reads
        // 2, and the total becomes 2 × 399 = 798.00.
        assertEquals(2, lamp.getIntValue("goods_num"));
        assertTrue(waitFor(() -> total(main).equals("798.00")));

        // Select all, then delete the selected lines in manage mode.
        main.findViewById(R.id.im_parent_selected).performClick();
        // Select-all must re-select the desk lamp on the server, and the latest dialog must have
        // closed, before manage mode is entered again.
        assertTrue(waitFor(() -> deskLamp.getIntValue("is_select") == 1 && !ShadowDialog.getLatestDialog().isShowing()));
        manage(main, "完成");
        // With both lines selected, tapping the lamp's check unselects it. In manage mode the
        // account button then deletes only the desk lamp after the confirm dialog.
        tap(main, 0, R.id.im_child_selected);
        main.findViewById(R.id.btn_account).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Only the desk lamp's row leaves the table; the lamp stays, and the list drops to one
        // child.
        assertTrue(waitFor(() -> !server.state.table("cart").contains(deskLamp)));
        assertTrue(server.state.table("cart").contains(lamp));
        assertTrue(waitFor(() -> cart(main).getExpandableListAdapter().getChildrenCount(0) == 1));
    }

    @Test
    public void lowerACountAboveTheStockLeft() {
        // 32 desk lamps in the cart, 30 left in stock.
        JSONObject deskLamps = putInCart(2, "");
        // Two taps on reduce take the count from 32 to 31 to 30. Closing manage mode saves the
        // value, which the server row must show as 30.
        deskLamps.put("goods_num", 32);
        MainActivity main = openCart();
        manage(main, "完成");
        tap(main, 0, R.id.im_reduce);
        tap(main, 0, R.id.im_reduce);
        manage(main, "管理");
        assertTrue(waitFor(() -> deskLamps.getIntValue("goods_num") == 30));
    }

    @Test
    public void b45CheckOutTheCart() {
        putInCart(2, "");
        // A line joining the dealer's group names the dealer as the group's owner.
        JSONObject bill = new JSONObject(true);
        // The group bill belongs to user 2. The cart line below points at it through bid with
        // group_id 1, and the row's group name must read "拼主：dealer".
        bill.putAll(Map.of("bid", server.state.nextId(), "user_id", 2));
        server.state.table("group_bills").add(bill);
        putInCart(1, "1").putAll(Map.of("group_id", 1, "bid", bill.getIntValue("bid")));
        MainActivity main = openCart();
        ExpandableListView list = cart(main);
        assertEquals("[拼单一口价] 拼主：dealer", ((TextView) list.getExpandableListAdapter().getChildView(0, 1, false, null, list)
                .findViewById(R.id.tv_group_name)).getText().toString());
        // The row text has already been checked; the bill is taken out of group_bills before
        // checkout.
        server.state.table("group_bills").remove(bill);
        main.findViewById(R.id.btn_account).performClick();
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent confirm = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // Checking out the cart opens ConfirmOrderActivity with an empty order_id and
        // BuyType.CART.
        assertEquals("", confirm.getStringExtra("order_id"));
        assertEquals(BuyType.CART, confirm.getSerializableExtra("buy_type"));
    }

    @Test
    public void checkoutNeedsASelectedGood() {
        // The only line is unselected, so checkout must show the "请先选择商品" toast instead of opening
        // the confirm screen.
        putInCart(2, "").put("is_select", 0);
        MainActivity main = openCart();
        main.findViewById(R.id.btn_account).performClick();
        assertTrue(waitFor(() -> "请先选择商品".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The shopper's default address at the stand-in. */
    private void haveAddress() {
        JSONObject address = new JSONObject(true);
        // This address row has is_default 1 and user_id 1, and openConfirm's screen must show its
        // consignee "张三".
        address.putAll(Map.of("address_id", server.state.nextId(), "user_id", 1, "consignee", "张三", "mobile", "13912345678",
                "province_id", 1, "city_id", 2, "district_id", 3, "address", "天河路1号", "zipcode", "510000", "is_default", 1));
        server.state.table("addresses").add(address);
    }

    private ConfirmOrderActivity openConfirm() {
        Intent intent = new Intent(context, ConfirmOrderActivity.class).putExtra("order_id", "").putExtra("buy_type", BuyType.CART);
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // The confirm screen fills its total asynchronously; the helper returns once the total
        // text is non-empty.
        assertTrue(waitFor(() -> ((TextView) activity.findViewById(R.id.tv_total_account)).getText().length() > 0));
        return activity;
    }

    @Test
    public void b46ConfirmAndPlaceAnOrder() {
        haveAddress();
        putInCart(1, "1");
        ConfirmOrderActivity activity = openConfirm();
        TextView total = activity.findViewById(R.id.tv_total_account);
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        // Balance left aside, the lamp comes by express (399 + 10); with installation (+ 30), and a note for its store.
        ExpandableListView goods = activity.findViewById(R.id.elv_confirm_order);
        ListAdapter rows = goods.getAdapter();
        assertEquals("X1", ((TextView) goods.getExpandableListAdapter().getChildView(0, 0, true, null, goods).findViewById(R.id.tv_selected_nums)).getText().toString());
        // The balance checkbox sits in the list's last flat row. Clicking it brings the total to
        // 409.00, which is the lamp's 399 plus 10 for express.
        rows.getView(rows.getCount() - 1, null, goods).findViewById(R.id.cb_balance).performClick();
        assertTrue(waitFor(() -> total.getText().toString().equals("409.00")));
        goods.getExpandableListAdapter().getChildView(0, 0, true, null, goods).findViewById(R.id.im_install_selector).performClick();
        // Turning installation on adds 30, so 409 + 30 = 439.00.
        assertTrue(waitFor(() -> total.getText().toString().equals("439.00")));
        goods.getExpandableListAdapter().getChildView(0, 0, true, null, goods).findViewById(R.id.tv_message).performClick();
        // The note dialog's custom view is an EditText. The positive button saves its text, and
        // idling applies the change before paying.
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(note).getView()).setText("下午送货");
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_pay).performClick();
        // Placing the order adds a row to orders and empties the cart; both are required before
        // the last order is read.
        assertTrue(waitFor(() -> !server.state.table("orders").isEmpty() && server.state.table("cart").isEmpty()));
        JSONObject order = server.state.table("orders").get(server.state.table("orders").size() - 1);
        // The order must carry the 439 total, no balance used, the note, and is_install 1 on its
        // first goods line.
        assertEquals(439.0, order.getDoubleValue("total_all_price"), 0.001);
        assertEquals(0.0, order.getDoubleValue("total_use_balance"), 0.001);
        assertEquals("下午送货", order.getString("user_note"));
        assertEquals(1, order.getJSONArray("goods").getJSONObject(0).getIntValue("is_install"));
        // Payment starts (the cart is told to reload) and the payment service answers "not paid": the failure dialog says so.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "shopping".equals(i.getAction()))));
        assertTrue(waitFor(() -> payFailedShown()));
        // The order stays WAITPAY because payment failed.
        assertEquals("WAITPAY", order.getString("status"));
    }

    /** An unpaid order of the shopper for one desk lamp (199, no shipping), placed at the stand-in. */
    private JSONObject unpaidOrder() {
        haveAddress();
        putInCart(2, "");
        try {
            // An order is placed straight through add_order with the hash the app saved, not the
            // setUp hash. HttpURLConnection switches to POST once output is written. type=1 and
            // express_type=1 give the one desk lamp with no shipping, 199.
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/Shopapi/Cart/add_order").openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(("hash=" + SPHelper.readString(context, "hash", "") + "&type=1&express_type=1").getBytes(StandardCharsets.UTF_8));
            try (InputStream in = connection.getInputStream()) {
                // The reply's data object is returned; tests read order_id, order_sn and tradeNo
                // from it.
                return com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
            }
        } catch (Exception e) {
            // Checked I/O errors are wrapped so that callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The cashier as an order's detail opens it (order_data 1 = by id), showing the amount. */
    private PayControlActivity openCashier(int orderId) {
        // order_data 1 makes the cashier look the order up by order_id.
        Intent intent = new Intent(context, PayControlActivity.class).putExtra("order_data", 1).putExtra("order_id", orderId);
        PayControlActivity cashier = Robolectric.buildActivity(PayControlActivity.class, intent).setup().get();
        // The cashier loads the amount; the helper returns once it reads "199.0" for the desk lamp
        // order.
        assertTrue(waitFor(() -> "199.0".contentEquals(((TextView) cashier.findViewById(R.id.tv_account)).getText())));
        return cashier;
    }

    @Test
    public void b47PayAnOrderThroughTheCashier() {
        JSONObject order = unpaidOrder();
        PayControlActivity cashier = openCashier(order.getIntValue("order_id"));
        assertEquals("收银台", ((TextView) cashier.findViewById(R.id.tv_title)).getText().toString());

        // Alipay through BeeCloud: the payment service answers "not paid"; the cashier shows the failure, the order unpaid.
        cashier.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitFor(() -> payFailedShown()));
        // A failed payment must not start any other screen.
        assertEquals(null, shadowOf(cashier).getNextStartedActivity());
        assertEquals("WAITPAY", server.state.find("orders", "order_id", order.getIntValue("order_id")).getString("status"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Cancelling the failure dialog closes the cashier.
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void cashierAsksForTheWholeAmountInFen() {
        // An order with 19.99 left to pay (1999 fen; 19.99 * 100 is 1998.99... as a double).
        JSONObject order = unpaidOrder();
        // The server's order row is changed after placing, so the cashier loads 19.99 as the
        // amount due.
        server.state.find("orders", "order_id", order.getIntValue("order_id")).put("total_all_price", 19.99);
        Intent intent = new Intent(context, PayControlActivity.class).putExtra("order_data", 1).putExtra("order_id", order.getIntValue("order_id"));
        PayControlActivity cashier = Robolectric.buildActivity(PayControlActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> "19.99".contentEquals(((TextView) cashier.findViewById(R.id.tv_account)).getText())));
        cashier.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitFor(() -> payFailedShown()));
        // 19.99 × 100 is 1998.999… as a double, so truncating would give 1998. The request handed
        // to BCPay must carry 1999 fen, so the amount has to be rounded to the nearest fen.
        assertEquals(Integer.valueOf(1999), BCPay.lastRequestForTests.billTotalFee);
    }

    /** The screen's failure dialog is up, with the payment service's answer. */
    private static boolean payFailedShown() {
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        // Both the dialog's title and its content text must match, so a dialog with only one of
        // them does not count.
        return shown != null && shown.isShowing() && "支付失败".contentEquals(((TextView) shown.findViewById(R.id.tv_title)).getText())
                && ((TextView) shown.findViewById(R.id.tv_content)).getText().toString().contains("支付服务不可用");
    }

    @Test
    public void b47PayAnOrderThroughThePaymentSdk() throws Exception {
        JSONObject order = unpaidOrder();
        PayControlActivity cashier = payThroughTheSdk(order, false);
        // The SDK answers "processing" (11); the cashier says so and closes, the order still unpaid.
        assertEquals("PROCESSING", gateway.state.trades.get(order.getString("tradeNo")).status);
        assertEquals("交易处理中", ShadowToast.getTextOfLatestToast());
        assertTrue(cashier.isFinishing());
        assertEquals("WAITPAY", server.state.find("orders", "order_id", order.getIntValue("order_id")).getString("status"));
    }

    @Test
    public void b47PaidThroughThePaymentSdkLeadsToThePaymentResult() throws Exception {
        // An earlier order is placed and marked paid first, so the shopper has a paid order before
        // the one paid through the SDK.
        assertTrue(server.markPaid(unpaidOrder().getString("order_sn"))); // the shopper has paid before
        PayControlActivity cashier = payThroughTheSdk(unpaidOrder(), true);
        assertEquals("交易成功", ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> shadowOf(cashier).peekNextStartedActivity() != null));
        assertEquals(PaySucceedActivity.class.getName(), shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * This is set only by payThroughTheSdk; the other tests never assign it.
     */
    private GatewayServer gateway;

    @After
    public void stopGateway() {
        // This runs after every test, whether or not payThroughTheSdk started a gateway.
        ShopTestSupport.stopGateway();
    }

    /**
     * Pays the order at the cashier with the payment SDK against the payment platform stand-in
     * (which knows the shop, the order's trade and the shopper's account and card), the pay
     * password entered; the SDK's answer handed back to the cashier. Paid only when the test says so.
     */
    private PayControlActivity payThroughTheSdk(JSONObject order, boolean paid) throws Exception {
        gateway = ShopTestSupport.gateway();
        // settlePayments decides whether the gateway settles the payment. createTrade registers
        // the order's tradeNo for 199.00, the desk lamp order's amount.
        gateway.settlePayments(paid);
        gateway.createTrade(order.getString("tradeNo"), "199.00");
        // Both permissions are granted to the application before the cashier opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        PayControlActivity cashier = openCashier(order.getIntValue("order_id"));
        // The SDK payment option is chosen before pay is tapped. ShopTestSupport then enters the
        // pay password for the bound card.
        cashier.findViewById(R.id.layout_rl_yjf_pay).performClick();
        cashier.findViewById(R.id.btn_pay).performClick();
        ShopTestSupport.payWithTheBoundCard(cashier);
        return cashier;
    }

    @Test
    public void b47PaidOrderLeadsToThePaymentResult() {
        // The shopper has paid before; this order is paid too (the payment service tells the shop).
        assertTrue(server.markPaid(unpaidOrder().getString("order_sn")));
        JSONObject order = unpaidOrder();
        assertTrue(server.markPaid(order.getString("order_sn")));
        PayControlActivity cashier = openCashier(order.getIntValue("order_id"));
        // BCPay.paidForTests makes the payment report paid. It is reset in finally so later tests
        // see the unpaid answer again.
        BCPay.paidForTests = true;
        try {
            cashier.findViewById(R.id.btn_pay).performClick();
            assertTrue(waitFor(() -> shadowOf(cashier).peekNextStartedActivity() != null));
        } finally {
            BCPay.paidForTests = false;
        }
        assertEquals(PaySucceedActivity.class.getName(), shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void b48PaymentResultOffersTheGiftAndTheOrders() {
        assertTrue(server.markPaid(unpaidOrder().getString("order_sn")));
        // The result screen is built without extras.
        PaySucceedActivity result = Robolectric.buildActivity(PaySucceedActivity.class).setup().get();
        assertEquals("支付结果", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        View gift = result.findViewById(R.id.btn_go_to_gif);
        // The gift button becomes visible asynchronously after the screen has loaded.
        assertTrue(waitFor(() -> gift.getVisibility() == View.VISIBLE));
        gift.performClick();
        assertEquals(IntegralGifActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        // A second screen is built for the orders button, because the first one has already
        // started the gift screen.
        PaySucceedActivity again = Robolectric.buildActivity(PaySucceedActivity.class).setup().get();
        again.findViewById(R.id.btn_order).performClick();
        assertEquals(MyOrderActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The orders button opens MyOrderActivity and closes the result screen.
        assertTrue(again.isFinishing());
    }
}
