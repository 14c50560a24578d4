// Stand-in for Google sign-in's GoogleSignIn (play-services-auth, not served here). It signs in the stand-in
// account that the system property standin.google.account names (its Google id; the id token is derived
// from it), and reports a cancelled sign-in (status 12501) when the property is not set.
// GoogleSignInAccount and GoogleSignInOptions are the real ones from play-services-base.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;

public final class GoogleSignIn {

    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = System.getProperty("standin.google.account", "");
        if (id.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        // play-services-base's public factory: id, id token, e-mail, display name, given name, family name,
        // photo, expiry (seconds), obfuscated id, granted scopes
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, "standin-google-token-" + id, null, null, null, null,
                null, System.currentTimeMillis() / 1000 + 3600, id, new HashSet<Scope>());
        return Tasks.forResult(account);
    }
}
