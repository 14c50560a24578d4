// Stand-in for the publisher SDK's game-side callback FacebookShareCallback (not served by any registry): the result of the matching SDKEntry call.
package com.dornebex.sdk.callback;

public interface FacebookShareCallback {
    void onSuccess();

    void onError(String msg);
}
