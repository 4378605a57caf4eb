/*
 * Drives the store screen through Robolectric against the shared test shop server. Each test
 * reaches StoreMainActivity the way a user would: it opens a good's page, waits for the store row
 * to load and clicks it. It then inspects the fragments that activity has attached.
 * openStoreOfGood builds both activities and waits on their loaded titles, fragments filters the
 * support fragment manager by class, and goodIdOpened reads the intent a click started. The follow
 * test resets and then checks the server's store_follows table directly, so its assertions depend
 * on the server state it cleared at the start.
 */
package com.meltavex.evmenia.activity.store;

import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.home.activity.StoreMainActivity;
import com.meltavex.evmenia.activity.login.activity.LoginActivity;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.activity.store.fragment.StoreAllShopFragment;
import com.meltavex.evmenia.activity.store.fragment.StoreHomePageFragment;
import com.meltavex.evmenia.activity.store.fragment.StoreNewShopFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** Jobs B49–B51: a store's page (opened from a good, as B43 opens it) and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    /**
     * Shared shop server from ShopTestSupport; tests read its url and its state tables to compare
     * them with what the screens show and send.
     */
    private ShopServer server;
    private Context context;

    @Before
    public void setUp() {
        server = ShopTestSupport.server();
        context = RuntimeEnvironment.getApplication();
    }

    /** The store page as the goods page opens it (its store row). */
    private StoreMainActivity openStoreOfGood(int goodsId) {
        // Builds the goods page with the good id under GoodsIntroduceActivity's own extra key, so
        // the store row is filled from that good's data.
        Intent goods = new Intent(context, GoodsIntroduceActivity.class).putExtra(GoodsIntroduceActivity.GOOD_ID, goodsId);
        GoodsIntroduceActivity from = Robolectric.buildActivity(GoodsIntroduceActivity.class, goods).setup().get();
        TextView storeTitle = from.findViewById(R.id.tv_store_title);
        // Waits until the goods reply has filled the store title before clicking the row; if
        // waitFor gives up, the assertion fails here rather than at a later, less clear step.
        assertTrue(waitFor(() -> storeTitle.getText().length() > 0));
        from.findViewById(R.id.layout_rl_store).performClick();
        // Robolectric does not launch started activities, so the intent the click produced is
        // taken from the shadow and used to build the store activity by hand.
        StoreMainActivity activity = Robolectric.buildActivity(StoreMainActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        // Returning only once the store title has text means callers see the store data loaded,
        // though each fragment's list may still be loading and is waited on separately.
        assertTrue(waitFor(() -> title.getText().length() > 0));
        return activity;
    }

    /**
     * Collects every attached fragment of the given class in the manager's order; an empty list
     * means none is attached, and the callers' get(0) then throws.
     */
    private static <T extends Fragment> List<T> fragments(StoreMainActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found.add(type.cast(f));
        }
        return found;
    }

    private static int goodIdOpened(StoreMainActivity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // launch is reported once; if the click started nothing, next is null and the next line
        // throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsIntroduceActivity.class.getName(), next.getComponent().getClassName());
        // Reads the id under the literal key "good_id"; a missing extra gives 0, which fails the
        // id comparisons.
        return next.getIntExtra("good_id", 0);
    }

    @Test
    public void b49StoreHomePageShowsItsDecorationAndOpensAGood() {
        StoreMainActivity activity = openStoreOfGood(2);
        assertEquals("光之家旗舰店", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The home fragment's list holds the decoration blocks: position 0 a header with the store
        // title, 1 a block with a nested goods list, and 2 a rich-text block.
        RecyclerView list = fragments(activity, StoreHomePageFragment.class).get(0).getView().findViewById(R.id.RecyclerView);
        // More than one child means at least the header and the goods block have been laid out.
        assertTrue(waitFor(() -> list.getChildCount() > 1));
        assertEquals("光之家旗舰店", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        RecyclerView goods = list.getChildAt(1).findViewById(R.id.nest_list);
        assertEquals(2, goods.getAdapter().getItemCount());
        // Clicks the second of the block's two goods, which is expected to open good 2.
        goods.getChildAt(1).performClick();
        assertEquals(2, goodIdOpened(activity));
        // The rich-text block may be off screen, so it is scrolled into place and its view holder
        // is waited for before it is read.
        list.scrollToPosition(2);
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(2) != null));
        WebView intro = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_rich_content);
        // The web view is checked by the URL it last loaded: the server's decoration
        // index_content_info address for store 1 and link about.
        assertEquals(server.url() + "/Shopapi/Decoration/index_content_info/store_id/1/link_data/about", shadowOf(intro).getLastLoadedUrl());
    }

    @Test
    public void b49FollowTheStoreNeedsALoginThenFollowsAndUnfollows() {
        // Removes any follow by user 1 first, so the test starts unfollowed whatever earlier tests
        // left in the shared server state.
        server.state.table("store_follows").removeIf(f -> f.getIntValue("user_id") == 1);
        StoreMainActivity activity = openStoreOfGood(1);
        TextView follow = activity.findViewById(R.id.tv_favorite);
        // Before login, the click only opens the login screen.
        follow.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ShopTestSupport.login();
        // After login the same view toggles: the first click follows and the label changes, and
        // the second click unfollows and restores it.
        follow.performClick();
        assertTrue(waitFor(() -> "已关注".contentEquals(follow.getText())));
        // Counting rows for user 1 ties each label change to the stored follow: one row after
        // following and none after unfollowing.
        assertEquals(1, server.state.table("store_follows").stream().filter(f -> f.getIntValue("user_id") == 1).count());
        follow.performClick();
        assertTrue(waitFor(() -> "关注".contentEquals(follow.getText())));
        assertEquals(0, server.state.table("store_follows").stream().filter(f -> f.getIntValue("user_id") == 1).count());
    }

    @Test
    public void b49AStoreThatIsNotThereSaysSo() {
        // Opens the store page directly with a store id the server does not have; here the id
        // travels as a String under the key "Store_id", not as an int.
        Intent intent = new Intent(context, StoreMainActivity.class).putExtra("Store_id", "99");
        Robolectric.buildActivity(StoreMainActivity.class, intent).setup();
        // A toast with the failure text is the only result this test checks.
        assertTrue(waitFor(() -> "店铺信息加载失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void b50StoreGoodsByCategory() {
        StoreMainActivity activity = openStoreOfGood(1);
        StoreAllShopFragment all = fragments(activity, StoreAllShopFragment.class).get(0);
        RadioGroup cats = all.getView().findViewById(R.id.radioGroup);
        RecyclerView grid = all.getView().findViewById(R.id.RecyclerView);
        // The radio group has one button per category of store 1, two here, and the grid starts on
        // the first category with its single good.
        assertEquals(2, cats.getChildCount());
        assertTrue(waitFor(() -> grid.getChildCount() == 1
                && "北欧客厅吊灯".contentEquals(((TextView) grid.getChildAt(0).findViewById(R.id.tv_content)).getText())));
        // Clicking the second category reloads the grid with that category's one good, which opens
        // as good 2.
        cats.getChildAt(1).performClick();
        assertTrue(waitFor(() -> grid.getChildCount() == 1
                && "中式卧室台灯".contentEquals(((TextView) grid.getChildAt(0).findViewById(R.id.tv_content)).getText())));
        grid.getChildAt(0).performClick();
        assertEquals(2, goodIdOpened(activity));
    }

    @Test
    public void b51StoreCustomTabs() {
        StoreMainActivity activity = openStoreOfGood(1);
        List<StoreNewShopFragment> tabs = fragments(activity, StoreNewShopFragment.class);
        // Store 1 has two custom tabs: the first lists goods in a grid, and the second shows a web
        // page.
        assertEquals(2, tabs.size());
        RecyclerView grid = tabs.get(0).getView().findViewById(R.id.RecyclerView);
        assertTrue(waitFor(() -> grid.getChildCount() == 2));
        grid.getChildAt(0).performClick();
        assertEquals(1, goodIdOpened(activity));
        WebView page = tabs.get(1).getView().findViewById(R.id.tv_rich_content);
        // Unlike the home page's rich block, which loads index_content_info, the custom tab loads
        // content_info for the same store and link.
        assertEquals(server.url() + "/Shopapi/Decoration/content_info/store_id/1/link_data/about", shadowOf(page).getLastLoadedUrl());
    }
}
