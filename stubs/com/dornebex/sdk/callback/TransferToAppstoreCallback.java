// Stand-in for the publisher SDK's game-side callback TransferToAppstoreCallback (not served by any registry): the result of the matching SDKEntry call.
package com.dornebex.sdk.callback;

public interface TransferToAppstoreCallback {
    void onSuccess();

    void onError(String msg);
}
