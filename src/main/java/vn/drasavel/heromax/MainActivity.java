/*
 * Runs an Egret native game runtime inside an Android activity and connects it to a publishing SDK
 * and a hot-update component. At start it posts the game id and app version code to an init
 * endpoint. From the reply it picks one of two base and game URL pairs, fetches a remote config,
 * and decides whether to keep or clear preloaded resources. It then initializes the runtime on the
 * UI thread and registers named interfaces that the game script can call. Each interface parses
 * the string the game sends, calls the SDK or the update component, and answers through
 * callExternalInterface with an envelope from buildSuccessData or buildFailedData. The runtime and
 * update component fields are replaced whenever initServer runs again, which happens after a
 * successful logout and on startAfterUpdate.
 */
package vn.drasavel.heromax;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ay.hotupdate.DownloadMsg;
import com.ay.hotupdate.GameUpdateComponent;
import com.ay.hotupdate.UpdateListener;
import com.dornebex.common.utils.PreferencesUtils;
import com.dornebex.login.LoginResult;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.FacebookShareCallback;
import com.dornebex.sdk.callback.FbHomeCallback;
import com.dornebex.sdk.callback.FbInviteCallback;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.LogoutCallback;
import com.dornebex.sdk.callback.PayCallback;
import com.dornebex.sdk.callback.TransferToAppstoreCallback;
import com.dornebex.util.GLog;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
    /**
     * Current runtime instance, recreated by initServer each time the start chain runs; the
     * lifecycle methods and every registered interface act on whichever instance is current.
     */
    private EgretNativeAndroid nativeAndroid;
    /**
     * Rebuilt by each initEgretNative call with the chosen base URL, and it stays null until that
     * runs. The interfaces that use it are registered only after initialize succeeds, which
     * happens after it is assigned.
     */
    private GameUpdateComponent gameUpdateComponent;
    /**
     * Endpoint that receives the game_code and app_version form fields; its reply selects which
     * URL pair initEgretNative uses.
     */
    private String shUrl = "https://api.publisher.example/api/cmn/android/init.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // On API 26 the platform rejects a fixed orientation request from a translucent or
        // floating activity, so the workaround runs before super.onCreate. Its boolean result is
        // only logged, and creation continues either way.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityCore.isTranslucentOrFloating(this)) {
            boolean result = ActivityCore.fixOrientation(this);
            GLog.i("onCreate fixOrientation when Oreo, result = " + result);
        }
        // No setContentView happens here; the content view is set later in initialize, once the
        // network and config callbacks have finished.
        super.onCreate(savedInstanceState);

        // Starts the asynchronous start chain: init request, then the config fetch, then an
        // optional resource clear, then initialize.
        initServer();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // The same API 26 guard covers later calls: for a translucent or floating window on that
        // release, the request is dropped silently, so orientation changes from the runtime or SDK
        // have no effect there.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityCore.isTranslucentOrFloating(this)) {
            GLog.i("avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private void initServer() {
        //如果需要游戏启动时使用native的预加载能力，需要将游戏改造成网络加载或以文件系统的方式加载，发布后，使用http或file协议启动，而不是使用apk协议启动。
        if (nativeAndroid != null) {
            // The previous runtime is exited before it is replaced, so a restart after logout or
            // startAfterUpdate does not leave the old game running next to the new one.
            nativeAndroid.exitGame();
        }
        // Each instance is bound to this activity.
        nativeAndroid = new EgretNativeAndroid(this);

        // If the GL check fails, the method returns before the init request, so no URL is chosen
        // and no interfaces are registered. nativeAndroid is already assigned, so onPause and
        // onResume still have an instance to call.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        //开启日志插件将特别耗费性能，发布时请关闭
        nativeAndroid.config.showFPS = false;
        // FPS display stays off; the interval is set alongside it.
        nativeAndroid.config.fpsLogTime = 30;

        nativeAndroid.config.disableNativeRender = false;
        // Cached data is kept between launches; clearing resources is done explicitly through
        // gameUpdateComponent.clearResource in the config callback and the reset interface.
        nativeAndroid.config.clearCache = false;
        //加载超时时间，0表示无超时时间
        nativeAndroid.config.loadingTimeout = 0;
        //开启沉浸式模式
        nativeAndroid.config.immersiveMode = true;
        // 开启刘海屏适配
        nativeAndroid.config.useCutout = true;
        // Form body: game_code comes from the manifest meta-data key game_id, and app_version is
        // the integer version code as text, for example version code 12 is sent as "12".
        HashMap<String, String> params = new HashMap<>();
        params.put("game_code", Utils.GetApplicationMetaData(this, "game_id"));
        int versionCode = Utils.getVersionCode(this);
        params.put("app_version", String.valueOf(versionCode));
        GLog.i("app version : " + versionCode);
        // Asynchronous form POST; the start chain continues only inside one of the two callbacks
        // below.
        OkHttpUtils.post()
                .url(shUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Any transport failure falls back to initEgretNative(true), so the game
                        // still starts when the endpoint cannot be reached.
                        GLog.e("request error : " + e.getMessage());
                        initEgretNative(true);
                    }

                    @Override
                    public void onResponse(String msg, int code) {
                        GLog.d("init data:code=" + code + ",msg=" + msg);
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            // ret is compared as a string. Only the reply
                            // {"ret":"0","msg":{"sh":1}} leads to initEgretNative(false); sh 0 or
                            // any other integer gives true.
                            if (jsonObject.getString("ret").equals("0")) {
                                JSONObject data = jsonObject.getJSONObject("msg");
                                if (data.getInt("sh") == 1) {
                                    initEgretNative(false);
                                } else {
                                    initEgretNative(true);
                                }
                            } else {
                                // When ret is not "0", the msg field is logged as text and the
                                // start chain still proceeds with true.
                                GLog.e("request failed : " + jsonObject.getString("msg"));
                                initEgretNative(true);
                            }
                        } catch (JSONException e) {
                            // A malformed body, a missing key or a non-integer sh also ends in
                            // initEgretNative(true). Every path except ret "0" with sh 1 passes
                            // true.
                            e.printStackTrace();
                            GLog.e("request exception : " + e.getMessage());
                            initEgretNative(true);
                        }

                    }
                });
    }

    private void initEgretNative(boolean isProduct) {
        String baseUrl;
        String gameUrl;
        // false selects the test host with the index-apk page, and true selects the CDN host with
        // its index page. The base URL goes to GameUpdateComponent; the game URL is passed to
        // initialize only when preloaded resources are kept.
        if(!isProduct) {
            baseUrl = "https://testlogin.game.example/";
            gameUrl = baseUrl + "index-apk-cmn-max.html";
        }else {
            baseUrl = "https://cdn.game.example/";
            gameUrl = baseUrl + "index-cmn-max.html";
        }
        // A fresh component is built for every start chain, holding the application context, this
        // activity and the chosen base URL.
        gameUpdateComponent = new GameUpdateComponent(getApplicationContext(), this, baseUrl);
        final String finalGameUrl = gameUrl;
        // The config URL is fixed and does not depend on isProduct; the callback reports separate
        // readiness flags for the product and test resource sets.
        gameUpdateComponent.getConfig("https://cdn.game.example/ios/cmnmax/config.json", new GameUpdateComponent.ConfigCallback() {
            @Override
            public void onSetPreloadPath(boolean productReady, boolean testReady) {
                // In the center-test branch, isProduct is ignored and only testReady counts. When
                // testReady is false, clearResource(null) is called and initialize runs right away
                // with the fallback URL, since no clear callback is passed to wait on.
                if(SDKSettings.isCenterTest) {
                    String url = finalGameUrl;
                    if(testReady) {
                        nativeAndroid.config.preloadPath = gameUpdateComponent.getPreloadPath();
                        GLog.i("now is center, preloadPath : " + nativeAndroid.config.preloadPath);
                    }else {
                        gameUpdateComponent.clearResource(null);
                        url = "http://game/index.html";
                    }
                    initialize(url);
                }else {
                    // Outside center test, the flag checked follows isProduct: the test path uses
                    // testReady with dev status 1, and the product path uses productReady with dev
                    // status 0. For example, isProduct true with productReady true calls
                    // setPreloadPath(0, the CDN game URL).
                    if(!isProduct) {
                        if (testReady) {
                            setPreloadPath(1, finalGameUrl);
                        } else {
                            // When the test set is not ready, resources are cleared first, and the
                            // runtime starts with indexs.html only in onSuccess. If the clear
                            // never succeeds, initialize is never called.
                            gameUpdateComponent.clearResource(new GameUpdateComponent.ClearCallback() {
                                @Override
                                public void onSuccess() {
                                    initialize("http://game/indexs.html");
                                }
                            });
                        }
                    }else {
                        if(productReady) {
                            setPreloadPath(0, finalGameUrl);
                        }else {
                            // The product fallback follows the same pattern but loads index.html
                            // instead of indexs.html.
                            gameUpdateComponent.clearResource(new GameUpdateComponent.ClearCallback() {
                                @Override
                                public void onSuccess() {
                                    initialize("http://game/index.html");
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private void initialize(final String finalGameUrl) {
        // Every runtime start goes through here. The callers are asynchronous network, config and
        // clear callbacks, and setContentView and view creation belong on the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When initialize fails, a toast is shown and the method returns, so no content
                // view is set and no interfaces are registered.
                if (!nativeAndroid.initialize(finalGameUrl)) {
                    Toast.makeText(MainActivity.this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                    return;
                }
                MainActivity.this.setContentView(nativeAndroid.getRootFrameLayout());
                // Only the base interfaces are registered here. The hot-update set and the logout
                // interface are added later, from the login flow.
                setExternalInterfaces();
                GLog.i("initEgretNative: init game url:"+finalGameUrl);
            }
        });
    }

    /**
     * currentDevStatus is 0 from the product path and 1 from the test path, and it is stored under
     * the preference key is_dev. baseUrl here receives the full game page URL from
     * initEgretNative.
     */
    private void setPreloadPath(final int currentDevStatus, final String baseUrl) {
        //已保存的dev，-1为默认值
        int savedDevStatus = PreferencesUtils.getInt(this, "is_dev");
        // Shared by the mismatch branch. preloadPath is read only after the clear reports success,
        // so it reflects the component's directory after clearing, and the game is then loaded
        // from it.
        final GameUpdateComponent.ClearCallback clearCallback = new GameUpdateComponent.ClearCallback() {
            @Override
            public void onSuccess() {
                GLog.i("now should be clear resource");
                nativeAndroid.config.preloadPath = gameUpdateComponent.getPreloadPath();
                GLog.i("preloadPath : " + nativeAndroid.config.preloadPath);
                initialize(baseUrl);
            }
        };
        // A change of environment clears the preloaded resources before reuse. For example, saved
        // 1 and current 0 goes through clearResource and then initialize in onSuccess; saved 0 and
        // current 0 initializes directly.
        if(savedDevStatus != -1) {
            if (currentDevStatus != savedDevStatus) {
                gameUpdateComponent.clearResource(clearCallback);
            } else {
                nativeAndroid.config.preloadPath = gameUpdateComponent.getPreloadPath();
                GLog.i("preloadPath : " + nativeAndroid.config.preloadPath);
                initialize(baseUrl);
            }
        }else {
            // First run (saved -1) keeps whatever is in the preload directory and starts
            // immediately.
            nativeAndroid.config.preloadPath = gameUpdateComponent.getPreloadPath();
            GLog.i("preloadPath : " + nativeAndroid.config.preloadPath);
            initialize(baseUrl);
        }
        // The new status is written at the end of this method, not inside the clear callback. A
        // clear that is still pending therefore already sees the new value stored.
        PreferencesUtils.putInt(this, "is_dev", currentDevStatus);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle method forwards to SDKEntry after the framework call.
        SDKEntry.getInstance(this).sdkOnStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The runtime is paused before the SDK. onCreate always assigns nativeAndroid before
        // onPause can run, so it is non-null here.
        nativeAndroid.pause();

        SDKEntry.getInstance(this).sdkOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeAndroid.resume();

        SDKEntry.getInstance(this).sdkOnResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The current runtime is exited before the SDK is told of destruction.
        nativeAndroid.exitGame();
        SDKEntry.getInstance(this).sdkOnDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKEntry.getInstance(this).sdkOnStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the SDK regardless of request code, so flows the SDK starts
        // from this activity can receive their results.
        SDKEntry.getInstance(this).sdkOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded the same way, without any filtering here.
        SDKEntry.getInstance(this).sdkOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed (the method returns true) and handed to the SDK exit
        // flow. Only isExit true ends the process through System.exit(1); false leaves the game
        // running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SDKEntry.getInstance(this).exitGame(new ExitCallback() {
                @Override
                public void onExit(boolean isExit) {
                    if (isExit) {
                        System.exit(1);
                    }
                }
            });
            return true;
        }
        // Every other key goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private JSONObject buildSuccessData(JSONObject data) {
        // Envelope shape {"code":0,"data":data}; the game tells success from failure by code 0.
        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
            result.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Envelope {"code":code,"msg":msg,"data":data}. Codes used here: -1 failed, -2 error, -3 init
     * failed and -4 init error. Because org.json's put with a null value removes the key, a null
     * msg leaves msg out of the result.
     */
    private JSONObject buildFailedData(int code, String msg, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
            result.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 调用sdk开始登陆，登陆结果回调给游戏
     */
    private void sdkLogin() {

        // Success sends loginCallback with timestamp, uname, uid, tokenid and device_id inside a
        // code 0 envelope.
        SDKEntry.getInstance(this).login(this, new LoginCallback() {
            @Override
            public void onLoginSuccess(final int code, final LoginResult result) {
                JSONObject data = new JSONObject();
                try {
                    data.put("timestamp", result.getTimeStamp());
                    data.put("uname", result.getUname());
                    data.put("uid", result.getUid());
                    data.put("tokenid", result.getToken());
                    data.put("device_id", result.getDeviceId());

                    // Stores the user name in a static field on GameUpdateComponent, so it
                    // outlives the component instances replaced by initServer.
                    GameUpdateComponent.uname = result.getUname();
                    // Registers the logout interface, which happens only after a successful login;
                    // before that, the game has no logout to call.
                    sdkLogout();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject loginData = buildSuccessData(data);
                GLog.i("login callback : uid=" + result.getUid());
                nativeAndroid.callExternalInterface("loginCallback", loginData.toString());
            }

            @Override
            public void onLoginFailed(final int code, final String msg) {
                // A login failure is reported as -1 and a login error as -2, both on loginCallback
                // with empty data.
                JSONObject loginData = buildFailedData(-1, msg, new JSONObject());
                nativeAndroid.callExternalInterface("loginCallback", loginData.toString());
            }

            @Override
            public void onLoginError(final String msg) {
                JSONObject loginData = buildFailedData(-2, msg, new JSONObject());
                nativeAndroid.callExternalInterface("loginCallback", loginData.toString());
            }
        });
    }

    private void sdkLogout() {

        // On logout success, the game receives logoutCallback first, and then initServer exits
        // this runtime and restarts the whole start chain. A failed logout only reports -1 and
        // keeps the session.
        nativeAndroid.setExternalInterface("logout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String msg) {
                GLog.i("logout invoked.");
                SDKEntry.getInstance(MainActivity.this).logout(new LogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        GLog.i("logout success");
                        JSONObject data = buildSuccessData(new JSONObject());
                        nativeAndroid.callExternalInterface("logoutCallback", data.toString());
                        initServer();
                    }

                    @Override
                    public void onLogoutFailed() {
                        GLog.i("logout failed");
                        JSONObject data = buildFailedData(-1, "logout failed", new JSONObject());
                        nativeAndroid.callExternalInterface("logoutCallback", data.toString());
                    }
                });
            }
        });
    }

    /**
     * 此登陆方法
     * 用于 游戏内 准备登陆操作，并且操作前先检测sdk 初始化状态
     * 如果不需要，直接调用sdkLogin 方法即可
     */
    private void login() {

        // If the SDK is already initialized, the hot-update interfaces are registered and login
        // starts at once; otherwise the SDK is initialized first and the same two steps run in
        // onInitSuccess.
        nativeAndroid.setExternalInterface("login", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String msg) {
                GLog.i("ready to init or login");
                if (SDKSettings.isInit) {
                    GLog.i("sdk init done, do login");
                    hotUpdate();
                    sdkLogin();
                } else {
                    GLog.i("do sdk init");
                    SDKEntry.getInstance(MainActivity.this).initSDK(MainActivity.this, false, new InitCallback() {
                        @Override
                        public void onInitSuccess(final int code, final String result) {
                            GLog.i("sdk init success");
                            hotUpdate();
                            sdkLogin();
                        }

                        @Override
                        public void onInitFailed(final int code, final String msg) {
                            GLog.i("sdk init failed : " + msg);
                            JSONObject data = buildFailedData(-3, msg, new JSONObject());
                            // An init failure is reported on initCallback, not on loginCallback,
                            // and in that case the hot-update interfaces are not registered.
                            nativeAndroid.callExternalInterface("initCallback", data.toString());
                        }

                        @Override
                        public void onInitError(final String msg) {
                            GLog.i("sdk init error : " + msg);
                            JSONObject data = buildFailedData(-4, msg, new JSONObject());
                            nativeAndroid.callExternalInterface("initCallback", data.toString());
                        }
                    });
                }
            }
        });
    }


    private void pay() {

        // The game sends a JSON object with fifteen keys, each read with getString. Android's
        // org.json turns numbers into text, so pay_money 99 becomes "99".
        nativeAndroid.setExternalInterface("pay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String msg) {
                GLog.i("ready to pay");
                HashMap<String, Object> params = new HashMap<>();
                try {
                    JSONObject data = new JSONObject(msg);
                    params.put("uname", data.getString("uname"));
                    params.put("uid", data.getString("uid"));
                    params.put("role_id", data.getString("role_id"));
                    params.put("role_name", data.getString("role_name"));
                    params.put("role_level", data.getString("role_level"));
                    params.put("server_id", data.getString("server_id"));
                    params.put("server_name", data.getString("server_name"));
                    params.put("game_no", data.getString("game_no"));
                    params.put("pay_money", data.getString("pay_money"));
                    params.put("order_desc", data.getString("order_desc"));
                    params.put("order_name", data.getString("order_name"));
                    params.put("product_name", data.getString("product_name"));//商品名称
                    params.put("productId", data.getString("productId"));//商品ID
                    params.put("ext", data.getString("ext"));
                    params.put("ext1", data.getString("ext1"));
                } catch (JSONException e) {
                    GLog.i("parse pay params error : " + msg);
                    e.printStackTrace();
                }

                // The SDK reports three outcomes on payCallback: success as code 0 with empty
                // data, failure as -1 and error as -2, each carrying the SDK message.
                SDKEntry.getInstance(MainActivity.this).pay(params, new PayCallback() {
                    @Override
                    public void onPaySuccess(final int code, final String msg) {
                        JSONObject data = buildSuccessData(new JSONObject());
                        GLog.i("pay success : " + data.toString());
                        nativeAndroid.callExternalInterface("payCallback", data.toString());
                    }

                    @Override
                    public void onPayFailed(final int code, final String msg) {
                        JSONObject data = buildFailedData(-1, msg, new JSONObject());
                        GLog.i("pay failed : " + msg);
                        nativeAndroid.callExternalInterface("payCallback", data.toString());
                    }

                    @Override
                    public void onPayError(final String msg) {
                        JSONObject data = buildFailedData(-2, msg, new JSONObject());
                        GLog.i("pay error : " + msg);
                        nativeAndroid.callExternalInterface("payCallback", data.toString());
                    }
                }, MainActivity.this);
            }
        });
    }

    //上报数据
    private void uploadUserInfo() {

        // Reads eight role fields. If any is missing or the body is not JSON, the method returns
        // without submitting, and no reply is sent to the game in either case.
        nativeAndroid.setExternalInterface("uploadUserInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String msg) {
                GLog.i("ready to uploadUserInfo");
                HashMap<String, String> roleinfo = new HashMap<String, String>();
                try {
                    JSONObject param = new JSONObject(msg);
                    roleinfo.put("type", param.getString("type"));
                    roleinfo.put("role_id", param.getString("role_id"));
                    roleinfo.put("role_name", param.getString("role_name"));
                    roleinfo.put("role_level", param.getString("role_level"));
                    roleinfo.put("server_id", param.getString("server_id"));
                    roleinfo.put("server_name", param.getString("server_name"));
                    roleinfo.put("has_gold", param.getString("has_gold"));
                    roleinfo.put("vip_level", param.getString("vip_level"));
                } catch (JSONException e) {
                    GLog.i("parse role info  error : " + msg);
                    e.printStackTrace();
                    return;
                }
                SDKEntry.getInstance(MainActivity.this).submitUserInfo(roleinfo);
            }
        });
    }

    //分享
    private void fbShare() {

        // The game's argument is ignored; the result arrives on fbShareCallback as code 0, or -1
        // with the SDK message.
        nativeAndroid.setExternalInterface("fbShare", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String msg) {
                GLog.i("ready to fbShare");
                SDKEntry.getInstance(MainActivity.this).fbShare(new FacebookShareCallback() {
                    @Override
                    public void onSuccess() {
                        GLog.i("facebook share success");
                        JSONObject data = buildSuccessData(new JSONObject());
                        nativeAndroid.callExternalInterface("fbShareCallback", data.toString());
                    }

                    @Override
                    public void onError(final String msg) {
                        GLog.i("facebook share failed : " + msg);
                        JSONObject data = buildFailedData(-1, msg, new JSONObject());
                        nativeAndroid.callExternalInterface("fbShareCallback", data.toString());
                    }
                });
            }
        });
    }

    //邀请
    private void fbInvite() {

        // Same pattern as share: the argument is ignored and the answer goes to fbInviteCallback.
        nativeAndroid.setExternalInterface("fbInvite", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String msg) {
                GLog.i("ready to fbInvite");
                SDKEntry.getInstance(MainActivity.this).fbInvite(new FbInviteCallback() {
                    @Override
                    public void onSuccess() {
                        GLog.i("facebook invite success");
                        JSONObject data = buildSuccessData(new JSONObject());
                        nativeAndroid.callExternalInterface("fbInviteCallback", data.toString());
                    }

                    @Override
                    public void onError(final String msg) {
                        GLog.i("facebook invite error : " + msg);
                        JSONObject data = buildFailedData(-1, msg, new JSONObject());
                        nativeAndroid.callExternalInterface("fbInviteCallback", data.toString());
                    }
                });
            }
        });
    }

    //facebook专页
    private void fbFansHome() {

        // Same pattern, answering on fbFansHomeCallback.
        nativeAndroid.setExternalInterface("fbFansHome", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String msg) {
                GLog.i("ready to fbFansHome");
                SDKEntry.getInstance(MainActivity.this).facebookFansHome(new FbHomeCallback() {
                    @Override
                    public void onSuccess() {
                        GLog.i("facebook fans success");
                        JSONObject data = buildSuccessData(new JSONObject());
                        nativeAndroid.callExternalInterface("fbFansHomeCallback", data.toString());
                    }

                    @Override
                    public void onError(final String msg) {
                        GLog.i("facebook fans error : " + msg);
                        JSONObject data = buildFailedData(-1, msg, new JSONObject());
                        nativeAndroid.callExternalInterface("fbFansHomeCallback", data.toString());
                    }
                });
            }
        });
    }

    //跳转到商店
    private void transferToAppStore() {

        // Same pattern, answering on transferToAppStoreCallback.
        nativeAndroid.setExternalInterface("transferToAppStore", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String msg) {
                GLog.i("ready to transferToAppStore");
                SDKEntry.getInstance(MainActivity.this).transferToAppStore(new TransferToAppstoreCallback() {
                    @Override
                    public void onSuccess() {
                        GLog.i("transfer to appStore success");
                        JSONObject data = buildSuccessData(new JSONObject());
                        nativeAndroid.callExternalInterface("transferToAppStoreCallback", data.toString());
                    }

                    @Override
                    public void onError(final String msg) {
                        GLog.i("transfer to appStore error : " + msg);
                        JSONObject data = buildFailedData(-1, msg, new JSONObject());
                        nativeAndroid.callExternalInterface("transferToAppStoreCallback", data.toString());
                    }
                });
            }
        });
    }

    private void trackEvent() {
        // Only the event key is read, and the second SDK argument is always an empty string; no
        // reply goes back to the game.
        nativeAndroid.setExternalInterface("trackEvent", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String msg) {
                GLog.i("ready to trackEvent");
                String eventName = "";
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    eventName = jsonObject.getString("event");
                } catch (JSONException e) {
                    GLog.i("parse event info  error : " + msg);
                    e.printStackTrace();
                }

                SDKEntry.getInstance(MainActivity.this).trackEvent(eventName, "");
            }
        });
    }

    /**
     * update callback interface below
     **/
    public void showUpdateProgress(DownloadMsg msg) {
        // Progress envelope: done 0 with the download's percent, total size, failure count and
        // failed URLs, sent on startUpdateCallback like every other update report.
        try {
            GLog.i("showUpdateProgress : " + msg.toString());
            JSONObject data = new JSONObject();
            data.put("done", 0);
            data.put("percent", msg.percent);
            data.put("total_size", msg.totalSize);
            data.put("fail_num", msg.failNum);
            data.put("fail_urls", msg.failUrls);
            JSONObject result = this.buildSuccessData(data);
            nativeAndroid.callExternalInterface("startUpdateCallback", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateComplete(String extra, DownloadMsg msg) {
        // Completion reports done 1 with percent fixed at 100, plus the caller's extra value under
        // ext.
        try {
            GLog.i("updateComplete");
            JSONObject data = new JSONObject();
            data.put("done", 1);
            data.put("percent", 100);
            data.put("total_size", msg.totalSize);
            data.put("fail_num", msg.failNum);
            data.put("fail_urls", msg.failUrls);
            data.put("ext", extra);
            JSONObject result = this.buildSuccessData(data);
            nativeAndroid.callExternalInterface("startUpdateCallback", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateFailed(String error, String extra) {
        // Failure puts the extra value inside data, for example
        // {"code":-1,"msg":error,"data":{"ext":extra}}.
        try {
            JSONObject ext = new JSONObject();
            ext.put("ext", extra);
            JSONObject result = this.buildFailedData(-1, error, ext);
            nativeAndroid.callExternalInterface("startUpdateCallback", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //----------------------------------------------------------------------------
    /**
     * 获取game_version.json文件内容接口
     * 读取前先将assets中的资源复制到预加载目录
     * 返回给前台字段：
     * {
     * code: 0,
     * data: {
     * game_version.json中的内容
     * app_version_code
     * app_version_name
     * }
     * }
     */
    private void getGameVersion() {

        // The assets are copied into the preload directory before the version file is read. Only
        // onSuccess is handled, so if the copy does not succeed the game gets no reply.
        nativeAndroid.setExternalInterface("getGameVersion", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String msg) {
                gameUpdateComponent.copyAssetsToPreloadPath(new GameUpdateComponent.CopyAssetsCallback() {
                    @Override
                    public void onSuccess() {
                        try {
                            String version = gameUpdateComponent.readGameVersion();
                            JSONObject json = new JSONObject(version);
                            // The version code is added as text ("12"), while getAppVersion sends
                            // the same value as a number (12).
                            json.put("app_version_code", "" + Utils.getVersionCode(MainActivity.this));
                            json.put("app_version_name", Utils.getVersionName(MainActivity.this));
                            JSONObject data = buildSuccessData(json);
                            GLog.i("getGameVersion callback : " + data.toString());
                            nativeAndroid.callExternalInterface("getGameVersionCallback", data.toString());
                        } catch (JSONException e) {
                            // A version file that is not a JSON object yields -1 with the
                            // exception text on getGameVersionCallback.
                            e.printStackTrace();
                            JSONObject data = buildFailedData(-1, e.toString(), new JSONObject());
                            nativeAndroid.callExternalInterface("getGameVersionCallback", data.toString());
                        }
                    }
                });
            }
        });
    }

    //获取APP 的版本号
    private void getAppVersion() {

        nativeAndroid.setExternalInterface("getAppVersion", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String msg) {
                // The game's argument is ignored; the reply carries the version name and the
                // integer code.
                String versionName = Utils.getVersionName(MainActivity.this);
                int versionCode = Utils.getVersionCode(MainActivity.this);
                JSONObject data = new JSONObject();
                try {
                    data.put("app_version_name", versionName);
                    data.put("app_version_code", versionCode);
                    JSONObject result = buildSuccessData(data);
                    GLog.i("getAppVersion callback : " + result.toString());
                    nativeAndroid.callExternalInterface("getAppVersionCallback", result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //重置资源目录，清除预加载资源
    private void reset() {
        nativeAndroid.setExternalInterface("reset", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String msg) {
                // A reply is sent only after the clear reports success; nothing is sent otherwise.
                gameUpdateComponent.clearResource(new GameUpdateComponent.ClearCallback() {
                    @Override
                    public void onSuccess() {
                        GLog.i("reset success");
                        JSONObject data = buildSuccessData(new JSONObject());
                        nativeAndroid.callExternalInterface("resetCallback", data.toString());
                    }
                });
            }
        });
    }

    /**
     * 设置游戏game_version.json文件记录接口
     * 将游戏传入的内容写入game_version.json
     */
    private void setGameVersion() {

        nativeAndroid.setExternalInterface("setGameVersion", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String msg) {
                // The game's string is written as given, without parsing, and the boolean result
                // becomes code 0 or -1.
                boolean ret = gameUpdateComponent.writeGameVersion(msg);
                JSONObject result = buildSuccessData(new JSONObject());
                if (!ret) {
                    result = buildFailedData(-1, "set game version failed", new JSONObject());
                }
                GLog.i("setGameVersion callback : " + result.toString());
                nativeAndroid.callExternalInterface("setGameVersionCallback", result.toString());
            }
        });
    }

    /**
     * 获取m.json
     * 返回字段：
     * {
     * code: 0,
     * data: m.json中的内容
     * }
     */
    private void getMJson() {

        nativeAndroid.setExternalInterface("getMJson", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String msg) {
                try {
                    // The stored m.json is parsed before it is sent. Content that is not a JSON
                    // object yields -1 with the exception text on getMJsonCallback.
                    String str = gameUpdateComponent.readMJSON();
                    JSONObject json = new JSONObject(str);
                    JSONObject data = buildSuccessData(json);
                    GLog.i("mJson callback : " + data.toString());
                    nativeAndroid.callExternalInterface("getMJsonCallback", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    JSONObject data = buildFailedData(-1, e.toString(), new JSONObject());
                    nativeAndroid.callExternalInterface("getMJsonCallback", data.toString());
                }
            }
        });
    }

    /**
     * 设置m.json
     * 将游戏传入的内容写入m.json
     */
    private void setMJson() {
        nativeAndroid.setExternalInterface("setMJson", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String msg) {
                // Same pattern as setGameVersion: the raw string is written and the reply is 0 or
                // -1 on setMJsonCallback.
                boolean ret = gameUpdateComponent.writeMJSON(msg);
                JSONObject result = buildSuccessData(new JSONObject());
                if (!ret) {
                    result = buildFailedData(-1, "set m json failed", new JSONObject());
                }
                GLog.i("setMJson callback : " + result.toString());
                nativeAndroid.callExternalInterface("setMJsonCallback", result.toString());
            }
        });
    }

    /**
     * 启动整体更新
     * 调用参数：
     * {
     * m_url,//m_json的url路径
     * res_url, // 资源在cdn上的前缀
     * start_g_version,
     * end_g_version,
     * ext // 透传信息，可选
     * }
     * 更新进度和结果通过startUpdateCallback回调
     */
    private void startUpdate() {

        nativeAndroid.setExternalInterface("startUpdate", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String msg) {
                try {
                    // m_url, res_url, start_g_version and end_g_version are required, and ext is
                    // optional with "" as its default. Android's getInt also accepts numeric
                    // strings, so "3" reads as 3.
                    JSONObject param = new JSONObject(msg);
                    final String murl = param.getString("m_url");
                    final String resUrl = param.getString("res_url");
                    final int startV = param.getInt("start_g_version");
                    final int endV = param.getInt("end_g_version");
                    String extra = "";
                    if (param.has("ext")) {
                        extra = param.getString("ext");
                    }
                    // Progress and results come back through the updateListener field below.
                    gameUpdateComponent.startUpdate(murl, resUrl, startV, endV, extra, updateListener);
                } catch (Exception e) {
                    // Any exception here, including a missing key, is reported as -1 on
                    // startUpdateCallback, the same channel the progress reports use.
                    GLog.e("start update error : " + e);
                    JSONObject data = MainActivity.this.buildFailedData(-1, e.toString(), new JSONObject());
                    nativeAndroid.callExternalInterface("startUpdateCallback", data.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created when the activity is constructed, and it reads nativeAndroid only when a report
     * arrives, so reports go to whichever runtime is current. Its three reports match the
     * activity's own public update methods field for field.
     */
    private UpdateListener updateListener = new UpdateListener() {

        @Override
        public void showUpdateProgress(DownloadMsg msg) {
            try {
                GLog.i("showUpdateProgress : " + msg.toString());
                JSONObject data = new JSONObject();
                data.put("done", 0);
                data.put("percent", msg.percent);
                data.put("total_size", msg.totalSize);
                data.put("fail_num", msg.failNum);
                data.put("fail_urls", msg.failUrls);
                JSONObject result = buildSuccessData(data);
                nativeAndroid.callExternalInterface("startUpdateCallback", result.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateComplete(String extra, DownloadMsg msg) {
            try {
                GLog.i("updateComplete");
                JSONObject data = new JSONObject();
                // Completion always reports done 1 and percent 100, whatever percent the last
                // progress report carried.
                data.put("done", 1);
                data.put("percent", 100);
                data.put("total_size", msg.totalSize);
                data.put("fail_num", msg.failNum);
                data.put("fail_urls", msg.failUrls);
                data.put("ext", extra);
                JSONObject result = buildSuccessData(data);
                nativeAndroid.callExternalInterface("startUpdateCallback", result.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateFailed(String errMsg, String extra) {
            try {
                JSONObject ext = new JSONObject();
                ext.put("ext", extra);
                // Failure uses code -1 and keeps the extra value inside data.
                JSONObject result = buildFailedData(-1, errMsg, ext);
                nativeAndroid.callExternalInterface("startUpdateCallback", result.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 用于判断游戏预加载目录下的目标版本目录是否存在
     * 调用参数：
     * {
     * version,//要检查的版本
     * }
     */
    private void checkVersionExist() {

        nativeAndroid.setExternalInterface("checkVersionExist", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String msg) {
                try {
                    JSONObject param = new JSONObject(msg);
                    final String version = param.getString("version");
                    // Reply example: {"code":0,"data":{"exist":true}}. A missing version key or a
                    // non-JSON body yields -1 on checkVersionExistCallback.
                    boolean exist = gameUpdateComponent.checkVersionDir(version);
                    JSONObject data = new JSONObject();
                    data.put("exist", exist);
                    JSONObject result = buildSuccessData(data);
                    nativeAndroid.callExternalInterface("checkVersionExistCallback", result.toString());
                } catch (Exception e) {
                    GLog.e("checkVersionExist error : " + e);
                    JSONObject data = MainActivity.this.buildFailedData(-1, e.toString(), new JSONObject());
                    nativeAndroid.callExternalInterface("checkVersionExistCallback", data.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 用于复制热更新版本目录的接口
     * 调用参数：
     * {
     * src,//来源目录
     * dest,//目标目录
     * }
     */
    private void copyVersionDir() {

        nativeAndroid.setExternalInterface("copyVersionDir", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String msg) {
                try {
                    JSONObject param = new JSONObject(msg);
                    final String src = param.getString("src");
                    final String dest = param.getString("dest");
                    // The copy result becomes code 0 or -1. A parse failure is also -1, but it
                    // carries the exception text as msg.
                    boolean ret = gameUpdateComponent.copyVersionDir(src, dest);
                    GLog.i("{MainActivity} copyVersionDir ret : " + ret);
                    JSONObject data = buildSuccessData(new JSONObject());
                    if (!ret) {
                        data = buildFailedData(-1, "coopy failed", new JSONObject());
                    }
                    nativeAndroid.callExternalInterface("copyVersionDirCallback", data.toString());
                } catch (Exception e) {
                    GLog.e("{MainActivity} copyVersionDir error : " + e);
                    JSONObject data = MainActivity.this.buildFailedData(-1, e.toString(), new JSONObject());
                    nativeAndroid.callExternalInterface("copyVersionDirCallback", data.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 用于移动热更新版本目录的接口
     * 调用参数：
     * {
     * src,//来源目录
     * dest,//目标目录
     * }
     */
    private void moveVersionDir() {

        nativeAndroid.setExternalInterface("moveVersionDir", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String msg) {
                try {
                    JSONObject param = new JSONObject(msg);
                    final String src = param.getString("src");
                    final String dest = param.getString("dest");
                    // Same contract as copyVersionDir, answering on moveVersionDirCallback.
                    boolean ret = gameUpdateComponent.moveVersionDir(src, dest);
                    GLog.i("{MainActivity} moveVersionDir ret : " + ret);
                    JSONObject data = buildSuccessData(new JSONObject());
                    if (!ret) {
                        data = buildFailedData(-1, "move failed", new JSONObject());
                    }
                    nativeAndroid.callExternalInterface("moveVersionDirCallback", data.toString());
                } catch (Exception e) {
                    GLog.e("{MainActivity} moveVersionDir error : " + e);
                    JSONObject data = MainActivity.this.buildFailedData(-1, e.toString(), new JSONObject());
                    nativeAndroid.callExternalInterface("moveVersionDirCallback", data.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 游戏通知原生层重新请求服务器并初始化游戏
     * 不会回调信息
     */
    private void startAfterUpdate() {
        nativeAndroid.setExternalInterface("startAfterUpdate", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                GLog.e("startAfterUpdate invoked");
                // No reply is sent. initServer exits this runtime and reruns the init request, so
                // the game's script context is replaced and the interfaces are registered again
                // after the next initialize.
                initServer();
            }
        });
    }

    //注册热更新相关的接口
    private void hotUpdate() {
        // Registers twelve interfaces, all of which depend on gameUpdateComponent or on the login
        // flow. Because this runs from the login interface, none of them exist before the game has
        // called login.
        getGameVersion();
        getAppVersion();
        setGameVersion();
        startUpdate();
        getMJson();
        setMJson();
        checkVersionExist();
        copyVersionDir();
        moveVersionDir();

        // The clipboard interface is registered with the hot-update group, so it too becomes
        // available only after login is invoked.
        saveStrToCM();

        reset();

        startAfterUpdate();
    }

    //用浏览器打开连接
    private void openLinkOnBrowser() {
        nativeAndroid.setExternalInterface("openLinkOnBrowser", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                GLog.i("ready to openLinkOnBrowser");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String url = jsonObject.getString("url");
                    // Only the url key is read, and no reply is sent whether the parse succeeds or
                    // fails.
                    SDKEntry.getInstance(MainActivity.this).openLinkOnBrowser(url);
                } catch (JSONException e) {
                    GLog.i("parse msg error : " + s);
                    e.printStackTrace();
                }
            }
        });
    }

    //保存字符串到剪贴板
    private void saveStrToCM() {
        nativeAndroid.setExternalInterface("save_to_cm", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The game's whole argument string becomes the clip text, under a fixed label; no
                // reply is sent.
                ClipData clip = ClipData.newPlainText("Label", s);
                clipboard.setPrimaryClip(clip);
            }
        });
    }

    private void setExternalInterfaces() {
        // Registers the nine base interfaces right after a successful initialize; logout and the
        // hot-update set are added later, from the login flow.
        login();
        pay();
        uploadUserInfo();
        fbShare();
        fbInvite();
        fbFansHome();
        transferToAppStore();
        trackEvent();
        openLinkOnBrowser();
    }

}
