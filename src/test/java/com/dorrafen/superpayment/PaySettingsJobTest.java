/*
 * Drives the payment-settings screens opened by SuperPaymentPlugin.startPaymentSetting against the
 * gateway inherited from GatewayJobTest, tapping views by id and then checking what the gateway's
 * user record holds. Each test seeds user U1 with one bound card and opens the settings activity
 * through openSettings. It then walks a flow page by page, waiting for each fragment by name
 * before touching its views. Most tests end by awaiting a change in the GatewayState.User fields;
 * the back-navigation test instead checks that the activity finishes. The static list helper is
 * also used by QuickPayJobTest to reach list views nested inside container layouts.
 */
package com.dorrafen.superpayment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrafen.superpayment.ui.activities.spmt.SPaymentSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import gatewayserver.GatewayState;

/** J10 settings home, J11 change password, J12 retrieve password, J13 password-free payments, J14 fingerprint pay, from startPaymentSetting. */
@RunWith(RobolectricTestRunner.class)
public class PaySettingsJobTest extends GatewayJobTest {
    /**
     * Live gateway record for U1, so assertions read the pay password, wrong-try count, switches
     * and tokens the gateway has stored after each flow.
     */
    private GatewayState.User user;

    @Before
    public void seed() {
        // Seeds pay password 123456, the value the tests type whenever the current password is
        // asked for.
        user = gateway.addUser("U1", "张三", "110101199003070011", "13800000001", "123456");
        // The card is bound with the user's own phone number, and its number is the one typed back
        // in the card-and-SMS retrieval test.
        gateway.addCard("U1", "6222020200112233445", "13800000001");
    }

    /**
     * Returns only once ChooseResetTypeFragment is showing, the page every test starts from and
     * the one the first back press returns to.
     */
    private SPaymentSettingActivity openSettings() throws Exception {
        SuperPaymentPlugin.startPaymentSetting(caller, "U1", 0);
        SPaymentSettingActivity settings = opened(caller, SPaymentSettingActivity.class);
        awaitPage(settings, "ChooseResetTypeFragment");
        return settings;
    }

    @Test
    public void passwordIsChangedWithTheOldOne() throws Exception {
        SPaymentSettingActivity settings = openSettings();
        click(settings, R.id.sp_settings_resetpmtpwd_choosetype_factivity_resetpwd_rl);
        awaitPage(settings, "ResetPwdVerifyFragment");
        // The old password must match the seeded 123456 before the page for the new password
        // appears.
        type(settings, R.id.sp_settings_resetpmtpwd_applythidildpwd_factivity_verifypwd_et, "123456");
        click(settings, R.id.sp_settings_resetpmtpwd_applythidildpwd_next_btn);
        awaitPage(settings, "ResetPwdSetFragment");
        // The new password and its repeat are typed identically; the await on the stored value is
        // the only check that the change went through.
        type(settings, R.id.sp_settings_resetpmtpwd_confirmandset_factivity_newpwd_et, "654321");
        type(settings, R.id.sp_settings_resetpmtpwd_confirmandset_factivity_repwd_et, "654321");
        click(settings, R.id.sp_settings_resetpmtpwd_confirmandset_factivity_next_btn);

        // The gateway record, not the screen, is the proof that the change was made.
        await("password changed", () -> "654321".equals(user.payPassword));
    }

    @Test
    public void wrongOldPasswordGoesNoFurther() throws Exception {
        SPaymentSettingActivity settings = openSettings();
        click(settings, R.id.sp_settings_resetpmtpwd_choosetype_factivity_resetpwd_rl);
        awaitPage(settings, "ResetPwdVerifyFragment");
        // 111111 differs from the seeded password, so the gateway counts one wrong try.
        type(settings, R.id.sp_settings_resetpmtpwd_applythidildpwd_factivity_verifypwd_et, "111111");
        click(settings, R.id.sp_settings_resetpmtpwd_applythidildpwd_next_btn);

        // After the refusal the page stays on the verify step, and the stored password is still
        // the seeded one.
        await("refused", () -> user.wrongTries == 1);
        awaitPage(settings, "ResetPwdVerifyFragment");
        assertEquals("123456", user.payPassword);
    }

