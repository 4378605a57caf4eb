package com.meltavex.evmenia.activity.shopping;

import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.shopping.activity.ConfirmOrderActivity;
import com.meltavex.evmenia.activity.shopping.presenter.ShoppingPreImpl;
import com.meltavex.evmenia.utils.SPHelper;

import evmenia.library.BuyType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Jobs B44–B45: the cart tab and checking it out. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    private ShopServer server;
    private Context context;
    private String hash;

    @Before
    public void setUp() {
        server = ShopTestSupport.server();
        context = RuntimeEnvironment.getApplication();
        hash = ShopTestSupport.login().getHash();
        server.state.table("cart").clear();
        ShoppingPreImpl.CURRENT_TYPE = ShoppingPreImpl.NORMAL_STATE;
    }

    /** A line of the shopper's cart at the stand-in, as Cart/add_cart keeps it. */
    private JSONObject putInCart(int goodsId, String specKey) {
        JSONObject line = new JSONObject(true);
        line.put("cart_id", server.state.nextId());
        line.put("user_id", 1);
        line.put("goods_id", goodsId);
        line.put("spec_key", specKey);
        line.put("group_id", 0);
        line.put("bid", 0);
        line.put("goods_num", 1);
        line.put("is_select", 1);
        server.state.table("cart").add(line);
        return line;
    }

    /** The app started (its silent login renews the session), then the cart tab. */
    private MainActivity openCart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        assertTrue(waitFor(() -> !hash.equals(SPHelper.readString(context, "hash", ""))));
        main.findViewById(R.id.rl_tab_cart).performClick();
        assertTrue(waitFor(() -> cart(main).getExpandableListAdapter().getGroupCount() > 0));
        return main;
    }

    private static ExpandableListView cart(MainActivity main) {
        return main.findViewById(R.id.elv_shopping);
    }

    private static void tap(MainActivity main, int child, int viewId) {
        ExpandableListView list = cart(main);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        adapter.getChildView(0, child, false, null, list).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the manage / done title until it reads the given label. */
    private static void manage(MainActivity main, String label) {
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
        assertTrue(waitFor(() -> total(main).equals("598.00")));

        // Unselecting a line is saved at once and leaves the total.
        tap(main, 1, R.id.im_child_selected);
        assertTrue(waitFor(() -> deskLamp.getIntValue("is_select") == 0));
        assertEquals("399.00", total(main));

        // In manage mode the count goes up; done saves it.
        manage(main, "完成");
        tap(main, 0, R.id.im_add);
        manage(main, "管理");
        assertEquals(2, lamp.getIntValue("goods_num"));
        assertTrue(waitFor(() -> total(main).equals("798.00")));

        // Select all, then delete the selected lines in manage mode.
        main.findViewById(R.id.im_parent_selected).performClick();
        assertTrue(waitFor(() -> deskLamp.getIntValue("is_select") == 1 && !ShadowDialog.getLatestDialog().isShowing()));
        manage(main, "完成");
        tap(main, 0, R.id.im_child_selected);
        main.findViewById(R.id.btn_account).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> !server.state.table("cart").contains(deskLamp)));
        assertTrue(server.state.table("cart").contains(lamp));
        assertTrue(waitFor(() -> cart(main).getExpandableListAdapter().getChildrenCount(0) == 1));
    }

    @Test
    public void b45CheckOutTheCart() {
        putInCart(2, "");
        MainActivity main = openCart();
        main.findViewById(R.id.btn_account).performClick();
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent confirm = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("", confirm.getStringExtra("order_id"));
        assertEquals(BuyType.CART, confirm.getSerializableExtra("buy_type"));
    }

    @Test
    public void checkoutNeedsASelectedGood() {
        putInCart(2, "").put("is_select", 0);
        MainActivity main = openCart();
        main.findViewById(R.id.btn_account).performClick();
        assertTrue(waitFor(() -> "请先选择商品".equals(ShadowToast.getTextOfLatestToast())));
    }
}
