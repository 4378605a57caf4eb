/*
 * Runs the pay job started by SuperPaymentPlugin.startPayment against the inherited gateway,
 * covering payment by password, balance, a picked card, password-free, SMS-confirmed and
 * fingerprint, along with lockout and refused trades, users or signatures. The flow tests create a
 * trade on the gateway, open PaymentActivity through startPay and tap pay. They enter what the
 * flow asks for, leave the activity and check the caller's result code together with the trade
 * status on the gateway. The refusal tests instead start the job with an unknown trade or user,
 * already-paid trades or a partner key the gateway answers with differently, and read the result
 * code or toast at once. The nested AndroidKeyStore provider supplies the platform key store the
 * fingerprint path looks up, and it is registered only while that one test runs.
 */
package com.dorrafen.superpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.widget.ListView;

import com.dorrafen.superpayment.res.ResStrings;
import com.dorrafen.superpayment.ui.activities.payment.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

import gatewayserver.GatewayState;

/** J2: the app pays a trade with the user's bound card or balance (pay type 1), as PayControlPreImpl does. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayJobTest extends GatewayJobTest {
    /**
     * Gateway record for U1; tests set its balance, password-free status or fingerprint token
     * before starting the job.
     */
    private GatewayState.User user;

    @Before
    public void seed() {
        // Seeds password 123456 and one bound card, the card that pays unless a test picks
        // another.
        user = gateway.addUser("U1", "张三", "110101199003070011", "13800000001", "123456");
        gateway.addCard("U1", "6222020200112233445", "13800000001");
    }

    private PaymentActivity startPay(String tradeNo) throws Exception {
        // Pay type 1 for the given trade and U1; the fourth argument is the slot where the partner
        // test passes MEMBER_TYPE_PATERN instead of 0.
        SuperPaymentPlugin.startPayment(caller, 1, tradeNo, 0, "U1", true, null, null, 11);
        return opened(caller, PaymentActivity.class);
    }

    @Test
    public void payWithBoundCardAndPasswordStaysProcessing() throws Exception {
        // Without settlePayments(true) the trade stays PROCESSING, so the job reports 11, not the
        // 10 seen in settledPaymentReportsPaid.
        gateway.createTrade("T100", "12.50");

        PaymentActivity pay = startPay("T100");
        click(pay, R.id.sp_pmt_payment_fragment_payNow_btn);
        enterPassword("123456");
        awaitPage(pay, "Result");
        leave(pay);

        assertEquals(11, resultCode());
        assertEquals("PROCESSING", gateway.state.trades.get("T100").status);
    }

    @Test
    public void leavingThePayPageIsCancelled() throws Exception {
        gateway.createTrade("T108", "12.50");

        // Leaving before paying gives result 0, and the trade is still WAIT_PAY.
        leave(startPay("T108"));

        assertEquals(0, resultCode());
        assertEquals("WAIT_PAY", gateway.state.trades.get("T108").status);
    }

    @Test
    public void partnerUserWithNoAccountIsToldToBindACardWhenPaying() throws Exception {
        gateway.createTrade("T109", "12.50");
        // U9 was never added to the gateway, and the member type is the partner one.
        SuperPaymentPlugin.startPayment(caller, 1, "T109", SuperPaymentPlugin.MEMBER_TYPE_PATERN, "U9", true, null, null, 11);
        PaymentActivity pay = opened(caller, PaymentActivity.class);
        awaitPage(pay, "PaymentFragment");
        click(pay, R.id.sp_pmt_payment_fragment_payNow_btn);

        // The pay tap only shows the no-bound-card toast; the trade is left as created.
        assertEquals(ResStrings.getString(R.string.sp_toast_nobindcard), ShadowToast.getTextOfLatestToast());
        assertEquals("WAIT_PAY", gateway.state.trades.get("T109").status);
    }

    @Test
    public void settledPaymentReportsPaid() throws Exception {
        gateway.createTrade("T101", "12.50");
        // With payments settled, the same flow as the first test ends with 10 instead of 11.
        gateway.settlePayments(true);

        PaymentActivity pay = startPay("T101");
        click(pay, R.id.sp_pmt_payment_fragment_payNow_btn);
        enterPassword("123456");
        awaitPage(pay, "Result");
        leave(pay);

        assertEquals(10, resultCode());
    }

    @Test
    public void balanceCoveringTheTradeIsPaidWithThePassword() throws Exception {
        // 100.00 covers the 12.50 trade, so the balance pays it.
        user.balance = "100.00";
        gateway.createTrade("T106", "12.50");
        gateway.settlePayments(true);

        PaymentActivity pay = startPay("T106");
        click(pay, R.id.sp_pmt_payment_fragment_payNow_btn);
        enterPassword("123456");
        awaitPage(pay, "Result");
        leave(pay);

        assertEquals(10, resultCode());
        // The gateway log must hold a line naming fastPay that also contains mac.
        assertTrue(gateway.log().stream().anyMatch(l -> l.contains("fastPay") && l.contains("mac")));
    }

    @Test
    public void cardPickedBeforeShowingAllCardsIsTheOnePaidWith() throws Exception {
        // 5.00 cannot cover 12.50, so a card has to pay.
        user.balance = "5.00";
        gateway.addCard("U1", "6228480000111122223", "13800000001");
        // Kept so the test can make this card refuse payment later; with the seeded card and the
        // other two, U1 has four cards.
        GatewayState.Card third = gateway.addCard("U1", "6217000000111122223", "13800000001");
        gateway.addCard("U1", "6225880000111122223", "13800000001");
        gateway.createTrade("T111", "12.50");

        PaymentActivity pay = startPay("T111");
        ListView cards = PaySettingsJobTest.list(pay.findViewById(R.id.sp_pmt_pmttypechoose_fragment_bindCardChooseContainer_fl));
        // Row 0 is the balance, too small for the trade; row 2 is the second card.
        shadowOf(cards).performItemClick(2);
        // Expanding the list after picking must not move the choice to another card.
        click(pay, R.id.sp_pmt_pmttypechoose_fragment_showmore_iv);
        // Only a payment with the third card is refused from now on.
        third.available = false;
        click(pay, R.id.sp_pmt_payment_fragment_payNow_btn);
        enterPassword("123456");
        awaitPage(pay, "Result");
        leave(pay);

        // Processing rather than a refusal shows the card picked at row 2 paid, not the third
        // card.
        assertEquals(11, resultCode());
        assertEquals("PROCESSING", gateway.state.trades.get("T111").status);
    }

    @Test
    public void smallAmountCoveredByTheBalanceIsPaidWithoutThePassword() throws Exception {
        // With password-free on and a balance above the trade amount, tapping pay leads to the
        // result without any password entry.
        user.microPayStatus = "1";
        user.balance = "100.00";
        gateway.createTrade("T110", "12.50");

        PaymentActivity pay = startPay("T110");
        click(pay, R.id.sp_pmt_payment_fragment_payNow_btn);
        awaitPage(pay, "Result");
        leave(pay);

        assertEquals(11, resultCode());
        assertEquals("PROCESSING", gateway.state.trades.get("T110").status);
    }

    @Test
    public void bigAmountIsConfirmedWithTheSmsCode() throws Exception {
        // 1500.00 brings an SMS step after the password, which the 12.50 trades never reach.
        gateway.createTrade("T102", "1500.00");

        PaymentActivity pay = startPay("T102");
        click(pay, R.id.sp_pmt_payment_fragment_payNow_btn);
        enterPassword("123456");
        awaitPage(pay, "VerifyBigMoneySmsFragment");
        await("SMS code sent", () -> gateway.lastCode() != null);
        // The code the gateway issued is typed in, and the pay button on that page completes the
        // payment.
        type(pay, R.id.sp_capthca_fragment_captcha_et, gateway.lastCode());
        click(pay, R.id.sp_pmt_verifybigmoneysms_factivity_pay_btn);
        awaitPage(pay, "Result");
        leave(pay);

        assertEquals(11, resultCode());
        assertEquals("PROCESSING", gateway.state.trades.get("T102").status);
    }

    @Test
    public void wrongPasswordIsRefusedAndThreeWrongTriesLockIt() throws Exception {
        gateway.createTrade("T103", "12.50");

        PaymentActivity pay = startPay("T103");
        // Three rounds with the wrong password 111111; round i waits until the gateway counts
        // exactly i wrong tries and the dialog shows the wrong-password text.
        for (int i = 1; i <= 3; i++) {
            click(pay, R.id.sp_pmt_payment_fragment_payNow_btn);
            enterPassword("111111");
            // Copied into a final local because the lambda cannot capture the changing loop
            // variable i.
            final int tries = i;
            await("refusal " + i, () -> user.wrongTries == tries && dialogText().contains("支付密码错误"));
        }
        // After the third wrong try the dialog shows the too-many-tries text.
        assertTrue(dialogText(), dialogText().contains("错误次数过多"));
        // Locked: even the right password is refused now.
        click(pay, R.id.sp_pmt_payment_fragment_payNow_btn);
        enterPassword("123456");
        // Waits until the dialog still shows the too-many-tries text and the gateway log holds
        // exactly two THREE_TIMES_ERROR lines.
        await("still locked", () -> dialogText().contains("错误次数过多") && gateway.log().stream().filter(l -> l.contains("THREE_TIMES_ERROR")).count() == 2);
        // The locked attempt leaves the trade unpaid.
        assertEquals("WAIT_PAY", gateway.state.trades.get("T103").status);
    }

    @Test
    public void failedQueriesEndTheJobWithTheirCodes() throws Exception {
        SuperPaymentPlugin.startPayment(caller, 1, "NO-SUCH-TRADE", 0, "U1", true, null, null, 11);
        // An unknown trade ends the job with -2 before any tapping.
        assertEquals(-2, resultCode());

        // Clears the recorded result so the second call reads a fresh one.
        caller.data = null;
        caller.results = 0;
        gateway.createTrade("T104", "12.50");
        SuperPaymentPlugin.startPayment(caller, 1, "T104", 0, "NO-SUCH-USER", true, null, null, 11);
        // A known trade with an unknown user ends with -3.
        assertEquals(-3, resultCode());
    }

    @Test
    public void paidTradesAreAllNamedInTheRefusal() throws Exception {
        gateway.createTrade("T120", "1.00");
        gateway.createTrade("T121", "2.00");
        gateway.markPaid("T120");
        gateway.markPaid("T121");

        // Two trade numbers joined by a comma in one job, both already marked paid.
        SuperPaymentPlugin.startPayment(caller, 1, "T120,T121", 0, "U1", true, null, null, 11);
        // The result code is not checked; the refusal toast is read next.
        resultCode();

        // String.valueOf turns a missing toast into the text null, which then fails the assertion
        // with that text as its message.
        String refusal = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertTrue(refusal, refusal.contains("T120") && refusal.contains("T121"));
    }

    @Test
    public void answerSignedWithAnotherKeyIsRefused() throws Exception {
        gateway.createTrade("T105", "12.50");
        // Gives partner P1 this key at the gateway, so the answer comes back signed with another
        // key and the job ends with -1.
        gateway.addPartner("P1", "fedcba9876543210fedcba9876543210");

        SuperPaymentPlugin.startPayment(caller, 1, "T105", 0, "U1", true, null, null, 11);
        assertEquals(-1, resultCode());
    }

    @Test
    public void unsignedAnswerIsRefused() throws Exception {
        gateway.createTrade("T107", "12.50");
        // A partner the gateway does not know gets an unsigned refusal.
        AppConfig.init(RuntimeEnvironment.getApplication(), "snet", "P9", KEY);

        SuperPaymentPlugin.startPayment(caller, 1, "T107", 0, "U1", true, null, null, 11);
        assertEquals(-1, resultCode());
    }

    @Test
    public void fingerprintPaysWithTheDeviceKey() throws Exception {
        // The same token goes on the gateway user and into the device's FINGER_PRINT preferences
        // under U1, the pair the fingerprint setting test produces.
        user.fingerprintToken = "f1e2d3c4b5a69788";
        caller.getSharedPreferences("FINGER_PRINT", 0).edit().putString("U1", user.fingerprintToken).commit();
        ShadowFingerprintManager fingerprints = Shadow.extract(caller.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(true);
        // Registers the in-memory store under the provider name AndroidKeyStore so lookups by that
        // name resolve to it.
        Security.addProvider(new AndroidKeyStore());
        try {
            gateway.createTrade("T109", "12.50");

            PaymentActivity pay = startPay("T109");
            click(pay, R.id.sp_pmt_payment_fragment_payNow_btn);
            // No password is entered; the successful scan alone completes the payment.
            fingerprints.authenticationSucceeds();
            awaitPage(pay, "Result");
            leave(pay);
        } finally {
            // Removed in finally so the provider is registered only while this test runs, even
            // when it fails.
            Security.removeProvider("AndroidKeyStore");
        }
        assertEquals(11, resultCode());
        assertEquals("PROCESSING", gateway.state.trades.get("T109").status);
    }

    /** The device's key store (a device feature Robolectric lacks): keys made by its AES generator, kept in memory. */
    public static class AndroidKeyStore extends Provider {
        /**
         * Shared by every Generator and Store: a key generated under an alias is what the store
         * returns for that alias; being static, the map keeps its keys after the test ends.
         */
        static final Map<String, Key> keys = new HashMap<>();

        public AndroidKeyStore() {
            // The name is what getInstance lookups and removeProvider match; the other two values
            // are the version and description.
            super("AndroidKeyStore", "1", "software key store for tests");
            // Maps the KeyStore type AndroidKeyStore to Store, instantiated by class name when
            // requested.
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            // Maps AES key generation under this provider to Generator.
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static class Generator extends KeyGeneratorSpi {
            /**
             * Alias taken from the spec at init; engineGenerateKey files the key under it.
             */
            private String alias;

            /**
             * Only a KeyGenParameterSpec is accepted; any other spec type throws
             * ClassCastException.
             */
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) { alias = ((KeyGenParameterSpec) spec).getKeystoreAlias(); }
            /**
             * These two init forms leave alias as it was, null for a fresh generator, so the key
             * is then filed under null.
             */
            @Override protected void engineInit(SecureRandom random) { }
            @Override protected void engineInit(int keySize, SecureRandom random) { }

            @Override protected SecretKey engineGenerateKey() {
                try {
                    // The key material comes from the JDK's own AES generator; only the alias
                    // bookkeeping is added here.
                    SecretKey key = KeyGenerator.getInstance("AES", "SunJCE").generateKey();
                    // Recorded before returning, so a later store lookup by the same alias finds
                    // this key.
                    keys.put(alias, key);
                    return key;
                } catch (Exception e) {
                    // Wrapped because the method cannot throw checked exceptions.
                    throw new IllegalStateException(e);
                }
            }
        }

        public static class Store extends KeyStoreSpi {
            /**
             * The password is ignored; an unknown alias gives null.
             */
            @Override public Key engineGetKey(String alias, char[] password) { return keys.get(alias); }
            @Override public boolean engineContainsAlias(String alias) { return keys.containsKey(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(keys.keySet()); }
            @Override public int engineSize() { return keys.size(); }
            /**
             * Every stored entry counts as a key entry.
             */
            @Override public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
            @Override public void engineDeleteEntry(String alias) { keys.remove(alias); }
            /**
             * Load and store do nothing, so load(null) succeeds and the shared map stays the
             * contents.
             */
            @Override public void engineLoad(InputStream stream, char[] password) { }
            @Override public void engineStore(OutputStream stream, char[] password) { }
            /**
             * No certificates are kept; every certificate query gives null or false.
             */
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            /**
             * Only this form stores anything; the byte-array form below is ignored.
             */
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { keys.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        }
    }
}