    @Test
    public void forgottenPasswordIsSetAnewWithCardAndSmsCode() throws Exception {
        // Starts with three wrong tries recorded, the count after which QuickPayJobTest finds the
        // password locked; retrieval must still work, and the last assertion checks that it clears
        // the count.
        user.wrongTries = 3;
        SPaymentSettingActivity settings = openSettings();
        click(settings, R.id.sp_settings_resetpmtpwd_choosetype_factivity_retrieve_rl);
        awaitPage(settings, "ChooseBindCardFragment");
        // The card list fills after the page shows, so this waits for a list view inside the
        // container that has at least one row; list returns null while none exists.
        await("cards listed", () -> list(settings.findViewById(R.id.sp_settings_retrievepmtpwd_chooosebindcard_factivity_cardlist_fl)) != null
                && list(settings.findViewById(R.id.sp_settings_retrievepmtpwd_chooosebindcard_factivity_cardlist_fl)).getAdapter().getCount() > 0);
        ListView cards = list(settings.findViewById(R.id.sp_settings_retrievepmtpwd_chooosebindcard_factivity_cardlist_fl));
        // Positions given to performItemClick count header rows, so the header count is the
        // position of the first card.
        shadowOf(cards).performItemClick(cards.getHeaderViewsCount());
        awaitPage(settings, "RetrievePwdFragment");
        // The card number, name, ID number and phone typed here are exactly those seeded for U1
        // and its card.
        type(settings, R.id.sp_settings_retrievepwd_factivity_cardno_et, "6222020200112233445");
        type(settings, R.id.sp_settings_retrievepwd_factivity_username_et, "张三");
        type(settings, R.id.sp_settings_retrievepwd_factivity_certno_et, "110101199003070011");
        type(settings, R.id.sp_settings_retrievepwd_factivity_phonenum_et, "13800000001");
        click(settings, R.id.sp_settings_retrievepwd_factivity_next_btn);
        awaitPage(settings, "SetPayPwdFragment");
        // The SMS code is taken from the gateway once it has issued one and typed into the captcha
        // field.
        await("SMS code sent", () -> gateway.lastCode() != null);
        type(settings, R.id.sp_capthca_fragment_captcha_et, gateway.lastCode());
        type(settings, R.id.sp_settings_resendpmtpwd_factivity_setpwd_et, "246810");
        type(settings, R.id.sp_settings_resendpmtpwd_factivity_confirmpwd_et, "246810");
        click(settings, R.id.sp_settings_resendpmtpwd_factivity_next_btn);

        await("password set", () -> "246810".equals(user.payPassword));
        // Setting the password anew resets the wrong-try count from 3 to 0.
        assertEquals(0, user.wrongTries);
    }

    @Test
    public void forgottenPasswordIsSetAnewWithANewCard() throws Exception {
        SPaymentSettingActivity settings = openSettings();
        click(settings, R.id.sp_settings_resetpmtpwd_choosetype_factivity_retrieve_rl);
        awaitPage(settings, "ChooseBindCardFragment");
        // Adds a new card instead of picking the bound one.
        click(settings, R.id.sp_settings_retrievepmtpwd_choosebindcard_factivity_addcard_rl);
        awaitPage(settings, "NewBankCardFragment");
        type(settings, R.id.sp_settings_retrievepmtpwd_newcard_factivity_username_et, "张三");
        type(settings, R.id.sp_settings_retrievepmtpwd_newcard_factivity_certno_et, "110101199003070011");
        // A phone number other than the seeded one, tied to the new card.
        type(settings, R.id.sp_settings_retrievepmtpwd_newcard_factivity_phonenum_et, "13800000003");
        type(settings, R.id.sp_bindcard_inputnum_fragment_cardnum_et, "6216610000111122223");
        // Waits until the bank-name label fills in from the typed card number before tapping next.
        await("bank shown", () -> ((TextView) settings.findViewById(R.id.sp_bindcard_inputnum_factivity_cardname_tv))
                .getText().toString().startsWith("中国银行"));
        click(settings, R.id.sp_settings_retrievepmtpwd_newcard_factivity_next_btn);
        awaitPage(settings, "SetPayPwdFragment");
        await("SMS code sent", () -> gateway.lastCode() != null);
        type(settings, R.id.sp_capthca_fragment_captcha_et, gateway.lastCode());
        type(settings, R.id.sp_settings_resendpmtpwd_factivity_setpwd_et, "135790");
        type(settings, R.id.sp_settings_resendpmtpwd_factivity_confirmpwd_et, "135790");
        click(settings, R.id.sp_settings_resendpmtpwd_factivity_next_btn);

        await("password set", () -> "135790".equals(user.payPassword));
        // The new card is bound as well, giving U1 two cards.
        assertEquals(2, user.boundCards().size());
    }

