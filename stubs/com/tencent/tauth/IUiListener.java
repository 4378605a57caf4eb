// Stand-in for the QQ SDK (com.tencent.tauth), not served by the registries here. Written from the
// app's calls only.
// Receives the outcome of a QQ request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
