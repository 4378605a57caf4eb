package com.dorrafen.superpayment.utils;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.crypto.CryptoUtils;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.AppConfig;
import com.dorrafen.superpayment.model.BindCard;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.PaymentResult;
import com.dorrafen.superpayment.model.QueryPartnerConfig;
import com.dorrafen.superpayment.model.ReceivingConfirmPayResult;
import com.dorrafen.superpayment.model.TradeInfo;
import com.dorrafen.superpayment.model.UserInfo;

import java.math.BigDecimal;

/**
 * The payment rules the screens ask about: amounts, pay password encryption, trade and payment
 * states, partner configuration, and checks and masks of user input.
 * <p>
 * Trade states: a trade can be paid while WAIT_PAY. Payment states: SUCCESS, FAIL, PROCESSING
 * or WAIT_PAY (still pending).
 */
public final class AmountCalculator {

    private AmountCalculator() {
    }

    // ---- amounts

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * Two decimals: "12.5" gives "12.50".
     */
    public static String normalize(String amount) {
        return AmountUtils.format(amount);
    }

    public static String formatAmount(String amount) {
        return AmountUtils.format(amount);
    }

    // ---- pay password: AES with the partner's encrypt key (first 16 characters), Base64

    public static String encryptPassword(String password) {
        try {
            return CryptoUtils.encrypt(AppConfig.getInstance().getEncryptKey().substring(0, 16), password);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encryptPwd(String password) {
        return encryptPassword(password);
    }

    public static String encodePassword(String password) {
        return encryptPassword(password);
    }

    // ---- trades

    /**
     * Several trade numbers, comma-separated.
     */
    public static boolean checkTradeNo(String tradeNo) {
        return tradeNo != null && tradeNo.contains(",");
    }

    /**
     * Whether the started payment covers several trades (the cached TRADE_SIZE).
     */
    public static boolean isMergedTrade(String userType) {
        Object size = CacheManager.getInstance().get("TRADE_SIZE");
        return size instanceof Integer && (Integer) size > 1;
    }

    public static boolean isValidStatus(String fastPayStatus) {
        return "WAIT_PAY".equals(fastPayStatus);
    }

    public static boolean isFastPayEnabled(String fastPayStatus) {
        return isValidStatus(fastPayStatus);
    }

    public static boolean isValidTrade(TradeInfo trade) {
        return trade != null && isValidStatus(trade.getTradeStatus());
    }

    public static boolean isTradeStatusValid(TradeInfo trade) {
        return isValidTrade(trade);
    }

    // ---- payment results

    public static boolean isSuccess(PaymentResult result) {
        return result != null && "SUCCESS".equals(result.getTradeStatus());
    }

    public static boolean isSuccessful(PaymentResult result) {
        return isSuccess(result);
    }

    public static boolean isFailure(PaymentResult result) {
        return result != null && "FAIL".equals(result.getTradeStatus());
    }

    public static boolean isPending(PaymentResult result) {
        return result != null && isPendingStatus(result.getTradeStatus());
    }

    public static boolean isProcessing(PaymentResult result) {
        return isPending(result);
    }

    public static boolean isSuccessResult(ReceivingConfirmPayResult result) {
        return result != null && "SUCCESS".equals(result.getTradeStatus());
    }

    public static boolean isProcessingResult(ReceivingConfirmPayResult result) {
        return result != null && isPendingStatus(result.getTradeStatus());
    }

    private static boolean isPendingStatus(String status) {
        return "PROCESSING".equals(status) || "WAIT_PAY".equals(status);
    }

    // ---- errors

    /**
     * A failure of the request itself (write, network, unusable answer), not of the payment.
     */
    public static boolean isApiError(ApiError error) {
        return error != null && error.getCode() >= ApiError.WRITE_ERROR && error.getCode() <= ApiError.DATA_ERROR;
    }

    public static boolean isGlobalError(ApiError error) {
        return isApiError(error);
    }

    public static boolean isValid(ApiError error) {
        return isApiError(error);
    }

    // ---- partner configuration (payChannel lists the channels by name)

    private static boolean hasChannel(QueryPartnerConfig config, String channel) {
        return config != null && config.getPayChannel() != null && config.getPayChannel().contains(channel);
    }

    private static boolean hasFastPay(QueryPartnerConfig config) {
        return hasChannel(config, "deductDebit") || hasChannel(config, "deductCredit") || hasChannel(config, "balancePay");
    }

    /**
     * The partner takes payments by card or balance, which the SDK's own forms complete.
     */
    public static boolean allowsFastPayWithoutExtraInfo(QueryPartnerConfig config) {
        return hasFastPay(config);
    }

    public static boolean requiresExtraInfo(QueryPartnerConfig config) {
        return !hasFastPay(config);
    }

    /**
     * A partner with balance payments needs a normal account (status "1") to pay.
     */
    public static boolean isAccountCheckRequired(QueryPartnerConfig config) {
        return hasChannel(config, "balancePay");
    }

    /**
     * True when the partner takes no card payments, so no card can be added.
     */
    public static boolean isValid(QueryPartnerConfig config) {
        return !hasChannel(config, "deductDebit") && !hasChannel(config, "deductCredit");
    }

    /**
     * Above the partner's base amount a payment needs an SMS code.
     */
    public static boolean exceedsBaseAmount(String totalAmount, QueryPartnerConfig config) {
        return config != null && config.getBaseAmount() != null && config.getBaseAmount().length() > 0
                && AmountUtils.compare(totalAmount, config.getBaseAmount()) > 0;
    }

    /**
     * The cached user has password-free payments on and the total is within its limit.
     */
    public static boolean isNoPasswordRequired(String totalAmount, QueryPartnerConfig config) {
        UserInfo user = (UserInfo) CacheManager.getInstance().get("user_info");
        return config != null && user != null && "1".equals(user.getMicroPayStatus())
                && user.getMicroMaxAmount() != null && user.getMicroMaxAmount().length() > 0
                && AmountUtils.compare(totalAmount, user.getMicroMaxAmount()) <= 0;
    }

    public static boolean hasSufficientBalance(UserInfo user, String totalAmount) {
        return user != null && user.getBalance() != null && user.getBalance().length() > 0
                && AmountUtils.compare(user.getBalance(), totalAmount) >= 0;
    }

    public static boolean isFingerprintEligible(QueryPartnerConfig config, MultipleTradeMergeQueryResult trades) {
        return config != null && trades != null && config.getFingerprintMaxAmount() != null
                && config.getFingerprintMaxAmount().length() > 0
                && AmountUtils.compare(trades.getBuyerTotalAmount(), config.getFingerprintMaxAmount()) <= 0;
    }

    // ---- users and cards

    public static boolean isUserInfoValid(UserInfo user) {
        return user != null && user.getUserId() != null && user.getUserId().length() > 0;
    }

    public static boolean hasIdentityInfo(UserInfo user) {
        return user != null && user.getRealName() != null && user.getRealName().length() > 0
                && user.getCertNo() != null && user.getCertNo().length() > 0;
    }

    public static boolean requiresUserInfo(UserInfo user) {
        return hasIdentityInfo(user);
    }

    public static boolean isRealNameVerified(UserInfo user) {
        return user != null && "AUTHORIZED".equals(user.getCertifyStatus());
    }

    public static boolean isValid(BindCard card) {
        return card != null && !"false".equals(card.getAvailable());
    }

    /**
     * DEBIT or CREDIT as the name shown to the user.
     */
    public static String getCardTypeName(String cardType) {
        if ("CREDIT".equals(cardType)) {
            return "信用卡";
        }
        if ("DEBIT".equals(cardType)) {
            return "储蓄卡";
        }
        return cardType == null ? "" : cardType;
    }

    public static String formatCardType(String cardType) {
        return getCardTypeName(cardType);
    }

    // ---- input checks and masks

    /**
     * An SMS code: 6 digits.
     */
    public static boolean isValidVerifyCode(String code) {
        return code != null && code.matches("\\d{6}");
    }

    public static boolean isValidCaptcha(String code) {
        return isValidVerifyCode(code);
    }

    public static boolean isValidPhone(String mobileNo) {
        return ValidationUtil.isValidMobile(mobileNo);
    }

    public static boolean isValidPhoneNum(String mobileNo) {
        return ValidationUtil.isValidMobile(mobileNo);
    }

    public static boolean isValidCertNo(String certNo) {
        return IdCardUtils.isValidIdCard(certNo);
    }

    /**
     * "6222020200112233" gives "**** **** **** 2233".
     */
    public static String maskCardNo(String cardNo) {
        if (cardNo == null || cardNo.length() < 4) {
            return cardNo;
        }
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    /**
     * "13812345678" gives "138****5678".
     */
    public static String maskMobile(String mobileNo) {
        if (mobileNo == null || mobileNo.length() < 7) {
            return mobileNo;
        }
        return mobileNo.substring(0, 3) + "****" + mobileNo.substring(mobileNo.length() - 4);
    }

    public static String maskMobileNo(String mobileNo) {
        return maskMobile(mobileNo);
    }

    public static String maskPhone(String mobileNo) {
        return maskMobile(mobileNo);
    }

    public static String maskPhoneNumber(String mobileNo) {
        return maskMobile(mobileNo);
    }
}