    @Test
    public void passwordFreePaymentsAreSwitchedOnWithThePassword() throws Exception {
        SPaymentSettingActivity settings = openSettings();
        click(settings, R.id.sp_settings_resetpmtpwd_choosetype_factivity_nonpmtpwd_rl);
        awaitPage(settings, "MicroPaySettingsFragment");
        // Turning the switch on does not take effect at once; the verify page asks for the pay
        // password first.
        click(settings, R.id.sp_settings_nonepmtpwdsetting_factivity_switch_tb);
        awaitPage(settings, "VerifyPmtPwdNoneFragment");
        type(settings, R.id.sp_pmt_verifypmtpwd_nonepmtpwd_pwd_et, "123456");
        click(settings, R.id.sp_pmt_verifypmtpwd_nonepmtpwd_activity_next_btn);

        // The gateway stores the status as the string 1 and a maximum amount of 200.00, both
        // compared as strings.
        await("password-free on", () -> "1".equals(user.microPayStatus));
        assertEquals("200.00", user.microMaxAmount);
    }

    @Test
    public void backLeavesPasswordFreePaymentsThenTheSettings() throws Exception {
        SPaymentSettingActivity settings = openSettings();
        click(settings, R.id.sp_settings_resetpmtpwd_choosetype_factivity_nonpmtpwd_rl);
        awaitPage(settings, "MicroPaySettingsFragment");
        // The first back press leaves the password-free page for the choice page.
        settings.onBackPressed();
        awaitPage(settings, "ChooseResetTypeFragment");
        settings.onBackPressed();
        // The second back press is checked only after the main looper has run its pending tasks.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // That second press finishes the activity instead of showing another page.
        assertEquals(true, settings.isFinishing());
    }

    @Test
    public void fingerprintPayIsSwitchedOnWithFingerAndPassword() throws Exception {
        // The fingerprint manager is the Robolectric shadow; it is made to report hardware present
        // and a finger enrolled before settings open.
        ShadowFingerprintManager fingerprints = Shadow.extract(caller.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(true);
        SPaymentSettingActivity settings = openSettings();
        click(settings, R.id.sp_settings_resetpmtpwd_choosetype_factivity_fingerprint_rl);
        awaitPage(settings, "FingerprintSettingsFragment");
        click(settings, R.id.sp_settings_fingerprint_switch_tb);
        // The shadow reports a successful scan to the callback the app registered, and the pay
        // password then confirms it.
        fingerprints.authenticationSucceeds();
        enterPassword("123456");

        // The token held by the gateway must equal the one saved on the device in the FINGER_PRINT
        // preferences under the user id; QuickPayJobTest seeds that same pair to pay by
        // fingerprint.
        await("fingerprint pay on", () -> user.fingerprintToken != null && user.fingerprintToken.equals(
                settings.getSharedPreferences("FINGER_PRINT", 0).getString("U1", "")));
    }

    /**
     * Depth-first search: returns view itself if it is a ListView, else the first ListView among
     * its descendants in child order, else null; a null view or a view that is not a group also
     * gives null.
     */
    static ListView list(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched in order, so a list inside an earlier child wins over one
                // inside a later child.
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
