/*
 * Robolectric tests drive the dealer's screens: promoters, fans and their paid orders, coupons,
 * the invite QR code, and the shop application. setUp logs in as the dealer and keeps its hash.
 * Tests use that hash with call() to create data directly on the server and to read results back,
 * alongside server.state. Other tests in the class may add rows as well, so rows are located by
 * the text they show rather than by position. Network failures are caused by pointing the API URL
 * at deadAddress, which a finally block always restores to server.url().
 */
package com.meltavex.evmenia.activity.personal;

import static com.meltavex.evmenia.ShopTestSupport.call;
import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.AddPromoterActivity;
import com.meltavex.evmenia.activity.personal.activity.DealerOrderActivity;
import com.meltavex.evmenia.activity.personal.activity.MyFansActivity;
import com.meltavex.evmenia.activity.personal.activity.OrderDetailActivity;
import com.meltavex.evmenia.activity.personal.activity.PromoterListActivity;

import android.net.Uri;
import android.widget.NumberPicker;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.ListAdapter;
import android.content.ClipboardManager;
import android.provider.MediaStore;

import com.meltavex.evmenia.activity.personal.activity.CouponListActivity;
import com.meltavex.evmenia.activity.personal.activity.EditCouponActivity;
import com.meltavex.evmenia.activity.personal.activity.SendCouponActivity;
import com.meltavex.evmenia.activity.personal.activity.StoreDataAuthenticationActivity;
import com.meltavex.evmenia.activity.personal.activity.TwoCodeActivity;
import com.meltavex.evmenia.server.LoadAddressServer;
import com.meltavex.evmenia.utils.SPHelper;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Jobs B28–B35: promoters listed, added, edited and deleted; the dealer's fans and their orders;
 * coupons made, edited, deleted and sent; the QR code and invite link; the shop application.
 */
@RunWith(RobolectricTestRunner.class)
public class DealerJobsTest {

    /**
     * Kept to inspect stored tables and users, to mark orders paid, and to restore the API URL
     * after a failure case.
     */
    private ShopServer server;
    private Context context;
    /**
     * The dealer's session hash, passed as "hash=" in direct server calls.
     */
    private String dealer;

    @Before
    public void setUp() {
        server = ShopTestSupport.server();
        context = RuntimeEnvironment.getApplication();
        dealer = ShopTestSupport.login(ShopTestSupport.DEALER_MOBILE, ShopTestSupport.PASSWORD).getHash();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so lists begin loading
        // before the test touches them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.lv_content);
    }

    /**
     * Builds a fresh view for the position through the adapter, unattached. Its clicks run the
     * adapter's listeners on that row's data.
     */
    private static View row(Activity activity, int position) {
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks the positive button of the most recent dialog. This throws ClassCastException if that
     * dialog is not an AlertDialog.
     */
    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The row whose view with that id shows the text (other tests of this class add rows too); -1 if none. */
    private static int rowShowing(Activity activity, int id, String text) {
        // Builds each row's view in turn and compares the exact text, prefix included, of the
        // child with that id. The first match wins.
        for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
            if (((TextView) row(activity, i).findViewById(id)).getText().toString().equals(text)) return i;
        }
        return -1;
    }

    /** A new fan of the dealer: a WeChat account made with the dealer as superior; its hash. */
    private static String fan(String oid) throws Exception {
        // Returns data.hash of the thirdLogin reply, so a test can act as that fan.
        return call("Login/thirdLogin", "oid=" + oid + "&nickname=" + oid + "&sex=1&head_pic=&superior_id=2")
                .getJSONObject("data").getString("hash");
    }

