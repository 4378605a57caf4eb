package com.dorrafen.amount;

/**
 * Told which amount the user chose.
 */
public interface AmountListener {
    void onInputComplete(String amount);

    default void onAmountSelected(String amount) {
        onInputComplete(amount);
    }
}
