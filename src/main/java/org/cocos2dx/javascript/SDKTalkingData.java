/*
 * Adapter for SDKInterface whose main work is reading the app id from manifest meta-data into
 * PurchaseConfig once the activity arrives. It also reports successful payments to the JavaScript
 * side and writes log lines; the remaining callbacks are empty.
 */
package org.cocos2dx.javascript;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class SDKTalkingData extends SDKBase implements SDKInterface {


    public AppActivity _activity;

    @Override
    public boolean init(AppApplication application) {
        Log.i("info","## init");


        Log.i("info","## ~init");
        return true;
    }

    public boolean initWithActivity(AppActivity activity)
    {
        _activity = activity;
        try {
            ApplicationInfo appInfo = _activity.getPackageManager().getApplicationInfo(_activity.getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no "appid" entry, PurchaseConfig.appId keeps whatever value it
            // already had.
            Object appId = appInfo.metaData.get("appid");
            if(appId != null){
                PurchaseConfig.appId = appId.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return true;
    }

    public void onPaySuccess(String pay_name) {
        // evalString is queued on the GL thread with runOnGLThread, where the script engine runs,
        // rather than running on the caller's thread.
        _activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i("sdkinfo", "java onPaySuccess========================1");
                Cocos2dxJavascriptJavaBridge.evalString("VegaPurchaseManager.purchaseResponse()");
            }
        });

    }

    @Override
    public void vegaLog(String tag, String sdk_log) {
        // A null tag or message is replaced by a fixed default before logging.
        Log.i(tag == null ? "sdkinfo" : tag, sdk_log == null ? "vega_game_log" : sdk_log);
    }

    /**
     * 空实现，备用
     */
    public void setLevel(int level){}
    public void onLogin(String playerId){}
    public void onPause(AppActivity activity){}
    public void onResume(AppActivity activity){}
    public void onPay(String pay_name){}

}