    @Test
    public void b29PromoterAddedThroughTheFormAfterItsChecks() throws Exception {
        PromoterListActivity promoters = open(PromoterListActivity.class, new Intent(context, PromoterListActivity.class));
        // The title's right-hand button opens the add form. Its intent is read back and opened
        // here, because nothing starts it otherwise.
        promoters.findViewById(R.id.tv_title_right).performClick();
        AddPromoterActivity add = open(AddPromoterActivity.class, shadowOf(promoters).getNextStartedActivity());
        Spinner logistics = add.findViewById(R.id.sp_logistics);
        // The logistics spinner fills from the server; the form is only used after that load.
        assertTrue(waitFor(() -> logistics.getAdapter().getCount() > 0));

        type(add, R.id.et_mobile, "13900000029");
        type(add, R.id.et_password, "123456");
        add.findViewById(R.id.rt_woman).performClick();
        add.findViewById(R.id.rt_install_service_y).performClick();
        // With no name entered, the name check fires first. Once a name is typed, the empty
        // confirm field fails the password check; the checks run in that order.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "推广甲");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("确认密码不一致", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_repassword, "123456");
        add.findViewById(R.id.btn_save).performClick();
        // On success the form finishes and starts the promoter list again.
        assertTrue(waitFor(add::isFinishing));
        assertEquals(PromoterListActivity.class.getName(),
                shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        // The nickname and mobile must appear next to each other in the server's promoter list.
        assertTrue(call("User/getPromoters", "hash=" + dealer).toString().contains("\"nickname\":\"推广甲\",\"mobile\":\"13900000029\""));
        // Choosing rt_woman is stored as sex 0, and choosing rt_install_service_y as
        // install_service 1.
        assertEquals(0, server.state.userByMobile("13900000029").info.getIntValue("sex"));
        assertEquals(1, server.state.userByMobile("13900000029").info.getIntValue("install_service"));
        // The dealer is told of the new fan by name.
        assertTrue(server.state.table("push_messages").stream().anyMatch(m -> "FansMessage".equals(m.getString("type"))
                && "推广甲关注了您".equals(m.getJSONObject("data").getString("content"))));
    }

    @Test
    public void b29PromoterSavedWhenTheLogisticsListFailedToLoad() throws Exception {
        // Declared outside the try so the form can still be used after the URL is restored.
        AddPromoterActivity add;
        try {
            // The URL is dead only while the form opens, so only the logistics load fails. It is
            // restored before saving, and the save must still go through with an empty spinner.
            MyApplication.instance.setApiUrl(ShopTestSupport.deadAddress());
            add = open(AddPromoterActivity.class, new Intent(context, AddPromoterActivity.class));
            assertTrue(waitFor(() -> context.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            MyApplication.instance.setApiUrl(server.url());
        }
        type(add, R.id.et_mobile, "13900000129");
        type(add, R.id.et_password, "123456");
        type(add, R.id.et_repassword, "123456");
        type(add, R.id.et_name, "推广戊");
        add.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(add::isFinishing));
        assertEquals("推广戊", server.state.userByMobile("13900000129").info.getString("nickname"));
    }

    @Test
    public void b28PromotersListedEditOpensTheFormAndDeleteRemovesTheRow() throws Exception {
        // The promoter is made directly on the server with rebates 12 and install_service 1. These
        // values should reappear as extras on the edit intent.
        call("User/addEditPromoters", "hash=" + dealer + "&method=add&mobile=13900000028&password=123456"
                + "&agent_rebates=12&nickname=推广乙&sex=0&install_service=1&logistics_id=1&remark=r");
        PromoterListActivity promoters = open(PromoterListActivity.class, new Intent(context, PromoterListActivity.class));
        assertTrue(waitFor(() -> rowShowing(promoters, R.id.tv_mobile, "账号：13900000028") >= 0));
        int at = rowShowing(promoters, R.id.tv_mobile, "账号：13900000028");
        int count = list(promoters).getAdapter().getCount();

        // Edit should start AddPromoterActivity in "edit" mode carrying the row's stored fields.
        row(promoters, at).findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(promoters).getNextStartedActivity();
        assertEquals(AddPromoterActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("edit", edit.getStringExtra("method"));
        assertEquals("13900000028", edit.getStringExtra("mobile"));
        assertEquals(12, edit.getIntExtra("agent_rebates", 0));
        assertEquals(1, edit.getIntExtra("install_service", 0));

        // Delete asks for confirmation. After it, the list shrinks by one, the row's text is gone,
        // and the server no longer lists the mobile.
        row(promoters, at).findViewById(R.id.btn_del).performClick();
        confirmLatestDialog();
        assertTrue(waitFor(() -> list(promoters).getAdapter().getCount() == count - 1));
        assertEquals(-1, rowShowing(promoters, R.id.tv_mobile, "账号：13900000028"));
        assertTrue(!call("User/getPromoters", "hash=" + dealer).toString().contains("13900000028"));
    }

    @Test
    public void b30FanMadePromoterThenAnotherDeleted() throws Exception {
        // fan-b30a is made before fan-b30b, so in a newest-first list b sits one row above a.
        fan("fan-b30a");
        fan("fan-b30b");
        // A user of type 2 may make fans promoters.
        MyApplication.instance.getSessionInfo().setUser_type(2);
        MyFansActivity fans = open(MyFansActivity.class, new Intent(context, MyFansActivity.class));
        assertTrue(waitFor(() -> list(fans).getAdapter() != null && rowShowing(fans, R.id.tv_nickname, "fan-b30a") >= 0));
        // Newest first.
        assertEquals(rowShowing(fans, R.id.tv_nickname, "fan-b30a") - 1, rowShowing(fans, R.id.tv_nickname, "fan-b30b"));
        int count = list(fans).getAdapter().getCount();
        // Only the action this user may take shows.
        assertEquals(View.GONE, row(fans, 0).findViewById(R.id.tv_set_to_marketing).getVisibility());

        // Tapping "extension" on a fan opens the promoter form in "update" mode. Saving it
        // unchanged once the spinner has loaded should make that fan a promoter.
        row(fans, rowShowing(fans, R.id.tv_nickname, "fan-b30a")).findViewById(R.id.tv_set_to_extension).performClick();
        Intent promote = shadowOf(fans).getNextStartedActivity();
        assertEquals("update", promote.getStringExtra("method"));
        AddPromoterActivity form = open(AddPromoterActivity.class, promote);
        assertTrue(waitFor(() -> ((Spinner) form.findViewById(R.id.sp_logistics)).getAdapter().getCount() > 0));
        form.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(form::isFinishing));
        assertTrue(call("User/getPromoters", "hash=" + dealer).toString().contains("\"nickname\":\"fan-b30a\""));

        // Deleting the other fan must remove it from the screen and from the server's fans list.
        row(fans, rowShowing(fans, R.id.tv_nickname, "fan-b30b")).findViewById(R.id.tv_delete).performClick();
        confirmLatestDialog();
        assertTrue(waitFor(() -> list(fans).getAdapter().getCount() == count - 1));
        assertEquals(-1, rowShowing(fans, R.id.tv_nickname, "fan-b30b"));
        assertTrue(!call("User/fansList", "hash=" + dealer).toString().contains("fan-b30b"));
    }

    @Test
    public void b28EditedPromoterKeepsItsRebateWhenTheBarMovesOneStep() throws Exception {
        call("User/addEditPromoters", "hash=" + dealer + "&method=add&mobile=13900000128&password=123456"
                + "&agent_rebates=12&nickname=推广丁&sex=1&install_service=0&logistics_id=1");
        PromoterListActivity promoters = open(PromoterListActivity.class, new Intent(context, PromoterListActivity.class));
        assertTrue(waitFor(() -> rowShowing(promoters, R.id.tv_mobile, "账号：13900000128") >= 0));
        row(promoters, rowShowing(promoters, R.id.tv_mobile, "账号：13900000128")).findViewById(R.id.btn_edit).performClick();
        AddPromoterActivity form = open(AddPromoterActivity.class, shadowOf(promoters).getNextStartedActivity());
        assertTrue(waitFor(() -> ((Spinner) form.findViewById(R.id.sp_logistics)).getAdapter().getCount() > 0));
        // The label beside the bar starts at the stored rebate, 12. One step of progress takes it
        // to 13, and 13 is what the server must store.
        assertEquals("12", ((TextView) form.findViewById(R.id.tv_SeekBar)).getText().toString());

        android.widget.SeekBar bar = form.findViewById(R.id.mySeekBar);
        bar.setProgress(bar.getProgress() + 1);
        assertEquals("13", ((TextView) form.findViewById(R.id.tv_SeekBar)).getText().toString());
        form.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(form::isFinishing));
        assertEquals(13, server.state.userByMobile("13900000128").info.getIntValue("agent_rebates"));
    }

    /** Pulls the list's end up past the trigger distance, as a finger does, once the last load-more has closed. */
    private static void pullUp(Activity activity) {
        android.os.Looper main = android.os.Looper.getMainLooper();
        // Three seconds of idle time lets the previous load-more finish closing. Otherwise a new
        // drag could land while it is still active.
        shadowOf(main).idleFor(java.time.Duration.ofSeconds(3));
        ListView list = list(activity);
        // Scrolling to the last row puts the list at its end, which the drag needs in order to
        // load more.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(main).idle();
        ShopTestSupport.dragUp(activity.findViewById(R.id.smartRefresh));
    }

    @Test
    public void b30FansPageThatFailedToLoadIsLoadedByTheNextPull() throws Exception {
        // Eleven more fans are made than needed to fill a page. total counts every fan, read with
        // a page size large enough to get them all.
        for (int i = 0; i < 11; i++) fan("fan-b30p" + i);
        int total = call("User/fansList", "hash=" + dealer + "&page_size=1000").getJSONObject("data").getJSONArray("list").length();
        MyFansActivity fans = open(MyFansActivity.class, new Intent(context, MyFansActivity.class));
        // The first page is expected to show exactly 10 rows.
        assertTrue(waitFor(() -> list(fans).getAdapter() != null && list(fans).getAdapter().getCount() == 10));

        // The next page fails on the network (nothing listens on the address), then loads.
        try {
            MyApplication.instance.setApiUrl(ShopTestSupport.deadAddress());
            // This pull fails because of the dead URL and shows the network toast. The pull after
            // the restore must fetch the same page again rather than skip it.
            pullUp(fans);
            assertTrue(waitFor(() -> context.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            MyApplication.instance.setApiUrl(server.url());
        }
        pullUp(fans);
        // Two pages hold at most 20 rows. If total is 11, all 11 are shown; if it is 25, 20 are.
        assertTrue(waitFor(() -> list(fans).getAdapter().getCount() == Math.min(total, 20)));
        // Newest first: the first fan made here is the eleventh row, the first of page 2.
        assertEquals(10, rowShowing(fans, R.id.tv_nickname, "fan-b30p0"));
    }

    @Test
    public void b31FansPaidOrdersListedAndOpened() throws Exception {
        // The fan adds an item, sets a default address and places an order, which is marked paid.
        // The order should then appear at the top of the dealer's order list.
        String fan = fan("fan-b31");
        call("Cart/add_cart", "hash=" + fan + "&goods_id=2&goods_num=1");
        call("User/operate_address_info", "hash=" + fan + "&consignee=fan&mobile=13912345678"
                + "&province_id=1&city_id=2&district_id=3&address=1&zipcode=100000&is_default=1");
        JSONObject order = call("Cart/add_order", "hash=" + fan + "&type=1").getJSONObject("data");
        assertTrue(server.markPaid(order.getString("order_sn")));

        DealerOrderActivity orders = open(DealerOrderActivity.class, new Intent(context, DealerOrderActivity.class));
        assertTrue(waitFor(() -> list(orders).getAdapter() != null && list(orders).getAdapter().getCount() > 0));
        assertEquals("订单号：" + order.getString("order_sn"),
                ((TextView) row(orders, 0).findViewById(R.id.tv_order_number)).getText().toString());
        // A null view is enough to click a row by position. The row must open the detail screen
        // carrying the order_id.
        list(orders).performItemClick(null, 0, 0);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.getInt("order_id"), detail.getIntExtra("order_id", 0));
    }

    /** Opens the date picker of the label and confirms it, the year moved on by the given count. */
    private static void pickDate(Activity activity, int label, int yearsOn) {
        // Clicking the label opens the picker dialog. The first NumberPicker in its view tree is
        // taken as the year and moved by yearsOn before the dialog is confirmed.
        activity.findViewById(label).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker year = findPicker(picker.getWindow().getDecorView());
        year.setValue(year.getValue() + yearsOn);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks posted by the confirm click so the label shows the picked date before the
        // test reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree; returns the first NumberPicker found, or null if there
     * is none.
     */
    private static NumberPicker findPicker(View view) {
        if (view instanceof NumberPicker) return (NumberPicker) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = findPicker(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void b32CouponCreatedWithItsDatesThenEditedAndDeleted() throws Exception {
        CouponListActivity coupons = open(CouponListActivity.class, new Intent(context, CouponListActivity.class));
        // Starts the form for a result. The intent is kept so receiveResult can answer that same
        // request later.
        coupons.findViewById(R.id.tv_title_right).performClick();
        Intent create = shadowOf(coupons).getNextStartedActivityForResult().intent;
        EditCouponActivity form = open(EditCouponActivity.class, create);
        type(form, R.id.et_coupon_name, "满百减十");
        // A face value begun with "." is not a number yet; the limit hint comes once it is.
        type(form, R.id.et_coupon_value, ".");
        type(form, R.id.et_coupon_value, "10");
        // Once the face value is a number, the conditions field's hint is expected to begin with
        // 限额为.
        assertTrue(String.valueOf(((TextView) form.findViewById(R.id.et_coupon_conditions)).getHint()).startsWith("限额为"));
        type(form, R.id.et_coupon_conditions, "100");
        // The first save has no dates, so it must stop on the empty start time.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("优惠券开始时间不能为空!", ShadowToast.getTextOfLatestToast());
        // Both dates are confirmed with the year unchanged, which gives an end no later than the
        // start, so the save is rejected. The end year is then moved on by one.
        pickDate(form, R.id.tv_start_time, 0);
        pickDate(form, R.id.tv_end_time, 0);
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("结束时间应该大于开始时间", ShadowToast.getTextOfLatestToast());
        pickDate(form, R.id.tv_end_time, 1);
        // The start date is saved so the test can check that the edit form shows it back.
        String start = ((TextView) form.findViewById(R.id.tv_start_time)).getText().toString();
        form.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(form::isFinishing));
        shadowOf(coupons).receiveResult(create, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertTrue(waitFor(() -> rowShowing(coupons, R.id.tv_name, "满百减十") >= 0));

        // Edit: the form comes back filled, dates included; a new name is saved over it.
        row(coupons, rowShowing(coupons, R.id.tv_name, "满百减十")).findViewById(R.id.btn_edit).performClick();
        Intent editIntent = shadowOf(coupons).getNextStartedActivityForResult().intent;
        EditCouponActivity edit = open(EditCouponActivity.class, editIntent);
        // The conditions value may return as "100.0", so ".0" is dropped before comparing.
        assertEquals("100", ((TextView) edit.findViewById(R.id.et_coupon_conditions)).getText().toString().replace(".0", ""));
        assertEquals(start, ((TextView) edit.findViewById(R.id.tv_start_time)).getText().toString());
        type(edit, R.id.et_coupon_name, "满百减十元");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(edit::isFinishing));
        shadowOf(coupons).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertTrue(waitFor(() -> rowShowing(coupons, R.id.tv_name, "满百减十元") >= 0));
        // The old name must be gone, which means the edit replaced the coupon instead of adding a
        // second one.
        assertEquals(-1, rowShowing(coupons, R.id.tv_name, "满百减十"));

        row(coupons, rowShowing(coupons, R.id.tv_name, "满百减十元")).findViewById(R.id.btn_del).performClick();
        // This delete dialog has its own confirm view instead of AlertDialog buttons, so
        // confirmLatestDialog is not used here.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> rowShowing(coupons, R.id.tv_name, "满百减十元") < 0));
        assertTrue(!call("User/coupon_send_list", "hash=" + dealer).toString().contains("满百减十"));
    }

    @Test
    public void b33CouponSentToThePromotersGroup() throws Exception {
        // A coupon and a promoter are made directly on the server, so that sending to the
        // promoters group has a recipient.
        call("User/add_coupon", "hash=" + dealer + "&name=送推广员&money=5&condition=50&use_start_time=2030-1-1 10:00"
                + "&use_end_time=2031-1-1 10:00&condi_type=1");
        call("User/addEditPromoters", "hash=" + dealer + "&method=add&mobile=13900000033&password=123456"
                + "&agent_rebates=5&nickname=推广丙&sex=1&install_service=0&logistics_id=1");
        CouponListActivity coupons = open(CouponListActivity.class, new Intent(context, CouponListActivity.class));
        assertTrue(waitFor(() -> rowShowing(coupons, R.id.tv_name, "送推广员") >= 0));
        row(coupons, rowShowing(coupons, R.id.tv_name, "送推广员")).findViewById(R.id.btn_send).performClick();
        Intent sendIntent = shadowOf(coupons).getNextStartedActivityForResult().intent;
        SendCouponActivity send = open(SendCouponActivity.class, sendIntent);
        assertEquals("送推广员", ((TextView) send.findViewById(R.id.tv_name)).getText().toString());

        ((android.view.ViewGroup) send.findViewById(R.id.ftl_style)).getChildAt(1).performClick();
        type(send, R.id.et_numbers, "2");
        send.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(send::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        int received = 0;
        // Iterates a copy of the table, then counts the promoter's rows that carry this coupon's
        // name; two are expected, matching et_numbers.
        for (com.alibaba.fastjson.JSONObject c : new java.util.ArrayList<>(server.state.table("user_coupons"))) {
            if (c.getIntValue("user_id") == server.state.userByMobile("13900000033").id()
                    && "送推广员".equals(c.getString("name"))) received++;
        }
        assertEquals(2, received);
    }

    /** On API 35 insertImage(path) decodes with an ImageDecoder call Robolectric's default graphics lack. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        /**
         * Decodes the file with BitmapFactory, then calls the Bitmap overload of insertImage and
         * returns its result.
         */
        @Implementation
        protected static String insertImage(ContentResolver cr, String path, String name, String description) {
            return MediaStore.Images.Media.insertImage(cr, BitmapFactory.decodeFile(path), name, description);
        }
    }

    @Test
    @Config(shadows = DecodingMedia.class)
    public void b34InviteLinkOfTheQrCodeCopiedAndThePictureSaved() {
        TwoCodeActivity code = open(TwoCodeActivity.class, new Intent(context, TwoCodeActivity.class));
        // Copying must put the API URL followed by the dealer's follow path on the clipboard.
        code.findViewById(R.id.tv_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(MyApplication.instance.getApiUrl() + "/Mobile/User/Follow/id/2",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        code.findViewById(R.id.tv_down_url).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存路径"));
        // The saved picture must be the first insert recorded on the content resolver, aimed at
        // external images with this display name.
        ShadowContentResolver.InsertStatement saved = shadowOf(context.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertEquals("mycardbestamall.jpg", saved.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));

        // With the stored user_id set to 0, reopening the screen shows 未获取到ID and finishes it at
        // once.
        SPHelper.writeInt(context, "user_id", 0);
        TwoCodeActivity none = open(TwoCodeActivity.class, new Intent(context, TwoCodeActivity.class));
        assertEquals("未获取到ID", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void b35ShopApplicationSentWithItsPhotosAndRegions() throws Exception {
        // The session switches to the default user, whose hash is used to read the application
        // back.
        String shopper = ShopTestSupport.login().getHash();
        // Both region pickers read the downloaded region table, so it is loaded before the form
        // opens.
        ServiceControllerHolder.loadRegions();
        StoreDataAuthenticationActivity apply = open(StoreDataAuthenticationActivity.class,
                new Intent(context, StoreDataAuthenticationActivity.class));
        // The first submit has the agreement unchecked and stops on that check. Later submits stop
        // on the front ID photo and then on the sales area, in that order.
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) apply.findViewById(R.id.cb_agree)).setChecked(true);
        type(apply, R.id.et_brand, "好家电");
        type(apply, R.id.et_detail_address, "长安街1号");
        type(apply, R.id.et_business_number, "91110000123456789X");
        type(apply, R.id.et_id_card, "110101199003070011");
        pickRegion(apply, R.id.tv_address);
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast());

        // One small temporary file is returned for every photo slot.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        int[] slots = {R.id.iv_card_front, R.id.iv_card_back, R.id.iv_card_hand, R.id.iv_store_sign,
                R.id.iv_store_environment, R.id.iv_store_cash, R.id.iv_business_img};
        // Each slot starts an ACTION_PICK for a result. Its answer carries the file's URI, and the
        // loop waits for the upload dialog to close before the next slot.
        for (int slot : slots) {
            apply.findViewById(slot).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            shadowOf(apply).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // The upload's loading dialog closes when its answer has been taken.
            assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        }
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals("请添加销售区域", ShadowToast.getTextOfLatestToast());
        pickRegion(apply, R.id.tv_sale_area);
        apply.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(apply::isFinishing));
        // Reads the stored application back from the server; et_brand is expected in
        // brand_description, and each photo field must be non-empty.
        JSONObject sent = call("SubStore/apply", "hash=" + shopper).getJSONObject("data");
        assertEquals("好家电", sent.getString("brand_description"));
        assertTrue(sent.getString("card_front").length() > 0 && sent.getString("business_img").length() > 0);

        // Opened again, the form shows the application sent.
        StoreDataAuthenticationActivity again = open(StoreDataAuthenticationActivity.class,
                new Intent(context, StoreDataAuthenticationActivity.class));
        // A second form opened afterwards loads the stored application into its fields.
        assertTrue(waitFor(() -> "好家电".equals(((EditText) again.findViewById(R.id.et_brand)).getText().toString())));
        assertEquals("110101199003070011", ((EditText) again.findViewById(R.id.et_id_card)).getText().toString());
    }

    /** Picks the first province, city and district on the region wheel the label opens. */
    private static void pickRegion(Activity activity, int label) {
        // The wheel list is refilled for each of the three levels, so the test waits for rows each
        // time. The popup must close once a district is picked.
        activity.findViewById(label).performClick();
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView regions = (ListView) wheel.getContentView().findViewById(R.id.lv_content);
        for (int level = 0; level < 3; level++) {
            assertTrue(waitFor(() -> regions.getAdapter().getCount() > 0));
            ListAdapter adapter = regions.getAdapter();
            regions.performItemClick(adapter.getView(0, null, regions), 0, 0);
        }
        assertTrue(waitFor(() -> !wheel.isShowing()));
    }

    /** The region table downloaded the way MainPreImpl starts it. */
    private static final class ServiceControllerHolder {
        static void loadRegions() {
            // Same as AddressJobsTest's loadRegions: onCreate starts the download, and the method
            // blocks until the service stops itself. Only the service instance is kept.
            LoadAddressServer service = Robolectric.buildService(LoadAddressServer.class).create().get();
            assertTrue(waitFor(() -> shadowOf(service).isStoppedBySelf()));
        }
    }
}
