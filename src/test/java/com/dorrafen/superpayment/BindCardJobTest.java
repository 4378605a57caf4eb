/*
 * Drives the card-management screens that SuperPaymentPlugin.startBindCardList opens, using the
 * gateway server the base class starts, and checks the gateway's stored user records after each
 * flow. Before every test, seed gives user U1 a pay password and two bound cards, and openCards
 * opens the resulting BindCardListMgrActivity. Each test taps views and types into fields, then
 * waits on the main looper until the screen or the gateway state reaches the expected value. The
 * flows covered are choosing a default card, unbinding after a wrong and then a right password,
 * binding a card with an SMS code, switching the supported-banks tabs, and a user with no record
 * who binds a card, sets a pay password and pays with it.
 */
package com.dorrafen.superpayment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrafen.superpayment.common.swipemenulistview.SwipeMenuLayout;
import com.dorrafen.superpayment.model.BindCard;
import com.dorrafen.superpayment.ui.activities.bindcard.BindCardListMgrActivity;
import com.dorrafen.superpayment.ui.activities.payment.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gatewayserver.GatewayState;

/** J8 (card list, default card, unbinding a card) and J9 (bind a new card, confirmed by SMS), from startBindCardList as MyCardActivity calls it. */
@RunWith(RobolectricTestRunner.class)
public class BindCardJobTest extends GatewayJobTest {
    /**
     * Kept so assertions can read defaultPactNo and boundCards straight from the gateway's record
     * instead of through the UI.
     */
    private GatewayState.User user;
    /**
     * The card the first test makes default and expects to remain after unbinding; its pactNo is
     * compared with the list item that is left.
     */
    private GatewayState.Card second;

    @Before
    public void seed() {
        user = gateway.addUser("U1", "张三", "110101199003070011", "13800000001", "123456");
        // Added before second, so the first test expects it at list child 0 and it is the card
        // that gets unbound.
        gateway.addCard("U1", "6222020200112233445", "13800000001");
        second = gateway.addCard("U1", "6217000010002000300", "13800000001");
    }

    private BindCardListMgrActivity openCards() throws Exception {
        // Passes member type 0 for a seeded user; the last test passes 1 with an unknown user and
        // lands on BindCardApplyFragment instead of BindCardWithUserInfoFragment.
        SuperPaymentPlugin.startBindCardList(caller, "U1", 0);
        return opened(caller, BindCardListMgrActivity.class);
    }

    @Test
    public void tappedCardBecomesTheDefaultAndASwipedCardIsUnbound() throws Exception {
        BindCardListMgrActivity cards = openCards();
        // The list fills in after the gateway answers on another thread, so the test waits until
        // the adapter holds both seeded cards before touching it.
        await("cards listed", () -> {
            ListView list = cards.findViewById(R.id.sp_bindcard_bindcardlist_fragment_cardlist_lv);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= 2;
        });
        ListView list = cards.findViewById(R.id.sp_bindcard_bindcardlist_fragment_cardlist_lv);
        // ListView positions count header views first, so with one header the second card sits at
        // position 2, which is getHeaderViewsCount() + 1.
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);

        // The default is checked on the gateway side, because the tap only matters once the user
        // record's defaultPactNo has changed.
        await("default set", () -> second.pactNo.equals(user.defaultPactNo));

        // The first card's swipe menu, 解绑: a wrong pay password, then the right one.
        SwipeMenuLayout first = (SwipeMenuLayout) list.getChildAt(0);
        // The code treats child 1 of the swipe layout as the menu and child 1 of that menu as the
        // button it presses.
        first.openMenu();
        ((ViewGroup) first.getChildAt(1)).getChildAt(1).performClick();
        // Unbinding goes through the pay-password page before anything is removed.
        awaitPage(cards, "VerifyPmtPwdCardMgrFragment");
        // 654321 differs from the seeded password 123456, so the page stays open and the only sign
        // of refusal is the toast text.
        type(cards, R.id.sp_pmt_verifypmtpwd_forcardmgr_pwd_et, "654321");
        click(cards, R.id.sp_pmt_verifypmtpwd_forcardmgr_activity_next_btn);
        await("wrong password refused", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("支付密码错误"));
        type(cards, R.id.sp_pmt_verifypmtpwd_forcardmgr_pwd_et, "123456");
        click(cards, R.id.sp_pmt_verifypmtpwd_forcardmgr_activity_next_btn);

