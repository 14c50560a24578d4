/*
 * Wraps Facebook and Google sign-in behind one CallBackLogin listener. The constructor registers a
 * Facebook callback on a new CallbackManager and builds a Google sign-in client; callers then
 * start a flow with handleLoginFb or handleLoginGoogle. Facebook results reach the listener only
 * if the host Activity forwards its activity results to getCallbackManager(). Google results
 * arrive only through handleResultGoogle with this class's request code. Each finished attempt
 * ends in one listener call, and logout clears both sessions.
 */
package online.drasavel.sdk.data.manager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;

import online.drasavel.sdk.R;

public class LoginFbGoogleManagerSDK {

    /**
     * Request code that tags the Google sign-in Activity launch; handleResultGoogle ignores
     * results carrying any other code.
     */
    private static final int RC_SIGN_IN = 12345;

    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Receives Facebook login results; the registered callback fires only after the host passes
     * its onActivityResult data to this manager.
     */
    private CallbackManager callbackManager;

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * In the shown code only the Facebook cancel path calls onCancel; a Google cancellation comes
     * back through the ApiException branch as onLoginGoogleFailed.
     */
    public interface CallBackLogin {
        void onLoginFacebookSuccess(LoginResult loginResult);

        void onLoginFacebookFailed(FacebookException error);

        void onLoginGoogleSuccess(GoogleSignInAccount account);

        void onLoginGoogleFailed();

        void onCancel();
    }


    private CallBackLogin listener;

    /**
     * The listener is stored before init so the callbacks registered there always have a target.
     */
    public LoginFbGoogleManagerSDK(Activity ctx, CallBackLogin listener) {
        this.listener = listener;
        init(ctx);
    }

    private void init(Activity ctx) {
        //fb
        callbackManager = CallbackManager.Factory.create();
        // Registers on the shared LoginManager singleton, so each new instance of this class
        // registers its own callback manager there.
        LoginManager.getInstance()
                .registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        listener.onLoginFacebookSuccess(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        listener.onLoginFacebookFailed(error);
                    }
                });

        //Google
        String GOOGLE_API_KEY = ctx.getString(R.string.GOOGLE_API_KEY);
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestId()
                .requestServerAuthCode(GOOGLE_API_KEY)
                .requestIdToken(GOOGLE_API_KEY)
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(ctx, gso);
        // Clears any cached Google account at setup, so a later sign-in intent does not silently
        // reuse the previously chosen account.
        mGoogleSignInClient.signOut();
    }

    public void handleLoginFb(Activity ctx) {
        // Asks only for the public_profile and email read permissions; the outcome comes back
        // through the callback registered in init.
        LoginManager.getInstance()
                .logInWithReadPermissions(ctx, Arrays.asList("public_profile", "email"));
    }

    //google
    public void handleLoginGoogle(Activity ctx) {
        // The result returns to the Activity's onActivityResult, which must call
        // handleResultGoogle for the listener to hear of it.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        ctx.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void handleResultGoogle(int requestCode, int resultCode, Intent data) {
        // Results with other request codes fall through untouched, so one Activity can route all
        // of its results here.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows a failed task as ApiException, so success and failure each lead
            // to exactly one listener call.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            listener.onLoginGoogleSuccess(account);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("LoginFbGoogleManager", "signInResult:failed code=" + e.getStatusCode());
            listener.onLoginGoogleFailed();
        }
    }

    public boolean isFBLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token that is cached but expired counts as logged out.
        return accessToken != null && !accessToken.isExpired();
    }

    public void logout() {
        // Signs out of both providers; an exception is logged and swallowed, and if the Facebook
        // logout throws, the Google sign-out is skipped.
        try {
            LoginManager.getInstance().logOut();
            mGoogleSignInClient.signOut();
        } catch (Exception e) {
            Log.d("[SDK_LOG_ERROR]", e.getMessage());
        }
    }
}
