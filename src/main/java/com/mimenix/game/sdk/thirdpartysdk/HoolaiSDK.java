/*
 * Connects the Cocos2d-x game layer to the MSDK platform SDK. Game-side requests such as init,
 * login, logout, pay, exit, role reports and tracking events are posted to the UI thread of the
 * shared AppActivity and forwarded to MSDK, and the activity's lifecycle events are passed
 * straight through. Results come back asynchronously on the single MSDKListener field. It stores
 * init state in static fields and answers the game through Coscos2dxBrigeUtils. sdkInit has to
 * lead to onInitSuccess before sdkLogin does anything. Device and manifest data are written into
 * the static Device fields just before MSDK.init is called.
 */
package com.mimenix.game.sdk.thirdpartysdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.mimenix.game.sdk.interfaces.SDKInterface;
import com.mimenix.game.sdk.utils.Coscos2dxBrigeUtils;
import com.wanda.msdk.MSDK;
import com.wanda.msdk.bean.LoginUserInfo;
import com.wanda.msdk.bean.MInitParams;
import com.wanda.msdk.bean.MPayParams;
import com.wanda.msdk.listener.MSDKListener;
import com.wanda.msdk.mhelper.MConfigParamsHelper;
import com.wanda.msdk.util.WDLogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppApplication;
import org.cocos2dx.javascript.Device;
import org.cocos2dx.javascript.DeviceIdUtils;
import org.cocos2dx.javascript.SDKBase;
import org.cocos2dx.javascript.SDKFacade;
import org.cocos2dx.javascript.SystemPropertiesProxy;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods with empty bodies, or that return false or "", meet the SDKInterface contract without
 * calling MSDK. Every other method reaches the platform through MSDK.getInstance().
 */
public class HoolaiSDK extends SDKBase implements SDKInterface.ThirdPartySDKInterface {

    private static String LOG_TAG = "Hoolai_SDK";
    private static final String TAG = "HOOLAISDK";

    /**
     * Holds "default" until onInitSuccess replaces it with the channel id reported by MSDK.
     * sdkLogout compares it with "huawei" and "xiaomi" to choose its logout path.
     */
    public static String sdkChannelId = "default";
    /**
     * Static, so it is shared by all instances. onInitSuccess sets it true and onInitFailed sets
     * it false. It gates sdkLogin, and it makes any repeated onInitSuccess call return early.
     */
    public static boolean isSdkInitSuccess = false;
    private static String channelUid;
    private static Long uid;
    /**
     * Status codes sent to the game through notifyGameLogout and notifyGamePay: 0 means success
     * and 1 means failure.
     */
    private static final int SDK_STATUS_SUCCESS = 0;
    private static final int SDK_STATUS_FAILED = 1;

    /**
     * 初始化
     */
    public boolean init(AppApplication app) {
        return false;
    }

    /**
     * 使用Activity初始化
     */
    public boolean initWithActivity(AppActivity activity) {
        return false;
    }


    /**
     * 获取BI渠道
     */
    public String regetBiChannel() {
        return "";
    }

    /**
     * 获取渠道
     */
    public String regetChannel() {
        return "";
    }


    /**
     * 获取sdk channelId
     */
    public String regetChannelId() {
        return "";
    }

    /**
     * 获取ProductId
     */
    public String regetProductId() {
        return "";
    }

