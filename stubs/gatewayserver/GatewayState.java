/*
 * Stand-in for the payment platform's records (the billing service the payment SDK talks to):
 * partners, trades, users with their bound cards, pay password, password-free and fingerprint
 * settings, real-name state, balance and withdrawals, kept in memory by GatewayServer.
 */
package gatewayserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GatewayState {

    /** A partner (the app's merchant account) with the key that signs its calls. */
    public static class Partner {
        public final String partnerId;
        public final String key;
        public String payChannel = "deductDebit,deductCredit,balancePay,UNIONPLUGINPAY-UNION,UNIONPLUGINPAY-WEIXIN,offLinePay,netBank";
        public String singleMaxAmount = "0";
        public String baseAmount = "1000.00";
        public String fingerprintMaxAmount = "500.00";
        /** Where the H5 pages send the browser back (the SDK's web views watch for it). */
        public String returnUrl = "http://payment-return.example";

        Partner(String partnerId, String key) {
            this.partnerId = partnerId;
            this.key = key;
        }
    }

    /** A trade the app created: payable while WAIT_PAY. */
    public static class Trade {
        public final String tradeNo;
        public final String amount;
        public String outOrderNo;
        public String tradeName = "商品";
        public String sellerName = "商户";
        /** WAIT_PAY, PROCESSING (handed to payment, not paid), SUCCESS (paid), FAIL. */
        public String status = "WAIT_PAY";

        Trade(String tradeNo, String amount) {
            this.tradeNo = tradeNo;
            this.amount = amount;
            this.outOrderNo = tradeNo;
        }
    }

    /** A bank card bound (or being bound) to a user under a pact number. */
    public static class Card {
        public final String pactNo;
        public final String cardNo;
        public final String bankCode;
        public final String bankName;
        public final String cardType;
        public String mobileNo;
        public boolean bound;
        public boolean available = true;

        Card(String pactNo, String cardNo, String bankCode, String bankName, String cardType) {
            this.pactNo = pactNo;
            this.cardNo = cardNo;
            this.bankCode = bankCode;
            this.bankName = bankName;
            this.cardType = cardType;
        }
    }

    /** A withdrawal applied for (token) and, once confirmed, processing. */
    public static class Withdrawal {
        public final String token;
        public final String amount;
        public final String charge;
        public final Card card;
        public String status = "APPLY";

        Withdrawal(String token, String amount, String charge, Card card) {
            this.token = token;
            this.amount = amount;
            this.charge = charge;
            this.card = card;
        }
    }

    /** A payment account, known by the partner's user id. */
    public static class User {
        public final String userId;
        public String realName = "";
        public String certNo = "";
        public String mobileNo = "";
        public String address = "";
        public String balance = "0.00";
        public String balanceQuota = "50000.00";
        /** 0 initial, 1 normal, 2 frozen, 3 closed, 4 expired. */
        public String accountStatus = "1";
        public String accountLevel = "1";
        public String certifyStatus = "AUTHORIZED";
        public String updateValidityStatus = "";
        public String failReason = "";
        public String licenseValidTime = "";
        public String microPayStatus = "0";
        public String microMaxAmount = "200.00";
        public String openPayAccountTime = "";
        /** The pay password in clear (null: none set); three wrong tries lock it. */
        public String payPassword;
        public int wrongTries;
        public String fingerprintToken;
        /** When the pay password was last verified (ms): a pay without password proof follows it. */
        public long verifiedAt;
        public String defaultPactNo;
        public final List<Card> cards = new ArrayList<>();
        public final List<Withdrawal> withdrawals = new ArrayList<>();
        /** Verification channels passed (BANK_CARD, POLICE, MOBILE, SCHOOL, AVIATION, DRIVER). */
        public final List<String> passedChannels = new ArrayList<>();

        User(String userId) {
            this.userId = userId;
        }

        public List<Card> boundCards() {
            List<Card> bound = new ArrayList<>();
            for (Card card : cards) if (card.bound) bound.add(card);
            return bound;
        }

        public Card card(String pactNo) {
            for (Card card : cards) if (card.pactNo.equals(pactNo)) return card;
            return null;
        }
    }

    public final Map<String, Partner> partners = new ConcurrentHashMap<>();
    public final Map<String, Trade> trades = new ConcurrentHashMap<>();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Codes sent by SMS, by the token or pact number they confirm. */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Pending password settings (token -> user id) from bindBankCard / retrievePayPassword. */
    final Map<String, String> passwordTokens = new ConcurrentHashMap<>();
    /** Pending once-pays (token -> trade numbers). */
    final Map<String, String> oncePays = new ConcurrentHashMap<>();
    /** UnionPay WAP pay pages served and not yet posted (payToken -> trade number). */
    final Map<String, String> wapPays = new ConcurrentHashMap<>();
    final Map<String, Withdrawal> withdrawals = new ConcurrentHashMap<>();
    /** Uploaded images by their URL path. */
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** Known card BINs: prefix -> bank code, bank name, card type. */
    static final Map<String, String[]> BINS = new LinkedHashMap<>();
    private int sequence = 1000;

    static {
        BINS.put("622202", new String[]{"ICBC", "中国工商银行", "DEBIT"});
        BINS.put("622848", new String[]{"ABC", "中国农业银行", "DEBIT"});
        BINS.put("621700", new String[]{"CCB", "中国建设银行", "DEBIT"});
        BINS.put("621661", new String[]{"BOC", "中国银行", "DEBIT"});
        BINS.put("622588", new String[]{"CMB", "招商银行", "DEBIT"});
        BINS.put("625802", new String[]{"CMB", "招商银行", "CREDIT"});
        BINS.put("436742", new String[]{"CCB", "中国建设银行", "CREDIT"});
    }

    synchronized String next(String prefix) {
        return prefix + (++sequence);
    }

    static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String text(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
