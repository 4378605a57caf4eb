/*
 * Covers GoodsIntroduceActivity and the screens opened from it (group order, store, share poster,
 * customer service) under Robolectric against ShopTestSupport's ShopServer. openGoods builds the
 * page for a goods id and returns once the name view is filled, meaning the goods has loaded. The
 * fragment helpers find a tab's fragment by class among the activity's fragments or a child
 * manager's list. Tests that change server rows, such as goods flags, a flash-sale start or group
 * bills, restore them in finally blocks.
 */
package com.meltavex.evmenia.activity.shopping;

import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.home.activity.StoreMainActivity;
import com.meltavex.evmenia.activity.login.activity.LoginActivity;
import com.meltavex.evmenia.activity.ShareActivity;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.activity.shopping.activity.GroupOrderActivity;
import com.meltavex.evmenia.activity.shopping.fragment.DetailFragment;
import com.meltavex.evmenia.activity.shopping.fragment.EvaluateFragment;
import com.meltavex.evmenia.activity.shopping.fragment.GoodsIntroduceFragments;
import com.meltavex.evmenia.activity.shopping.fragment.GoodsRankFragment;
import com.meltavex.evmenia.activity.shopping.fragment.GoodsRecommendFragment;
import com.meltavex.evmenia.activity.shopping.fragment.ParameterFragment;
import com.meltavex.evmenia.activity.home.entity.HomeGoodsInfo;
import com.meltavex.evmenia.wxapi.WXEntryActivity;
import com.qiyukf.unicorn.api.ServiceActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** Jobs B36–B43: the goods page (viewing, specs and price, cart, favorite, group buy, share, customer service, store). */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

    private ShopServer server;
    private Context context;

    @Before
    public void setUp() {
        server = ShopTestSupport.server();
        context = RuntimeEnvironment.getApplication();
    }

    private GoodsIntroduceActivity openGoods(int goodsId) {
        Intent intent = new Intent(context, GoodsIntroduceActivity.class).putExtra(GoodsIntroduceActivity.GOOD_ID, goodsId);
        GoodsIntroduceActivity activity = Robolectric.buildActivity(GoodsIntroduceActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_summarize);
        // The name view fills only after the goods data arrives, so a returned page has its goods
        // loaded.
        assertTrue(waitFor(() -> name.getText().length() > 0));
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        // The first fragment that is an instance of the class is returned. A missing one raises an
        // AssertionError naming the class.
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Only the activity's own fragments are searched; nested fragments need the list overload
        // with a child manager's fragments.
        return fragment(activity.getSupportFragmentManager().getFragments(), type);
    }

    /** The first goods of the first page of a recommend or rank fragment's banner, null before it is filled. */
    private static HomeGoodsInfo firstShown(Fragment fragment) {
        // This returns null when the fragment has no view yet, the grid or its adapter is missing,
        // or the adapter is empty. waitFor can then poll it without exceptions.
        GridView grid = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.gv_recommend_goods);
        return grid == null || grid.getAdapter() == null || grid.getAdapter().isEmpty() ? null : (HomeGoodsInfo) grid.getAdapter().getItem(0);
    }

    @Test
    public void b36ViewAGoodWithItsTabsAndRelatedGoods() {
        JSONObject review = new JSONObject(true);
        // A single review for goods 1 with no images. The evaluate tab must then show exactly one
        // row with this content.
        review.putAll(Map.of("goods_id", 1, "order_id", 1, "time", "2026-01-01", "head_pic", "", "nickname", "buyer",
                "content", "亮度合适", "goods_rank", 5, "is_anonymous", 0, "img", new JSONArray()));
        server.state.table("comments").add(review);
        GoodsIntroduceActivity activity = openGoods(1);
        assertEquals("【光之家】北欧客厅吊灯", ((TextView) activity.findViewById(R.id.tv_summarize)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        // The third of the four tabs must be labelled "参数".
        assertEquals("参数", tabs.getTabAt(2).getText().toString());

        WebView detail = fragment(activity, DetailFragment.class).getView().findViewById(R.id.wv_good_detail);
        // The detail tab's WebView loads goods_content_info with the goods id as a path segment on
        // the server's URL.
        assertEquals(server.url() + "/Shopapi/Goods/goods_content_info/id/1", shadowOf(detail).getLastLoadedUrl());
        ListView parameters = fragment(activity, ParameterFragment.class).getView().findViewById(R.id.lv_content);
        // The parameter list fills asynchronously and must end with 2 rows.
        assertTrue(waitFor(() -> parameters.getAdapter() != null && parameters.getAdapter().getCount() == 2));
        ListView reviews = fragment(activity, EvaluateFragment.class).getView().findViewById(R.id.lv_content);
        assertTrue(waitFor(() -> reviews.getAdapter().getCount() == 1));
        View row = reviews.getAdapter().getView(0, null, reviews);
        assertEquals("亮度合适", ((TextView) row.findViewById(R.id.tv_evaluate_content)).getText().toString());

        // Recommended goods first (the recommended lamp leads), ranked goods on the other button (best seller leads).
        GoodsIntroduceFragments goods = fragment(activity, GoodsIntroduceFragments.class);
        List<Fragment> children = goods.getChildFragmentManager().getFragments();
        // The recommend list is shown first and must be led by goods "1".
        assertTrue(waitFor(() -> firstShown(fragment(children, GoodsRecommendFragment.class)) != null));
        assertEquals("1", firstShown(fragment(children, GoodsRecommendFragment.class)).getGoods_id());
        goods.getView().findViewById(R.id.radioButtonRankBrand).performClick();
        // The child fragment list is fetched again after the click, so the rank fragment is found
        // even if the click adds it; it must be led by goods "2".
        assertTrue(waitFor(() -> firstShown(fragment(goods.getChildFragmentManager().getFragments(), GoodsRankFragment.class)) != null));
        assertEquals("2", firstShown(fragment(goods.getChildFragmentManager().getFragments(), GoodsRankFragment.class)).getGoods_id());
    }

    @Test
    public void b37PickSpecAndQuantityAndSeeThePrice() {
        GoodsIntroduceActivity activity = openGoods(1);
        // Group buy: the sheet opens on the page's spec (白, 20 in stock) priced by the stand-in.
        activity.findViewById(R.id.btn_add_shopping_group).performClick();
        // The latest dialog is the spec sheet opened by the group-buy button.
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView stock = sheet.findViewById(R.id.tv_store_count);
        // The sheet opens on the page's spec with 20 in stock.
        assertTrue(waitFor(() -> "20".contentEquals(stock.getText())));
        RecyclerView specs = sheet.findViewById(R.id.lv_content);
        assertTrue(waitFor(() -> specs.getChildCount() == 1));
        ViewGroup options = specs.getChildAt(0).findViewById(R.id.vg_skuItem);
        assertEquals("黑", ((TextView) options.getChildAt(1)).getText().toString());
        options.getChildAt(1).performClick();
        // Picking the second option, "黑", switches to that spec's stock of 30 and price ￥419.
        assertTrue(waitFor(() -> "30".contentEquals(stock.getText())));
        assertEquals("￥419", ((TextView) sheet.findViewById(R.id.tv_price_list)).getText().toString());
        sheet.findViewById(R.id.im_add).performClick();
        assertEquals("2", ((TextView) sheet.findViewById(R.id.et_numbers)).getText().toString());
        // With a quantity of 2 and installation at 30 per unit, the installation price reads 2 ×
        // 30 = "60.0元".
        assertTrue(waitFor(() -> "60.0元".contentEquals(((TextView) sheet.findViewById(R.id.tv_insert_price)).getText())));
        // The plain add-to-cart sheet prices the chosen spec as the cart charges it.
        activity.findViewById(R.id.btn_add_shopping).performClick();
        // The same dialog object is read again, so this check holds only if the add-to-cart button
        // reuses the sheet with the chosen spec.
        assertEquals("￥419", ((TextView) sheet.findViewById(R.id.tv_price_list)).getText().toString());

        // A good on no discount (no hot or flash sale) heads its page with its own price.
        server.state.find("goods", "goods_id", 2).put("is_hot", 0);
        try {
            assertEquals("￥199", ((TextView) openGoods(2).findViewById(R.id.tv_price)).getText().toString());
        } finally {
            server.state.find("goods", "goods_id", 2).put("is_hot", 1);
        }
    }

    /** The shopper's cart rows of a goods at the stand-in. */
    private long inCart(int goodsId) {
        // Counts user 1's cart rows for the given goods.
        return server.state.table("cart").stream().filter(c -> c.getIntValue("user_id") == 1 && c.getIntValue("goods_id") == goodsId).count();
    }

    @Test
    public void b38AddAGoodToTheCart() {
        ShopTestSupport.login();
        server.state.table("cart").clear();
        GoodsIntroduceActivity activity = openGoods(2);
        activity.findViewById(R.id.btn_add_shopping).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // button2 confirms the sheet; the sheet then closes, and one cart row plus a "shopping"
        // broadcast must follow.
        sheet.findViewById(R.id.button2).performClick();
        assertTrue(waitFor(() -> !sheet.isShowing()));
        assertEquals(1, inCart(2));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "shopping".equals(i.getAction())));
    }

    @Test
    public void cartAndFavoriteNeedALogin() {
        // No login is made in this test; both the cart confirm and the favorite tap must start
        // LoginActivity.
        GoodsIntroduceActivity activity = openGoods(2);
        activity.findViewById(R.id.btn_add_shopping).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.layout_ll_favorite).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private long favorites() {
        return server.state.table("collect").stream().filter(c -> c.getIntValue("user_id") == 1 && c.getIntValue("goods_id") == 2).count();
    }

    @Test
    public void b39FavoriteAndUnfavoriteAGood() {
        ShopTestSupport.login();
        // The shopper's favorites are cleared so favorites() starts at 0.
        server.state.table("collect").removeIf(c -> c.getIntValue("user_id") == 1);
        GoodsIntroduceActivity activity = openGoods(2);
        activity.findViewById(R.id.layout_ll_favorite).performClick();
        // Favoriting adds one row and shows a toast; tapping again must remove the row.
        assertTrue(waitFor(() -> favorites() == 1 && ShadowToast.getTextOfLatestToast() != null));
        activity.findViewById(R.id.layout_ll_favorite).performClick();
        assertTrue(waitFor(() -> favorites() == 0));
    }

    @Test
    public void favoriteTheGoodShownAfterAnotherGoodWasOpened() {
        ShopTestSupport.login();
        server.state.table("collect").removeIf(c -> c.getIntValue("user_id") == 1);
        GoodsIntroduceActivity deskLamp = openGoods(2);
        // A second page is opened on top without finishing the first. The tap on the desk lamp
        // page must still favorite goods 2, and only that one row may exist for user 1.
        openGoods(1); // a related good opened from it; the shopper then comes back to the desk lamp
        deskLamp.findViewById(R.id.layout_ll_favorite).performClick();
        assertTrue(waitFor(() -> favorites() == 1));
        assertEquals(1, server.state.table("collect").stream().filter(c -> c.getIntValue("user_id") == 1).count());
    }

    @Test
    public void groupBuyPageKeepsItsGroupPurchaseAfterAPlainGoodWasOpened() {
        ShopTestSupport.login();
        server.state.table("cart").clear();
        GoodsIntroduceActivity lamp = openGoods(1); // a group-buy good
        openGoods(2); // a plain good opened on top; the shopper then comes back to the lamp
        // The lamp page opened first must still add a group-buy line, with group_id 1, after a
        // plain goods page was opened on top of it.
        lamp.findViewById(R.id.layout_rl_goods).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertTrue(waitFor(() -> inCart(1) == 1));
        assertEquals(1, server.state.table("cart").get(0).getIntValue("group_id"));
    }

    @Test
    public void groupListReopenedAfterBackCountsDownOneSecondPerSecond() {
        JSONObject bill = new JSONObject(true);
        // The bill ends 3 hours from now, and only its owner, user 2, is a member.
        bill.putAll(Map.of("bid", server.state.nextId(), "goods_id", 1, "group_id", 1, "user_id", 2, "people_num", 3,
                "end_time", System.currentTimeMillis() / 1000 + 3 * 3600, "members", new JSONArray(List.of(2))));
        server.state.table("group_bills").add(bill);
        try {
            GoodsIntroduceActivity activity = openGoods(1);
            View more = activity.findViewById(R.id.tv_more);
            more.performClick();
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lv) != null));
            Dialog list = ShadowDialog.getLatestDialog();
            // Back dismisses the group list dialog. The same dialog object must show again when
            // "more" is tapped.
            list.onBackPressed();
            assertTrue(waitFor(() -> !list.isShowing()));
            more.performClick();
            assertTrue(waitFor(list::isShowing));
            ListView groups = list.findViewById(R.id.dialog_lv);
            int left = secondsLeft(groups);
            // idleFor advances the Robolectric main looper's clock by one second and runs the
            // countdown scheduled in that time, so the shown time must drop by exactly one second.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertEquals(left - 1, secondsLeft(groups));
        } finally {
            server.state.table("group_bills").remove(bill);
        }
    }

    /** The countdown the group list's first row shows, in seconds. */
    private static int secondsLeft(ListView groups) {
        View row = groups.getAdapter().getView(0, null, groups);
        int[] ids = {R.id.tv_hour, R.id.tv_minute, R.id.tv_second};
        int seconds = 0;
        // Hours, minutes and seconds are folded in base 60. For example "02", "59", "58" gives (2
        // × 60 + 59) × 60 + 58 = 10798.
        for (int id : ids) {
            seconds = seconds * 60 + Integer.parseInt(((TextView) row.findViewById(id)).getText().toString());
        }
        return seconds;
    }

    @Test
    public void flashSaleOpenedBeforeItStartsCountsDownToItsEndOnceItStarts() throws Exception {
        JSONObject kill = server.state.find("goods", "goods_id", 1).getJSONObject("seckill");
        // The start is in epoch seconds, 10 s ahead. put returns the old start, which the finally
        // block writes back.
        long startsAt = System.currentTimeMillis() / 1000 + 10;
        Object start = kill.put("start", startsAt);
        try {
            GoodsIntroduceActivity activity = openGoods(1);
            TextView killTime = activity.findViewById(R.id.tv_kill_time);
            assertTrue(waitFor(() -> killTime.getText().toString().startsWith("距离开始还有")));
            // The page reads the wall clock, its countdown the looper's: both pass the start.
            Thread.sleep(Math.max(0, startsAt * 1000 - System.currentTimeMillis()));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
            assertTrue(killTime.getText().toString().startsWith("距离结束还有"));
        } finally {
            kill.put("start", start);
        }
    }

    @Test
    public void storeAndLightMatchingOnAGoodThatDidNotLoadOpenNothing() {
        // Goods 99 does not load and shows "商品不存在". The store and light-matching taps that follow
        // must start no activity.
        Intent intent = new Intent(context, GoodsIntroduceActivity.class).putExtra(GoodsIntroduceActivity.GOOD_ID, 99);
        GoodsIntroduceActivity activity = Robolectric.buildActivity(GoodsIntroduceActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast())));
        activity.findViewById(R.id.layout_ll_store).performClick();
        activity.findViewById(R.id.layout_ll_pd).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void b40JoinAGroupBuy() {
        ShopTestSupport.login();
        server.state.table("cart").clear();
        // The dealer opened a group of 3 for the lamp; the shopper joins it from the goods page.
        JSONObject bill = new JSONObject(true);
        // The end is 3.5 hours ahead, so the group screen's hour field reads "03". One of 3 places
        // is taken, which leaves "仅剩2个名额 " with its trailing space.
        bill.putAll(Map.of("bid", server.state.nextId(), "goods_id", 1, "group_id", 1, "user_id", 2, "people_num", 3,
                "end_time", System.currentTimeMillis() / 1000 + 3 * 3600 + 1800, "members", new JSONArray(List.of(2))));
        server.state.table("group_bills").add(bill);
        GoodsIntroduceActivity activity = openGoods(1);
        ListView groups = activity.findViewById(R.id.lv_content_group);
        assertTrue(waitFor(() -> groups.getAdapter().getCount() == 2));
        // Clicking the row at position 1 must start GroupOrderActivity with the bill's bid as the
        // "bid" extra.
        shadowOf(groups).performItemClick(1);
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupOrderActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(bill.getIntValue("bid"), join.getIntExtra("bid", 0));

        // The group screen is built from the intent the goods page started.
        GroupOrderActivity group = Robolectric.buildActivity(GroupOrderActivity.class, join).setup().get();
        TextView places = group.findViewById(R.id.tv_surplus);
        assertTrue(waitFor(() -> "仅剩2个名额 ".contentEquals(places.getText())));
        assertEquals("03", ((TextView) group.findViewById(R.id.tv_hour)).getText().toString());
        group.findViewById(R.id.btn_join).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> "2年".contentEquals(((TextView) sheet.findViewById(R.id.tv_quality)).getText())));
        assertEquals("7天发货", ((TextView) sheet.findViewById(R.id.tv_reservation_duration)).getText().toString());
        sheet.findViewById(R.id.button2).performClick();
        // Confirming the join sheet closes the group screen. The new cart line carries group_id 1
        // and the bill's bid.
        assertTrue(waitFor(group::isFinishing));
        JSONObject line = server.state.table("cart").get(0);
        assertEquals(1, line.getIntValue("group_id"));
        assertEquals(bill.getIntValue("bid"), line.getIntValue("bid"));
    }

    @Test
    public void b41ShareAGood() {
        GoodsIntroduceActivity activity = openGoods(1);
        // Four share targets are tried in turn. Indices 0 and 1 end with the application starting
        // WXEntryActivity; indices 2 and 3 must show exactly one new toast.
        for (int target = 0; target < 4; target++) {
            activity.findViewById(R.id.im_share).performClick();
            // The share sheet's view is the first child of the dialog's content, and its first
            // child is the RecyclerView of targets.
            ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            RecyclerView targets = (RecyclerView) sheet.getChildAt(0);
            assertTrue(waitFor(() -> targets.getChildCount() == 4));
            // The toast count is taken before the click, so exactly one new toast is expected.
            int toasts = ShadowToast.shownToastCount();
            targets.getChildAt(target).performClick();
            if (target < 2) {
                // WeChat friends / moments: the request reaches WeChat, which answers the app's entry screen.
                assertEquals(WXEntryActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            } else {
                // QQ / Qzone report the share done to the app's listener, which shows it.
                assertTrue(waitFor(() -> ShadowToast.shownToastCount() == toasts + 1));
            }
        }
        activity.findViewById(R.id.tv_share_goods).performClick();
        Intent poster = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), poster.getComponent().getClassName());
        // The poster screen receives the goods id as the int extra "goodID".
        assertEquals(1, poster.getIntExtra("goodID", 0));
    }

    @Test
    public void b42ChatWithCustomerServiceAboutAGood() {
        ShopTestSupport.login();
        GoodsIntroduceActivity activity = openGoods(1);
        activity.findViewById(R.id.tv_home_customer).performClick();
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen is built from the started intent, and its title must read "贝斯达客服".
        assertEquals("贝斯达客服", Robolectric.buildActivity(ServiceActivity.class, chat).setup().get().getTitle().toString());
    }

    @Test
    public void b43OpenTheStoreOfAGood() {
        GoodsIntroduceActivity activity = openGoods(2);
        assertEquals("光之家旗舰店", ((TextView) activity.findViewById(R.id.tv_store_title)).getText().toString());
        activity.findViewById(R.id.layout_rl_store).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreMainActivity.class.getName(), store.getComponent().getClassName());
        // The store id goes as the string extra "Store_id", and the goods page finishes after
        // starting the store.
        assertEquals("1", store.getStringExtra("Store_id"));
        assertTrue(activity.isFinishing());
    }
}
