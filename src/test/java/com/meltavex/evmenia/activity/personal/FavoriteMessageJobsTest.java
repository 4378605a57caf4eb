/*
 * Drives the goods favorites, browsing history, followed stores and message center screens under
 * Robolectric against an in-process ShopServer. Each test first sets up server state through
 * ShopTestSupport.call: a favorite, a viewed goods page, a followed store, or a paid order. It
 * then builds the activity, polls with waitFor until the asynchronously loaded lv_content list
 * shows that row, and checks the intent a tap starts. setUp logs in before every test and keeps
 * the session hash that each server call carries. The delete flow shared by three screens lives in
 * one helper that must run after the list has loaded.
 */
package com.meltavex.evmenia.activity.personal;

import static com.meltavex.evmenia.ShopTestSupport.call;
import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.home.activity.StoreMainActivity;
import com.meltavex.evmenia.activity.personal.activity.GoodsFavoriteActivity;
import com.meltavex.evmenia.activity.personal.activity.MsgCenterActivity;
import com.meltavex.evmenia.activity.personal.activity.MyHistoryActivity;
import com.meltavex.evmenia.activity.personal.activity.OrderDetailActivity;
import com.meltavex.evmenia.activity.personal.activity.StoreFavoriteActivity;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.entity.GoodsInfo;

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

