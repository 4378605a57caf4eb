/*
 * Runs the cashier (SPaymentActivity) and the once-pay flow that startPayment opens. Before every
 * test, seed gives U1 a card and a pay password and creates trade T500 for 20.00. Each test sets
 * the partner's channel string or the member type, walks the screens, and checks the caller's
 * resultCode extra and the trade status held in gateway state.
 */
package com.dorrafen.superpayment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrafen.superpayment.ui.activities.payment.PaymentActivity;
import com.dorrafen.superpayment.ui.activities.spmt.SPaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1 cashier with channel choice and J3 once-pay with a card and no account, from startPayment. */
@RunWith(RobolectricTestRunner.class)
public class CashierJobTest extends GatewayJobTest {

    @Before
    public void seed() {
        gateway.addUser("U1", "张三", "110101199003070011", "13800000001", "123456");
        gateway.addCard("U1", "6222020200112233445", "13800000001");
        gateway.createTrade("T500", "20.00");
    }

    @Test
    public void cashierListsTheChannelsAndPaysByCard() throws Exception {
        // Three channels are configured, but the test expects the list to show two of them.
        gateway.state.partners.get("P1").payChannel = "deductDebit,balancePay,UNIONPLUGINPAY-WEIXIN";
        SuperPaymentPlugin.startPayment(caller, SuperPaymentPlugin.PAYMENT_TYPE_SUPER, "T500", 0, "U1", true, "wx123", null, 11);
        SPaymentActivity cashier = opened(caller, SPaymentActivity.class);
        ListView channels = cashier.findViewById(R.id.sp_spmt_activity_choosepaytype_lv);
        assertEquals(2, channels.getAdapter().getCount());

        // Choosing position 0 and pressing next opens PaymentActivity from the cashier, not from
        // the caller.
        shadowOf(channels).performItemClick(0);
        click(cashier, R.id.sp_spmt_activity_next_btn);
        PaymentActivity pay = opened(cashier, PaymentActivity.class);
        click(pay, R.id.sp_pmt_payment_fragment_payNow_btn);
        enterPassword("123456");
        awaitPage(pay, "Result");
        leave(pay);
        // The payment result goes to the cashier first, which then finishes; its own result is
        // delivered next, because deliver looks up who started each activity.
        await("cashier closed", cashier::isFinishing);
        deliver(cashier);

        assertEquals(11, resultCode());
        assertEquals("PROCESSING", gateway.state.trades.get("T500").status);
    }

    @Test
    public void cashierWithNoChannelForACardholderOpensEmptyAndIsCancelled() throws Exception {
        // With only balancePay configured and a card member with no user id, the cashier is
        // expected to list nothing.
        gateway.state.partners.get("P1").payChannel = "balancePay";
        SuperPaymentPlugin.startPayment(caller, SuperPaymentPlugin.PAYMENT_TYPE_SUPER, "T500", SuperPaymentPlugin.MEMBER_TYPE_CARD, null, true, "wx123", null, 11);
        SPaymentActivity cashier = opened(caller, SPaymentActivity.class);
        ListView channels = cashier.findViewById(R.id.sp_spmt_activity_choosepaytype_lv);
        assertEquals(0, channels.getAdapter().getCount());

        // Next does not leave an empty list, so leave presses back until the activity finishes.
        click(cashier, R.id.sp_spmt_activity_next_btn);
        leave(cashier);

        // 0 is the value the test name calls cancelled.
        assertEquals(0, resultCode());
    }

    @Test
    public void oncePayWithACardIsConfirmedBySms() throws Exception {
        // Payment type 1 with a card member and a null user opens the once-pay form instead of the
        // password pay page.
        SuperPaymentPlugin.startPayment(caller, 1, "T500", SuperPaymentPlugin.MEMBER_TYPE_CARD, null, true, null, null, 11);
        PaymentActivity pay = opened(caller, PaymentActivity.class);
        awaitPage(pay, "OncePayFragment");
        type(pay, R.id.sp_pmt_once_factivity_username_et, "李四");
        type(pay, R.id.sp_pmt_once_factivity_certno_et, "110101198805050026");
        type(pay, R.id.sp_pmt_once_factivity_phonenum_et, "13900000009");
        type(pay, R.id.sp_bindcard_inputnum_fragment_cardnum_et, "6217000010002000300");
        await("bank shown", () -> ((TextView) pay.findViewById(R.id.sp_bindcard_inputnum_factivity_cardname_tv))
                .getText().toString().startsWith("中国建设银行"));
        ((CheckBox) pay.findViewById(R.id.sp_pmt_once_factivity_protocol_cb)).setChecked(true);
        click(pay, R.id.sp_pmt_once_factivity_paynow_btn);
        awaitPage(pay, "VerifySmsFragment");
        // The code is read only after the SMS page shows, since the gateway records it once the
        // form is accepted.
        await("SMS code sent", () -> gateway.lastCode() != null);
        type(pay, R.id.sp_capthca_fragment_captcha_et, gateway.lastCode());
        click(pay, R.id.sp_pmt_verifysms_factivity_paynow_btn);
        awaitPage(pay, "Pay");
        // Status is checked while the Pay page is still showing, before back is pressed.
        await("trade handed on", () -> "PROCESSING".equals(gateway.state.trades.get("T500").status));
        leave(pay);

        assertEquals(11, resultCode());
    }
}
