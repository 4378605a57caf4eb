/*
 * Covers the shopper's order screens under Robolectric: the status tabs of the order list, each
 * row's action buttons, order detail, shipment tracking, returns, evaluation and the return form.
 * Orders are made through server calls: placeOrder fills the cart and orders it, payAndShip pays
 * it and ships it under the dealer's login, and receivedOrder also confirms receipt. Every screen
 * is built afresh after the server changes, so its first load shows the new state. waitFor then
 * polls until the order's row appears. The helpers find rows by order_id in lv_content, the id
 * shared by the order list, the return list and the evaluation goods list. Because payAndShip and
 * the return test log in as the dealer, they must log the shopper back in and reset hash before
 * any later shopper call.
 */
package com.meltavex.evmenia.activity.personal;

import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.personal.activity.CheckLogisticsActivity;
import com.meltavex.evmenia.activity.personal.activity.MyOrderActivity;
import com.meltavex.evmenia.activity.personal.activity.OrderEvaluateActivity;
import com.meltavex.evmenia.activity.personal.activity.ReturnGoodsActivity;
import com.meltavex.evmenia.activity.personal.activity.ReturnGoodsListActivity;
import com.meltavex.evmenia.activity.personal.activity.OrderDetailActivity;
import com.meltavex.evmenia.activity.shopping.activity.PayControlActivity;
import com.meltavex.evmenia.entity.OrderInfo;
import com.meltavex.evmenia.utils.SPHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Jobs B9–B15: my orders, acting on them, detail, shipment, returns, evaluation. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * markPaid and state.find give the tests direct access to the server's order and record
     * tables.
     */
    private ShopServer server;
    private Context context;
    /**
     * Not final: dealer steps replace the session, after which it is set back to the shopper's.
     */
    private String hash;

    @Before
    public void setUp() {
        server = ShopTestSupport.server();
        context = RuntimeEnvironment.getApplication();
        hash = ShopTestSupport.login().getHash();
    }

    /**
     * Delegates to ShopTestSupport.call, which returns the parsed JSON reply.
     */
    private static JSONObject call(String action, String form) {
        return ShopTestSupport.call(action, form);
    }

    /** An unpaid order of the shopper for one lamp (goods 2); its order_id and order_sn. */
    private JSONObject placeOrder() throws Exception {
        return placeOrder("goods_id=2", "");
    }

    /** An unpaid order of the goods named by the cart form, with the order form's extras. */
    private JSONObject placeOrder(String goods, String extras) throws Exception {
        // add_order needs a delivery address, so one is created only when the shopper has none; it
        // does not pile up across tests.
        if (call("User/get_address_list", "hash=" + hash).getJSONArray("data").length() == 0) {
            call("User/operate_address_info", "hash=" + hash + "&consignee=test&mobile=13912345678"
                    + "&province_id=1&city_id=2&district_id=3&address=1&zipcode=100000&is_default=1");
        }
        // The goods form is joined in as is, so it can carry a spec_key as in the installation
        // test; the order is then made from the cart (type=1).
        call("Cart/add_cart", "hash=" + hash + "&" + goods + "&goods_num=1");
        return call("Cart/add_order", "hash=" + hash + "&type=1" + extras).getJSONObject("data");
    }

    /** Paid (test switch of the stand-in) and shipped by the store owner. */
    private void payAndShip(JSONObject order) throws Exception {
        assertTrue(server.markPaid(order.getString("order_sn")));
        // Shipping is a store owner's action, so it runs under the dealer's hash.
        String dealer = ShopTestSupport.login(ShopTestSupport.DEALER_MOBILE, ShopTestSupport.PASSWORD).getHash();
        call("SubStore/sendGoods", "hash=" + dealer + "&order_id=" + order.getInt("order_id") + "&shipping_name=顺丰速运&invoice_no=SF001");
        // Logs the shopper back in so hash belongs to the shopper again before any further call or
        // screen.
        hash = ShopTestSupport.login().getHash();
    }

    private static ListView orders(Activity activity) {
        return (ListView) activity.findViewById(R.id.lv_content);
    }

    /** The list position of the order, -1 when it is not shown. */
    private static int position(Activity activity, int orderId) {
        // Casts each item to OrderInfo; -1 means the order is not shown in this screen or tab.
        ListView list = orders(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((OrderInfo) list.getAdapter().getItem(i)).getOrder_id() == orderId) return i;
        }
        return -1;
    }

    private static View row(Activity activity, int orderId) {
        ListView list = orders(activity);
        // Only called after waitFor has seen the order, so the position is valid; a new row view
        // is inflated each time.
        return list.getAdapter().getView(position(activity, orderId), null, list);
    }

    /**
     * order_type selects the list: 0 shows all orders with the tab bar, 1 shows unpaid only with
     * its own title and the tab bar gone, as b9 checks.
     */
    private MyOrderActivity openOrders(int orderType) {
        Intent intent = new Intent(context, MyOrderActivity.class).putExtra("order_type", orderType);
        return Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
    }

    @Test
    public void b9MyOrdersByStatusTabAndOpenTheDetail() throws Exception {
        // One unpaid and one paid order, so the tab filter can be seen to keep one and drop the
        // other.
        int unpaid = placeOrder().getInt("order_id");
        JSONObject paidOrder = placeOrder();
        assertTrue(server.markPaid(paidOrder.getString("order_sn")));
        int paid = paidOrder.getInt("order_id");

        MyOrderActivity all = openOrders(0);
        assertTrue(waitFor(() -> position(all, unpaid) >= 0 && position(all, paid) >= 0));
        assertEquals("我的订单", ((TextView) all.findViewById(R.id.tv_title)).getText().toString());

        RecyclerView tabs = (RecyclerView) all.findViewById(R.id.rv_order_type);
        // A RecyclerView holder exists only after layout, so the test scrolls to tab 1 and waits
        // for the holder before clicking it.
        tabs.scrollToPosition(1);
        assertTrue(waitFor(() -> tabs.findViewHolderForAdapterPosition(1) != null));
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(waitFor(() -> position(all, unpaid) >= 0));
        // Once the unpaid tab has shown the unpaid order, the paid one must be missing from it.
        assertEquals(-1, position(all, paid));

        orders(all).performItemClick(null, position(all, unpaid), 0);
        Intent detail = shadowOf(all).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(unpaid, detail.getIntExtra("order_id", 0));

        MyOrderActivity unpaidOnly = openOrders(1);
        assertEquals("待付款", ((TextView) unpaidOnly.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, unpaidOnly.findViewById(R.id.rv_order_type).getVisibility());
        assertTrue(waitFor(() -> position(unpaidOnly, unpaid) >= 0));
        assertEquals(-1, position(unpaidOnly, paid));
    }

    @Test
    public void b10PayOrCancelAnUnpaidOrderFromTheList() throws Exception {
        int orderId = placeOrder().getInt("order_id");
        MyOrderActivity list = openOrders(0);
        assertTrue(waitFor(() -> position(list, orderId) >= 0));

        // An unpaid row puts pay on tv_btn1 and cancel on tv_btn2.
        TextView pay = (TextView) row(list, orderId).findViewById(R.id.tv_btn1);
        assertEquals("立即支付", pay.getText().toString());
        pay.performClick();
        Intent payment = shadowOf(list).getNextStartedActivity();
        assertEquals(PayControlActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(orderId, payment.getIntExtra("order_id", 0));
        // order_data=1 goes to the payment screen along with the order id.
        assertEquals(1, payment.getIntExtra("order_data", 0));

        row(list, orderId).findViewById(R.id.tv_btn2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // A cancelled order stays in the list; the test waits for its cancel_btn flag to turn 0,
        // and the pay button is then hidden.
        assertTrue(waitFor(() -> position(list, orderId) >= 0
                && ((OrderInfo) orders(list).getAdapter().getItem(position(list, orderId))).getCancel_btn() == 0));
        assertEquals(View.GONE, row(list, orderId).findViewById(R.id.tv_btn1).getVisibility());
    }

    private static OrderInfo order(Activity activity, int orderId) {
        return (OrderInfo) orders(activity).getAdapter().getItem(position(activity, orderId));
    }

    /** The goods line of an order row (its own list inside the row). */
    private static View goodsLine(Activity activity, int orderId) {
        // Each order row holds its own goods ListView, also with id lv_content; index 0 is the
        // only goods line, since these orders hold one goods.
        ListView goods = (ListView) row(activity, orderId).findViewById(R.id.lv_content);
        return goods.getAdapter().getView(0, null, goods);
    }

    private static void confirm() {
        // Every confirm goes through the most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void b10ConfirmReceiptOfAShippedOrderThenEvaluateOrBuyAgain() throws Exception {
        JSONObject placed = placeOrder();
        int orderId = placed.getInt("order_id");
        payAndShip(placed);
        MyOrderActivity list = openOrders(0);
        assertTrue(waitFor(() -> position(list, orderId) >= 0));

        TextView receipt = (TextView) row(list, orderId).findViewById(R.id.tv_btn1);
        // After shipping, tv_btn1 in the row confirms receipt; once that is confirmed, the status
        // code becomes WAITCCOMMENT and the same button turns into the evaluate action.
        assertEquals("确认收货", receipt.getText().toString());
        receipt.performClick();
        confirm();
        assertTrue(waitFor(() -> position(list, orderId) >= 0 && "WAITCCOMMENT".equals(order(list, orderId).getOrder_status_code())));

        TextView evaluate = (TextView) row(list, orderId).findViewById(R.id.tv_btn1);
        assertEquals("评 价", evaluate.getText().toString());
        evaluate.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderEvaluateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getIntExtra("order_id", 0));

        // Buy again is polled with peek, which leaves the intent queued, and then taken with get;
        // it opens MainActivity and stores page 2 under to_main_page.
        row(list, orderId).findViewById(R.id.tv_buy_again).performClick();
        assertTrue(waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, SPHelper.readInt(context, "to_main_page", 0));
    }

    @Test
    public void b10ConfirmTheInstallationOfAReceivedOrder() throws Exception {
        // URL-encoded JSON listing, per store, goods 1 with spec 1 marked for installation; it is
        // sent as the order's is_install extra.
        String install = java.net.URLEncoder.encode("[{\"store_id\":\"1\",\"list\":[{\"goods_id\":1,\"spec_key\":\"1\",\"is_install\":1,\"goods_num\":1}]}]", "UTF-8");
        JSONObject placed = placeOrder("goods_id=1&spec_key=1", "&is_install=" + install);
        int orderId = placed.getInt("order_id");
        payAndShip(placed);
        // Receipt is confirmed on the server, so the row offers installation confirmation, which
        // again leads to WAITCCOMMENT.
        call("Order/confirm_order", "hash=" + hash + "&order_id=" + orderId);
        MyOrderActivity list = openOrders(0);
        assertTrue(waitFor(() -> position(list, orderId) >= 0));

        TextView installed = (TextView) row(list, orderId).findViewById(R.id.tv_btn1);
        assertEquals("确认安装", installed.getText().toString());
        installed.performClick();
        confirm();
        assertTrue(waitFor(() -> position(list, orderId) >= 0 && "WAITCCOMMENT".equals(order(list, orderId).getOrder_status_code())));
    }

    @Test
    public void b10ReturnFromTheListThenSendTheGoodsBackOrWithdrawIt() throws Exception {
        JSONObject placed = placeOrder();
        int orderId = placed.getInt("order_id");
        payAndShip(placed);
        MyOrderActivity list = openOrders(0);
        assertTrue(waitFor(() -> position(list, orderId) >= 0));
        // Return actions sit on the goods line rather than the order row; tv_btn1 opens the return
        // form for this order and goods 2.
        TextView apply = (TextView) goodsLine(list, orderId).findViewById(R.id.tv_btn1);
        apply.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ReturnGoodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getIntExtra("order_id", 0));
        assertEquals(2, next.getIntExtra("goods_id", 0));

        // The return is filed through the server rather than the form, and a new screen is built
        // so its load carries the SalesReturn record and its id.
        call("Order/apply_return_goods", "hash=" + hash + "&order_id=" + orderId + "&goods_id=2&reason=broken");
        MyOrderActivity returned = openOrders(0);
        assertTrue(waitFor(() -> position(returned, orderId) >= 0));
        int returnId = order(returned, orderId).getGoods_list().get(0).getSalesReturn().getId();
        String dealer = ShopTestSupport.login(ShopTestSupport.DEALER_MOBILE, ShopTestSupport.PASSWORD).getHash();
        // The dealer handles the return with type=1; the shopper's login is restored right after.
        call("SubStore/returnHandle", "hash=" + dealer + "&id=" + returnId + "&type=1");
        hash = ShopTestSupport.login().getHash();

        MyOrderActivity agreed = openOrders(0);
        assertTrue(waitFor(() -> position(agreed, orderId) >= 0));
        TextView sendBack = (TextView) goodsLine(agreed, orderId).findViewById(R.id.tv_btn1);
        assertEquals("退回货物", sendBack.getText().toString());
        sendBack.performClick();
        confirm();
        // Sending the goods back is awaited as SalesReturn status 3; withdrawing it is then
        // awaited as return_schedule 0.
        assertTrue(waitFor(() -> position(agreed, orderId) >= 0
                && order(agreed, orderId).getGoods_list().get(0).getSalesReturn().getStatus() == 3));

        TextView withdraw = (TextView) goodsLine(agreed, orderId).findViewById(R.id.tv_btn2);
        assertEquals("撤销退款", withdraw.getText().toString());
        withdraw.performClick();
        confirm();
        assertTrue(waitFor(() -> position(agreed, orderId) >= 0
                && order(agreed, orderId).getGoods_list().get(0).getReturn_schedule() == 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void b11OrderDetailShowsTheOrderPaysOrCancelsIt() throws Exception {
        JSONObject placed = placeOrder();
        int orderId = placed.getInt("order_id");
        Intent intent = new Intent(context, OrderDetailActivity.class).putExtra("order_id", orderId);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Loading is done once the order_sn is shown; the unpaid detail puts pay on btn_2 and
        // cancel on btn_1.
        assertTrue(waitFor(() -> placed.optString("order_sn").equals(text(detail, R.id.tv_order_sn))));
        assertEquals("待支付", text(detail, R.id.tv_order_state));
        assertTrue(text(detail, R.id.tv_recipients).contains("13912345678"));
        assertEquals("立即支付", text(detail, R.id.btn_2));
        assertEquals("取消订单", text(detail, R.id.btn_1));

        detail.findViewById(R.id.btn_2).performClick();
        Intent payment = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayControlActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(orderId, payment.getIntExtra("order_id", 0));

        detail.findViewById(R.id.btn_1).performClick();
        confirm();
        // After cancelling, the state text becomes some other non-empty value and both action
        // buttons are hidden.
        assertTrue(waitFor(() -> !"待支付".equals(text(detail, R.id.tv_order_state)) && text(detail, R.id.tv_order_state).length() > 0));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_1).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_2).getVisibility());
    }

    @Test
    public void b10b12TrackTheShipmentFromTheOrderListNotBeforeItIsShipped() throws Exception {
        JSONObject placed = placeOrder();
        int orderId = placed.getInt("order_id");
        // The tracking screen takes order_id as a String extra; before shipping, it only shows a
        // toast.
        Intent intent = new Intent(context, CheckLogisticsActivity.class).putExtra("order_id", String.valueOf(orderId));
        Robolectric.buildActivity(CheckLogisticsActivity.class, intent).setup();
        assertTrue(waitFor(() -> "该订单还未发货".equals(ShadowToast.getTextOfLatestToast())));

        payAndShip(placed);
        MyOrderActivity list = openOrders(0);
        assertTrue(waitFor(() -> position(list, orderId) >= 0));
        TextView logistics = (TextView) row(list, orderId).findViewById(R.id.tv_btn2);
        assertEquals("查看物流", logistics.getText().toString());
        logistics.performClick();
        // The intent the list started is used to build the tracking screen, so it gets the same
        // extras the list row sent.
        CheckLogisticsActivity track = Robolectric.buildActivity(CheckLogisticsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> "SF001".equals(text(track, R.id.tv_logistics_number))));
        assertEquals("顺丰速运", text(track, R.id.tv_logistics_company));
    }

    private static android.widget.EditText editText(View view) {
        // Depth-first search of a view tree returning the first EditText, or null when there is
        // none; used to reach the dialog's input without knowing its id.
        if (view instanceof android.widget.EditText) return (android.widget.EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A small picture file as the gallery would give it. */
    private static Intent pickedPhoto() throws Exception {
        // A few bytes in a temporary .jpg file; Uri.fromFile gives the file URI that the picker
        // result carries.
        java.io.File photo = java.io.File.createTempFile("photo", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        return new Intent().setData(android.net.Uri.fromFile(photo));
    }

    /** A shipped order whose receipt the shopper confirmed: it waits for the evaluation. */
    private int receivedOrder() throws Exception {
        JSONObject placed = placeOrder();
        payAndShip(placed);
        call("Order/confirm_order", "hash=" + hash + "&order_id=" + placed.getInt("order_id"));
        return placed.getInt("order_id");
    }

    @Test
    public void b13ReturnOrdersListFromTheFirstPageWithTheReturnRules() throws Exception {
        int orderId = receivedOrder();
        // This return names no goods_id, so it covers the whole received order.
        call("Order/apply_return_goods", "hash=" + hash + "&order_id=" + orderId + "&reason=broken");
        ReturnGoodsListActivity returns = Robolectric.buildActivity(ReturnGoodsListActivity.class,
                new Intent(context, ReturnGoodsListActivity.class)).setup().get();
        assertTrue(waitFor(() -> position(returns, orderId) >= 0));
        // Position 0 means the newest return is first on the first page.
        assertEquals(0, position(returns, orderId));

        // The title's right button opens the return rules dialog.
        returns.findViewById(R.id.tv_title_right).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString().contains("7天"));
        orders(returns).performItemClick(null, 0, 0);
        Intent detail = shadowOf(returns).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getIntExtra("order_id", 0));
    }

    @Test
    public void b14EvaluateAReceivedOrderWithTextAndAPhoto() throws Exception {
        int orderId = receivedOrder();
        Intent intent = new Intent(context, OrderEvaluateActivity.class).putExtra("order_id", orderId);
        OrderEvaluateActivity evaluate = Robolectric.buildActivity(OrderEvaluateActivity.class, intent).setup().get();
        ListView goods = orders(evaluate);
        assertTrue(waitFor(() -> goods.getAdapter().getCount() > 0));

        // Tapping the comment field opens an AlertDialog whose input is filled and accepted with
        // the positive button.
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.et_evaluate).performClick();
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        editText(ask.getWindow().getDecorView()).setText("灯很亮");
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // A new row is inflated, so this grid is bound to the comment state as it now stands.
        android.widget.GridView photos = (android.widget.GridView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.gridView1);
        photos.performItemClick(null, 0, 0);
        Intent pick = shadowOf(evaluate).getNextStartedActivityForResult().intent;
        // receiveResult returns the picked file to the activity as if the gallery had answered the
        // request it started.
        shadowOf(evaluate).receiveResult(pick, Activity.RESULT_OK, pickedPhoto());
        assertTrue(waitFor(() -> photos.getAdapter().getCount() > 1));

        evaluate.findViewById(R.id.btn_submit).performClick();
        // The screen finishes only after a successful submit; the stored comment then has the text
        // and an uploaded image path.
        assertTrue(waitFor(evaluate::isFinishing));
        JSONObject comment = new JSONObject(server.state.find("comments", "order_id", orderId).toJSONString());
        assertEquals("灯很亮", comment.getString("content"));
        assertTrue(comment.getJSONArray("img").getString(0).contains("/upload/"));
    }

    @Test
    public void b15ApplyForAReturnWithAPhotoFromTheOrderList() throws Exception {
        int orderId = receivedOrder();
        MyOrderActivity list = openOrders(0);
        assertTrue(waitFor(() -> position(list, orderId) >= 0));
        goodsLine(list, orderId).findViewById(R.id.tv_btn1).performClick();
        ReturnGoodsActivity apply = Robolectric.buildActivity(ReturnGoodsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        android.widget.GridView photos = (android.widget.GridView) apply.findViewById(R.id.gv_image);
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.iv_content).performClick();
        // The picker may not start at once, so the test polls for it before taking the request.
        assertTrue(waitFor(() -> shadowOf(apply).peekNextStartedActivityForResult() != null));
        Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, pickedPhoto());
        // One picked photo brings the grid to 2 entries.
        assertEquals(2, photos.getAdapter().getCount());

        apply.findViewById(R.id.btn_submit).performClick();
        // Submitting with no reason shows a tip and leaves the screen open.
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) apply.findViewById(R.id.et_reason)).setText("灯罩破损");
        apply.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(apply::isFinishing));
        // The stored return holds the typed reason and the uploaded photo's path.
        JSONObject back = new JSONObject(server.state.find("returns", "order_id", orderId).toJSONString());
        assertEquals("灯罩破损", back.getString("reason"));
        assertTrue(back.getString("img").contains("/upload/"));
    }
}