/** Jobs B16–B19: goods favorites, browsing history, followed stores, the message center. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteMessageJobsTest {

    /**
     * Only b19 uses the server directly, to mark an order paid without a real payment.
     */
    private ShopServer server;
    private Context context;
    private String hash;

    @Before
    public void setUp() {
        server = ShopTestSupport.server();
        context = RuntimeEnvironment.getApplication();
        // A fresh login per test, so every call in the test carries a hash for the shopper's
        // session.
        hash = ShopTestSupport.login().getHash();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.lv_content);
    }

    /**
     * Scans the adapter and casts each item to GoodsInfo, returning -1 when goods is absent;
     * callers wait on ">= 0" for it to appear and "< 0" for it to be gone. The cast only fits
     * goods lists, so the store test counts rows instead.
     */
    private static int goodsPosition(Activity activity, int goodsId) {
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((GoodsInfo) list.getAdapter().getItem(i)).getGoods_id() == goodsId) return i;
        }
        return -1;
    }

    private static void tapInRow(Activity activity, int position, int id) {
        ListView list = list(activity);
        // getView with a null convertView inflates a new row bound to that item, so clicking a
        // child fires the listener the adapter set, without the row being laid out.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
    }

    /**
     * The edit mode of the favorites/history screens: select the row, delete, confirm; nothing
     * selected only gives the tip.
     */
    private static void deleteInEditMode(Activity screen, int position, String noneSelectedTip) {
        // Enters edit mode, then deletes with nothing selected so the screen's empty-selection tip
        // is checked before a row is ticked; the second delete and confirm at the end then remove
        // the selected row.
        screen.findViewById(R.id.tv_title_right).performClick();
        screen.findViewById(R.id.im_title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(noneSelectedTip, ShadowToast.getTextOfLatestToast());
        tapInRow(screen, position, R.id.im_selector);
        screen.findViewById(R.id.im_title_right).performClick();
        // The dialog is fetched again because the delete click just above opened a new one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void b16GoodsFavoritesOpenAGoodsAndDeleteTheSelectedOne() {
        // operate_type=1 adds goods 1 to the favorites on the server before the screen fetches its
        // list.
        call("Goods/goods_collect", "hash=" + hash + "&goods_id=1&operate_type=1");
        GoodsFavoriteActivity favorites = Robolectric.buildActivity(GoodsFavoriteActivity.class,
                new Intent(context, GoodsFavoriteActivity.class)).setup().get();
        assertTrue(waitFor(() -> goodsPosition(favorites, 1) >= 0));

        // The row's tv_buy opens the goods page; the extra key is spelled "good_id".
        tapInRow(favorites, goodsPosition(favorites, 1), R.id.tv_buy);
        Intent goods = shadowOf(favorites).getNextStartedActivity();
        assertEquals(GoodsIntroduceActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(1, goods.getIntExtra("good_id", 0));

        // The position is looked up again from the current adapter rather than reused.
        deleteInEditMode(favorites, goodsPosition(favorites, 1), "请选择要删除的商品");
        assertTrue(waitFor(() -> goodsPosition(favorites, 1) < 0));
    }

    @Test
    public void b17BrowsingHistoryListsTheGoodsSeenAndDeletesOne() {
        // Viewing goods 2's info on the server is what puts it into this shopper's history.
        call("Goods/get_goods_info", "hash=" + hash + "&goods_id=2");
        MyHistoryActivity history = Robolectric.buildActivity(MyHistoryActivity.class,
                new Intent(context, MyHistoryActivity.class)).setup().get();
        assertTrue(waitFor(() -> goodsPosition(history, 2) >= 0));
        // performItemClick with a null view and id 0 still runs the list's item listener for that
        // position.
        list(history).performItemClick(null, goodsPosition(history, 2), 0);
        assertEquals(2, shadowOf(history).getNextStartedActivity().getIntExtra("good_id", 0));

        deleteInEditMode(history, goodsPosition(history, 2), "请选择要删除的商品");
        assertTrue(waitFor(() -> goodsPosition(history, 2) < 0));
    }

    @Test
    public void b18FollowedStoresOpenTheStoreAndUnfollow() throws Exception {
        // act=collect follows store 1 for this shopper.
        call("Decoration/collect_action", "hash=" + hash + "&store_id=1&act=collect");
        StoreFavoriteActivity stores = Robolectric.buildActivity(StoreFavoriteActivity.class,
                new Intent(context, StoreFavoriteActivity.class)).setup().get();
        // Rows here are not GoodsInfo, so the row count is awaited; 1 assumes store 1 is the only
        // store this shopper follows.
        assertTrue(waitFor(() -> list(stores).getAdapter().getCount() == 1));
        list(stores).performItemClick(null, 0, 0);
        Intent store = shadowOf(stores).getNextStartedActivity();
        assertEquals(StoreMainActivity.class.getName(), store.getComponent().getClassName());
        // The store id travels as a String under "Store_id", not as an int.
        assertEquals("1", store.getStringExtra("Store_id"));

        deleteInEditMode(stores, 0, "请选择要删除的店铺");
        assertTrue(waitFor(() -> list(stores).getAdapter().getCount() == 0));
        // The server's own list is empty too, so the delete reached the server and did more than
        // drop the adapter row.
        assertEquals(0, call("User/store_collect", "hash=" + hash).getJSONArray("data").length());
    }

    @Test
    public void b19MessageCenterShowsOrderMessagesMarksThemReadAndOpensTheOrder() throws Exception {
        // An order has to be placed and paid to produce an order message; the address is created
        // only when none exists.
        call("Cart/add_cart", "hash=" + hash + "&goods_id=2&goods_num=1");
        if (call("User/get_address_list", "hash=" + hash).getJSONArray("data").length() == 0) {
            call("User/operate_address_info", "hash=" + hash + "&consignee=test&mobile=13912345678"
                    + "&province_id=1&city_id=2&district_id=3&address=1&zipcode=100000&is_default=1");
        }
        JSONObject order = call("Cart/add_order", "hash=" + hash + "&type=1").getJSONObject("data");
        // markPaid returns whether the order_sn was found; paying is what produces the type=2
        // unread messages checked next.
        assertTrue(server.markPaid(order.getString("order_sn")));
        assertTrue(call("User/unreadMsgCount", "hash=" + hash + "&type=2").getInt("data") > 0);

        MsgCenterActivity messages = Robolectric.buildActivity(MsgCenterActivity.class,
                new Intent(context, MsgCenterActivity.class)).setup().get();
        assertTrue(waitFor(() -> list(messages).getAdapter().getCount() > 0));
        // Opening the screen marks the messages read on the server, so the unread count is polled
        // until it drops to 0.
        assertTrue(waitFor(() -> call("User/unreadMsgCount", "hash=" + hash + "&type=2").optInt("data") == 0));
        list(messages).performItemClick(null, 0, 0);
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 is expected to be the message for the order just paid, opening its detail by
        // order_id.
        assertEquals(order.getInt("order_id"), detail.getIntExtra("order_id", 0));
    }
}
