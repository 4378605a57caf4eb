/*
 * Robolectric tests that drive account screens of the shop app against the local ShopServer from
 * ShopTestSupport. Each test seeds state by logging in, by calling server actions as another
 * account, or by editing server.state directly. It then opens a screen and polls the main looper
 * with waitFor until asynchronous answers fill the views. Results are checked on the screen and
 * again on the server through call() or server.log(). The assertions depend on seed data such as
 * engineering case 1, logistics id 2 and user_id 1.
 */
package com.meltavex.evmenia.activity;

import static com.meltavex.evmenia.ShopTestSupport.call;
import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import com.google.gson.Gson;
import com.google.zxing.client.android.CaptureActivity;
import com.meltavex.evmenia.activity.login.presenter.LoginPreImpl;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.utils.SPHelper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.grobal.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import shopserver.ShopServer;

/**
 * Jobs A57–A61: my coupons, my engineering cases, my logistics company, user messages and the PC
 * login confirmed by QR code over the socket.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensJobsTest {

    private ShopServer server;
    private Context context;

    @Before
    public void setUp() {
        // server() is called in each test because every test gets a new application, which has to
        // be pointed at the shared server again.
        server = ShopTestSupport.server();
        context = RuntimeEnvironment.getApplication();
    }

    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(context, screen)).setup().get();
    }

    /**
     * The adapter inflates a fresh row for the position, so the text can be read whether or not
     * the ListView has laid out its children.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** The store owner gives the shopper a coupon; the shopper gets it and a notice; shopper logged in. */
    private String couponFromTheStoreOwner() throws Exception {
        // The store owner logs in first to act on the server. The final login() stores the
        // shopper's session last, so the screens opened afterwards run as the shopper.
        String owner = ShopTestSupport.login(ShopTestSupport.DEALER_MOBILE, ShopTestSupport.PASSWORD).getHash();
        call("User/add_coupon", "hash=" + owner + "&name=店铺券&money=15&condition=100"
                + "&use_start_time=2026-1-1&use_end_time=2030-1-1");
        // The first entry of the owner's send list supplies the coupon id that is then sent to the
        // shopper's mobile number.
        String id = call("User/coupon_send_list", "hash=" + owner).getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getString("id");
        call("User/send_coupon", "hash=" + owner + "&id=" + id + "&input_users=" + ShopTestSupport.USER_MOBILE);
        return ShopTestSupport.login().getHash();
    }

    @Test
    public void a57a60CouponsListedAndTheNoticeOfItMarkedRead() throws Exception {
        String hash = couponFromTheStoreOwner();
        MyCouponActivity coupons = open(MyCouponActivity.class);
        ListView couponList = coupons.findViewById(R.id.lv_content);
        assertTrue(waitFor(() -> couponList.getAdapter().getCount() > 0));
        assertEquals("优惠券：店铺券", rowText(couponList, 0, R.id.tv_coupon_name));
        assertEquals("面额：15.00", rowText(couponList, 0, R.id.tv_money));

        UserMsgActivity messages = open(UserMsgActivity.class);
        ListView list = messages.findViewById(R.id.lv_content);
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 0));
        assertEquals("优惠券到账", rowText(list, 0, R.id.tv_title));
        // The title bar's right-hand button sends the mark-read request. The server is then polled
        // until a message reports status 1.
        messages.findViewById(R.id.tv_title_right).performClick();
        assertTrue(waitFor(() -> call("User/userMsg", "hash=" + hash).toString().contains("\"status\":1")));
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 0));
    }

    @Test
    public void a58EngineeringCaseOpensItsDetailAndAnUnauditedOneIsDeleted() throws Exception {
        String hash = ShopTestSupport.login().getHash();
        // The seeded case 1 is round-tripped through a JSON string to get a separate object, so
        // the id and title changes below leave row 1 untouched.
        JSONObject draft = JSONObject.parseObject(server.state.find("engineerings", "id", 1).toJSONString());
        draft.put("id", 99);
        draft.put("title", "待审核标书");
        // audit_state 0 makes the copy the unaudited case, which is the one the delete button
        // removes.
        draft.put("audit_state", 0);
        draft.put("audit_state_name", "待审核");
        server.state.table("engineerings").add(draft);

        MyEngineeringActivity mine = open(MyEngineeringActivity.class);
        ListView list = mine.findViewById(R.id.lv_content);
        // A count of 2 means the seeded case and the added draft are both listed.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        // Clicking position 0 starts the detail screen with the case's id, here 1. That intent is
        // then used to build the detail activity.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(1, detail.getIntExtra("id", 0));
        EngineeringDetailActivity info = Robolectric.buildActivity(EngineeringDetailActivity.class, detail).setup().get();
        assertTrue(waitFor(() -> "酒店大堂照明".contentEquals(((TextView) info.findViewById(R.id.tv_etitle)).getText())));

        // The row view for position 1, the draft, is built fresh from the adapter, and its delete
        // button's click opens the confirmation dialog taken below.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        // The server also lists one case after the delete.
        assertEquals(1, call("User/engineerings", "hash=" + hash).getJSONArray("data").length());
    }

    @Test
    public void a59LogisticsCompanyChosenAndSaved() throws Exception {
        ShopTestSupport.login();
        MainActivity main = ShopTestSupport.personalTab();
        // The hash is read only after personalTab(), because the silent login there replaces the
        // stored hash and the one stored before it is expired.
        String hash = SPHelper.readString(context, "hash", "");
        main.findViewById(R.id.layout_rl_logistics).performClick();
        MyLogisticsActivity logistics = Robolectric.buildActivity(MyLogisticsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Spinner companies = logistics.findViewById(R.id.sp_logistics);
        assertTrue(waitFor(() -> companies.getAdapter().getCount() > 1));
        // Index 1 is chosen once the wait confirms there is more than one entry. The server
        // expects logistics_id 2 for this choice.
        companies.setSelection(1);
        // One idle round lets the spinner's posted selection callback run before save is tapped.
        waitFor(() -> true);
        logistics.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(() -> call("User/getUserInfo", "hash=" + hash).optJSONObject("data").optInt("logistics_id") == 2));
    }

    @Test
    public void a61PcLoginConfirmedOverTheSocketForTheScannedGuid() throws Exception {
        ShopTestSupport.login();
        // The PC login page shows the QR text; the home tab's scan reads it and opens the confirmation.
        String page = new String(new java.net.URL(server.url() + "/Home/Login/qrlogin").openStream().readAllBytes(), "UTF-8");
        // The 5 skips "<pre>", and "&amp;" is unescaped back to the "&" the HTML encoding put in
        // its place.
        String qr = page.substring(page.indexOf("<pre>") + 5, page.indexOf("</pre>")).replace("&amp;", "&");
        // The guid is everything after "guid=" to the end of the QR text.
        String guid = qr.substring(qr.indexOf("guid=") + 5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("page", -1)).setup().get();
        Thread.sleep(600); // the home tab drops a tap within 500 ms
        main.getSupportFragmentManager().findFragmentByTag("homeFragment").getView().findViewById(R.id.rl_scan).performClick();
        // The scan button starts an activity for a result. CaptureActivity is then given the QR
        // text through EXTRA_SCANNED_TEXT instead of using a camera, and its result is fed back
        // into the main screen, which starts ScanLoginActivity.
        ShadowActivity.IntentForResult scanning = shadowOf(main).getNextStartedActivityForResult();
        Activity camera = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(scanning.intent).putExtra(CaptureActivity.EXTRA_SCANNED_TEXT, qr)).setup().get();
        shadowOf(main).receiveResult(scanning.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        ScanLoginActivity scan = Robolectric.buildActivity(ScanLoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A non-zero width of the cancel button is taken as the sign that the confirmation screen
        // has been laid out.
        assertTrue(waitFor(() -> scan.findViewById(R.id.btn_cancel).getWidth() > 0));
        scan.findViewById(R.id.btn_confirm).performClick();
        assertTrue(scan.isFinishing());
        // The server logs the confirmation with the scanned guid and the seeded shopper's user_id
        // 1.
        assertTrue(waitFor(() -> server.log().stream().anyMatch(l -> l.startsWith("QR login confirmed") && l.contains(guid)
                && l.contains("\"user_id\":1"))));
    }

    @Test
    public void a54ProfileOfAWeChatAccountCompletedWithAPhoneAndItsSmsCode() throws Exception {
        // A third-party login creates a new account, and its data is stored as the session the way
        // the app's login stores it.
        org.json.JSONObject wx = call("Login/thirdLogin", "oid=wx-complete-1&nickname=wxnew&sex=1").getJSONObject("data");
        UserInfo user = new Gson().fromJson(wx.toString(), UserInfo.class);
        new LoginPreImpl(null).saveUserInfo(user, context);
        CompleteInfoActivity complete = Robolectric.buildActivity(CompleteInfoActivity.class,
                new Intent(context, CompleteInfoActivity.class).putExtra("type", 0)).setup().get();
        // A dialog appears on opening. Its btn_to_dis button is tapped, and saving the still-empty
        // form must be refused with the mobile-number toast.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_dis).performClick();
        complete.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        String mobile = "13900000055";
        ((EditText) complete.findViewById(R.id.et_mobile)).setText(mobile);
        // The code goes out once the screen holds the captcha it fetched silently.
        for (int i = 0; i < 5 && smsCode(mobile) == null; i++) {
            // Each round waits up to about 30 s for the server to log a code. At most five sends
            // are tried.
            complete.findViewById(R.id.btn_send).performClick();
            waitFor(() -> smsCode(mobile) != null);
        }
        ((EditText) complete.findViewById(R.id.et_code)).setText(smsCode(mobile));
        ((EditText) complete.findViewById(R.id.et_password)).setText("abc123");
        ((EditText) complete.findViewById(R.id.et_confirm_password)).setText("abc123");
        ((EditText) complete.findViewById(R.id.et_name)).setText("微信新人");
        complete.findViewById(R.id.btn_save).performClick();
        // If the screen does not finish, the latest toast text is reported as the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(complete::isFinishing));
        assertEquals(mobile, SPHelper.readString(context, "mobile", ""));
        assertEquals("微信新人", call("User/getUserInfo", "hash=" + user.getHash()).getJSONObject("data").getString("nickname"));
        // The stored password is the form the silent login posts, so a login with it succeeds.
        assertEquals(mobile, call("Login/login", "mobile_phone=" + mobile + "&password="
                + SPHelper.readString(context, "password", "") + "&imei=a54").getJSONObject("data").getString("mobile"));
    }

    /**
     * The whole server log is scanned and the last matching line wins, so after several sends the
     * newest code is returned. The code is the text after the last space, and the result is null
     * when no code was logged.
     */
    private String smsCode(String mobile) {
        String code = null;
        for (String line : server.log()) {
            if (line.startsWith("SMS code for " + mobile + ": ")) code = line.substring(line.lastIndexOf(' ') + 1);
        }
        return code;
    }

    @Test
    public void a62GoodsPosterSharedToWeChatOnceLoaded() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent(context, ShareActivity.class).putExtra("goodID", 2)).setup().get();
        RecyclerView entries = share.findViewById(R.id.recyclerViewShare);
        // The first share entry is clicked on every polling round until the application records a
        // started activity whose class ends with .wxapi.WXEntryActivity. Rounds before the poster
        // has loaded start nothing.
        assertTrue(waitFor(() -> {
            entries.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent sent = shadowOf(share.getApplication()).getNextStartedActivity();
            return sent != null && sent.getComponent() != null
                    && sent.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity");
        }));
    }

    @Test
    public void a63EmptyViewShowsMaintenanceAndGoesBack() {
        EmptyViewActivity empty = open(EmptyViewActivity.class);
        assertEquals("维护中", ((TextView) empty.findViewById(R.id.tv_title)).getText().toString());
        Toolbar bar = empty.findViewById(R.id.toolbar);
        // The toolbar's navigation button is its ImageButton child, and clicking it must finish
        // the screen.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(empty.isFinishing());
        // MessageBoxActivity must also open through the full lifecycle without throwing.
        assertTrue(open(MessageBoxActivity.class) != null);
    }
}
