/*
 * A singleton that adapts the game's channel callback interfaces to SDKManager. The host must call
 * setActivity first, because init, login, pay, logout and exitGame all use the stored Activity or
 * its Application. Each of these methods keeps its callback in a field, and an anonymous
 * SDKManager listener later turns the result into that callback's onSuccess or onError; a new call
 * replaces the stored callback. Login success reaches the caller as a string map. A JSON parse
 * error in pay is reported through payCallbackError as a JSON object.
 */
package com.dornebex.channel.tapfuns;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.dornebex.sdk.callback.ChannelBindCallback;
import com.dornebex.sdk.callback.ChannelExitGameCallback;
import com.dornebex.sdk.callback.ChannelFbHomeCallback;
import com.dornebex.sdk.callback.ChannelFbInviteCallback;
import com.dornebex.sdk.callback.ChannelFbShareLinkCallback;
import com.dornebex.sdk.callback.ChannelGrantAuthorizationCallback;
import com.dornebex.sdk.callback.ChannelInitCallback;
import com.dornebex.sdk.callback.ChannelLoginCallback;
import com.dornebex.sdk.callback.ChannelLogoutCallback;
import com.dornebex.sdk.callback.ChannelPayCallback;
import com.dornebex.sdk.callback.ChannelTransferToAppStoreCallback;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.dornebex.util.Utils;

import java.util.HashMap;
import java.util.Map;

import online.drasavel.sdk.R;
import online.drasavel.sdk.data.model.ChargeToGameResultModel;
import online.drasavel.sdk.data.model.UserModel;
import online.drasavel.sdk.ui.SDKManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道 SDK 的适配类
 */

public class SDKAdapter {
    private static final String TAG = "SDKAdapter";
    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a non-null reference to an object that is not fully built.
     */
    private static volatile SDKAdapter instance = null;

    /**
     * The lock is taken only while the instance is still null, and the second null check stops two
     * racing threads from each creating an adapter.
     */
    public static SDKAdapter getInstance() {
        if (instance == null) {
            synchronized (SDKAdapter.class) {
                if (instance == null) {
                    instance = new SDKAdapter();
                }
            }
        }
        return instance;
    }

    private SDKAdapter() {
    }

    /**
     * Null until setActivity runs; calling init, login, pay, logout or exitGame before that throws
     * a NullPointerException.
     */
    private Activity mActivity;

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The lifecycle hooks have empty bodies, so forwarding Activity events here changes no state.
     */
    public void onCreate(Bundle savedInstanceState) {

    }

    public void onStart() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    private ChannelInitCallback mChannelInitCallback;

    /**
     * SDKManager gets the Application rather than the Activity. Success is reported with a null
     * payload as soon as initSDK returns, so the caller is never sent onError from here.
     */
    public void init(ChannelInitCallback channelInitCallback) {
        SHLog.i("channel sdk init invoked");
        SDKManager.INSTANCE.initSDK(mActivity.getApplication());
        channelInitCallback.onSuccess(null);
    }

    private ChannelExitGameCallback mChannelExitGameCallback;

    /**
     * The button lambdas read the field when a button is clicked, so a second exitGame call before
     * a click sends the first dialog's answer to the newer callback.
     */
    public void exitGame(ChannelExitGameCallback channelExitGameCallback) {

        this.mChannelExitGameCallback = channelExitGameCallback;

        // The player confirms before the game quits; cancelling keeps the game running.
        alertDialog = new AlertDialog.Builder(mActivity).setTitle(R.string.exit)
                .setPositiveButton(R.string.confirm, (dialog, which) -> mChannelExitGameCallback.onExit(true))
                .setNegativeButton(R.string.cancel, (dialog, which) -> mChannelExitGameCallback.onExit(false)).create();
        alertDialog.show();
    }

    /**
     * runOnUiThread posts the toast to the main thread, so this can be called from background
     * callback threads.
     */
    private void showToastBindError(String msg) {
        mActivity.runOnUiThread(() -> Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show());
    }

    private void showToastBindSuccess() {
        mActivity.runOnUiThread(() -> Toast.makeText(mActivity, "綁定成功", Toast.LENGTH_SHORT).show());
    }

