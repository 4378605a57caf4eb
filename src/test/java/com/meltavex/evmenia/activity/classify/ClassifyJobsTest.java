/*
 * Exercises the classify tab of MainActivity and the filter screens it opens, against the test
 * shop server. classifyTab opens the main screen on page 1 and waits until the classify fragment's
 * type grid has an adapter, meaning the classify data has arrived. check switches the dimension
 * radio buttons. tapFirst finds the visible child tab's grid, taps its first cell and checks that
 * the search results screen was started. The filter builder test drives ClassifyGroupActivity by
 * hand. pick clicks a row and builds the picker from the intent started for result, and answer
 * hands the picker's result code and intent back to the group screen. Those answers fill its
 * labels and the extras of the final search.
 */
package com.meltavex.evmenia.activity.classify;

import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.classify.activity.ClassifyGroupActivity;
import com.meltavex.evmenia.activity.classify.activity.PriceSelectActivity;
import com.meltavex.evmenia.activity.classify.activity.TypeSelectActivity;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.home.activity.AgentShopActivity;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs A44–A46: the classify tab's six dimensions read from the cached classify data, its brand
 * list, and the combined filter builder with its pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassifyJobsTest {

    @Before
    public void setUp() {
        // Starts or resets the shop server; the tests here only need it to answer the app's calls.
        ShopTestSupport.server();
    }

    /** The main screen on its classify tab, once the classify data is cached. */
    private static Fragment classifyTab() {
        // Page 1 makes MainActivity open on the classify tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", 1)).setup().get();
        // The grid adapter only exists once the classify data is loaded, so the wait covers both
        // the tab switch and the network call.
        assertTrue(waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("classifyFragment");
            return f != null && f.isVisible() && f.getView().findViewById(R.id.recyclerViewType) != null
                    && ((RecyclerView) f.getView().findViewById(R.id.recyclerViewType)).getAdapter() != null;
        }));
        // Looked up again because the lambda above cannot hand the fragment back.
        return main.getSupportFragmentManager().findFragmentByTag("classifyFragment");
    }

    /** Taps the first cell of the visible tab's grid; the search results it opens. */
    private static Intent tapFirst(Fragment classify) throws InterruptedException {
        Thread.sleep(600); // the grids drop a second tap within 500 ms
        RecyclerView grid = null;
        // Keeps the last visible child tab that has a type grid; the lookup depends on exactly one
        // visible tab holding it.
        for (Fragment tab : classify.getChildFragmentManager().getFragments()) {
            if (tab.isVisible() && tab.getView().findViewById(R.id.recyclerViewType) != null) {
                grid = tab.getView().findViewById(R.id.recyclerViewType);
            }
        }
        // An effectively final copy so the lambdas below can use it.
        RecyclerView shown = grid;
        // The first cell only has a view holder after the grid's first layout pass.
        assertTrue(waitFor(() -> shown.findViewHolderForAdapterPosition(0) != null));
        shown.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click starts the results screen at once; the shadow activity records its intent.
        Intent results = shadowOf(classify.getActivity()).getNextStartedActivity();
        assertEquals(SearchGoodsResultActivity.class.getName(), results.getComponent().getClassName());
        // Results opened from a classify grid carry insert_type 2; the default 0 makes a missing
        // extra fail.
        assertEquals(2, results.getIntExtra("insert_type", 0));
        return results;
    }

    /**
     * Clicks a dimension's radio button; the waitFor call's result is ignored.
     */
    private static void check(Fragment classify, int tab) {
        classify.getView().findViewById(tab).performClick();
        waitFor(() -> true);
    }

    @Test
    public void a44EachDimensionOpensTheResultsFilteredByItsFirstEntry() throws Exception {
        // Type is the dimension shown first, so no check call is needed before its grid.
        Fragment classify = classifyTab();
        // The brand banner sits above the type grid.
        assertTrue(waitFor(() -> ((ViewGroup) classify.getView().findViewById(R.id.ll_top_content)).getChildCount() > 0));
        // The first type entry has id 1.
        Intent type = tapFirst(classify);
        assertEquals("1", type.getStringExtra("cat1_id"));
        assertEquals("吊灯", type.getStringExtra("cat1_name"));
        check(classify, R.id.rb_style);
        assertNotNull(tapFirst(classify).getStringExtra("style_id"));
        check(classify, R.id.rb_space);
        assertNotNull(tapFirst(classify).getStringExtra("space_id"));
        check(classify, R.id.rb_hycw);
        // Each dimension sends its first entry under its own extra, here call_id for rb_hycw.
        assertNotNull(tapFirst(classify).getStringExtra("call_id"));
        // A price entry filters by its range, as the filter builder sends it.
        check(classify, R.id.rb_price);
        // The first price entry sends its range as low-high, 0-500, not an id.
        assertEquals("0-500", tapFirst(classify).getStringExtra("price"));

        // The title's right button opens the filter builder with insert_type 0; the default -1
        // makes a missing extra fail.
        classify.getView().findViewById(R.id.tv_title_right).performClick();
        Intent filter = shadowOf(classify.getActivity()).getNextStartedActivity();
        assertEquals(ClassifyGroupActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals(0, filter.getIntExtra("insert_type", -1));
    }

    @Test
    public void a45BrandTabListsTheBrandsByLetterAndOpensABrandsGoods() {
        Fragment classify = classifyTab();
        // The brand tab fills an expandable list grouped by letter.
        check(classify, R.id.rb_brand);
        ExpandableListView brands = classify.getView().findViewById(R.id.el_content);
        assertTrue(waitFor(() -> brands.getExpandableListAdapter().getGroupCount() > 0));
        // getChildView builds the first letter's row outside the list's own layout so its grid can
        // be clicked directly.
        View letter = brands.getExpandableListAdapter().getChildView(0, 0, false, null, brands);
        GridView row = letter.findViewById(R.id.gv_content);
        // Clicks position 0 with no view; the handler reads only the position.
        row.performItemClick(null, 0, 0);
        Intent results = shadowOf(classify.getActivity()).getNextStartedActivity();
        assertEquals(SearchGoodsResultActivity.class.getName(), results.getComponent().getClassName());
        assertNotNull(results.getStringExtra("brand_id"));
        assertNotNull(results.getStringExtra("brand_name"));

        // The brand banner in the list's header opens a new brand's shop.
        assertTrue(waitFor(() -> brands.findViewById(R.id.recyclerViewBrand) != null
                && ((RecyclerView) brands.findViewById(R.id.recyclerViewBrand)).findViewHolderForAdapterPosition(0) != null));
        ((RecyclerView) brands.findViewById(R.id.recyclerViewBrand)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first banner entry opens AgentShopActivity for brand 2.
        Intent shop = shadowOf(classify.getActivity()).getNextStartedActivity();
        assertEquals(AgentShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("brand_id"));
    }

    /** Runs a picker the way the filter builder starts it and hands its answer back. */
    private static <T extends Activity> T pick(ClassifyGroupActivity group, int row, Class<T> picker) {
        // The row starts the picker for result; peek leaves that record queued so answer can take
        // it later.
        group.findViewById(row).performClick();
        ShadowActivity.IntentForResult started = shadowOf(group).peekNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        // The picker is built from that intent, as the system would start it.
        return Robolectric.buildActivity(picker, started.intent).setup().get();
    }

    private static void answer(ClassifyGroupActivity group, Activity picker) {
        // A picker that answered must already be finishing.
        assertTrue(picker.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(group).getNextStartedActivityForResult();
        // Pops the start record and delivers the picker's code and data to the group screen's
        // result handler.
        shadowOf(group).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void a46FilterBuilderCombinesThePickedTypeAndPriceRange() throws Exception {
        // Opening the classify tab first caches the classify data that the builder and its pickers
        // read.
        classifyTab();
        // insert_type 0 is how the classify tab's title button starts the builder.
        ClassifyGroupActivity group = Robolectric.buildActivity(ClassifyGroupActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ClassifyGroupActivity.class).putExtra("insert_type", 0)).setup().get();

        TypeSelectActivity types = pick(group, R.id.rl_type, TypeSelectActivity.class);
        RecyclerView grid = types.findViewById(R.id.recyclerViewType);
        // Position 1 is the second type entry, which sends cat1_id 2 where position 0 sent 1.
        assertTrue(waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null));
        // The grid drops a tap that comes within 500 ms of the last one, so this waits past that
        // guard.
        Thread.sleep(600);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        answer(group, types);
        // The type row shows the picked type's name.
        assertEquals("台灯", ((TextView) group.findViewById(R.id.tv_type)).getText().toString());

        // A custom range needs both bounds; reversed bounds are swapped.
        PriceSelectActivity prices = pick(group, R.id.rl_price, PriceSelectActivity.class);
        // Submitting with both bounds empty is refused with a toast.
        prices.findViewById(R.id.sb_ok).performClick();
        assertEquals("最低价不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) prices.findViewById(R.id.et_low)).setText("500");
        ((EditText) prices.findViewById(R.id.et_high)).setText("100");
        // Low 500 and high 100 are reversed; the builder receives them swapped, as the 100-500
        // checked below shows.
        prices.findViewById(R.id.sb_ok).performClick();
        answer(group, prices);

        // The builder's OK button starts the results screen with the combined filter.
        group.findViewById(R.id.tv_ok).performClick();
        Intent results = shadowOf(group).getNextStartedActivity();
        assertEquals(SearchGoodsResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(2, results.getIntExtra("insert_type", 0));
        assertEquals("2", results.getStringExtra("cat1_id"));
        assertEquals("台灯", results.getStringExtra("cat1_name"));
        assertEquals("100-500", results.getStringExtra("price"));
        // No brand was picked, so brand_name is sent as an empty string.
        assertEquals("", results.getStringExtra("brand_name"));
    }
}
