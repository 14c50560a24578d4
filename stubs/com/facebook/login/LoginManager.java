// Stand-in for Facebook login's LoginManager (facebook-login, not served here). A log-in signs in the
// stand-in account that the system property standin.facebook.account names (its Facebook user id; the
// token is derived from it) and reports cancel when the property is not set; the result goes to the
// registered FacebookCallback on the main looper. AccessToken and CallbackManager are the real facebook-core.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Date;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> target = callback;
        String id = System.getProperty("standin.facebook.account", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null) {
                return;
            }
            if (id.isEmpty()) {
                target.onCancel();
                return;
            }
            long now = System.currentTimeMillis();
            AccessToken token = new AccessToken("standin-facebook-token-" + id, "standin", id, permissions, null, null,
                    AccessTokenSource.TEST_USER, new Date(now + 3600_000L), new Date(now), new Date(now + 3600_000L));
            target.onSuccess(new LoginResult(token));
        });
    }

    /** No token is kept as the current one, so there is nothing to clear. */
    public void logOut() {
    }
}