    /**
     * 设置sdk登录后玩家信息
     *
     * @param playerInfo
     */
    public void setUserInfo(final String playerInfo) {
        // The report runs later on the UI thread, so this method returns at once and the caller
        // never learns whether parsePlayerInfo succeeded.
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                parsePlayerInfo(playerInfo);
            }
        });
    }


    /**
     * Expects a JSON object whose "event_name" names the tracking event; every other top-level key
     * becomes an entry in the event map. For example, {"event_name":"tutorial","step":3} is sent
     * as reportTrackingData(activity, "tutorial", {step=3}).
     */
    public void setUserInfoExtra(final String playerInfo) {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(playerInfo);
                    // A missing event_name, or text that is not a JSON object, throws here and
                    // nothing is reported.
                    String event_name = object.getString("event_name");
                    // Removed before the keys are walked, so the event name is not also copied
                    // into the data map.
                    object.remove("event_name");
                    Map<String, Object> map = new HashMap<String, Object>();
                    Iterator<String> it = object.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        try {
                            // Values keep their org.json types, so a nested object stays a
                            // JSONObject and a JSON null arrives as JSONObject.NULL.
                            map.put(key, object.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    MSDK.getInstance().reportTrackingData(AppActivity.getInstance(), event_name, map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each onAct* method passes one activity callback to the matching MSDK hook. Where MSDK needs
     * an activity, the AppActivity singleton is used, so the host activity must call these from
     * its own callbacks.
     */
    public void onActCreate(Bundle bundle) {
        MSDK.getInstance().onCreate(AppActivity.getInstance(), bundle);
    }

    public void onActStart() {
        MSDK.getInstance().onStart(AppActivity.getInstance());
    }

    public void onActResume() {
        MSDK.getInstance().onResume(AppActivity.getInstance());
    }

    public void onActPause() {
        MSDK.getInstance().onPause(AppActivity.getInstance());
    }

    public void onActStop() {
        MSDK.getInstance().onStop(AppActivity.getInstance());
    }

    public void onActRestart() {
        MSDK.getInstance().onRestart(AppActivity.getInstance());
    }

    public void onActDestroy() {
        MSDK.getInstance().onDestroy(AppActivity.getInstance());
    }

    public void onActSaveInstanceState(Bundle outState) {
        MSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onActBackPressed() {
        MSDK.getInstance().onBackPressed();
    }

    public void onActResult(int requestCode, int resultCode, Intent data) {
        MSDK.getInstance().onActivityResult(AppActivity.getInstance(), requestCode, resultCode, data);
    }

    public void onActRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MSDK.getInstance().onRequestPermissionsResult(AppActivity.getInstance(), requestCode, permissions, grantResults);
    }

    public void onActNewIntent(Intent intent) {
        MSDK.getInstance().onNewIntent(intent);
    }

    /**
     * MSDK may wrap the context, so the host's attachBaseContext has to use the returned value
     * rather than the original.
     */
    public Context onActAttachBaseContext(Context context) {
        return MSDK.getInstance().attachBaseContext(context);
    }

    public void onActConfigurationChanged(Configuration newConfig) {
        MSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onActWindowFocusChanged(boolean hasFocus) {
        MSDK.getInstance().onWindowFocusChanged(AppActivity.getInstance(), hasFocus);
    }

    /**
     * A null or empty title falls back to LOG_TAG and an empty message falls back to fixed text,
     * so Log.i always gets a non-empty tag and message.
     */
    public void vegaLog(String title, String msg) {
        if (title == null || TextUtils.isEmpty(title)) {
            title = LOG_TAG;
        }
        if (msg == null || TextUtils.isEmpty(msg)) {
            msg = "Log msg is empty,please your code.";
        }
        Log.i(title, msg);
    }

    /**
     * 第三方初始化
     */
    public void sdkInit() {
        vegaLog(LOG_TAG, "SDK -------->> sdkInit:");

        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs before MSDK.init, so the Device fields are filled before any MSDK callback
                // can arrive.
                HoolaiSDK.this.initDeviceInfo();

                try {
                    MInitParams params = new MInitParams();
                    // The log level is fixed at 0 for every init.
                    params.logLevel = 0;
                    MSDK.getInstance().init(AppActivity.getInstance(), params, listener);
                } catch (final Exception e) {
                    WDLogUtils.e(e.getMessage(), e);
                }
            }
        });
    }

    /**
     * sdk登录
     */
    public void sdkLogin() {
        vegaLog(LOG_TAG, "SDK -------->> sdkLogin:");

        // A login requested before init succeeds is dropped with only a log line, and the game
        // gets no login callback for it.
        if (!isSdkInitSuccess) {
            vegaLog(LOG_TAG, "SDK -------->> sdk init not finished:");
            return;
        }

        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MSDK.getInstance().login(AppActivity.getInstance());
            }
        });
    }

    /**
     * 登录校验
     */
    public void sdkLoginCheck(String pf, String pf_key, String pf_user_id) {
    }


    /**
     * sdk登出
     */
    public void sdkLogout() {
        // On the huawei and xiaomi channels MSDK.logout is never called, and the game is told
        // logout succeeded. On every other channel the game hears through onLogoutSuccess or
        // onLogoutFailed.
        if (sdkChannelId.equals("huawei") || sdkChannelId.equals("xiaomi")) {
            vegaLog(LOG_TAG, "SDK -------->> sdkLogout: sdkChannelId = " + sdkChannelId);
            AppActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // new Handler() binds to the looper of the thread that creates it, here the UI
                    // thread, so the delayed notification also runs there about 10 ms later.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Log.d(LOG_TAG, "SDK -------->>Delay 10 onLogout:");
                            Coscos2dxBrigeUtils.notifyGameLogout(SDK_STATUS_SUCCESS);
                        }
                    }, 10);
                }
            });
        } else {
            AppActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    vegaLog(LOG_TAG, "SDK -------->> sdkLogout:");
                    MSDK.getInstance().logout(AppActivity.getInstance());
                }
            });
        }
    }

    /**
     * sdk购买
     *
     * @param sPayInfo
     */
    public void sdkPay(final String sPayInfo) {
        vegaLog(LOG_TAG, "SDK -------->> sdkPay: " + sPayInfo);

        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The pay JSON must hold every key read below. A missing key throws
                    // JSONException and no order is placed.
                    JSONObject object = new JSONObject(sPayInfo);
                    MPayParams payParams = new MPayParams();
                    payParams.setGameExt(object.getString("game_ext"));
                    payParams.setGameOrderNo(object.getString("billno"));
                    payParams.setGoodsId(object.getString("item_id"));
                    payParams.setGoodsName(object.getString("goods_name"));
                    payParams.setGoodsDesc(object.getString("goods_desc"));
                    // The exchange rate is fixed at 10 and the pay type at 0 for every order,
                    // whatever the game sends.
                    payParams.setExchangeGoldRate(10);
                    payParams.setPayType(0);
                    // amt is read as a string and then parsed, so "6" and "6.00" both give 6.0.
                    payParams.setAmt(Double.parseDouble(object.getString("amt")));
                    payParams.setGame_sign(object.getString("game_sign"));// 游戏签名
                    payParams.setRole_id(object.getString("role_id"));
                    // Only role_name is trimmed, so " Hero " is sent as "Hero"; the other fields
                    // are sent exactly as given.
                    payParams.setRole_name(object.getString("role_name").trim());
                    payParams.setRole_level(object.getString("role_level"));
                    payParams.setServer_id(object.getString("server_id"));
                    payParams.setServer_name(object.getString("server_name"));
                    // The outcome arrives later through onPaySuccess or onPayFailed, which report
                    // status 0 or 1 to the game.
                    MSDK.getInstance().pay(AppActivity.getInstance(), payParams);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void sdkExitGame() {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On success MSDK calls onExitSuccess, which ends the process.
                MSDK.getInstance().exit(AppActivity.getInstance());
            }
        });
    }

    /**
     * 将玩家信息转换为msdk格式并上报
     *
     * @param playerInfo
     */
    private void parsePlayerInfo(String playerInfo) {
        vegaLog(LOG_TAG, "SDK -------->> parsePlayerInfo :" + playerInfo);
        try {
            JSONObject object = new JSONObject(playerInfo);
            JSONObject jsonObject = new JSONObject();
            // Stays "0" when roleCTime is missing or does not match the pattern, because the catch
            // below takes both JSONException and ParseException.
            String roleCreateTime = "0";
            try {
                // No locale or time zone is given, so the text is read in the device's default
                // time zone.
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date=simpleDateFormat.parse(object.getString("roleCTime"));
                Long millSecond = date.getTime();
                // Milliseconds become whole seconds, cast to int and turned into a string. For
                // example, 1500000123456 ms becomes "1500000123".
                roleCreateTime = ((int) (millSecond/1000))+"";
            }catch (Exception e){
                e.printStackTrace();
            }
            // Every getter below throws JSONException if its key is absent (or level, vip or
            // balance is not a number), which aborts the whole report. A decimal level or vip is
            // cut to its whole part. The game's user_id and user_name are sent as the role id and
            // name.
            jsonObject.put("role_id", object.getString("user_id"));
            jsonObject.put("role_name", object.getString("user_name"));
            jsonObject.put("role_level", object.getInt("level"));
            jsonObject.put("server_id", object.getString("server_id"));
            jsonObject.put("server_name", object.getString("server_name"));
            // Gender, fight value, profession and extra are sent as constants, not taken from the
            // game's data.
            jsonObject.put("role_gender", "1");
            jsonObject.put("role_vip", object.getInt("vip"));
            jsonObject.put("role_createtime", roleCreateTime);
            jsonObject.put("role_fightvalue", "0");
            jsonObject.put("role_profession", "无");
            jsonObject.put("role_balance", object.getLong("balance"));
            jsonObject.put("role_partyname", object.getString("partyName"));
            jsonObject.put("role_extra", "");
            // Any dataType not matched below, including "enterGame" itself, is reported as
            // "enterGame". For example, "levelup" becomes "roleUplevel" and "login" becomes
            // "enterGame".
            String dataType = "enterGame";
            switch (object.getString("dataType")) {
                case "selectServer":
                    dataType = "serverSelect";
                    break;
                case "createrole":
                    dataType = "roleCreate";
                    break;
                case "levelup":
                    dataType = "roleUplevel";
                    break;
                case "exitGame":
                    dataType = "exitGame";
                    break;
                case "changeName":
                    dataType = "changeName";
                    break;
            }
            MSDK.getInstance().submitGameData(AppActivity.getInstance(), dataType, jsonObject.toString());
        } catch (JSONException e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }


    /**
     * 关闭启动画面
     */
    public void sdkGameLogo() {
        vegaLog(LOG_TAG, "SDK -------->> sdkGameLogo: ");
    }


    /**
     * 检测第三方版本号
     */
    public void sdkCheckVersion() {
        vegaLog(LOG_TAG, "SDK -------->> sdkCheckVersion: ");

    }

    /**
     * 开始热更新
     */
    public void sdkBeginHotUpdate(final String data) {
        vegaLog(LOG_TAG, "SDK -------->> sdkBeginHotUpdate: ");
        // The data argument is ignored; a "hotupdate" event is sent with an empty map.
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<String, Object>();
                MSDK.getInstance().reportTrackingData(AppActivity.getInstance(),"hotupdate", map);
            }
        });
    }

    @Override
    public void sdkEndHotUpdate(final String data) {
        vegaLog(LOG_TAG, "SDK -------->> sdkEndHotUpdate: ");
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<String, Object>();
                // "0", "1" and "2" map to classfield ok, fail and pass. Any other value still
                // sends "hotupdate_result", but with an empty map.
                switch (data) {
                    case "0":
                        map.put("classfield", "ok");
                        break;
                    case "1":
                        map.put("classfield", "fail");
                        break;
                    case "2":
                        map.put("classfield", "pass");
                        break;
                }
                MSDK.getInstance().reportTrackingData(AppActivity.getInstance(),"hotupdate_result", map);
            }
        });
    }


    /**
     * 展示公告
     */
    public void sdkOpenAnnouncement() {
        vegaLog(LOG_TAG, "SDK -------->> sdkOpenAnnouncement: ");
    }


    /**
     * 关闭公告
     */
    public void sdkCloseAnnouncement() {
        vegaLog(LOG_TAG, "SDK -------->> sdkCloseAnnouncement: ");
    }

    /**
     * 启动游戏
     */
    public void sdkLaunchGame() {
        vegaLog(LOG_TAG, "SDK -------->> sdkLaunchGame: ");
    }

    /**
     * 获取区服列表
     */
    public void sdkGetServerList(final String data) {
        vegaLog(LOG_TAG, "SDK -------->> sdkGetServerList: ");
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<String, Object>();
                // Only "0" and "1" set classfield; any other value, "2" included, sends
                // "server_list" with an empty map.
                switch (data) {
                    case "0":
                        map.put("classfield", "ok");
                        break;
                    case "1":
                        map.put("classfield", "fail");
                        break;
                }
                MSDK.getInstance().reportTrackingData(AppActivity.getInstance(),"server_list", map);
            }
        });
    }

    /**
     * facebook绑定与分享
     */
    public void sdkFBShare(final String shareInfo) {
    }

    /**
     * LINE绑定与分享
     */
    public void sdkLineShare(final String shareInfo) {
    }

    /**
     * 切换账号
     */
    public void sdkSwitchAccount() {
    }

    /**
     * 调用第三方用户中心
     */
    public void sdkUserCenter(final String userInfo) {
    }

    /**
     * Returns {"agreement":…, "right":…} built from MSDK config. org.json drops a key whose value
     * is null, so a missing value leaves that key out of the string.
     */
    public String getAgreementInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("agreement", MConfigParamsHelper.getInstance().getAgreementData());
            jsonObject.put("right", MConfigParamsHelper.getInstance().getCopyRightData());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Game id from MSDK config. It is cached as "gid" at init and put in every login result.
     */
    public int getGID() {
        return MConfigParamsHelper.getInstance().getGameID();
    }

    /**
     * Channel id from MSDK config. The login result sends it as both "pid" and "channel".
     */
    public int getPID() {
        return MConfigParamsHelper.getInstance().getChannelID();
    }

    /**
     * Passed to MSDK.init in sdkInit. MSDK reports each asynchronous result through this listener,
     * and the listener passes most results on to the game.
     */
    private MSDKListener listener = new MSDKListener() {
        @Override
        public void onInitSuccess(String channel_Id) {// msdk初始化成功
            vegaLog(LOG_TAG, "SDK -------->> onInitSuccess:" + channel_Id);
            // Makes init success take effect only once, so the cache is not rewritten and the game
            // is not told a second time.
            if (isSdkInitSuccess) {
                return;
            }
            isSdkInitSuccess = true;
            sdkChannelId = channel_Id;
            // These four cache keys are set to empty strings, while gid and pid hold the values
            // from MSDK config.
            SDKFacade.putValueToCache("bi_channel", "");
            SDKFacade.putValueToCache("channel_id", "");
            SDKFacade.putValueToCache("channel", "");
            SDKFacade.putValueToCache("product_id", "");
            SDKFacade.putValueToCache("gid", getGID());
            SDKFacade.putValueToCache("pid", getPID());

            // new Handler() needs a Looper on the thread that delivers this callback. The game
            // receives {"code":"0"} about 3500 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("code", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Coscos2dxBrigeUtils.notifyGameInit(jsonObj.toString());
                }
            }, 3500);

        }

        @Override
        public void onInitFailed(int introduce_Id, int Platform_Id, String message) {// msdk初始化失败
            vegaLog(LOG_TAG, "SDK -------->> onInitFail:" + message);
            // Failure only clears the flag and logs. The game gets no init notification, and
            // sdkLogin keeps returning early until a later onInitSuccess.
            isSdkInitSuccess = false;

        }

        @Override
        public void onLoginSuccess(String channel_Id, LoginUserInfo loginUserInfo) {// msdk登录成功
            vegaLog(LOG_TAG, "SDK -------->> onLoginSuccess:" + channel_Id);

            try {
                // Sends {"result":0,"params":{…}} to the game. The MSDK uid is repeated as
                // pf_user_id, and platform and appid are constants.
                JSONObject result = new JSONObject();
                JSONObject params = new JSONObject();
                params.put("gid", getGID());
                params.put("pid", getPID());
                params.put("uid", loginUserInfo.getUid());//uid
                params.put("accessToken", loginUserInfo.getAccessToken());//token
                params.put("pf_user_id", loginUserInfo.getUid());
                params.put("platform", "WanDa");
                params.put("appid", "wanda");//appid
                params.put("channel", getPID());
                result.put("result", 0); //0成功
                result.put("params", params);
                Coscos2dxBrigeUtils.notifyGameLogin(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoginFailed(String platformName, int type, int errCode, String errMsg) {// msdk登录失败
            vegaLog(LOG_TAG, "SDK -------->> onLoginFailed:platformName -> " + platformName
                    + ",type -> " + type + ",errCode -> " + errCode
                    + ",errMsg -> " + errMsg);
        }

        @Override
        public void onLogoutSuccess() {
            // Logout results from MSDK come here only on channels where sdkLogout called
            // MSDK.logout.
            Coscos2dxBrigeUtils.notifyGameLogout(SDK_STATUS_SUCCESS);
        }

        @Override
        public void onLogoutFailed(int introduce_Id, int Platform_Id, String message) {
            Coscos2dxBrigeUtils.notifyGameLogout(SDK_STATUS_FAILED);
        }

        @Override
        public void onPaySuccess() {// msdk支付成功
            vegaLog(LOG_TAG, "SDK -------->> onPaySuccess: ");
            Coscos2dxBrigeUtils.notifyGamePay(SDK_STATUS_SUCCESS);
        }

        @Override
        public void onPayFailed(int errCode, int costTime, String errMsg) {// msdk支付失败
            vegaLog(LOG_TAG, "SDK -------->> onPayFail: " + errMsg);
            Coscos2dxBrigeUtils.notifyGamePay(SDK_STATUS_FAILED);
        }

        @Override
        public void onExitSuccess() { //msdk退出成功
            // Moves the task back, finishes the activity, opens the home screen and then kills the
            // process. Any code placed after killProcess would not run.
            AppActivity.getInstance().moveTaskToBack(true);
            AppActivity.getInstance().finish();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            AppActivity.getInstance().startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // The result of MSDK's extension interface is ignored.
        @Override
        public void onExtendResult(int resultCode, String message) {
            // msdk扩展接口结果回调
        }

        // Results of extension method calls are ignored as well.
        @Override
        public void onCallExtMethodResult(String methodName, boolean success, Object... args) {
            // msdk拓展方法调用结果回调
        }
    };

    /**
     * Runs on the UI thread from sdkInit and writes each value into the static Device fields for
     * other code to read.
     */
    private void initDeviceInfo() {
        Device.deviceId = this.getDeviceId();
        Device.packageId = this.getPackageId();
        Device.mac = this.getMac();
        Device.resolution = this.getResolution();
        Device.carrierName = this.getCarrierName();
        Device.imei = this.getImei();
        Device.imsi = this.getImsi();
        Device.needDevide = this.getNeedDevide();
        Device.locale = this.getLocale();
        Device.releaseAreaType = this.getReleaseAreaType();
        Device.envUrlIndex = this.getUrlIndex();
    }

    private String getDeviceId() {
        return DeviceIdUtils.getDeviceId(AppActivity.getInstance().getApplicationContext());
    }

    /**
     * Reads "package_id" from the application meta-data in the manifest. Bundle.getString gives
     * null when that key is absent or not a string.
     */
    private String getPackageId() {
        String packageId = "";

        try {
            final PackageManager pm = AppActivity.getInstance().getPackageManager();
            final ApplicationInfo app = pm.getApplicationInfo(
                AppActivity.getInstance().getPackageName(), PackageManager.GET_META_DATA);

            final Bundle metaData = app.metaData;
            packageId = metaData.getString("package_id");
        } catch (final PackageManager.NameNotFoundException e) {
            // The lookup targets this app's own package name, so this branch is reached only if
            // the package manager cannot find it; packageId then stays "".
            Log.e(TAG, String.format(Locale.CHINA, "can not find name %s from manifest!", "package_id"));
        }

        return packageId;
    }

    private String getResolution() {
        final DisplayMetrics dm = new DisplayMetrics();
        final WindowManager wm =
            (WindowManager) AppActivity.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Locale.CHINA keeps the digits in ASCII whatever the device locale, giving text such as
        // "1080 x 2340".
        return String.format(Locale.CHINA, "%d x %d", dm.widthPixels, dm.heightPixels);
    }

    private String getCarrierName() {
        TelephonyManager mTelephonyManager = (TelephonyManager)AppActivity.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The name of the registered mobile network; Android gives an empty string when the device
        // is not on a network.
        return mTelephonyManager.getNetworkOperatorName();
    }

    private String getImei() {
        // The same fixed "0000" is reported for both imei and mac.
        return "0000";
    }

    private String getMac() {
        return "0000";
    }

    /**
     * Reads the IMSI from the "gsm.sim.imsi" system property, and only when READ_PHONE_STATE has
     * been granted.
     */
    private String getImsi() {
        // 未获得读取手机状态权限时返回空
        if (ActivityCompat.checkSelfPermission(AppActivity.getInstance(), android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        return SystemPropertiesProxy.get(AppActivity.getInstance().getApplicationContext(), "gsm.sim.imsi");
    }

    private String getNeedDevide() {
        String needDevide = "";

        try {
            final PackageManager pm = AppActivity.getInstance().getPackageManager();
            final ApplicationInfo app = pm.getApplicationInfo(
                AppActivity.getInstance().getPackageName(), PackageManager.GET_META_DATA);

            final Bundle metaData = app.metaData;
            // Formatting with "%s" turns any meta-data type into text, so an integer 1 becomes "1"
            // and a missing key becomes "null".
            needDevide = String.format("%s", metaData.get("package_need_devide"));
        } catch (final PackageManager.NameNotFoundException e) {
            Log.e(TAG, String.format(Locale.CHINA, "can not find name %s from manifest!", "package_need_devide"));
        }

        return needDevide;
    }

    private String getLocale() {
        String locale = "";

        try {
            final PackageManager pm = AppActivity.getInstance().getPackageManager();
            final ApplicationInfo app = pm.getApplicationInfo(
                AppActivity.getInstance().getPackageName(), PackageManager.GET_META_DATA);

            final Bundle metaData = app.metaData;
            // Read the same way as package_need_devide, so a missing "package_locale" key gives
            // the text "null".
            locale = String.format("%s", metaData.get("package_locale"));
        } catch (final PackageManager.NameNotFoundException e) {
            Log.e(TAG, String.format(Locale.CHINA, "can not find name %s from manifest!", "package_locale"));
        }

        return locale;
    }

    private String getReleaseAreaType() {
        String releaseAreaType = "";

        try {
            final PackageManager pm = AppActivity.getInstance().getPackageManager();
            final ApplicationInfo app = pm.getApplicationInfo(
                AppActivity.getInstance().getPackageName(), PackageManager.GET_META_DATA);

            final Bundle metaData = app.metaData;
            // Read the same way, so a missing "package_release_area_type" key gives the text
            // "null".
            releaseAreaType = String.format("%s", metaData.get("package_release_area_type"));
        } catch (final PackageManager.NameNotFoundException e) {
            Log.e(TAG, String.format(Locale.CHINA, "can not find name %s from manifest!", "package_release_area_type"));
        }

        return releaseAreaType;
    }

    private String getUrlIndex() {
        String urlIndex = "";

        try {
            final PackageManager pm = AppActivity.getInstance().getPackageManager();
            final ApplicationInfo app = pm.getApplicationInfo(
                AppActivity.getInstance().getPackageName(), PackageManager.GET_META_DATA);

            final Bundle metaData = app.metaData;
            // Stored as Device.envUrlIndex. A numeric meta-data value such as 2 becomes "2", and a
            // missing key gives "null".
            urlIndex = String.format("%s", metaData.get("package_env_url_index"));
        } catch (final PackageManager.NameNotFoundException e) {
            Log.e(TAG, String.format(Locale.CHINA, "can not find name %s from manifest!", "package_env_url_index"));
        }

        return urlIndex;
    }
}
