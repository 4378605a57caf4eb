/*
 * Covers the store owner's screens reached from the personal tab, against the test shop server,
 * checking each screen through its started intents, labels and list adapters. Most tests first
 * create an order through direct API calls as the seeded shopper (storeOrder) and then log in as
 * the dealer. From then on the app's stored session is the owner's, and appHash reads it for
 * direct calls that set up or check server state. Screens are chained as a user would walk them: a
 * row is clicked and the next activity is built from the intent the shadow recorded (open,
 * storeManager, backOffice, fromBackOffice). The marketing tests add staff, through the API or the
 * add screen, and delete them again.
 */
package com.meltavex.evmenia.activity.factory;

import static com.meltavex.evmenia.ShopTestSupport.call;
import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.Spinner;
import com.meltavex.evmenia.activity.MarketingActivity;
import com.meltavex.evmenia.activity.MarketingAddActivity;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.factory.activity.FactoryListActivity;
import com.meltavex.evmenia.activity.factory.activity.FactoryOrderDetailActivity;
import com.meltavex.evmenia.activity.factory.activity.FactoryOrderReturnActivity;
import com.meltavex.evmenia.activity.factory.activity.SendGoodsActivity;
import com.meltavex.evmenia.activity.factory.activity.StoreFactoryManagerActivity;
import com.meltavex.evmenia.activity.factory.activity.StoreManagerActivity;
import com.meltavex.evmenia.activity.factory.activity.SubStoreSettlementReportActivity;
import com.meltavex.evmenia.activity.factory.activity.SubStoreSettlementReportRecordActivity;
import com.meltavex.evmenia.activity.home.activity.StoreMainActivity;
import com.meltavex.evmenia.activity.personal.activity.MyCardSelectedActivity;
import com.meltavex.evmenia.entity.SubStoreOrderInfo;
import com.meltavex.evmenia.utils.SPHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Jobs A47–A53: the store manager entry (a row of the personal tab) with the mode switch, and the
 * sub-store back office of the seeded store owner (counts, order lists by status, detail with
 * confirm and shipping, settlement with withdrawal, withdrawal history), on orders the seeded
 * shopper places at the owner's store.
 */
@RunWith(RobolectricTestRunner.class)
public class SubStoreJobsTest {

    /**
     * The shop server; markPaid and its state tables are used to set up and check data the app
     * can't reach.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopTestSupport.server();
    }

    /** A paid order of the shopper at the owner's store (goods 2); the owner is then logged in. */
    private JSONObject paidOrder() throws Exception {
        // Shortcut for a paid store order.
        return storeOrder(true);
    }

    /** An order of the shopper at the owner's store (goods 2), paid or not; the owner is then logged in. */
    private JSONObject storeOrder(boolean paid) throws Exception {
        // Logs in as the default seeded shopper to get the buyer's session hash.
        String hash = ShopTestSupport.login().getHash();
        // One unit of goods 2, which is sold at the owner's store.
        call("Cart/add_cart", "hash=" + hash + "&goods_id=2&goods_num=1");
        // Adds a default address only when the shopper has none, so repeated calls don't pile up
        // addresses.
        if (call("User/get_address_list", "hash=" + hash).getJSONArray("data").length() == 0) {
            call("User/operate_address_info", "hash=" + hash + "&consignee=test&mobile=13912345678"
                    + "&province_id=1&city_id=2&district_id=3&address=1&zipcode=100000&is_default=1");
        }
        // Places the cart as an order; the returned data object carries order_id and order_sn.
        JSONObject order = call("Cart/add_order", "hash=" + hash + "&type=1").getJSONObject("data");
        // Payment is marked on the server directly; markPaid returns false when it can't, which
        // fails the test.
        if (paid) assertTrue(server.markPaid(order.getString("order_sn")));
        // The buyer's hash travels with the order so a later step can confirm receipt as the
        // buyer.
        order.put("buyer_hash", hash);
        // Switches the app's session to the dealer, so every screen opened afterwards is the
        // owner's view.
        ShopTestSupport.login(ShopTestSupport.DEALER_MOBILE, ShopTestSupport.PASSWORD);
        return order;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Builds the screen from the given intent and runs it through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The owner's store manager screen, from the row of the personal tab in the main screen. */
    private static StoreManagerActivity storeManager(MainActivity main) {
        // The row starts the store manager; that intent is replayed to build it.
        main.findViewById(R.id.layout_rl_store_manage).performClick();
        return open(StoreManagerActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** The back office, from the store manager's store management row. */
    private static StoreFactoryManagerActivity backOffice() {
        StoreManagerActivity manager = storeManager(ShopTestSupport.personalTab());
        manager.findViewById(R.id.layout_rl_my_store_manage).performClick();
        return open(StoreFactoryManagerActivity.class, shadowOf(manager).getNextStartedActivity());
    }

    /** The session the app holds (renewed by the main screen's silent login). */
    private static String appHash() {
        // Empty when no session is stored.
        return SPHelper.readString(RuntimeEnvironment.getApplication(), "hash", "");
    }

    /** The screen a row of the back office starts. */
    private static <T extends Activity> T fromBackOffice(StoreFactoryManagerActivity back, int row, Class<T> screen) {
        back.findViewById(row).performClick();
        return open(screen, shadowOf(back).getNextStartedActivity());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Linear search of the adapter by order id; -1 while the order is not listed, which keeps the
     * callers' waits polling.
     */
    private static int rowOf(ListView list, int orderId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SubStoreOrderInfo) list.getAdapter().getItem(i)).getOrder_id() == orderId) return i;
        }
        return -1;
    }

