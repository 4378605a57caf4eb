/*
 * Robolectric tests that start one payment SDK activity at a time, with an empty intent or a few
 * extras, and check the first page's title text and its main controls. setUp initialises the
 * plugin, clears the shared CacheManager singleton and fills it under string keys with one trade,
 * a partner config, a user, one bound card and a result-page flag. Some tests add a "userType"
 * entry before opening, and that entry decides which page PaymentActivity shows. open() runs the
 * lifecycle and then drains the main looper, so the assertion helpers see the finished layout.
 */
package com.dorrafen.superpayment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.json.JsonUtils;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.SuperPaymentPlugin;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.QueryBindCard;
import com.dorrafen.superpayment.model.QueryPartnerConfig;
import com.dorrafen.superpayment.model.SingleTradeInfo;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.res.ResStrings;
import com.dorrafen.superpayment.ui.activities.bindcard.BindCardListMgrActivity;
import com.dorrafen.superpayment.ui.activities.payment.PaymentActivity;
import com.dorrafen.superpayment.ui.activities.payment.ProtocolActivity;
import com.dorrafen.superpayment.ui.activities.payment.ResetPwdActivity;
import com.dorrafen.superpayment.ui.activities.realname.RealNameActivity;
import com.dorrafen.superpayment.ui.activities.spmt.SPaymentActivity;
import com.dorrafen.superpayment.ui.activities.spmt.SPaymentSettingActivity;
import com.dorrafen.superpayment.ui.activities.spmt.SPaymentTradeCombinedPayActivity;
import com.dorrafen.superpayment.ui.activities.spmt.SPaymentTradeInfoActivity;
import com.dorrafen.superpayment.ui.activities.withdraw.WithdrawActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Each SDK screen opens on its first page with its title and main controls, from the state the
 * plugin caches before starting it.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {

    @Before
    public void setUp() throws Exception {
        // The cache is cleared after init, so every test starts with only the entries put below,
        // whatever earlier tests left in the singleton.
        SuperPaymentPlugin.init(RuntimeEnvironment.getApplication(), "snet", "client-1", "partner-1");
        CacheManager.getInstance().clear();
        // The single trade's pay amount of 10.00 is what the quick-pay page shows as "￥10.00". The
        // single trade also gives the count of 1 that the trade list screens expect.
        SingleTradeInfo trade = new SingleTradeInfo();
        trade.setTradeNo("T1");
        trade.setGoodsName("测试商品");
        trade.setPayAmount("10.00");
        trade.setMerchOrderNo("M1");
        trade.setSellerRealName("卖家");
        trade.setFastPayStatus("WAIT_PAY");
        MultipleTradeMergeQueryResult trades = new MultipleTradeMergeQueryResult();
        // A mutable ArrayList copy of a one-element list, so the merged result holds exactly one
        // trade.
        trades.setSingleTradeInfos(new ArrayList<>(Collections.singletonList(trade)));
        trades.setTotalCount("1");
        trades.setBuyerTotalAmount("10.00");
        CacheManager.getInstance().put("trade_infos", trades);
        CacheManager.getInstance().put("tradeNOS", "T1");
        // The JSON text uses unquoted keys and single quotes, which the org.json parser accepts.
        CacheManager.getInstance().put("partnerConfig", JsonUtils.fromJson(new JSONObject(
                "{payChannel:'deductDebit,balancePay',baseAmount:'5000',singleMaxAmount:'50000',fingerprintMaxAmount:'0'}"),
                QueryPartnerConfig.class));
        // The user is cached with certifyStatus AUTHORIZED, the state the real-name test relies on
        // when it expects the info page and its upgrade button.
        CacheManager.getInstance().put("user_info", JsonUtils.fromJson(new JSONObject(
                "{userId:'U1',realName:'张三',certNo:'110101199001011234',mobileNo:'13800000000',accountLevel:'1',"
                        + "accountStatus:'1',certifyStatus:'AUTHORIZED',balance:'100.00',microPayStatus:'0',remind:'0',"
                        + "updateValidityStatus:''}"),
                UserInfo.class));
        // There is exactly one card, P1, which is also the default, so the card-choice list in the
        // forgotten-password test has one row and the withdrawal screen has a bound card.
        CacheManager.getInstance().put("bindCard", JsonUtils.fromJson(new JSONObject(
                "{defaultPactNo:'P1',cardList:[{pactNo:'P1',bankName:'测试银行',cardNo:'6222000011112222',"
                        + "cardType:'DEBIT',available:'1'}]}"), QueryBindCard.class));
        CacheManager.getInstance().put("SHOW_RESULT_PAGE", true);
    }

    /**
     * setup() takes the activity through create, start, resume and visible.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling the main looper runs work the screen queued during setup, such as posted fragment
        // transactions and handler messages, before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The lookup of the shared title-text id is scoped to the given title bar, so the check reads
     * that screen's own bar and not another view carrying the same id.
     */
    private static void assertTitle(Activity activity, int titleBarId, String title) {
        View titleBar = activity.findViewById(titleBarId);
        assertNotNull("title bar on screen", titleBar);
        TextView titleText = titleBar.findViewById(R.id.sp_view_titleBar_titleText_tv);
        assertEquals(title, titleText.getText().toString());
    }

    private static void assertShown(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        // isShown() is true only when the view and all its ancestors are visible and attached to a
        // window, which is stricter than a non-null check.
        assertTrue(view.isShown());
    }

    @Test
    public void quickPayOpensOnThePaymentPage() {
        // With userType INNER cached, PaymentActivity opens the payment page. The next test leaves
        // the entry out and gets the once-pay form instead.
        CacheManager.getInstance().put("userType", "INNER");
        PaymentActivity activity = open(PaymentActivity.class, new Intent());
        assertTitle(activity, R.id.sp_pmt_payment_fragment_title_titlebar, ResStrings.getString(R.string.sp_pmt_tradeInfo_label));
        // The amount text is the cached pay amount of 10.00 with a ￥ sign in front.
        assertEquals("￥10.00", ((TextView) activity.findViewById(R.id.sp_pmt_payment_fragment_amount_tv)).getText().toString());
        assertShown(activity, R.id.sp_pmt_payment_fragment_payNow_btn);
    }

    @Test
    public void payingWithoutAnAccountOpensTheOncePayForm() {
        PaymentActivity activity = open(PaymentActivity.class, new Intent());
        assertTitle(activity, R.id.sp_pmt_once_factivity_titlebar, ResStrings.getString(R.string.sp_pmt_tradeInfo_title));
        assertShown(activity, R.id.sp_pmt_once_factivity_username_et);
        assertShown(activity, R.id.sp_pmt_once_factivity_paynow_btn);
    }

    @Test
    public void cashierListsThePayTypesThePartnerAllows() {
        // TRADE_NO "T1" matches the trade number cached under "tradeNOS" and in the trade list.
        Intent intent = new Intent().putExtra("PAYMENT_TYPE", SuperPaymentPlugin.PAYMENT_TYPE_SUPER).putExtra("TRADE_NO", "T1");
        SPaymentActivity activity = open(SPaymentActivity.class, intent);
        assertTitle(activity, R.id.sp_spmt_activity_titlebar, ResStrings.getString(R.string.sp_spmt_title));
        ListView payTypes = activity.findViewById(R.id.sp_spmt_activity_choosepaytype_lv);
        // The list holds exactly one pay-type row under the cached partner config.
        assertEquals(1, payTypes.getAdapter().getCount());
        assertShown(activity, R.id.sp_spmt_activity_next_btn);
    }

    @Test
    public void tradeDetailsShowTheTrade() {
        // The cached trades are copied into an ArrayList so the Serializable overload of putExtra
        // takes them.
        Intent intent = new Intent().putExtra("list", new ArrayList<>(
                ((MultipleTradeMergeQueryResult) CacheManager.getInstance().get("trade_infos")).getSingleTradeInfos()));
        SPaymentTradeInfoActivity activity = open(SPaymentTradeInfoActivity.class, intent);
        // The title is read through the title-text id from the activity root, because no title bar
        // id is used on this screen.
        assertEquals(ResStrings.getString(R.string.sp_pmt_tradeInfo),
                ((TextView) activity.findViewById(R.id.sp_view_titleBar_titleText_tv)).getText().toString());
    }

    @Test
    public void mergedTradesAreListed() {
        Intent intent = new Intent().putExtra("isShow", true).putExtra("list", new ArrayList<>(
                ((MultipleTradeMergeQueryResult) CacheManager.getInstance().get("trade_infos")).getSingleTradeInfos()));
        SPaymentTradeCombinedPayActivity activity = open(SPaymentTradeCombinedPayActivity.class, intent);
        assertTitle(activity, R.id.sp_spmt_tradeinfo_combinedpay_titlebar, ResStrings.getString(R.string.sp_pmt_tradeInfo));
        ListView trades = activity.findViewById(R.id.sp_spmt_tradeinfo_combinedpay_lv);
        assertEquals(1, trades.getAdapter().getCount());
    }

    @Test
    public void agreementOpensInAWebPage() {
        ProtocolActivity activity = open(ProtocolActivity.class, new Intent());
        assertTitle(activity, R.id.sp_webview_factivity_title_tb, ResStrings.getString(R.string.sp_bindcard_apply_agreement));
        // Only the web view's presence is checked, not that it is shown.
        assertNotNull(activity.findViewById(R.id.sp_webview_factivity_webview_wv));
    }

    @Test
    public void cardManagementOpensOnTheCardList() {
        CacheManager.getInstance().put("userType", "INNER");
        BindCardListMgrActivity activity = open(BindCardListMgrActivity.class, new Intent());
        assertTitle(activity, R.id.sp_bindcard_manager_factivity_titlebar, ResStrings.getString(R.string.sp_settings_managercard_titel));
        assertShown(activity, R.id.sp_bindcard_manager_factivity_addcard_rl);
        assertNotNull(activity.findViewById(R.id.sp_bindcard_bindcardlist_fragment_cardlist_lv));
    }

    @Test
    public void paymentSettingsOpenOnTheSettingsMenu() {
        SPaymentSettingActivity activity = open(SPaymentSettingActivity.class, new Intent());
        // This title is checked against a literal string rather than a string resource.
        assertTitle(activity, R.id.sp_settings_resetpmtpwd_choosetype_factivity_titlebar, "支付设置");
        assertShown(activity, R.id.sp_settings_resetpmtpwd_choosetype_factivity_resetpwd_rl);
        assertShown(activity, R.id.sp_settings_resetpmtpwd_choosetype_factivity_retrieve_rl);
        assertShown(activity, R.id.sp_settings_resetpmtpwd_choosetype_factivity_nonpmtpwd_rl);
    }

    @Test
    public void forgottenPasswordOpensOnTheCardChoice() {
        ResetPwdActivity activity = open(ResetPwdActivity.class, new Intent());
        assertTitle(activity, R.id.sp_settings_retrievepmtpwd_choosebindcard_factivity_titlebar,
                ResStrings.getString(R.string.sp_settings_retrievepmtpwd));
        assertShown(activity, R.id.sp_settings_retrievepmtpwd_chooosebindcard_factivity_tips_tv);
        ViewGroup cards = activity.findViewById(R.id.sp_settings_retrievepmtpwd_chooosebindcard_factivity_cardlist_fl);
        // The list is found by position: the first child of the first child of the container. A
        // change in the nesting of the inflated layout breaks this cast.
        ListView cardList = (ListView) ((ViewGroup) cards.getChildAt(0)).getChildAt(0);
        assertEquals(1, cardList.getAdapter().getCount());
    }

    @Test
    public void verifiedUserSeesTheRealNameInfo() {
        RealNameActivity activity = open(RealNameActivity.class, new Intent());
        assertTitle(activity, R.id.sp_realname_userinfo_factivity_titlebar, ResStrings.getString(R.string.sp_realname_certify_title));
        assertShown(activity, R.id.sp_realname_userinfo_upgradelevel_btn);
    }

    @Test
    public void withdrawalWithABoundCardOpensTheAmountForm() {
        WithdrawActivity activity = open(WithdrawActivity.class, new Intent());
        assertTitle(activity, R.id.sp_withdraw_withbindcard_factivity_titlebar, ResStrings.getString(R.string.sp_withdraw_label));
        assertShown(activity, R.id.sp_withdraw_withbindcard_inputamount_et);
        assertShown(activity, R.id.sp_withdraw_withbindcard_next_btn);
    }
}
