/*
 * Tests the showroom list and detail screens against the fixture server. The list filters by a
 * typed key, toggles its empty layout and opens a detail; the detail shows the room's name,
 * address and map text, dials its number after a confirm dialog, and posts a review once logged
 * in. The review is checked both in the list on screen and in the server's pavilion_comments
 * table.
 */
package com.meltavex.evmenia.activity.home.activity;

import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.meltavex.evmenia.ShopTestSupport.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** Jobs A31–A32: showroom list with search, showroom detail with map, call and reviews. */
@RunWith(RobolectricTestRunner.class)
public class ShowroomJobsTest {

    private ShopServer server;
    private Context context;

    @Before
    public void setUp() {
        server = ShopTestSupport.server();
        context = RuntimeEnvironment.getApplication();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass points the given intent at screen in place, keeping its extras, before setup()
        // runs the lifecycle.
        return Robolectric.buildActivity(screen, intent.setClass(context, screen)).setup().get();
    }

    private static void search(EditText field, String text) {
        field.setText(text);
        // Only an ACTION_UP Enter is sent, and the list screen must search on it.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void showroomListSearchesAndOpensAShowroom() {
        ShowRoomListActivity rooms = open(ShowRoomListActivity.class, new Intent());
        ListView list = rooms.findViewById(R.id.lv_content);
        View empty = rooms.findViewById(R.id.layout_ll_bg_emp);
        // One showroom at first, with the empty layout hidden.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1 && empty.getVisibility() == View.GONE));
        search(rooms.findViewById(R.id.et_search_key), "城北");
        // 城北 matches no showroom: the count drops to 0 and the empty layout shows.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 0 && empty.getVisibility() == View.VISIBLE));
        search(rooms.findViewById(R.id.et_search_key), "城南");
        // A child count of 1 means the row is laid out, so its name can be read and its view
        // passed to performItemClick.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1));
        assertEquals("城南展厅", ((TextView) list.getChildAt(0).findViewById(R.id.tv_shop_name)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Opening the row passes the showroom id 1 as the int extra "data".
        assertEquals(1, next(rooms, ShowRoomDetailActivity.class).getIntExtra("data", 0));
        rooms.findViewById(R.id.ic_article_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showroomDetailShowsTheRoomOnTheMapCallsAndTakesAReviewAfterLogin() {
        ShowRoomDetailActivity room = open(ShowRoomDetailActivity.class, new Intent().putExtra("data", 1));
        TextView name = room.findViewById(R.id.tv_shop_name);
        assertTrue(waitFor(() -> "城南展厅".contentEquals(name.getText())));
        assertEquals("地址：城南路1号", ((TextView) room.findViewById(R.id.tv_address)).getText().toString());
        // The map view's first child is a TextView carrying the coordinates; its text is used as
        // the failure message.
        String map = ((TextView) ((ViewGroup) room.findViewById(R.id.mapView)).getChildAt(0)).getText().toString();
        assertTrue(map, map.contains("23.1, 113.3"));

        room.findViewById(R.id.im_phone).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        // Confirming the call dialog must start ACTION_DIAL with tel:02000000000, which opens the
        // dialer without placing a call.
        call.findViewById(R.id.btn_confirm).performClick();
        Intent dial = shadowOf(room).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02000000000", dial.getDataString());

        // A review needs a login.
        room.findViewById(R.id.im_evaluation).performClick();
        // Without a session the review button starts LoginActivity; login() then sets the session
        // directly, and the second tap opens the review popup.
        next(room, LoginActivity.class);
        ShopTestSupport.login();
        room.findViewById(R.id.im_evaluation).performClick();
        PopupWindow review = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) review.getContentView().findViewById(R.id.et_content)).setText("灯很多，很好看");
        review.getContentView().findViewById(R.id.btn_evaluate).performClick();
        ListView reviews = room.findViewById(R.id.lv_content);
        // The popup must close and the reviews list show the new entry.
        assertTrue(waitFor(() -> !review.isShowing() && reviews.getAdapter().getCount() == 1));
        // Exactly one stored comment has this text and pavilion_id "1", compared as a string.
        assertEquals(1, server.state.table("pavilion_comments").stream()
                .filter(c -> "灯很多，很好看".equals(c.getString("content")) && "1".equals(c.getString("pavilion_id"))).count());
    }
}
