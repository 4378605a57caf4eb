package com.dorrafen.superpayment.utils;

/**
 * The outcome of a payment. A server failure message and a failed payment both reach
 * onFailure; a pending payment reaches checkPaymentResult (the result is cached as PAYMENT).
 */
public interface PaymentStatusListener {
    void onSuccess();

    void onFailure(String errorInfo);

    void onProcessing();

    void checkPaymentResult();

    default void onError(String message) {
        onFailure(message);
    }

    default void onFailure() {
        onFailure(null);
    }

    default void onPending() {
        checkPaymentResult();
    }
}
