/*
 * Tests search: the search page with hot keys and stored history, the goods result list with
 * sorting, view switch, brand filter, paging and each insert_type, the sale and new-goods zones, a
 * pushed link that opens a zone, and store results. Screens open through open on a reused intent,
 * keys are typed with enter, and lists are read with ids, which maps adapter data to goods ids so
 * expectations compare as strings like "[1, 2]". Paging tests add cloned goods rows from
 * copiesOfGoods and remove them in finally; pullUp scrolls to the end before dragging the pull
 * view, and some waits scan server.log() for request lines.
 */
package com.meltavex.evmenia.activity.home.activity;

import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.meltavex.evmenia.ShopTestSupport.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.classify.activity.ClassifyGroupActivity;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.receiver.NotificationReceiver;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.SearchKeyUtil;

import com.meltavex.evmenia.activity.grobal.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import evmenia.library.SearchKeyInfo;
import shopserver.ShopServer;

/** Jobs A23–A26: search page, goods results, sale/new zones, store results. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Its goods table is grown by the paging tests and its log is scanned for requests.
     */
    private ShopServer server;
    private Context context;

    @Before
    public void setUp() {
        server = ShopTestSupport.server();
        context = RuntimeEnvironment.getApplication();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass changes the caller's intent in place to target screen, so intents built with
        // extras only can be passed in; setup() then runs the lifecycle through visible.
        return Robolectric.buildActivity(screen, intent.setClass(context, screen)).setup().get();
    }

    /** Copies of the seeded goods sourceId, numbered from firstId on. The caller adds them to the table. */
    private List<com.alibaba.fastjson.JSONObject> copiesOfGoods(int sourceId, int firstId, int count) {
        List<com.alibaba.fastjson.JSONObject> copies = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // A clone per copy, so putting goods_id changes only the copy; copiesOfGoods(2, 300,
            // 10) yields rows with ids 300 to 309 and leaves goods 2 as it was.
            com.alibaba.fastjson.JSONObject goods = (com.alibaba.fastjson.JSONObject) server.state.find("goods", "goods_id", sourceId).clone();
            goods.put("goods_id", firstId + i);
            copies.add(goods);
        }
        return copies;
    }

    private static void enter(EditText field, String text) {
        // Sends a full Enter press, down then up, after the text is set, so a key listener acting
        // on either action sees the new text.
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Goods ids in adapter order; every data item must be a GoodsInfo or the cast throws.
     */
    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (Object goods : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(((GoodsInfo) goods).getGoods_id());
        }
        return ids;
    }

    /** Taps a view as a finger can: it shows and has a size. */
    private static void tap(View view) {
        // isShown needs the view and all its ancestors visible, and a zero width or height means
        // it was never laid out.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    private static String key(GridView grid, int position) {
        // The grid's adapter items must be SearchKeyInfo.
        return ((SearchKeyInfo) grid.getAdapter().getItem(position)).getSearch_key();
    }

    @Test
    public void searchPageOffersHotKeysAndHistoryAndOpensGoodsOrStoreResults() throws Exception {
        // Empties the stored SearchKeyInfo table so the history grid holds only the 沙发 key saved
        // next.
        x.getDb(MyApplication.instance.getDaoConfig()).delete(SearchKeyInfo.class);
        SearchKeyUtil.saveSearchKey("沙发");
        SearchGoodsActivity search = open(SearchGoodsActivity.class, new Intent());
        GridView hot = search.findViewById(R.id.gv_hot_search);
        GridView history = search.findViewById(R.id.gv_history);
        // Two hot keys come from the server and one history key from the local database.
        assertTrue(waitFor(() -> hot.getAdapter().getCount() == 2 && history.getAdapter().getCount() == 1));
        assertEquals("吊灯", key(hot, 0));
        // With the default type, Enter opens goods results with insert_type 0 and the key as data,
        // and the search page finishes.
        enter(search.findViewById(R.id.et_search_key), "北欧");
        Intent goods = next(search, SearchGoodsResultActivity.class);
        assertEquals(0, goods.getIntExtra("insert_type", -1));
        assertEquals("北欧", goods.getStringExtra("data"));
        assertTrue(search.isFinishing());

        // Again: the new key heads the history; 店铺 from the type popup, then a hot key.
        search = open(SearchGoodsActivity.class, new Intent());
        // A fresh page reads history again: two keys, with the newest, 北欧, first.
        GridView history2 = search.findViewById(R.id.gv_history);
        GridView hot2 = search.findViewById(R.id.gv_hot_search);
        assertTrue(waitFor(() -> history2.getAdapter().getCount() == 2 && hot2.getAdapter().getCount() == 2));
        assertEquals("北欧", key(history2, 0));
        // tv_sp_type opens a popup whose content view is a RecyclerView of types; row 1 switches
        // the label to 店铺.
        search.findViewById(R.id.tv_sp_type).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = (RecyclerView) popup.getContentView();
        assertTrue(waitFor(() -> types.findViewHolderForAdapterPosition(1) != null));
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("店铺", ((TextView) search.findViewById(R.id.tv_sp_type)).getText().toString());
        // With the type set to 店铺, clicking hot key 1 opens store results with that key under
        // STORE_KEY_STRING instead of goods results.
        hot2.performItemClick(hot2.getChildAt(1), 1, 1);
        assertEquals("台灯", next(search, SearchStoreResultActivity.class).getStringExtra(SearchStoreResultActivity.STORE_KEY_STRING));

        search = open(SearchGoodsActivity.class, new Intent());
        GridView history3 = search.findViewById(R.id.gv_history);
        // Third visit: history still has two keys until btn_clear_history empties it.
        assertTrue(waitFor(() -> history3.getAdapter().getCount() == 2));
        search.findViewById(R.id.btn_clear_history).performClick();
        assertTrue(waitFor(() -> history3.getAdapter().getCount() == 0));
    }

    @Test
    public void goodsResultsSortSwitchFilterAndOpenAGoods() {
        // A keyword search for 灯 matches goods 1 and 2, with 1 first in the default order.
        SearchGoodsResultActivity result = open(SearchGoodsResultActivity.class,
                new Intent().putExtra("insert_type", 0).putExtra("data", "灯"));
        RecyclerView list = result.findViewById(R.id.gv_goods_result);
        assertTrue(waitFor(() -> ids(list).size() == 2));
        assertEquals(1, (int) ids(list).get(0));
        // Sorting by sales puts goods 2 first.
        tap(result.findViewById(R.id.tv_sales));
        assertTrue(waitFor(() -> ids(list).get(0) == 2));
        // Each click on the price bar gives the same two goods; the first click leaves 2 first and
        // the second puts 1 first, so the order flips between clicks.
        result.findViewById(R.id.lay_ll_price).performClick();
        assertTrue(waitFor(() -> ids(list).size() == 2 && ids(list).get(0) == 2));
        result.findViewById(R.id.lay_ll_price).performClick();
        assertTrue(waitFor(() -> ids(list).size() == 2 && ids(list).get(0) == 1));

        // Switching between list and grid keeps the same two goods.
        tap(result.findViewById(R.id.iv_change_list));
        assertEquals(2, ids(list).size());
        // tv_screen opens ClassifyGroupActivity with insert_type 1; receiveResult hands back
        // brand_id "2" as that screen's RESULT_OK, and the list narrows to goods 2.
        result.findViewById(R.id.tv_screen).performClick();
        Intent filter = next(result, ClassifyGroupActivity.class);
        assertEquals(1, filter.getIntExtra("insert_type", 0));
        shadowOf(result).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("brand_id", "2"));
        assertTrue(waitFor(() -> ids(list).size() == 1 && ids(list).get(0) == 2));
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));
        // Opening row 0 of the filtered list passes good_id 2.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(2, next(result, GoodsIntroduceActivity.class).getIntExtra("good_id", 0));
    }

    /** Each way in (insert_type) asks for its own goods; no goods shows the text of its kind. */
    @Test
    public void everyInsertTypeListsItsGoodsAndAnEmptyResultSaysSo() {
        // Each row pairs an intent with the expected ids string, for example insert_type 14
        // listing both goods as "[1, 2]"; the last row adds store_id to a keyword search.
        Object[][] cases = {
                {new Intent().putExtra("insert_type", 1).putExtra("data", "北欧").putExtra("name", "北欧"), "[1]"},
                {new Intent().putExtra("insert_type", 2).putExtra("brand_id", "2"), "[2]"},
                {new Intent().putExtra("insert_type", 10), "[2]"},
                {new Intent().putExtra("insert_type", 11), "[1]"},
                {new Intent().putExtra("insert_type", 13), "[1]"},
                {new Intent().putExtra("insert_type", 14), "[1, 2]"},
                {new Intent().putExtra("insert_type", 15), "[1]"},
                {new Intent().putExtra("insert_type", 0).putExtra("data", "灯").putExtra("store_id", "1"), "[1, 2]"},
        };
        for (Object[] c : cases) {
            SearchGoodsResultActivity result = open(SearchGoodsResultActivity.class, (Intent) c[0]);
            RecyclerView list = result.findViewById(R.id.gv_goods_result);
            // The expected string doubles as the failure message, so a failing case is named by
            // its expectation.
            assertTrue(c[1].toString(), waitFor(() -> ids(list).toString().equals(c[1])));
        }
        // insert_type 12 has no goods and shows the zone text "活动即将开始，敬请期待", while a plain search
        // with no match shows "暂无数据".
        SearchGoodsResultActivity none = open(SearchGoodsResultActivity.class, new Intent().putExtra("insert_type", 12));
        TextView noData = none.findViewById(R.id.tv_no_data);
        assertTrue(waitFor(() -> noData.getVisibility() == View.VISIBLE));
        assertEquals("活动即将开始，敬请期待", noData.getText().toString());
        // With no insert_type extra this is a keyword search, and 沙发 matches no goods.
        none = open(SearchGoodsResultActivity.class, new Intent().putExtra("data", "沙发"));
        TextView noGoods = none.findViewById(R.id.tv_no_data);
        assertTrue(waitFor(() -> noGoods.getVisibility() == View.VISIBLE));
        assertEquals("暂无数据", noGoods.getText().toString());
    }

    /** A pushed column "6" opens the new-product list (insert_type 11), as the home tab's column does. */
    @Test
    public void pushedNewProductColumnOpensTheNewProductList() {
        SPHelper.writeInt(context, "main_is_resume", 2);
        // The receiver is called directly with a click intent whose action is the
        // notification_click_event string, LINK_TYPE 4 and LINK "6".
        new NotificationReceiver().onReceive(context, new Intent(context.getString(R.string.notification_click_event))
                .putExtra(NotificationReceiver.TYPE, NotificationReceiver.PushMessage)
                .putExtra(NotificationReceiver.LINK_TYPE, 4).putExtra(NotificationReceiver.LINK, "6"));
        // The started intent is read from the application's shadow because the receiver starts it
        // from a context, not an activity.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchGoodsResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(11, opened.getIntExtra("insert_type", 0));
    }

    @Test
    public void resultsPageOnPullUpAndANewKeySearchesAgain() {
        // Ten copies of goods 2 plus the two seeded 灯 goods make 12 matches, more than the first
        // page of 10.
        List<com.alibaba.fastjson.JSONObject> extra = copiesOfGoods(2, 300, 10);
        server.state.table("goods").addAll(extra);
        try {
            SearchGoodsResultActivity result = open(SearchGoodsResultActivity.class, new Intent().putExtra("data", "灯"));
            RecyclerView list = result.findViewById(R.id.gv_goods_result);
            // The first page holds 10; after one pull-up all 12 are listed.
            assertTrue(waitFor(() -> ids(list).size() == 10));
            pullUp(result.findViewById(R.id.pull_sv_goods_result), list);
            assertTrue(waitFor(() -> ids(list).size() == 12));
            // A new key replaces the list instead of appending: only goods 1 matches 北欧.
            enter(result.findViewById(R.id.et_search_key), "北欧");
            assertTrue(waitFor(() -> ids(list).toString().equals("[1]")));
        } finally {
            server.state.table("goods").removeAll(extra);
        }
    }

    @Test
    public void aPullUpPastTheLastPageDoesNotSkipThePageAddedAfterIt() {
        // Nineteen copies are made but only 18 added: 2 seeded plus 18 give exactly two full pages
        // of 10, and the 19th is held back to form page three later.
        List<com.alibaba.fastjson.JSONObject> extra = copiesOfGoods(2, 500, 19);
        server.state.table("goods").addAll(extra.subList(0, 18));
        try {
            SearchGoodsResultActivity result = open(SearchGoodsResultActivity.class, new Intent().putExtra("data", "灯"));
            RecyclerView list = result.findViewById(R.id.gv_goods_result);
            assertTrue(waitFor(() -> ids(list).size() == 10));
            pullUp(result.findViewById(R.id.pull_sv_goods_result), list);
            assertTrue(waitFor(() -> ids(list).size() == 20));
            // A third page has no goods yet: the server answers "暂无数据". Pulls wait for the
            // load-more before to end.
            View pull = result.findViewById(R.id.pull_sv_goods_result);
            // Log size before the pulls, so only requests made after this point are searched.
            int asked = server.log().size();
            // The lambda pulls again each time it is evaluated, until a later getGoodsList log
            // line carries the empty-page answer.
            assertTrue(waitFor(() -> {
                pullUp(pull, list);
                return server.log().subList(asked, server.log().size()).stream()
                        .anyMatch(l -> l.contains("getGoodsList") && l.contains("暂无数据"));
            }));
            // With the 19th copy added, further pulls must reach 21 goods, which happens only if
            // the page asked for is the third one that was empty before; a skipped page would
            // leave 20.
            server.state.table("goods").add(extra.get(18));
            assertTrue(waitFor(() -> {
                pullUp(pull, list);
                return ids(list).size() == 21;
            }));
        } finally {
            server.state.table("goods").removeAll(extra);
        }
    }

    /**
     * Scrolls by 5000 px inside waitFor until the list cannot scroll further down, so a list that
     * grows while laying out is scrolled to its real end, then drags the pull view up through
     * ShopTestSupport.dragUp.
     */
    private static void pullUp(View pull, RecyclerView list) {
        assertTrue(waitFor(() -> {
            list.scrollBy(0, 5000);
            return !list.canScrollVertically(1);
        }));
        ShopTestSupport.dragUp(pull);
    }

    @Test
    public void saleAndNewGoodsZonesShowTheirBannerAndGoods() {
        // insert_type 10 is the sale zone: it lists goods 2, and a salePriceBanner request must
        // show up in the server log.
        SearchGoodsNewResultActivity sale = open(SearchGoodsNewResultActivity.class, new Intent().putExtra("insert_type", 10));
        RecyclerView list = sale.findViewById(R.id.gv_goods_result);
        assertTrue(waitFor(() -> ids(list).toString().equals("[2]")));
        assertTrue(waitFor(() -> server.log().stream().anyMatch(l -> l.startsWith("/Shopapi/Goods/salePriceBanner"))));
        // Sorting by sales keeps the single sale goods.
        tap(sale.findViewById(R.id.tv_sales));
        assertTrue(waitFor(() -> ids(list).toString().equals("[2]")));

        // insert_type 15 is the new-goods zone: it lists goods 1 and must request newGoodsBanner.
        SearchGoodsNewResultActivity fresh = open(SearchGoodsNewResultActivity.class, new Intent().putExtra("insert_type", 15));
        RecyclerView newList = fresh.findViewById(R.id.gv_goods_result);
        assertTrue(waitFor(() -> ids(newList).toString().equals("[1]")));
        assertTrue(waitFor(() -> server.log().stream().anyMatch(l -> l.startsWith("/Shopapi/Goods/newGoodsBanner"))));
        // The list is switched to the other style before a row is opened.
        fresh.findViewById(R.id.lay_ll_change_style).performClick();
        // Position 0 holds the headers (banner, sort bar).
        newList.scrollToPosition(1);
        assertTrue(waitFor(() -> newList.findViewHolderForAdapterPosition(1) != null));
        newList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, next(fresh, GoodsIntroduceActivity.class).getIntExtra("good_id", 0));
        // A key with no match in the zone shows tv_no_data with "暂无数据".
        enter(fresh.findViewById(R.id.et_search_key), "沙发");
        TextView noData = fresh.findViewById(R.id.tv_no_data);
        assertTrue(waitFor(() -> noData.getVisibility() == View.VISIBLE && "暂无数据".contentEquals(noData.getText())));
    }

    @Test
    public void newGoodsZoneShowsResultsAgainAfterAnEmptySearch() {
        // After an empty search shows tv_no_data, a matching key must hide it again, restore "[1]"
        // and leave the list visible.
        SearchGoodsNewResultActivity fresh = open(SearchGoodsNewResultActivity.class, new Intent().putExtra("insert_type", 15));
        RecyclerView list = fresh.findViewById(R.id.gv_goods_result);
        assertTrue(waitFor(() -> ids(list).toString().equals("[1]")));
        enter(fresh.findViewById(R.id.et_search_key), "沙发");
        assertTrue(waitFor(() -> fresh.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
        enter(fresh.findViewById(R.id.et_search_key), "吊灯");
        assertTrue(waitFor(() -> fresh.findViewById(R.id.tv_no_data).getVisibility() == View.GONE));
        assertEquals("[1]", ids(list).toString());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void newGoodsZoneAppendsTheSecondPageOnce() {
        // Ten copies of goods 1 plus the seeded one make 11 new goods, one more than the first
        // page.
        List<com.alibaba.fastjson.JSONObject> extra = copiesOfGoods(1, 400, 10);
        server.state.table("goods").addAll(extra);
        try {
            SearchGoodsNewResultActivity fresh = open(SearchGoodsNewResultActivity.class, new Intent().putExtra("insert_type", 15));
            RecyclerView list = fresh.findViewById(R.id.gv_goods_result);
            assertTrue(waitFor(() -> ids(list).size() == 10));
            // Scrolling down repeatedly triggers the second page; the wait ends as soon as
            // anything is appended.
            assertTrue(waitFor(() -> {
                list.scrollBy(0, 5000);
                return ids(list).size() > 10;
            }));
            // Exactly 11 items and 11 distinct ids mean the second page was appended once, with no
            // id repeated.
            assertEquals(11, ids(list).size());
            assertEquals(11, new java.util.HashSet<>(ids(list)).size());
        } finally {
            server.state.table("goods").removeAll(extra);
        }
    }

    @Test
    public void storeSearchListsTheStoresAndOpensOne() {
        // Store results for 吊灯 list store 1; clicking row 0 passes Store_id as the string "1".
        SearchStoreResultActivity stores = open(SearchStoreResultActivity.class,
                new Intent().putExtra(SearchStoreResultActivity.STORE_KEY_STRING, "吊灯"));
        RecyclerView list = stores.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("1", next(stores, StoreMainActivity.class).getStringExtra("Store_id"));

        SearchStoreResultActivity none = open(SearchStoreResultActivity.class,
                new Intent().putExtra(SearchStoreResultActivity.STORE_KEY_STRING, "沙发"));
        // 沙发 finds no store; a width above zero means tv_no_data was laid out visibly.
        assertTrue(waitFor(() -> none.findViewById(R.id.tv_no_data).getWidth() > 0));
    }
}
