// Stand-in for the publisher SDK's game-side callback InitCallback (not served by any registry): the result of initSDK.
package com.dornebex.sdk.callback;

public interface InitCallback {
    void onInitSuccess(int code, String result);

    void onInitFailed(int code, String msg);

    void onInitError(String msg);
}
