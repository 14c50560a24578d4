// Stand-in for the publisher SDK's game-side callback LogoutCallback (not served by any registry): the result of logout.
package com.dornebex.sdk.callback;

public interface LogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed();
}
