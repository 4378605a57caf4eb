/*
 * Starts MainActivity on the home tab under Robolectric and checks the home fragment block by
 * block against the ShopServer from ShopTestSupport. Each block covered here is filled from the
 * server's answers, and a tap on it opens the screen it names. Tests wait with
 * ShopTestSupport.waitFor until data is bound. They call drainStarted to clear the screens started
 * while loading, tap with the pause the double-click filter needs, and then find the expected
 * launch with started. Tests that add rows, clear flags or edit users in server.state undo the
 * change in a finally block. Dialogs are followed through ShadowDialog and toasts through
 * ShadowToast.
 */
package com.meltavex.evmenia.activity.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.zxing.client.android.CaptureActivity;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.home.activity.ArticleActivity;
import com.meltavex.evmenia.activity.classify.activity.WebViewLinkActivity;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.home.activity.BrandStreetListActivity;
import com.meltavex.evmenia.activity.home.activity.HotZoneActivity;
import com.meltavex.evmenia.activity.home.activity.LimitedSpikeActivity;
import com.meltavex.evmenia.activity.home.activity.MarqueeListActivity;
import com.meltavex.evmenia.activity.home.activity.NewOrderGiftActivity;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsActivity;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsResultActivity;
import com.meltavex.evmenia.activity.login.activity.LoginActivity;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.db.ADDBOperate;
import com.meltavex.evmenia.entity.Poster;
import com.meltavex.evmenia.utils.SPHelper;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;
import shopserver.ShopState;

