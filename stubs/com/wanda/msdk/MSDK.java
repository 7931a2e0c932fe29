// Stand-in for the sign-in/billing SDK's entry point (the real SDK is not available here):
// init checks the app's MSDK_* settings, login gives a local guest account for this device,
// pay answers unpaid unless a test has set it to pay. Every answer is posted to the main looper.
package com.wanda.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.wanda.msdk.bean.LoginUserInfo;
import com.wanda.msdk.bean.MInitParams;
import com.wanda.msdk.bean.MPayParams;
import com.wanda.msdk.listener.MSDKListener;
import com.wanda.msdk.mhelper.MConfigParamsHelper;

import org.cocos2dx.javascript.DeviceIdUtils;

import java.util.Map;
import java.util.UUID;

public class MSDK {

    public static final String TAG = "MSDK";

    public static final int CODE_CONFIG_MISSING = 1001;
    public static final int CODE_NOT_INITIALIZED = 1002;
    public static final int CODE_PAY_BAD_PARAMS = 2001;
    public static final int CODE_PAY_NOT_PAID = 2002;


    private static final MSDK INSTANCE = new MSDK();
    private static volatile boolean paysForTest;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MSDKListener listener;
    private boolean initialized;
    private String channelName = "";

    public static MSDK getInstance() {
        return INSTANCE;
    }

    /** Test hook: true makes later pay calls (with valid params) answer onPaySuccess. */
    public static void setPaysForTest(boolean pays) {
        paysForTest = pays;
    }

    public Context attachBaseContext(Context context) {
        Log.i(TAG, "attachBaseContext");
        MConfigParamsHelper.getInstance().attach(context);
        return context;
    }

    public void init(Activity activity, MInitParams params, final MSDKListener listener) {
        this.listener = listener;
        MConfigParamsHelper config = MConfigParamsHelper.getInstance();
        config.attach(activity);
        int gameId = config.getGameID();
        int channelId = config.getChannelID();
        Log.i(TAG, "init gameId=" + gameId + " channelId=" + channelId + " logLevel=" + params.logLevel);
        if (gameId <= 0 || channelId <= 0) {
            initialized = false;
            final String message = "missing " + (gameId <= 0 ? MConfigParamsHelper.KEY_GAME_ID : MConfigParamsHelper.KEY_CHANNEL_ID);
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitFailed(CODE_CONFIG_MISSING, CODE_CONFIG_MISSING, message);
                }
            });
            return;
        }
        initialized = true;
        String name = config.getChannelName();
        channelName = TextUtils.isEmpty(name) ? String.valueOf(channelId) : name;
        final String answer = channelName;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitSuccess(answer);
            }
        });
    }

    public void login(Activity activity) {
        final MSDKListener l = listener;
        if (l == null) {
            Log.w(TAG, "login before init: no listener");
            return;
        }
        final String channel = channelName;
        if (!initialized) {
            Log.i(TAG, "login refused: not initialized");
            post(new Runnable() {
                @Override
                public void run() {
                    l.onLoginFailed(channel, 0, CODE_NOT_INITIALIZED, "MSDK not initialized");
                }
            });
            return;
        }
        final LoginUserInfo account = new LoginUserInfo(DeviceIdUtils.getDeviceId(activity), UUID.randomUUID().toString().replace("-", ""));
        Log.i(TAG, "login uid=" + account.getUid());
        post(new Runnable() {
            @Override
            public void run() {
                l.onLoginSuccess(channel, account);
            }
        });
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        final MSDKListener l = listener;
        if (l != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    l.onLogoutSuccess();
                }
            });
        }
    }

    public void pay(Activity activity, MPayParams params) {
        final long start = SystemClock.elapsedRealtime();
        Log.i(TAG, "pay " + params);
        final MSDKListener l = listener;
        if (l == null) {
            return;
        }
        final boolean valid = params != null && params.getAmt() > 0 && !TextUtils.isEmpty(params.getGameOrderNo());
        final boolean pays = paysForTest;
        post(new Runnable() {
            @Override
            public void run() {
                int costTime = (int) (SystemClock.elapsedRealtime() - start);
                if (!valid) {
                    l.onPayFailed(CODE_PAY_BAD_PARAMS, costTime, "invalid amount or order number");
                } else if (pays) {
                    l.onPaySuccess();
                } else {
                    l.onPayFailed(CODE_PAY_NOT_PAID, costTime, "not paid");
                }
            }
        });
    }

    public void exit(Activity activity) {
        Log.i(TAG, "exit");
        final MSDKListener l = listener;
        if (l != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    l.onExitSuccess();
                }
            });
        }
    }

    public void submitGameData(Activity activity, String dataType, String json) {
        Log.i(TAG, "submitGameData " + dataType + " " + json);
    }

    public void reportTrackingData(Activity activity, String eventName, Map<String, Object> data) {
        Log.i(TAG, "reportTrackingData " + eventName + " " + data);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
    }

    public void onBackPressed() {
        Log.i(TAG, "onBackPressed");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged");
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.i(TAG, "onWindowFocusChanged");
    }

    private void post(Runnable answer) {
        mainHandler.post(answer);
    }
}
