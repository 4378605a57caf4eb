package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's lists (adapter stand-in): a tapped row reports its index in getData(), not counting the
 * header row, and reaching the end of the list asks for the next page once until it has come in.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {

    @Test
    public void rowTapsIndexTheDataAndTheEndAsksForTheNextPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        final List<String> events = new ArrayList<>();
        BaseQuickAdapter<String, BaseViewHolder> adapter =
                new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, null) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        helper.setText(android.R.id.text1, item);
                    }
                };
        adapter.addHeaderView(new TextView(activity));
        adapter.setOnItemClickListener((a, view, position) -> events.add("tap " + a.getData().get(position)));
        adapter.setOnLoadMoreListener(() -> events.add("next page"));
        list.setAdapter(adapter);
        adapter.setNewData(new ArrayList<>(Arrays.asList("a", "b")));
        layOut(list);

        adapter.getViewByPosition(list, 1, android.R.id.text1).performClick();
        adapter.loadMoreComplete();
        layOut(list);
        adapter.loadMoreEnd();
        layOut(list);
        assertEquals(Arrays.asList("next page", "tap b", "next page"), events);
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
