/*
 * Drives the home zone screens (flash sale, hot ranking, low price, phone zone, must-buy and the
 * marquee list) under Robolectric against the ShopServer given by ShopTestSupport. The tests edit
 * the server's in-memory state tables to shape each answer. Each test opens a screen with open and
 * uses waitFor until the server's data is bound into tabs or rows. It then taps a row with tapRow
 * and reads the next screen's Intent through next to check the goods id or link it carries. Every
 * change to server.state is undone in a finally block, whether the test passes or fails.
 */
package com.meltavex.evmenia.activity.home.activity;

import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.meltavex.evmenia.ShopTestSupport.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.classify.activity.WebViewLinkActivity;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** Jobs A33–A38: flash sale, hot ranking, low price, phone zone, must-buy, marquee list. */
@RunWith(RobolectricTestRunner.class)
public class ZoneJobsTest {

    private ShopServer server;
    private Context context;

    @Before
    public void setUp() {
        // A fresh reference per test; the tests below reach its state tables to change what the
        // screens receive.
        server = ShopTestSupport.server();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the screen with an explicit Intent and runs it through setup() to the resumed state,
     * so its requests are already sent when it returns.
     */
    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(context, screen)).setup().get();
    }

    /** Waits for the row of the list (by id) at that adapter position and taps it. */
    private static void tapRow(Activity screen, int listId, int position) {
        // Rows are bound only after the server's reply, so the wait covers both the list existing
        // and the row at that adapter position being laid out. If that never happens, assertTrue
        // fails before the click is attempted.
        assertTrue(waitFor(() -> {
            RecyclerView list = screen.findViewById(listId);
            return list != null && list.findViewHolderForAdapterPosition(position) != null;
        }));
        ((RecyclerView) screen.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String tab(Activity screen, int i) {
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        TabLayout.Tab tab = tabs.getTabAt(i);
        // Some tabs carry a custom view with a tab_text label; its text is read instead of the
        // tab's own text, which may be unset there.
        if (tab.getCustomView() != null) {
            return ((android.widget.TextView) tab.getCustomView().findViewById(R.id.tab_text)).getText().toString();
        }
        // String.valueOf turns a tab with no text into "null" rather than throwing.
        return String.valueOf(tab.getText());
    }

    @Test
    public void flashSaleShowsARunningSlotWithItsCountdownAndOpensItsGoods() {
        LimitedSpikeActivity sale = open(LimitedSpikeActivity.class);
        TabLayout tabs = sale.findViewById(R.id.tabLayout);
        // Exactly one tab, whose label must start with the running-slot text, before any row is
        // tapped.
        assertTrue(waitFor(() -> tabs.getTabCount() == 1 && tab(sale, 0).startsWith("正在进行")));
        tapRow(sale, R.id.mRecyclerView, 0);
        // The default 0 means a missing good_id extra fails the comparison with 1.
        assertEquals(1, next(sale, GoodsIntroduceActivity.class).getIntExtra("good_id", 0));
    }

    @Test
    public void flashSaleWithNoSlotShowsTheEmptyView() {
        com.alibaba.fastjson.JSONObject goods = server.state.find("goods", "goods_id", 1);
        // Removing seckill from goods 1 leaves the sale without any slot; the removed value is
        // kept so the finally block can put it back unchanged.
        Object seckill = goods.remove("seckill");
        try {
            LimitedSpikeActivity sale = open(LimitedSpikeActivity.class);
            assertTrue(waitFor(() -> sale.findViewById(R.id.tv_empty).getVisibility() == android.view.View.VISIBLE));
        } finally {
            // Restores the slot even when the wait above fails.
            goods.put("seckill", seckill);
        }
    }

    @Test
    public void flashSaleRowReusedForAnItemInStockCanBeBoughtAgain() {
        // The lamp is sold out; the desk lamp, on sale over the same time, is in stock.
        com.alibaba.fastjson.JSONObject lamp = server.state.find("goods", "goods_id", 1);
        com.alibaba.fastjson.JSONObject deskLamp = server.state.find("goods", "goods_id", 2);
        // put returns the previous stock, so the original count can be restored later.
        Object stock = lamp.put("store_count", 0);
        // The desk lamp gets the same seckill object, so both goods fall in one slot and the list
        // should hold two rows.
        deskLamp.put("seckill", lamp.get("seckill"));
        try {
            LimitedSpikeActivity sale = open(LimitedSpikeActivity.class);
            assertTrue(waitFor(() -> {
                RecyclerView list = sale.findViewById(R.id.mRecyclerView);
                // Waits for both rows to be in the adapter and for row 0 to be bound, so that its
                // button can be inspected.
                return list != null && list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null;
            }));
            RecyclerView list = sale.findViewById(R.id.mRecyclerView);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            Button buy = row.itemView.findViewById(R.id.btn_limited_spike_action);
            // Row 0 is bound to the sold-out lamp, so its buy button starts out disabled.
            assertFalse(buy.isEnabled());
            // A scroll binds the sold-out row's view to the item in stock.
            list.getAdapter().onBindViewHolder(row, 1);
            // The same Button object is checked again: binding the in-stock item must re-enable it
            // and replace the sold-out label, not keep the state left by row 0.
            assertTrue(buy.isEnabled());
            assertNotEquals("抢光了", buy.getText().toString());
        } finally {
            lamp.put("store_count", stock);
            deskLamp.remove("seckill");
        }
    }

    @Test
    public void hotRankingWithOneCategoryListsItsGoods() {
        com.alibaba.fastjson.JSONObject deskLamps = server.state.find("categories", "id", 2);
        // With category id 2 gone, one category remains, giving the single-tab case.
        server.state.table("categories").remove(deskLamps);
        try {
            HotZoneActivity hot = open(HotZoneActivity.class);
            assertTrue(waitFor(() -> ((TabLayout) hot.findViewById(R.id.tabLayout)).getTabCount() == 1));
            tapRow(hot, R.id.RecyclerView, 0);
            assertEquals(1, next(hot, GoodsIntroduceActivity.class).getIntExtra("good_id", 0));
        } finally {
            // Put back at index 1, so the table keeps the order the other tests expect.
            server.state.table("categories").add(1, deskLamps);
        }
    }

    @Test
    public void hotRankingHasATabPerCategoryWithItsRankedGoods() {
        HotZoneActivity hot = open(HotZoneActivity.class);
        TabLayout tabs = hot.findViewById(R.id.tabLayout);
        // Two tabs, one per category in the table.
        assertTrue(waitFor(() -> tabs.getTabCount() == 2));
        assertEquals("吊灯", tab(hot, 0));
        tapRow(hot, R.id.RecyclerView, 0);
        assertEquals(1, next(hot, GoodsIntroduceActivity.class).getIntExtra("good_id", 0));
    }

    @Test
    public void lowPriceZoneHasATabPerCategoryAndOpensItsGoods() {
        PriceZoneActivity low = open(PriceZoneActivity.class);
        TabLayout tabs = low.findViewById(R.id.tabLayout);
        assertTrue(waitFor(() -> tabs.getTabCount() == 2));
        // The second tab, at index 1, is the second category.
        assertEquals("台灯", tab(low, 1));
        tapRow(low, R.id.RecyclerView, 0);
        assertEquals(1, next(low, GoodsIntroduceActivity.class).getIntExtra("good_id", 0));
    }

    @Test
    public void phoneZoneListsItsGoodsByCategory() {
        PhoneZoneActivity phone = open(PhoneZoneActivity.class);
        TabLayout tabs = phone.findViewById(R.id.tabLayout);
        assertTrue(waitFor(() -> tabs.getTabCount() == 2));
        assertEquals("吊灯", tab(phone, 0));
        // The zone's goods come cheapest first; the first tab lists only its own category's.
        tapRow(phone, R.id.RecyclerView, 0);
        assertEquals(1, next(phone, GoodsIntroduceActivity.class).getIntExtra("good_id", 0));
        // The arrow lists the categories; picking one turns to its tab.
        phone.findViewById(R.id.ll_arrow).performClick();
        // The arrow opens a popup whose content view is itself the category list, hence the direct
        // cast.
        RecyclerView cats = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's rows bind later, so the wait is needed before tapping row 1.
        assertTrue(waitFor(() -> cats.findViewHolderForAdapterPosition(1) != null));
        cats.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking the second category selects tab index 1.
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void mustBuyListOpensItsGoods() {
        WillBuyActivity must = open(WillBuyActivity.class);
        // Position 0 is the poster header.
        tapRow(must, R.id.recyclerView, 1);
        // Row 1 is the first goods row after the header and carries goods 2.
        assertEquals(2, next(must, GoodsIntroduceActivity.class).getIntExtra("good_id", 0));
    }

    @Test
    public void marqueeListOpensTheArticle() throws Exception {
        MarqueeListActivity news = open(MarqueeListActivity.class);
        tapRow(news, R.id.recyclerView, 0);
        // Read after the tap; the row is still bound, and its tv_tip holds the time line checked
        // next.
        TextView time = ((RecyclerView) news.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_tip);
        assertTrue(time.getText().toString().startsWith("时间：2026-12-01"));
        String link = next(news, WebViewLinkActivity.class).getStringExtra("webViewLink");
        // The link is the server's base URL plus the article detail path for article_id 1.
        assertEquals(server.url() + "/index.php/Mobile/Article/detail/article_id/1", link);
        // The web view's request, as the shop answers it: the article itself.
        String page = new String(new java.net.URL(link).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("新店开业全场九折") && page.contains("开业期间全场商品九折"));
    }
}
