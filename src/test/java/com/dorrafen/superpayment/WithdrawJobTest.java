/*
 * Runs the withdrawal job from SuperPaymentPlugin.startWithdraw for U1, who starts with a 500.00
 * balance and one bound card. applyFor types an amount, taps next and waits until the gateway
 * records the application. It returns before the password, so each test decides what happens
 * before confirmation. Tests then check the result code the caller gets and the balance or card
 * the gateway holds.
 */
package com.dorrafen.superpayment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.dorrafen.superpayment.ui.activities.withdraw.WithdrawActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gatewayserver.GatewayState;

/** J18: withdraw balance to a bound card, from startWithdraw (31 processing, 32 failed, 33 cancelled). */
@RunWith(RobolectricTestRunner.class)
public class WithdrawJobTest extends GatewayJobTest {
    private GatewayState.User user;

    @Before
    public void seed() {
        user = gateway.addUser("U1", "张三", "110101199003070011", "13800000001", "123456");
        user.balance = "500.00";
        gateway.addCard("U1", "6222020200112233445", "13800000001");
    }

    private WithdrawActivity applyFor(String amount) throws Exception {
        SuperPaymentPlugin.startWithdraw(caller, "U1", 0, 12);
        WithdrawActivity withdraw = opened(caller, WithdrawActivity.class);
        awaitPage(withdraw, "WithdrawBindCardActivity");
        type(withdraw, R.id.sp_withdraw_withbindcard_inputamount_et, amount);
        click(withdraw, R.id.sp_withdraw_withbindcard_next_btn);
        // Returns only once the gateway has a withdrawal on record.
        await("withdrawal applied", () -> !user.withdrawals.isEmpty());
        return withdraw;
    }

    @Test
    public void confirmedWithdrawalIsProcessing() throws Exception {
        WithdrawActivity withdraw = applyFor("100");
        enterPassword("123456");
        awaitPage(withdraw, "WithdrawProcessActivity");
        leave(withdraw);

        assertEquals(31, resultCode());
        // The gateway takes 102.00 from the 500.00 for a 100 application.
        assertEquals("398.00", user.balance);
    }

    @Test
    public void withdrawalThatFailsAtConfirmationReportsFailed() throws Exception {
        WithdrawActivity withdraw = applyFor("100");
        // The balance is cut below the 100 applied for between application and password, so
        // confirmation fails.
        user.balance = "50.00";
        enterPassword("123456");
        awaitPage(withdraw, "WithdrawFailActivity");
        leave(withdraw);

        assertEquals(32, resultCode());
    }

    @Test
    public void anotherBoundCardIsChosenForTheWithdrawal() throws Exception {
        GatewayState.Card second = gateway.addCard("U1", "6217000010002000300", "13800000001");
        SuperPaymentPlugin.startWithdraw(caller, "U1", 0, 12);
        WithdrawActivity withdraw = opened(caller, WithdrawActivity.class);
        awaitPage(withdraw, "WithdrawBindCardActivity");
        click(withdraw, R.id.sp_withdraw_withbindcard_factivity_changebank_ll);
        awaitPage(withdraw, "ChooseBankActivity");
        ListView cards = withdraw.findViewById(R.id.sp_withdraw_choosebank_factivity_banklist_lv);
        // The seeded card plus the second make two rows; row 1 is picked.
        assertEquals(2, cards.getAdapter().getCount());
        shadowOf(cards).performItemClick(1);
        awaitPage(withdraw, "WithdrawBindCardActivity");
        type(withdraw, R.id.sp_withdraw_withbindcard_inputamount_et, "100");
        click(withdraw, R.id.sp_withdraw_withbindcard_next_btn);

        await("withdrawal applied", () -> !user.withdrawals.isEmpty());
        // The recorded withdrawal is tied to the picked card, matched by pactNo.
        assertEquals(second.pactNo, user.withdrawals.get(0).card.pactNo);
    }

    @Test
    public void leavingWithoutWithdrawingIsCancelled() throws Exception {
        SuperPaymentPlugin.startWithdraw(caller, "U1", 0, 12);
        WithdrawActivity withdraw = opened(caller, WithdrawActivity.class);
        awaitPage(withdraw, "WithdrawBindCardActivity");
        leave(withdraw);

        assertEquals(33, resultCode());
        // Leaving early keeps the balance intact.
        assertEquals("500.00", user.balance);
    }
}