    private ChannelLoginCallback mChannelLoginCallback;

    /**
     * 打开浏览器
     *
     * @param url 网址
     */
    public void openLinkOnBrowser(String url) {
        // This is an implicit VIEW intent, so the system picks the handling app; startActivity
        // throws ActivityNotFoundException when no app can open the URI.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        mActivity.startActivity(intent);
    }

    /**
     * 显示登录成功的框
     */
    public void showLoginSuccess() {
        // This only sets a flag on SDKManager; the popup itself is left to SDKManager.
        SDKManager.INSTANCE.setShowPopupRegisterSuccess(true);
    }

    // 登录类型
    public static final int LOGIN_TYPE_DEVICE = 1;
    public static final int LOGIN_TYPE_EMAIL = 2;
    public static final int LOGIN_TYPE_MOBIL = 3;
    public static final int LOGIN_TYPE_APPLE = 4;
    public static final int LOGIN_TYPE_GOOGLE = 5;
    public static final int LOGIN_TYPE_FACEBOOK = 6;
    /**
     * Starts at -1, which matches none of the login type constants 1 to 6.
     */
    public static int lastLoginType = -1;

    public static final int LOGIN_CALLBACK_RESULT = 1339;
    public static final int REQUESTCODE_EXIT_GAME = 999998;
    public static final int REQUESTCODE_GRANT_AUTHORIZATION = 999999;
    public static final int REQUESTCODE_BIND_FACEBOOK = 997;
    public static final int REQUESTCODE_BIND_GOOGLE = 998;
    public static final int REQUESTCODE_SWITCH_ACCOUNT = 990;

    public static final String LOG_EVENT = "event";

    public static final String LOG_REVENUE = "revenue";

    public static final String LOG_CURRENCY = "currency";

    public static final String LOG_ORDER_ID = "orderId";


    /**
     * The Application is passed to SDKManager. Success and failure are reported through the stored
     * callback, and the logout branch of this listener does nothing.
     */
    public void login(ChannelLoginCallback channelLoginCallback) {
        this.mChannelLoginCallback = channelLoginCallback;
        SDKManager.INSTANCE.login(mActivity.getApplication(), new SDKManager.AuthCallback() {
            @Override
            public void onLoginSuccess(UserModel userModel) {
                SHLog.i("channel sdk login success : " + userModel.toString());
                // For example, a user with id "42" gives {user_id=42, access_token=<token>,
                // client_os=android}.
                Map<String, String> result = new HashMap<>();
                result.put("user_id", userModel.getUserId());
                result.put("access_token", userModel.getAccessToken());
                result.put("client_os", "android");
                mChannelLoginCallback.onSuccess(result);
            }

            @Override
            public void onLoginFail(String message) {
                // A failure message "timeout" reaches the caller as {msg="channel login failed :
                // timeout"}.
                String msg = "channel login failed : " + message;
                SHLog.i(msg);
                Map<String, String> result = new HashMap<>();
                result.put("msg", msg);
                mChannelLoginCallback.onError(result);
            }

            // Logout results are handled by the separate listener created in logout().
            @Override
            public void onLogoutResult(boolean isSuccess) {

            }
        });

    }

    public void facebookShare(ChannelFbShareLinkCallback channelFbShareLinkCallback) {

    }


    public void facebookFansHome(ChannelFbHomeCallback channelFbHomeCallback) {

    }


    public void facebookInvite(ChannelFbInviteCallback channelFbInviteCallback) {

    }


    public void trackEvent(String eventType, String param) {


    }

    private ChannelLogoutCallback mChannelLogoutCallback;

    /**
     * This only stores the callback. It is invoked only by the listener that logout() registers,
     * and logout() replaces it with its own argument.
     */
    public void addLogoutListener(ChannelLogoutCallback channelLogoutCallback) {
        this.mChannelLogoutCallback = channelLogoutCallback;
    }

    private AlertDialog alertDialog;

    private ChannelGrantAuthorizationCallback mChannelGrantAuthorizationCallback;

    private ChannelBindCallback mFacebookChannelBindCallback;

    private ChannelBindCallback mGoogleChannelBindCallback;

    /**
     * 支付状态的回调
     */
    private ChannelPayCallback channelPayCallback;


