/*
 * Opens the brand street, brand shop, hot brand and new arrival screens against the shared shop
 * server and follows each into the screen a tap starts. open builds an activity from an intent
 * retargeted to it, and tapItem waits before clicking a grid cell. next drains started intents
 * until the wanted screen appears, and firstGoods turns a goods grid into an id string that the
 * sort checks compare. Views filled from server replies are polled with waitFor.
 */
package com.meltavex.evmenia.activity.home.activity;

import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.entity.GoodsInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** Jobs A27–A30: brand street, brand shop, hot brands, new arrivals. */
@RunWith(RobolectricTestRunner.class)
public class BrandJobsTest {

    private ShopServer server;
    private Context context;

    @Before
    public void setUp() {
        server = ShopTestSupport.server();
        context = RuntimeEnvironment.getApplication();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass overwrites any component, so callers pass a bare Intent carrying only extras.
        return Robolectric.buildActivity(screen, intent.setClass(context, screen)).setup().get();
    }

    /**
     * Pops started intents in order and skips other screens; a null fails with the screen's simple
     * name rather than a NullPointerException.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
            assertNotNull(screen.getSimpleName() + " not started", next);
        } while (!screen.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** Taps a grid cell after the pause the app's double-tap filter needs. */
    private static void tapItem(AdapterView<?> grid, int position) {
        SystemClock.sleep(0);
        try {
            // A real 600 ms wait; an interrupt is rethrown unchecked so the helper needs no throws
            // clause.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // The position doubles as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /**
     * Reads every adapter item, not only the visible cells: goods 1 and 400 give "1 400", trim
     * drops the trailing space, and an empty adapter gives "".
     */
    private static String firstGoods(GridView grid) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.append(((GoodsInfo) grid.getAdapter().getItem(i)).getGoods_id()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void brandStreetGroupsBrandsByLetterWithAnIndexAndOpensABrand() {
        BrandStreetListActivity street = open(BrandStreetListActivity.class, new Intent());
        ExpandableListView groups = street.findViewById(R.id.el_content);
        // The list counts group headers and child rows alike, so four rows with two groups means
        // each group shows one expanded child row.
        assertTrue(waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 2 && groups.getChildCount() == 4));
        // The index: touching "M" jumps to that group and shows the letter.
        View index = street.findViewById(R.id.av_list);
        // Touches the middle of the thirteenth of 27 equal slots: a height of 270 gives y 125,
        // inside slot 12 (120 to 130), which must be "M".
        float y = index.getHeight() * (12.5f / 27);
        long t = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        TextView letter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.content);
        assertEquals("M", letter.getText().toString());
        // The matching up event ends the index touch.
        index.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));

        // Row 1 is the first group's child row, which holds that group's brand grid.
        GridView brands = groups.getChildAt(1).findViewById(R.id.gv_content);
        tapItem(brands, 0);
        Intent shop = next(street, AgentShopActivity.class);
        assertEquals("1", shop.getStringExtra("brand_id"));
        assertTrue(shop.getStringExtra("brand_img").endsWith("/img/brand1.png"));
        // The right title button must open a dialog.
        street.findViewById(R.id.im_title_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void brandShopShowsTheBrandAndSortsSearchesAndOpensItsGoods() {
        // Cloning copies goods 2's fields without changing the original row; id 400 with brand 1
        // gives the brand a second goods item.
        JSONObject more = (JSONObject) server.state.find("goods", "goods_id", 2).clone();
        more.put("goods_id", 400);
        more.put("brand_id", 1);
        server.state.table("goods").add(more);
        try {
            // A logo Glide has not cached, so it fades in (a TransitionDrawable) once loaded.
            AgentShopActivity shop = open(AgentShopActivity.class, new Intent().putExtra("brand_id", "1")
                    .putExtra("brand_img", server.url() + "/img/brand" + System.nanoTime() + ".png"));
            GridView goods = shop.findViewById(R.id.gv_agent_shop);
            assertTrue(waitFor(() -> "光之家".contentEquals(((TextView) shop.findViewById(R.id.tv_shop_name)).getText())));
            // The default order is 1 then 400.
            assertTrue(waitFor(() -> "1 400".equals(firstGoods(goods))));
            ImageView logo = shop.findViewById(R.id.im_agent_shop_logo);
            // Also waits for layout so the sort bar can be clicked; tv_sales then must have a
            // width.
            assertTrue(waitFor(() -> logo.getDrawable() instanceof TransitionDrawable && goods.getHeight() > 0));
            assertTrue(shop.findViewById(R.id.tv_sales).getWidth() > 0);
            // Each click flips the order, so every step shows a change: sales and new put 400
            // first, synthesize restores 1 first, and two price clicks give first 400 then 1 first
            // again.
            shop.findViewById(R.id.tv_sales).performClick();
            assertTrue(waitFor(() -> "400 1".equals(firstGoods(goods))));
            shop.findViewById(R.id.tv_synthesize).performClick();
            assertTrue(waitFor(() -> "1 400".equals(firstGoods(goods))));
            shop.findViewById(R.id.tv_new).performClick();
            assertTrue(waitFor(() -> "400 1".equals(firstGoods(goods))));
            shop.findViewById(R.id.tv_synthesize).performClick();
            assertTrue(waitFor(() -> "1 400".equals(firstGoods(goods))));
            shop.findViewById(R.id.lay_ll_price).performClick();
            assertTrue(waitFor(() -> "400 1".equals(firstGoods(goods))));
            shop.findViewById(R.id.lay_ll_price).performClick();
            assertTrue(waitFor(() -> "1 400".equals(firstGoods(goods))));
            // After the last price click the first cell is goods 1.
            tapItem(goods, 0);
            assertEquals(1, next(shop, GoodsIntroduceActivity.class).getIntExtra("good_id", 0));

            EditText key = shop.findViewById(R.id.et_search_key);
            key.setText("沙发");
            // A down and an up of Enter submit the search; this keyword matches no goods, so the
            // grid empties and the no-data view is laid out.
            key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            assertTrue(waitFor(() -> shop.findViewById(R.id.tv_no_data).getWidth() > 0 && goods.getAdapter().getCount() == 0));
        } finally {
            // Removing the row restores the goods table for later tests.
            server.state.table("goods").remove(more);
        }
    }

    @Test
    public void hotBrandsOpenTheBrandsGoods() {
        HotBrandActivity hot = open(HotBrandActivity.class, new Intent());
        GridView brands = hot.findViewById(R.id.gv_hot_brand);
        // One hot brand must show as one cell.
        assertTrue(waitFor(() -> brands.getAdapter().getCount() == 1 && brands.getChildCount() == 1));
        tapItem(brands, 0);
        Intent list = next(hot, SearchGoodsResultActivity.class);
        // The tap passes insert_type 2 together with the brand id "1".
        assertEquals(2, list.getIntExtra("insert_type", 0));
        assertEquals("1", list.getStringExtra("brand_id"));
    }

    @Test
    public void newArrivalsListTheNewGoodsAndOpenOne() {
        NewArrivalActivity arrivals = open(NewArrivalActivity.class, new Intent());
        GridView goods = arrivals.findViewById(R.id.gv_new_arrival);
        // Only goods 1 is listed, in a single cell.
        assertTrue(waitFor(() -> "1".equals(firstGoods(goods)) && goods.getChildCount() == 1));
        tapItem(goods, 0);
        assertEquals(1, next(arrivals, GoodsIntroduceActivity.class).getIntExtra("good_id", 0));
    }
}
