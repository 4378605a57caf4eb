package com.dorrafen.callback;

/**
 * Shows and hides a loading indicator while a request runs. showLoading/hideLoading are the same
 * calls under the names some callers use.
 */
public interface LoadingCallback {
    void show();

    void dismiss();

    default void showLoading() {
        show();
    }

    default void hideLoading() {
        dismiss();
    }
}