        // The right password triggers a reload, and the single item left must carry the second
        // card's pactNo.
        await("the remaining card listed", () -> {
            ListView shown = cards.findViewById(R.id.sp_bindcard_bindcardlist_fragment_cardlist_lv);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getCount() == 1
                    && second.pactNo.equals(((BindCard) shown.getAdapter().getItem(0)).getPactNo());
        });
        assertEquals(1, user.boundCards().size());
    }

    @Test
    public void newCardIsBoundAfterTheSmsCode() throws Exception {
        BindCardListMgrActivity cards = openCards();
        click(cards, R.id.sp_bindcard_manager_factivity_addcard_rl);
        awaitPage(cards, "BindCardWithUserInfoFragment");
        type(cards, R.id.sp_bindcard_inputnum_fragment_cardnum_et, "6228480000111122223");
        await("bank shown", () -> ((TextView) cards.findViewById(R.id.sp_bindcard_inputnum_factivity_cardname_tv))
                .getText().toString().startsWith("中国农业银行"));
        // A phone number different from the seeded one lets the last assertion tell the new card's
        // record apart.
        type(cards, R.id.sp_bindcard_applywithuserinfo_factivity_phonenum_et, "13800000002");
        ((CheckBox) cards.findViewById(R.id.sp_bindcard_applywithuserinfo_factivity_agreement_cb)).setChecked(true);
        click(cards, R.id.sp_bindcard_applywithuserinfo_factivity_next_btn);
        // The gateway keeps the last code it sent; the test reads it back and types it into the
        // confirm page.
        await("SMS code sent", () -> gateway.lastCode() != null);
        awaitPage(cards, "BindCardConfirmFragment");
        type(cards, R.id.sp_capthca_fragment_captcha_et, gateway.lastCode());
        click(cards, R.id.sp_bindcard_applywithuserinfo_confirm_factivity_next_btn);

        // 3 is the two seeded cards plus the new one; index 2 assumes the gateway appends cards in
        // bind order.
        await("card bound", () -> user.boundCards().size() == 3);
        assertEquals("13800000002", user.boundCards().get(2).mobileNo);
    }

    @Test
    public void supportedBanksHighlightTheTabWhoseListShows() throws Exception {
        BindCardListMgrActivity cards = openCards();
        click(cards, R.id.sp_bindcard_manager_factivity_addcard_rl);
        awaitPage(cards, "BindCardWithUserInfoFragment");
        click(cards, R.id.sp_bindcard_inputnum_factivity_querysupportbank_tv);
        awaitPage(cards, "SupportedBanksFragment");
        // The debit tab is underlined when the page opens, and a click on the credit tab moves the
        // underline.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.sp_bindcard_supportedbanks_factivity_debitline_view).getVisibility());
        assertEquals(View.INVISIBLE, cards.findViewById(R.id.sp_bindcard_supportedbanks_factivity_creditline_view).getVisibility());
        click(cards, R.id.sp_bindcard_supportedbanks_factivity_credit_rl);
        assertEquals(View.INVISIBLE, cards.findViewById(R.id.sp_bindcard_supportedbanks_factivity_debitline_view).getVisibility());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.sp_bindcard_supportedbanks_factivity_creditline_view).getVisibility());
    }

    @Test
    public void newUserBindsACardAndSetsThePayPasswordAPaymentAccepts() throws Exception {
        // U9 has no seeded record, and with member type 1 the add-card row opens the apply page
        // that also asks for name and ID.
        SuperPaymentPlugin.startBindCardList(caller, "U9", 1);
        BindCardListMgrActivity cards = opened(caller, BindCardListMgrActivity.class);
        click(cards, R.id.sp_bindcard_manager_factivity_addcard_rl);
        awaitPage(cards, "BindCardApplyFragment");
        type(cards, R.id.sp_bindcard_inputnum_fragment_cardnum_et, "6228480000111122223");
        await("bank shown", () -> ((TextView) cards.findViewById(R.id.sp_bindcard_inputnum_factivity_cardname_tv))
                .getText().toString().startsWith("中国农业银行"));
        type(cards, R.id.sp_bindcard_apply_factivity_username_et, "李四");
        type(cards, R.id.sp_bindcard_apply_factivity_certno_et, "110101199003070011");
        type(cards, R.id.sp_bindcard_apply_factivity_phonenum_et, "13800000009");
        ((CheckBox) cards.findViewById(R.id.sp_bindcard_apply_factivity_protocol_cb)).setChecked(true);
        click(cards, R.id.sp_bindcard_apply_factivity_next_btn);
        await("SMS code sent", () -> gateway.lastCode() != null);
        awaitPage(cards, "BindCardConfirmAndSetFragment");
        type(cards, R.id.sp_capthca_fragment_captcha_et, gateway.lastCode());
        // Both fields must match, and 135790 becomes the pay password that the payment below must
        // accept.
        type(cards, R.id.sp_bindcard_confirmandset_factivity_setpwd_et, "135790");
        type(cards, R.id.sp_bindcard_confirmandset_factivity_confirmpwd_et, "135790");
        click(cards, R.id.sp_bindcard_confirmandset_factivity_next_btn);
        // U9 exists in gateway state only after the confirm step succeeds.
        await("card bound", () -> gateway.state.users.get("U9").boundCards().size() == 1);

        gateway.createTrade("T900", "12.50");
        // The final 11 is also the request code, but resultCode() reads the resultCode extra, not
        // the request code.
        SuperPaymentPlugin.startPayment(caller, 1, "T900", 1, "U9", true, null, null, 11);
        PaymentActivity pay = opened(caller, PaymentActivity.class);
        click(pay, R.id.sp_pmt_payment_fragment_payNow_btn);
        enterPassword("135790");
        awaitPage(pay, "Result");
        leave(pay);

        assertEquals(11, resultCode());
        // PROCESSING shows the gateway accepted the password set during binding and handed the
        // trade on.
        assertEquals("PROCESSING", gateway.state.trades.get("T900").status);
    }
}
