package com.scwang.smartrefresh.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Screens start their first load with autoRefresh() before they set the refresh listener, and
 * reload on each resume: the listener is reached from the main loop, and a refresh still showing
 * (until finishRefresh's delay) is not started twice.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartRefreshLayoutTest {

    @Test
    public void autoRefreshReachesAListenerSetAfterIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        layout.addView(new ListView(activity));
        activity.setContentView(layout);
        final int[] refreshes = {0};
        layout.autoRefresh();
        layout.setOnRefreshListener(refreshLayout -> {
            refreshes[0]++;
            refreshLayout.finishRefresh(2000);
        });
        shadowOf(Looper.getMainLooper()).idle();
        layout.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        layout.autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, refreshes[0]);
    }
}
