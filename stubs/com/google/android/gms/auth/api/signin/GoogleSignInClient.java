// Stand-in for Google sign-in's GoogleSignInClient (play-services-auth, not served here): hands out the
// sign-in intent; the account comes from GoogleSignIn.getSignedInAccountFromIntent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /** The intent the app starts for a result; nothing here answers it, the host delivers the result. */
    public Intent getSignInIntent() {
        return new Intent("standin.google.SIGN_IN");
    }

    /** No account is kept between sign-ins, so there is nothing to clear. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
