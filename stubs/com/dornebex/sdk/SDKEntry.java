// Stand-in for the publisher SDK's entry point (not served by any registry): hands each call of the game on
// to the channel adapter SDKAdapter and turns the adapter's answers into the game's callbacks.
package com.dornebex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.dornebex.channel.tapfuns.SDKAdapter;
import com.dornebex.login.LoginResult;
import com.dornebex.sdk.callback.ChannelExitGameCallback;
import com.dornebex.sdk.callback.ChannelFbHomeCallback;
import com.dornebex.sdk.callback.ChannelFbInviteCallback;
import com.dornebex.sdk.callback.ChannelFbShareLinkCallback;
import com.dornebex.sdk.callback.ChannelInitCallback;
import com.dornebex.sdk.callback.ChannelLoginCallback;
import com.dornebex.sdk.callback.ChannelLogoutCallback;
import com.dornebex.sdk.callback.ChannelPayCallback;
import com.dornebex.sdk.callback.ChannelTransferToAppStoreCallback;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.FacebookShareCallback;
import com.dornebex.sdk.callback.FbHomeCallback;
import com.dornebex.sdk.callback.FbInviteCallback;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.LogoutCallback;
import com.dornebex.sdk.callback.PayCallback;
import com.dornebex.sdk.callback.TransferToAppstoreCallback;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.dornebex.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKEntry {
    private static SDKEntry instance;

    private SDKEntry() {
    }

    /** The one instance; the adapter is handed the given activity on every call. */
    public static synchronized SDKEntry getInstance(Activity activity) {
        if (instance == null) {
            instance = new SDKEntry();
        }
        SDKAdapter.getInstance().setActivity(activity);
        return instance;
    }

    private SDKAdapter adapter() {
        return SDKAdapter.getInstance();
    }

    public void sdkOnStart() {
        adapter().onStart();
    }

    public void sdkOnPause() {
        adapter().onPause();
    }

    public void sdkOnResume() {
        adapter().onResume();
    }

    public void sdkOnStop() {
        adapter().onStop();
    }

    public void sdkOnDestroy() {
        adapter().onDestroy();
    }

    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
        adapter().onActivityResult(requestCode, resultCode, data);
    }

    public void sdkOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        adapter().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** The boolean is not used here. */
    public void initSDK(Activity activity, boolean flag, final InitCallback callback) {
        SDKSettings.gameId = Utils.GetApplicationMetaData(activity, "game_id");
        try {
            adapter().init(new ChannelInitCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    SDKSettings.isInit = true;
                    callback.onInitSuccess(0, data == null ? "" : data.toString());
                }
            });
        } catch (Exception e) {
            SHLog.e("init error : " + e);
            callback.onInitError(String.valueOf(e.getMessage()));
        }
    }

    /**
     * The adapter answers {user_id, access_token, client_os}; it has no user name, so the user id stands
     * for it. The device id is the Android id ("" when there is none) and the time stamp is the time of the
     * answer in seconds.
     */
    public void login(final Activity activity, final LoginCallback callback) {
        try {
            adapter().login(new ChannelLoginCallback() {
                @Override
                public void onSuccess(Map<String, String> result) {
                    String uid = result.get("user_id");
                    String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (deviceId == null) {
                        deviceId = "";
                    }
                    LoginResult loginResult = new LoginResult(uid, result.get("access_token"), uid, deviceId,
                            System.currentTimeMillis() / 1000);
                    callback.onLoginSuccess(0, loginResult);
                }

                @Override
                public void onError(Map<String, String> result) {
                    callback.onLoginFailed(-1, result == null ? "" : result.get("msg"));
                }
            });
        } catch (Exception e) {
            SHLog.e("login error : " + e);
            callback.onLoginError(String.valueOf(e.getMessage()));
        }
    }

    /** The game's order number game_no goes to the adapter as order_num; the other keys go as they are. */
    public void pay(HashMap<String, Object> params, final PayCallback callback, Activity activity) {
        try {
            JSONObject extras = new JSONObject();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                extras.put(entry.getKey(), entry.getValue());
            }
            extras.put("order_num", params.get("game_no"));
            adapter().pay(extras, new ChannelPayCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    callback.onPaySuccess(0, data == null ? "" : data.toString());
                }

                @Override
                public void onError(JSONObject data) {
                    if (data == null) {
                        callback.onPayFailed(-1, "pay failed");
                    } else {
                        callback.onPayFailed(data.optInt("code", -1), data.optString("msg", "pay failed"));
                    }
                }
            });
        } catch (Exception e) {
            SHLog.e("pay error : " + e);
            callback.onPayError(String.valueOf(e.getMessage()));
        }
    }

    public void logout(final LogoutCallback callback) {
        adapter().logout(new ChannelLogoutCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onLogoutSuccess();
            }

            @Override
            public void onError(JSONObject data) {
                callback.onLogoutFailed();
            }
        });
    }

    /** The adapter asks the player; confirming answers onExit(true), cancelling onExit(false). */
    public void exitGame(final ExitCallback callback) {
        adapter().exitGame(new ChannelExitGameCallback() {
            @Override
            public void onExit(boolean isExit) {
                callback.onExit(isExit);
            }
        });
    }

    // The adapter stores the callbacks below without ever calling them, so the game's callback gets no answer.

    public void fbShare(FacebookShareCallback callback) {
        adapter().facebookShare(new ChannelFbShareLinkCallback() {
        });
    }

    public void fbInvite(FbInviteCallback callback) {
        adapter().facebookInvite(new ChannelFbInviteCallback() {
        });
    }

    public void facebookFansHome(FbHomeCallback callback) {
        adapter().facebookFansHome(new ChannelFbHomeCallback() {
        });
    }

    public void transferToAppStore(TransferToAppstoreCallback callback) {
        adapter().transferToAppStore(new ChannelTransferToAppStoreCallback() {
        });
    }

    public void submitUserInfo(HashMap<String, String> roleInfo) {
        adapter().roleDataUp(roleInfo);
    }

    public void trackEvent(String event, String param) {
        adapter().trackEvent(event, param);
    }

    public void openLinkOnBrowser(String url) {
        adapter().openLinkOnBrowser(url);
    }
}