    public void pay(JSONObject extras, ChannelPayCallback channelPayCallback) {
        try {
            // "product_id" wins over "productId". If neither key exists, an empty product id is
            // sent to the payment call.
            String productId = "";
            if (extras.has("product_id")) {
                productId = extras.getString("product_id");
            } else if (extras.has("productId")) {
                productId = extras.getString("productId");
            }

            // A missing key throws JSONException, which is reported to the caller as an error.
            // Values stored as JSON numbers are read as their text.
            String orderId = extras.getString("order_num");
            String serverId = extras.getString("server_id");
            String serverName = extras.getString("server_name");

            String role_id = extras.getString("role_id");
            String role_name = extras.getString("role_name");
            String role_level = extras.getString("role_level");
            String description = extras.getString("order_desc");

            // With gameId 7, order "A1", role "9" and name "Bob", the string "7-A1-9-Bob" is given
            // to Utils.getBase64, and the result is sent as attach.
            String attach = Utils.getBase64(SDKSettings.gameId + "-" + orderId + "-" + role_id + "-" + role_name);

            // pay_money must be integer text. A value like "12.5" throws NumberFormatException,
            // which is not a JSONException and so is not caught below.
            int amount = Integer.parseInt(extras.getString("pay_money"));

            this.channelPayCallback = channelPayCallback;
            // The popup flag is set before the payment starts.
            SDKManager.INSTANCE.setShowPopupPaymentSuccess(true);
            SDKManager.INSTANCE.payment(mActivity.getApplication(), productId, orderId, serverId, attach, new SDKManager.PaymentCallback() {
                @Override
                public void onPaymentSuccess(ChargeToGameResultModel chargeToGameResultModel) {
                    // The payment listener passes null to both onSuccess and onError, whereas
                    // parse errors in the catch below deliver a code and msg object.
                    channelPayCallback.onSuccess(null);
                }

                @Override
                public void onPaymentFail(String message) {
                    SHLog.e("channel pay failed : " + message);
                    channelPayCallback.onError(null);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // The field must be set before payCallbackError runs, because that helper reads the
            // field and does nothing while it is null.
            this.channelPayCallback = channelPayCallback;
            payCallbackError(-1, e.getMessage());
        }


    }

    public void roleDataUp(HashMap<String, String> roleInfo) {
        // HashMap.get returns null for a missing key, so absent role fields throw no exception
        // here.
        String serverId = roleInfo.get("server_id");
        String serverName = roleInfo.get("server_name");
        String userId = roleInfo.get("role_id");
        String userName = roleInfo.get("role_name");
        String userlevel = roleInfo.get("role_level");
        String vipLevel = roleInfo.get("vip_level");
        String hasgold = roleInfo.get("has_gold");
        String type = roleInfo.get("type");
    }

    /**
     * 支付出错时回调
     */
    private void payCallbackError(int code, String msg) {
        // Builds {"code":-1,"msg":...} for the parse-error path; if msg is null, JSONObject.put
        // removes the key, so the object then has only "code".
        JSONObject errorCode = new JSONObject();
        try {
            errorCode.put("code", code);
            errorCode.put("msg", msg);
            if (channelPayCallback != null) {
                channelPayCallback.onError(errorCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void transferToAppStore(ChannelTransferToAppStoreCallback transferToAppStoreCallback) {

    }

    /**
     * Unlike login, this passes the Activity itself. The boolean result becomes onSuccess or
     * onError, each with a null payload, on the callback stored here.
     */
    public void logout(ChannelLogoutCallback channelLogoutCallback) {
        this.mChannelLogoutCallback = channelLogoutCallback;
        SDKManager.INSTANCE.logout(mActivity, false, new SDKManager.AuthCallback() {
            @Override
            public void onLoginSuccess(UserModel userModel) {

            }

            @Override
            public void onLoginFail(String message) {

            }

            @Override
            public void onLogoutResult(boolean isSuccess) {
                if (isSuccess) {
                    SHLog.i("channel sdk logout");
                    mChannelLogoutCallback.onSuccess(null);
                } else {
                    SHLog.e("channel sdk logout failed");
                    mChannelLogoutCallback.onError(null);
                }
            }
        });
    }
}