/**
 * The home tab as MainActivity shows it, each block filled from the shop stand-in and opening the
 * screen its tap names.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private ShopServer server;
    private Application app;
    private MainActivity main;
    /**
     * Set by startHome only; tests that skip startHome leave it null, and view and shown then
     * cannot be used.
     */
    private HomeFragment home;

    @Before
    public void setUp() {
        server = ShopTestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    private void startHome() {
        // The "page" extra of -1 is passed so that MainActivity opens on the home tab for these
        // tests.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("page", -1)).setup().get();
        // The fragment is found by the tag MainActivity gives it; the cast fails if another
        // fragment holds that tag.
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("homeFragment");
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // Unchecked cast to whatever view type the caller assigns; a wrong type fails at the
        // assignment, not here.
        return (T) home.getView().findViewById(id);
    }

    private boolean shown(int id) {
        View v = view(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    private static int count(RecyclerView list) {
        // A list with no adapter counts as 0, so the waits can poll before the reply arrives;
        // otherwise the count is the size of the BaseQuickAdapter's data, not the number of
        // laid-out rows.
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Taps a view, after the pause the app's double-click filter needs. */
    private void tap(View v) {
        try {
            // 600 ms is the pause the app's double-click filter needs, so the tap is not dropped
            // after an earlier one.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        v.performClick();
    }

    /** The next screen the app started of that class (waiting for answers that start it). */
    private Intent started(Class<?> screen) {
        // A one-element array lets the lambda hand back the match.
        Intent[] found = new Intent[1];
        ShopTestSupport.waitFor(() -> {
            Intent next;
            // Pops started activities in order and discards those of other classes, so an earlier
            // unrelated launch does not hide the wanted one. Popped entries are gone for later
            // calls.
            while ((next = shadowOf(main).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        // If the wait times out, the message names the screen that never started.
        assertNotNull(screen.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    private void drainStarted() {
        // Empties the queue of started activities, so that started sees only launches caused by
        // the next tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void bannerShowsTheAdsAndItsTapOpensTheGoods() {
        startHome();
        XBanner banner = view(R.id.vp_banner);
        // One ad in the adapter and a page child laid out, so that there is a view to click.
        assertTrue(ShopTestSupport.waitFor(() -> banner.getViewPager().getAdapter() != null
                && banner.getViewPager().getAdapter().getCount() == 1 && banner.getViewPager().getChildCount() > 0));
        assertTrue(shown(R.id.layout_rl_banner));
        // Launches made while the home tab loaded are dropped, so the check below sees only the
        // banner tap.
        drainStarted();
        banner.getViewPager().getChildAt(0).performClick();
        assertEquals(1, started(GoodsIntroduceActivity.class).getIntExtra("good_id", 0));
    }

    @Test
    public void guessYouLikeLoadsTheNextPageOnPullUpAndOpensAGoods() {
        List<JSONObject> extra = new ArrayList<>();
        // 21 copies of goods 2 with ids 200 to 220 enlarge the feed, so a first page of 20 is full
        // and a second page exists.
        for (int i = 0; i < 21; i++) {
            JSONObject goods = (JSONObject) server.state.find("goods", "goods_id", 2).clone();
            goods.put("goods_id", 200 + i);
            extra.add(goods);
        }
        server.state.table("goods").addAll(extra);
        try {
            startHome();
            RecyclerView feed = view(R.id.gv_home);
            // The first page stops at 20 items.
            assertTrue(ShopTestSupport.waitFor(() -> count(feed) == 20));
            // Scrolled to the end of the feed, a pull up asks for the next page.
            assertTrue(ShopTestSupport.waitFor(() -> {
                // Each poll scrolls a further 5000 px until the feed cannot scroll down any more,
                // so the pull below starts from the end.
                feed.scrollBy(0, 5000);
                return !feed.canScrollVertically(1);
            }));
            View pull = view(R.id.pull_sv_home);
            // A down, two moves upward (y 400 to 300 to 50) and an up, spaced 10 ms apart, form
            // the pull-up gesture the refresh view reacts to.
            long t = SystemClock.uptimeMillis();
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 50, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 50, 0));
            // The second page brings the rest, 23 items in all.
            assertTrue(ShopTestSupport.waitFor(() -> count(feed) == 23));
            drainStarted();
            // Row 1 has to be scrolled into view before its holder exists.
            feed.scrollToPosition(1);
            assertTrue(ShopTestSupport.waitFor(() -> feed.findViewHolderForAdapterPosition(1) != null));
            feed.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertEquals(1, started(GoodsIntroduceActivity.class).getIntExtra("good_id", 0));
        } finally {
            // Removes exactly the added copies, by the same object references.
            server.state.table("goods").removeAll(extra);
        }
    }

    @Test
    public void brandBlockShowsTheGoodsOfTheChosenBrandTab() {
        JSONObject brand = new JSONObject();
        // A third brand marked new and not hot, so that the new tab lists two brands.
        brand.putAll(java.util.Map.of("brand_id", 3, "brand_name", "晨星", "logo_img", "/img/brand2.png", "is_hot", 0, "is_new", 1));
        server.state.table("brands").add(brand);
        try {
            startHome();
            RecyclerView brandGoods = view(R.id.recyclerViewBrandGoods);
            assertTrue(ShopTestSupport.waitFor(() -> count(brandGoods) == 1));
            assertTrue(shown(R.id.ll_brand));
            // The new-brand tab shows goods 2; after the hot tab is checked below, goods 1 is
            // expected.
            assertEquals("2", goodsId(brandGoods));
            assertTrue(shown(R.id.iv_home_marquee_top_top));
            assertTrue(shown(R.id.iv_brand_left));

            ((android.widget.RadioButton) view(R.id.radioButtonHotBrand)).setChecked(true);
            assertTrue(ShopTestSupport.waitFor(() -> "1".equals(goodsId(brandGoods))));
            // Back on the two new brands (after the one hot brand), each keeps one cell of the grid.
            ((android.widget.RadioButton) view(R.id.radioButtonNewBrand)).setChecked(true);
            RecyclerView brands = view(R.id.recyclerViewBrand);
            assertEquals(2, count(brands));
            // Span size 1 for the second brand means it takes a single grid cell, not a full row.
            assertEquals(1, ((GridLayoutManager) brands.getLayoutManager()).getSpanSizeLookup().getSpanSize(1));
        } finally {
            server.state.table("brands").remove(brand);
        }
    }

    private static String goodsId(RecyclerView list) {
        Object goods = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        // Reads the first item's goods id as a string; it fails if the adapter's data is empty or
        // holds another type.
        return String.valueOf(((com.meltavex.evmenia.entity.GoodsInfo) goods).getGoods_id());
    }

    @Test
    public void spaceStyleRecommendAndFourZonesShowAndOpenTheirLists() {
        startHome();
        assertTrue(ShopTestSupport.waitFor(() -> shown(R.id.ll_four_zone) && shown(R.id.ll_brand_space)
                && shown(R.id.ll_brand_style) && count(view(R.id.recyclerViewRecommend)) > 0));
        assertEquals(2, count(view(R.id.recyclerViewBrandSpace)));
        assertFalse(((TextView) view(R.id.tv_hot_name)).getText().toString().isEmpty());
        drainStarted();
        // tap, not performClick, so that the double-click filter accepts this tap.
        tap(view(R.id.ll_hot_zone));
        started(HotZoneActivity.class);
    }

    @Test
    public void quickMenuAndStyleShortcutsOpenTheirScreens() {
        startHome();
        ViewGroup menu = view(R.id.ll_home_quick_menu);
        assertTrue(ShopTestSupport.waitFor(() -> menu.getChildCount() > 0));
        // The first shortcut's label is the first child of the menu's first child group.
        TextView first = (TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0);
        assertEquals("北欧", first.getText().toString());
        drainStarted();
        // A direct click is enough here, since this is the first tap after loading.
        first.performClick();
        started(BrandStreetListActivity.class);

        ViewGroup style = view(R.id.layout_rl_european_style);
        assertEquals("新品", ((TextView) style.getChildAt(0)).getText().toString());
        tap(style);
        Intent list = started(SearchGoodsResultActivity.class);
        // insert_type 1 and the name label the list as the shortcut's search.
        assertEquals(1, list.getIntExtra("insert_type", 0));
        assertEquals("新品", list.getStringExtra("name"));

        // The brand picture's module link (type 4) opens the brand street.
        assertTrue(ShopTestSupport.waitFor(() -> shown(R.id.iv_brand_img)));
        tap(view(R.id.iv_brand_img));
        started(BrandStreetListActivity.class);
    }

    @Test
    public void marqueeShowsTheNewsAndOpensTheArticleOrTheList() {
        startHome();
        assertTrue(ShopTestSupport.waitFor(() -> shown(R.id.ll_marquee)));
        drainStarted();
        tap(view(R.id.tv_marquee));
        assertTrue(started(WebViewLinkActivity.class).getStringExtra("webViewLink").endsWith("/article_id/1"));
        tap(view(R.id.ll_right));
        started(MarqueeListActivity.class);
    }

    @Test
    public void campaignNoticeFloatIconAndFlashSaleCountdown() {
        startHome();
        assertTrue(ShopTestSupport.waitFor(() -> shown(R.id.iv_left) && shown(R.id.ll_limited_spike)));
        assertTrue(shown(R.id.iv_red_pic));
        RecyclerView spike = view(R.id.gv_limited_spike);
        assertTrue(ShopTestSupport.waitFor(() -> spike.findViewHolderForAdapterPosition(0) != null));
        TextView saving = spike.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_original_price);
        // The first flash-sale row shows the saving between the regular and sale prices.
        assertEquals("比平时省100元", saving.getText().toString());
        TextView seconds = view(R.id.tv_limited_sec);
        String before = seconds.getText().toString();
        // The seconds text must change from the value first read, which proves that the countdown
        // is running.
        assertTrue(ShopTestSupport.waitFor(() -> !seconds.getText().toString().equals(before)));
        drainStarted();
        view(R.id.iv_left).performClick();
        // The float icon's link "1" is passed on as the article link.
        assertEquals("1", started(ArticleActivity.class).getStringExtra("link"));
        tap(view(R.id.rl_limited_kill_more));
        started(LimitedSpikeActivity.class);
    }

    @Test
    public void homePosterFollowsTheSkippedLaunchPosterAndClosesOnItsCross() {
        // A poster with a countdown of "3" and one image served by the test server, parsed the way
        // the app's Poster type reads it.
        Poster poster = new Gson().fromJson("{\"data\":{\"countdown\":\"3\",\"img_list\":[{\"as_id\":\"2\",\"img\":\""
                + server.url() + "/img/begin.png\",\"link\":\"2\",\"link_type\":\"1\"}]}}", Poster.class);
        ADDBOperate db = new ADDBOperate(app);
        // The table is cleared first, so that only this poster is stored when MainActivity reads
        // it at start.
        db.clearTable();
        db.saveImage(poster.getData().getImg_list(), "3", "", "", "poster");
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("page", 4)).setup().get();
        Dialog launchPoster = ShadowDialog.getLatestDialog();
        // Tapping the countdown skips the launch poster; the home poster should then follow as a
        // new, showing dialog with a vp_delete cross.
        launchPoster.findViewById(R.id.tv_count_down).performClick();
        assertTrue(ShopTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != launchPoster
                && ShadowDialog.getLatestDialog().findViewById(R.id.vp_delete) != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog homePoster = ShadowDialog.getLatestDialog();
        // The home poster's shown time is stored under poster_db_Home_time, so a value above 0
        // proves it was recorded.
        assertTrue(SPHelper.readLong(app, "poster_db_Home_time", 0) > 0);
        tap(homePoster.findViewById(R.id.vp_delete));
        assertTrue(ShopTestSupport.waitFor(() -> !homePoster.isShowing()));
    }

    @Test
    public void redPacketRainOpensACouponForTheLoggedInUser() {
        ShopTestSupport.login();
        ShopState.User user = server.state.userByMobile(ShopTestSupport.USER_MOBILE);
        // Clearing red_packet_got lets the user receive a rain; the finally block clears it again,
        // so the coupon won here does not stay recorded.
        user.info.remove("red_packet_got");
        try {
            startHome();
            // The start login checks for a rain: it falls; closing it leaves the small packet.
            assertTrue(ShopTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()));
            // Cancelling the rain dialog leaves only the small packet icon.
            ShadowDialog.getLatestDialog().cancel();
            assertTrue(ShopTestSupport.waitFor(() -> shown(R.id.ic_red_packet_small)));
            tap(view(R.id.ic_red_packet_small));
            // Small, then medium, then the open packet's remove button; each tap waits out the
            // click filter.
            tap(view(R.id.ic_red_packet_medium));
            Dialog open = ShadowDialog.getLatestDialog();
            tap(open.findViewById(R.id.iv_remove_red_packet));
            assertTrue(ShopTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != open
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_red_packet_content_tip) != null));
            TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_red_packet_content_tip);
            // The result dialog states the coupon amount granted.
            assertEquals("恭喜您获得8.88元现金优惠券!", tip.getText().toString());
        } finally {
            user.info.remove("red_packet_got");
        }
    }

    @Test
    public void newOrderGiftEntryAsksForLoginThenChecksTheFirstOrder() {
        startHome();
        assertTrue(ShopTestSupport.waitFor(() -> shown(R.id.iv_ad_right_top)));
        drainStarted();
        tap(view(R.id.iv_ad_right_top));
        // Logged out, the entry opens the login screen.
        started(LoginActivity.class);

        ShopTestSupport.login();
        tap(view(R.id.iv_ad_right_top));
        // Logged in, with no paid order, the gift screen opens.
        started(NewOrderGiftActivity.class);

        JSONObject paid = new JSONObject();
        // A paid order for user 1 ends first-order eligibility, so the next tap gives the refusal
        // toast instead of a screen.
        paid.put("user_id", 1);
        paid.put("pay_time", 1);
        server.state.table("orders").add(paid);
        try {
            tap(view(R.id.iv_ad_right_top));
            assertTrue(ShopTestSupport.waitFor(() -> "很抱歉，您不具备首单送优惠券资格".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            server.state.table("orders").remove(paid);
        }
    }

    @Test
    public void scanShareAndSearchEntriesOpenTheirScreens() {
        startHome();
        drainStarted();
        tap(view(R.id.rl_search));
        started(SearchGoodsActivity.class);
        tap(view(R.id.rl_scan));
        started(CaptureActivity.class);
        tap(view(R.id.rl_share));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        RecyclerView targets = firstList(share.getWindow().getDecorView());
        // Four share targets; the first opens the WXEntryActivity screen.
        assertTrue(ShopTestSupport.waitFor(() -> targets.getChildCount() == 4));
        targets.getChildAt(0).performClick();
        started(com.meltavex.evmenia.wxapi.WXEntryActivity.class);
    }

    @Test
    public void aScannedLinkWithAGuidButNoTimeLeavesTheHomeTabAsItIs() {
        startHome();
        drainStarted();
        tap(view(R.id.rl_scan));
        // The scan is started for a result, so it is taken from the for-result queue, not from the
        // plain started queue.
        org.robolectric.shadows.ShadowActivity.IntentForResult scanning = shadowOf(main).getNextStartedActivityForResult();
        drainStarted();
        android.app.Activity camera = Robolectric.buildActivity(CaptureActivity.class, new Intent(scanning.intent)
                .putExtra(CaptureActivity.EXTRA_SCANNED_TEXT, server.url() + "/Mobile/Goods/goodsInfo?guid=5")).setup().get();
        // The camera's result is handed back to MainActivity as if the scan had finished.
        shadowOf(main).receiveResult(scanning.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // No screen is opened and MainActivity keeps running, so the home tab is left as it was.
        org.junit.Assert.assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    private static RecyclerView firstList(View view) {
        // Depth-first search of the view tree that returns the first RecyclerView met, or null if
        // the tree has none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
