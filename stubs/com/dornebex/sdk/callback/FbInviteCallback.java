// Stand-in for the publisher SDK's game-side callback FbInviteCallback (not served by any registry): the result of the matching SDKEntry call.
package com.dornebex.sdk.callback;

public interface FbInviteCallback {
    void onSuccess();

    void onError(String msg);
}
