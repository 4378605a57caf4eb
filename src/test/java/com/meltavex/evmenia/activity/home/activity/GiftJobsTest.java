/*
 * Drives the coupon center, new-user gift pack, first-order gift, sign-in and phone-binding
 * screens under Robolectric against the server from ShopTestSupport, and checks both widgets and
 * server tables. Each test logs in or saves a session first where it needs one. It then opens a
 * screen with open or from an intent returned by ShopTestSupport.next, taps list rows with tapRow
 * once their view holders exist, and waits on server rows through holds. Coupons granted during a
 * test are removed in finally blocks with drop, so they are not left in server.state. The helpers
 * assume the session user has id 1, which the last test asserts for USER_MOBILE's account.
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
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.login.activity.LoginActivity;
import com.meltavex.evmenia.activity.login.presenter.LoginPreImpl;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.utils.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Jobs A39–A43: coupon center, new-user gift pack, first-order gift, sign-in page, merge account. */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {

    /**
     * Assigned anew in setUp; holds, drop and smsCode read and edit its state tables directly.
     */
    private ShopServer server;
    private Context context;

    @Before
    public void setUp() {
        server = ShopTestSupport.server();
        // Used to build explicit launch intents and to read saved session values through SPHelper.
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the activity with an explicit intent and runs Robolectric's setup(), which takes it
     * through create, start, resume and visible, so its views can be found right away.
     */
    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(context, screen)).setup().get();
    }

    /**
     * Waits until the RecyclerView exists and has a view holder at position, then clicks that item
     * view; the list is looked up again after the wait because it may not be inflated or filled
     * when tapRow is called.
     */
    private static void tapRow(Activity screen, int listId, int position) {
        assertTrue(waitFor(() -> {
            RecyclerView list = screen.findViewById(listId);
            return list != null && list.findViewHolderForAdapterPosition(position) != null;
        }));
        ((RecyclerView) screen.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * True when user_coupons has a row for user 1 and couponId; tests wait on it to see a grant
     * reach the server, for example holds(3) after taking the center's first coupon.
     */
    private boolean holds(int couponId) {
        return server.state.table("user_coupons").stream()
                .anyMatch(c -> c.getIntValue("user_id") == 1 && c.getIntValue("coupon_id") == couponId);
    }

    /**
     * Removes every user_coupons row of user 1 for couponId; called from finally so cleanup still
     * runs after a failed assertion, and dropping a coupon never granted removes nothing.
     */
    private void drop(int couponId) {
        server.state.table("user_coupons").removeIf(c -> c.getIntValue("user_id") == 1 && c.getIntValue("coupon_id") == couponId);
    }

    /**
     * Counts the data items of the page's BaseQuickAdapter; the fragment must already have a view,
     * or getView() is null and the call throws.
     */
    private static int couponsOn(Fragment page) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) page.getView().findViewById(R.id.RecyclerView)).getAdapter()).getData().size();
    }

    @Test
    public void couponCenterListsCouponsByTypeAndTakesOneOnce() {
        // Logged in so the taken coupon is recorded for the session user, whom holds looks for as
        // user 1.
        ShopTestSupport.login();
        try {
            CouponCenterActivity center = open(CouponCenterActivity.class);
            TabLayout tabs = center.findViewById(R.id.tabLayout);
            // Waits for all three tabs before reading pages 1 and 2 from the pager adapter.
            assertTrue(waitFor(() -> tabs.getTabCount() == 3));
            // Each style tab keeps the coupons of its style: the center coupon is for 北欧, none for 中式.
            FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) center.findViewById(R.id.viewPager)).getAdapter();
            assertEquals("北欧", String.valueOf(pages.getPageTitle(1)));
            assertEquals(1, couponsOn(pages.getItem(1)));
            assertEquals(0, couponsOn(pages.getItem(2)));
            // Row 0 of the first RecyclerView found in the activity is the center's coupon; the
            // grant is expected as coupon id 3.
            tapRow(center, R.id.RecyclerView, 0);
            // The server row and the success toast are checked in the same condition, so the wait
            // ends only when both are there.
            assertTrue(waitFor(() -> holds(3) && "领取成功".equals(ShadowToast.getTextOfLatestToast())));
            RecyclerView list = center.findViewById(R.id.RecyclerView);
            // The view holder is looked up again inside the wait because the row can be rebound
            // after the take; its tvStatusNumber must read "1%".
            assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && "1%".contentEquals(
                    ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvStatusNumber)).getText())));
            // A second tap on the same coupon must not grant again; the toast "您已领取过该优惠券" is
            // expected instead.
            tapRow(center, R.id.RecyclerView, 0);
            assertTrue(waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // Coupon 3 is removed even when an assertion above fails.
            drop(3);
        }
    }

    @Test
    public void newUserGiftPackTakesEveryCouponAtOnce() {
        ShopTestSupport.login();
        // Sets is_new to 1 in the fixture user's info map so the screen offers "立即领取"; the flag is
        // removed again in finally.
        server.state.userByMobile(ShopTestSupport.USER_MOBILE).info.put("is_new", 1);
        try {
            NewPeopleGiftActivity gift = open(NewPeopleGiftActivity.class);
            TextView take = gift.findViewById(R.id.tv_tip_type);
            assertTrue(waitFor(() -> "立即领取".contentEquals(take.getText())));
            // A single tap must grant both coupons 1 and 2, checked together below.
            take.performClick();
            assertTrue(waitFor(() -> holds(1) && holds(2)));
            assertTrue(waitFor(() -> "恭喜你!领取完整大礼包,快去用券!".contentEquals(take.getText())));
            // tv_already_list must start the coupon list, checked by class name string;
            // getNextStartedActivity is null if nothing started, hence assertNotNull first.
            gift.findViewById(R.id.tv_already_list).performClick();
            Intent next = shadowOf(gift).getNextStartedActivity();
            assertNotNull(next);
            assertEquals("com.meltavex.evmenia.activity.MyCouponActivity", next.getComponent().getClassName());
        } finally {
            server.state.userByMobile(ShopTestSupport.USER_MOBILE).info.remove("is_new");
            drop(1);
            drop(2);
        }
    }

    @Test
    public void newUserGiftWithoutLoginGoesToLogin() {
        // Without login() the same link must lead to LoginActivity; if nothing was started the
        // chained getComponent call fails the test.
        NewPeopleGiftActivity gift = open(NewPeopleGiftActivity.class);
        gift.findViewById(R.id.tv_already_list).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(gift).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstOrderGiftTakesTheChosenBrandCoupon() {
        ShopTestSupport.login();
        try {
            NewOrderGiftActivity gift = open(NewOrderGiftActivity.class);
            // Tapping row 0 opens the dialog fragment tagged "giftOrderTip" instead of granting at
            // once; the wait checks that the fragment exists, has a dialog and shows it.
            tapRow(gift, R.id.recyclerView, 0);
            assertTrue(waitFor(() -> {
                DialogFragment shown = (DialogFragment) ((FragmentActivity) gift).getSupportFragmentManager().findFragmentByTag("giftOrderTip");
                return shown != null && shown.getDialog() != null && shown.getDialog().isShowing();
            }));
            DialogFragment dialog = (DialogFragment) ((FragmentActivity) gift).getSupportFragmentManager().findFragmentByTag("giftOrderTip");
            // Confirming in the dialog is what takes coupon 4.
            dialog.getDialog().findViewById(R.id.tv_submit).performClick();
            assertTrue(waitFor(() -> holds(4)));
            // The list is asked again: the coupon is now taken and can't be taken twice.
            RecyclerView list = gift.findViewById(R.id.recyclerView);
            // Row 0's data must come back with is_get 1, read by casting the adapter item to
            // GiftOrderList.
            assertTrue(waitFor(() -> ((com.meltavex.evmenia.activity.home.entity.GiftOrderList)
                    ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getIs_get() == 1));
            // The toast for a taken row is read right after the click with no wait, so it must be
            // shown during performClick.
            tapRow(gift, R.id.recyclerView, 0);
            assertEquals("无法再次领取", ShadowToast.getTextOfLatestToast());
        } finally {
            drop(4);
        }
    }

    /**
     * Returns the fragment with tag only while its dialog is showing, else null, so one helper
     * serves waits for a dialog to appear (!= null) and to close (== null).
     */
    private static DialogFragment shown(FragmentActivity screen, String tag) {
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    @Test
    public void signInPageFromThePersonalTabListsGoodsAndOpensTheCalendarWithItsRules() {
        ShopTestSupport.login();
        // The personal tab's sign entry starts SignMovementsActivity; next gives back the intent
        // main started for that class, and the screen is built from it.
        MainActivity main = ShopTestSupport.personalTab();
        main.findViewById(R.id.layout_rl_sign).performClick();
        SignMovementsActivity sign = Robolectric.buildActivity(SignMovementsActivity.class,
                next(main, SignMovementsActivity.class)).setup().get();
        // Position 0 is the header.
        tapRow(sign, R.id.recyclerView, 1);
        // Row 1 is goods 1, so its detail intent must carry good_id 1; the default 0 means the
        // extra is missing.
        assertEquals(1, next(sign, GoodsIntroduceActivity.class).getIntExtra("good_id", 0));
        sign.findViewById(R.id.tv_title_right).performClick();
        MySignMovementsActivity calendar = Robolectric.buildActivity(MySignMovementsActivity.class,
                next(sign, MySignMovementsActivity.class)).setup().get();
        GridView days = calendar.findViewById(R.id.gv_content);
        // A month grid: 7 columns and at least 28 day cells, four full weeks.
        assertTrue(waitFor(() -> days.getNumColumns() == 7 && days.getChildCount() >= 28));
        calendar.findViewById(R.id.tv_title_right).performClick();
        // The calendar's title-right button shows the rules dialog "signTip", and iv_close must
        // dismiss it.
        assertTrue(waitFor(() -> shown(calendar, "signTip") != null));
        shown(calendar, "signTip").getDialog().findViewById(R.id.iv_close).performClick();
        assertTrue(waitFor(() -> shown(calendar, "signTip") == null));
    }

    /**
     * First code stored in sms_codes for mobile, or null until one exists; used both to wait for
     * the send and to type the real code.
     */
    private String smsCode(String mobile) {
        return server.state.table("sms_codes").stream().filter(c -> mobile.equals(c.getString("mobile")))
                .map(c -> c.getString("code")).findFirst().orElse(null);
    }

    @Test
    public void bindingThePhoneOfAnAccountMergesIntoItAfterAWrongSmsCode() throws Exception {
        // A WeChat account without a phone, as its first login made it.
        UserInfo weChat = new Gson().fromJson(ShopTestSupport.call("Login/thirdLogin", "oid=wx-a43&nickname=A43")
                .getJSONObject("data").toString(), UserInfo.class);
        // Saving this user makes it the app's session without going through LoginActivity, so the
        // gift screen acts as the phoneless account; LoginPreImpl is given null because only
        // saveUserInfo is called.
        new LoginPreImpl(null).saveUserInfo(weChat, context);
        try {
            NewPeopleGiftActivity gift = open(NewPeopleGiftActivity.class);
            TextView take = gift.findViewById(R.id.tv_tip_type);
            assertTrue(waitFor(() -> "立即领取".contentEquals(take.getText())));
            // For this account, taking the pack opens the "customer" binding dialog rather than
            // granting coupons.
            take.performClick();
            assertTrue(waitFor(() -> shown(gift, "customer") != null));
            Dialog bind = shown(gift, "customer").getDialog();
            ((EditText) bind.findViewById(R.id.et_phone)).setText(ShopTestSupport.USER_MOBILE);
            bind.findViewById(R.id.tv_get_code).performClick();
            // Waits until a code is stored for USER_MOBILE, so the typed "0000" is compared
            // against a real code and must differ from it for the error toast.
            assertTrue(waitFor(() -> smsCode(ShopTestSupport.USER_MOBILE) != null));
            ((EditText) bind.findViewById(R.id.et_code)).setText("0000");
            bind.findViewById(R.id.tv_next).performClick();
            assertTrue(waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
            ((EditText) bind.findViewById(R.id.et_code)).setText(smsCode(ShopTestSupport.USER_MOBILE));
            // Second try with the stored code, which ends the binding.
            bind.findViewById(R.id.tv_next).performClick();
            // The phone has an account: the app logs in to it and keeps that session.
            assertTrue(waitFor(() -> shown(gift, "customer") == null
                    && ShopTestSupport.USER_MOBILE.equals(SPHelper.readString(context, "mobile", ""))));
            // user_id 1 is the account that already owned USER_MOBILE, not the WeChat account
            // returned by thirdLogin.
            assertEquals(1, SPHelper.readInt(context, "user_id", 0));
        } finally {
            // Removes coupons 1 and 2 in case the merged account was granted the pack; drop
            // removes nothing if they were not.
            drop(1);
            drop(2);
        }
    }
}