    @Test
    public void a48a49StoreManagerOpensTheBackOfficeWithCountsAndItsRows() throws Exception {
        // Gives the owner at least one paid order to count.
        paidOrder();
        StoreManagerActivity manager = storeManager(ShopTestSupport.personalTab());
        manager.findViewById(R.id.layout_rl_my_store).performClick();
        Intent store = shadowOf(manager).getNextStartedActivity();
        assertEquals(StoreMainActivity.class.getName(), store.getComponent().getClassName());
        // The store row opens the owner's shop, store 1 in the seeded data.
        assertEquals("1", store.getStringExtra("Store_id"));
        manager.findViewById(R.id.layout_rl_my_store_manage).performClick();
        Intent office = shadowOf(manager).getNextStartedActivity();
        assertEquals(StoreFactoryManagerActivity.class.getName(), office.getComponent().getClassName());

        StoreFactoryManagerActivity back = open(StoreFactoryManagerActivity.class, office);
        // The counts are fetched from the server so the expected labels match whatever orders
        // earlier tests left behind.
        JSONObject counts = call("SubStore/orderCount", "hash=" + appHash()).getJSONObject("data");
        // The all-orders count is shown in parentheses, such as (3); the to-confirm count is shown
        // bare.
        assertTrue(waitFor(() -> text(back, R.id.tv_all_order_number).equals("(" + counts.optInt("all") + ")")));
        assertEquals(String.valueOf(counts.getInt("wait_comfirm")), text(back, R.id.tv_un_send_number));

        // The to-confirm row opens the order list with status 1 and the returns row opens the
        // returns list with status 4.
        back.findViewById(R.id.layout_ll_unSend).performClick();
        Intent toConfirm = shadowOf(back).getNextStartedActivity();
        assertEquals(FactoryListActivity.class.getName(), toConfirm.getComponent().getClassName());
        assertEquals(1, toConfirm.getIntExtra("status", 0));
        back.findViewById(R.id.layout_rl_order_return_goods).performClick();
        Intent returns = shadowOf(back).getNextStartedActivity();
        assertEquals(FactoryOrderReturnActivity.class.getName(), returns.getComponent().getClassName());
        assertEquals(4, returns.getIntExtra("status", 0));
        back.findViewById(R.id.layout_rl_js_or_tx).performClick();
        assertEquals(SubStoreSettlementReportActivity.class.getName(),
                shadowOf(back).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void a50a51OrderListedByStatusConfirmedWithADeliveryTimeThenShipped() throws Exception {
        // A fresh paid order, waiting for the owner's confirmation.
        int orderId = paidOrder().getInt("order_id");
        StoreFactoryManagerActivity back = backOffice();
        FactoryListActivity toConfirm = fromBackOffice(back, R.id.layout_ll_unSend, FactoryListActivity.class);
        ListView list = toConfirm.findViewById(R.id.lv_content);
        assertTrue(waitFor(() -> rowOf(list, orderId) >= 0));
        // Clicks the row found by order id, since other orders may sit before it.
        list.performItemClick(null, rowOf(list, orderId), 0);
        Intent detailIntent = shadowOf(toConfirm).getNextStartedActivity();
        assertEquals(orderId, detailIntent.getIntExtra("order_id", 0));

        FactoryOrderDetailActivity detail = open(FactoryOrderDetailActivity.class, detailIntent);
        Button submit = detail.findViewById(R.id.btn_submit);
        // The submit button first offers to confirm the order; after confirming it turns into the
        // ship action and the delivery time row is locked.
        assertTrue(waitFor(() -> submit.getText().toString().equals("确认订单")));
        submit.performClick();
        assertTrue(waitFor(() -> submit.getText().toString().equals("发货")));
        assertTrue(!detail.findViewById(R.id.ll_time).isEnabled());

        // Confirmed, the order has left "to confirm" for "to ship".
        FactoryListActivity toShip = fromBackOffice(back, R.id.layout_ll_unReceive, FactoryListActivity.class);
        // Reopened from the back office; the confirmed order must now be in the to-ship list.
        ListView shipList = toShip.findViewById(R.id.lv_content);
        assertTrue(waitFor(() -> rowOf(shipList, orderId) >= 0));

        // The same button, now the ship action, starts SendGoodsActivity for result.
        submit.performClick();
        Intent sendIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(SendGoodsActivity.class.getName(), sendIntent.getComponent().getClassName());
        SendGoodsActivity send = open(SendGoodsActivity.class, sendIntent);
        // Submitting without carrier and waybill is refused with a toast.
        send.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写发货信息", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.et_shipping_name)).setText("顺丰速运");
        ((EditText) send.findViewById(R.id.et_invoice_no)).setText("SF1001");
        send.findViewById(R.id.btn_submit).performClick();
        // With both fields filled, the send screen finishes with RESULT_OK.
        assertTrue(waitFor(send::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        // Hands that result back to the detail screen by hand, with no data intent.
        shadowOf(detail).receiveResult(sendIntent, Activity.RESULT_OK, null);
        // After shipping, the detail's button row is no longer visible.
        assertTrue(waitFor(() -> detail.findViewById(R.id.rl_button).getVisibility() != android.view.View.VISIBLE));
    }

    @Test
    public void a51UnpaidOrderCancelledFromItsDetailAfterTheQuestion() throws Exception {
        // An unpaid order, which the owner can cancel but not confirm.
        int orderId = storeOrder(false).getInt("order_id");
        FactoryListActivity all = fromBackOffice(backOffice(), R.id.layout_rl_all_order, FactoryListActivity.class);
        ListView list = all.findViewById(R.id.lv_content);
        assertTrue(waitFor(() -> rowOf(list, orderId) >= 0));
        list.performItemClick(null, rowOf(list, orderId), 0);
        FactoryOrderDetailActivity detail = open(FactoryOrderDetailActivity.class, shadowOf(all).getNextStartedActivity());
        // The state label first shows the awaiting-payment state.
        assertTrue(waitFor(() -> text(detail, R.id.tv_order_state).equals("待支付")));

        Button cancel = detail.findViewById(R.id.btn_1);
        assertEquals("取消订单", cancel.getText().toString());
        cancel.performClick();
        // Cancelling asks first; the custom dialog's confirm button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> text(detail, R.id.tv_order_state).equals("已取消")));
    }

    @Test
    public void a52a53SettledOrderWithdrawnToACardAndListedInTheHistory() throws Exception {
        JSONObject order = paidOrder();
        StoreFactoryManagerActivity back = backOffice();
        String owner = appHash();
        // Confirm, ship and buyer receipt are done through the API in that order, each step
        // needing the status the one before left.
        call("SubStore/confirmOrder", "hash=" + owner + "&order_id=" + order.getInt("order_id") + "&expect_delivery_time=2030-1-1 10:00");
        call("SubStore/sendGoods", "hash=" + owner + "&order_id=" + order.getInt("order_id") + "&type=1&shipping_name=顺丰速运&invoice_no=SF1");
        // Receipt is confirmed with the buyer's session, not the owner's.
        call("Order/confirm_order", "hash=" + order.getString("buyer_hash") + "&order_id=" + order.getInt("order_id"));

        SubStoreSettlementReportActivity report = fromBackOffice(back, R.id.layout_rl_js_or_tx, SubStoreSettlementReportActivity.class);
        ListView list = report.findViewById(R.id.lv_content);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // getView builds the first row outside the list's layout so its button can be read and
        // clicked.
        Button withdraw = list.getAdapter().getView(0, null, list).findViewById(R.id.btn_withdraw);
        assertEquals("可提现", withdraw.getText().toString());
        withdraw.performClick();
        Intent card = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(MyCardSelectedActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(order.getInt("order_id"), card.getIntExtra("oid", 0));
        // The card picker gets the order as oid and model 2.
        assertEquals(2, card.getIntExtra("model", 0));

        // The card screen sends the withdrawal of this order; the row then reads as applied.
        call("SubStore/orderWithdraw", "hash=" + owner + "&oid=" + order.getInt("order_id") + "&cid=bind-0001");
        // Delivers the card screen's OK; the assertion reads the same button view built before the
        // result.
        shadowOf(report).receiveResult(card, Activity.RESULT_OK, null);
        assertEquals("申请提现", withdraw.getText().toString());

        // The history lists the withdrawal just applied for.
        SubStoreSettlementReportRecordActivity history = fromBackOffice(back, R.id.layout_rl_record, SubStoreSettlementReportRecordActivity.class);
        ListView records = history.findViewById(R.id.lv_content);
        assertTrue(waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() > 0));
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("银行名称：招商银行", ((TextView) row.findViewById(R.id.tv_brand_name)).getText().toString());
    }

    @Test
    public void a47ModeSwitchFromTheStoreManagerShowsTheFactoryPersonalTabAndBack() {
        // Logs straight in as the dealer; no order is needed for the mode switch.
        ShopTestSupport.login(ShopTestSupport.DEALER_MOBILE, ShopTestSupport.PASSWORD);
        MainActivity main = ShopTestSupport.personalTab();
        StoreManagerActivity manager = storeManager(main);
        // The mode row finishes the manager and the main screen swaps in the factory personal
        // fragment.
        manager.findViewById(R.id.layout_rl_model_change).performClick();
        assertTrue(manager.isFinishing());
        assertTrue(waitFor(() -> shown(main, "factoryPersonFragment")));
        Fragment factory = main.getSupportFragmentManager().findFragmentByTag("factoryPersonFragment");
        factory.getView().findViewById(R.id.layout_ll_unSend).performClick();
        // The factory fragment's to-confirm row opens the order list with status 1, as the back
        // office does.
        Intent unsent = ShopTestSupport.next(main, FactoryListActivity.class);
        assertEquals(1, unsent.getIntExtra("status", 0));
        // Its back button returns the main screen to the ordinary personal tab.
        factory.getView().findViewById(R.id.im_back).performClick();
        assertTrue(waitFor(() -> shown(main, "personalFragment")));
    }

    /**
     * True only when a fragment with that tag exists and is visible.
     */
    private static boolean shown(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    /**
     * Scrolls to the last row until the list can scroll no further down, then drags the refresh
     * layout up to ask for the next page.
     */
    private static void pullUp(View pull, ListView list) {
        assertTrue(waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            return !list.canScrollVertically(1);
        }));
        ShopTestSupport.dragUp(pull);
    }

    @Test
    public void marketingStaffPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
        ShopTestSupport.login(ShopTestSupport.DEALER_MOBILE, ShopTestSupport.PASSWORD);
        MainActivity main = ShopTestSupport.personalTab();
        String owner = appHash();
        java.util.List<String> mobiles = new java.util.ArrayList<>();
        String api = com.meltavex.evmenia.activity.grobal.MyApplication.instance.getApiUrl();
        try {
            // Eleven staff: the first page shows ten, so the second page holds exactly one.
            for (int i = 0; i < 11; i++) {
                // 137 plus eight digits; a nanoTime remainder of 123456 gives 12345600 + i, so the
                // first number is 13712345600, and the largest possible value, 99999910, still
                // fits the eight digits.
                String mobile = String.format("137%08d", (int) (System.nanoTime() % 1000000) * 100 + i);
                // A code of 0 means the server added the staff member.
                assertEquals(0, call("User/marketingAdd", "hash=" + owner + "&method=add&mobile=" + mobile
                        + "&password=123456&agent_rebates=10&nickname=staff" + i).getInt("code"));
                mobiles.add(mobile);
            }
            main.findViewById(R.id.layout_rl_marketing).performClick();
            MarketingActivity staff = open(MarketingActivity.class, shadowOf(main).getNextStartedActivity());
            ListView rows = staff.findViewById(R.id.lv_content);
            // The first page holds ten rows.
            assertTrue(waitFor(() -> rows.getAdapter().getCount() == 10));

            // The second page fails on the network (nothing listens there), then the user pulls up again.
            com.meltavex.evmenia.activity.grobal.MyApplication.instance.setApiUrl(ShopTestSupport.deadAddress());
            // With the API pointed at a dead address, the load-more request fails and the network
            // error toast shows.
            pullUp(staff.findViewById(R.id.smartRefresh), rows);
            assertTrue(waitFor(() -> staff.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast())));
            // The real address is restored before the retry.
            com.meltavex.evmenia.activity.grobal.MyApplication.instance.setApiUrl(api);
            // Advances the main looper by 2.1 s so delayed work left by the failed load runs
            // before the next pull.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
            pullUp(staff.findViewById(R.id.smartRefresh), rows);
            // The retried pull loads the eleventh staff member.
            assertTrue(waitFor(() -> rows.getAdapter().getCount() == 11));
        } finally {
            // Runs even on failure: restores the API address and deletes every staff member added,
            // by mobile.
            com.meltavex.evmenia.activity.grobal.MyApplication.instance.setApiUrl(api);
            for (String mobile : mobiles) call("User/marketingDel", "hash=" + owner + "&mobile=" + mobile);
        }
    }

    @Test
    public void a55a56MarketingStaffAddedEditedAndDeleted() throws Exception {
        ShopTestSupport.login(ShopTestSupport.DEALER_MOBILE, ShopTestSupport.PASSWORD);
        MainActivity main = ShopTestSupport.personalTab();
        String owner = appHash();
        main.findViewById(R.id.layout_rl_marketing).performClick();
        MarketingActivity staff = open(MarketingActivity.class, shadowOf(main).getNextStartedActivity());
        staff.findViewById(R.id.tv_title_right).performClick();
        MarketingAddActivity add = open(MarketingAddActivity.class, shadowOf(staff).getNextStartedActivity());
        // The logistics spinner is filled from the server; saving before that would have no choice
        // to send.
        Spinner logistics = add.findViewById(R.id.sp_logistics);
        assertTrue(waitFor(() -> logistics.getAdapter() != null && logistics.getAdapter().getCount() > 0));
        ((EditText) add.findViewById(R.id.et_mobile)).setText("13900000077");
        ((EditText) add.findViewById(R.id.et_password)).setText("123456");
        ((EditText) add.findViewById(R.id.et_repassword)).setText("654321");
        // Woman is stored as sex 2 and the install service yes option as install_service 1, as the
        // server checks below show.
        add.findViewById(R.id.rt_woman).performClick();
        add.findViewById(R.id.rt_install_service_y).performClick();
        // The name is checked before the passwords, so the first save reports the missing name.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("小王");
        add.findViewById(R.id.btn_save).performClick();
        // With a name, the mismatched confirmation is the next refusal.
        assertEquals("确认密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_repassword)).setText("123456");
        add.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(add::isFinishing));
        // Read from the server's state directly.
        assertEquals(2, server.state.userByMobile("13900000077").info.getIntValue("sex"));
        assertEquals(1, server.state.userByMobile("13900000077").info.getIntValue("install_service"));

        main.findViewById(R.id.layout_rl_marketing).performClick();
        MarketingActivity list = open(MarketingActivity.class, shadowOf(main).getNextStartedActivity());
        ListView rows = list.findViewById(R.id.lv_content);
        // Exactly one row, since the other marketing test deletes the staff it adds.
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 1));
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("姓名：小王", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Edit reuses the add screen with the mobile field locked.
        row.findViewById(R.id.btn_edit).performClick();
        MarketingAddActivity edit = open(MarketingAddActivity.class, shadowOf(list).getNextStartedActivity());
        assertTrue(!edit.findViewById(R.id.et_mobile).isEnabled());
        Spinner editLogistics = edit.findViewById(R.id.sp_logistics);
        assertTrue(waitFor(() -> editLogistics.getAdapter() != null && editLogistics.getAdapter().getCount() > 0));
        ((EditText) edit.findViewById(R.id.et_name)).setText("小李");
        ((EditText) edit.findViewById(R.id.et_password)).setText("");
        ((EditText) edit.findViewById(R.id.et_repassword)).setText("");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(edit::isFinishing));
        // The edited name is on the server's staff list.
        assertTrue(call("User/marketingList", "hash=" + owner).toString().contains("小李"));

        // Deletes through the row view built earlier; the confirmation dialog's positive button
        // carries it out, and the list and the server's staff list both end up empty.
        row.findViewById(R.id.btn_del).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 0));
        assertEquals(0, call("User/marketingList", "hash=" + owner).getJSONArray("data").length());
    }
}
