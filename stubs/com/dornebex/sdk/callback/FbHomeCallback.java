// Stand-in for the publisher SDK's game-side callback FbHomeCallback (not served by any registry): the result of the matching SDKEntry call.
package com.dornebex.sdk.callback;

public interface FbHomeCallback {
    void onSuccess();

    void onError(String msg);
}
