// Stand-in for the publisher SDK's game-side callback PayCallback (not served by any registry): the result of pay.
package com.dornebex.sdk.callback;

public interface PayCallback {
    void onPaySuccess(int code, String msg);

    void onPayFailed(int code, String msg);

    void onPayError(String msg);
}
