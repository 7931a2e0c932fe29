/*
 * Static bridge between the game's script layer and a pluggable third-party SDK object. init
 * stores the application and SDK implementation and creates the in-memory cache, setActivityMain
 * records the activity, and initWithActivity then hands that activity to the SDK. Most methods
 * forward one call to _sdkInterface: the activity lifecycle hooks are relayed unchanged, and
 * UI-facing calls are posted to the UI thread. Other methods use the stored activity directly to
 * save images to the gallery, collect device facts as JSON, keep a comma-joined order list in
 * SharedPreferences, detect emulators and end the process. Call init first, then setActivityMain,
 * before anything that touches the activity or the cache.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.bradalin.pack.ServiceDialog;
import com.mimenix.game.sdk.thirdpartysdk.HoolaiSDK;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxAudioFocusManager;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKFacade {

    private static AppApplication _application;
    /**
     * _activityMain is null until setActivityMain runs, so the gallery, preferences, dialog, share
     * and emulator methods all need it to be set first.
     */
    private static AppActivity _activityMain;
    public static com.mimenix.game.sdk.interfaces.SDKInterface.ThirdPartySDKInterface _sdkInterface;

    /**
     * Serves both as the SharedPreferences file name and as the single key inside it, so the whole
     * order list lives under one entry.
     */
    private static String orderInfo = "orderInfo";

    // 缓存数据
    private static Map<String, String> cacheInfo;


    public static void init(AppApplication application, com.mimenix.game.sdk.interfaces.SDKInterface.ThirdPartySDKInterface sdkInterface) {
        _application = application;
        _sdkInterface = sdkInterface;
        _sdkInterface.init(_application);
        // The cache exists only after init has run, so putValueToCache and the cache getters must
        // not be called before init.
        cacheInfo = new HashMap<String, String>();
    }

    public static void initWithActivity() {
        // Hands over whatever setActivityMain stored, so setActivityMain must be called before
        // this.
        _sdkInterface.initWithActivity(_activityMain);
    }

    static void setActivityMain(AppActivity activityMain) {
        _activityMain = activityMain;
    }

    static void sdkInit() {
        _sdkInterface.sdkInit();
    }

    //sdk登录调用
    static void sdkLogin() {
        _sdkInterface.sdkLogin();
    }

    //sdk登出
    static void sdkLogout() {
        _sdkInterface.sdkLogout();

    }

    //sdk切换账号
    static void sdkSwitchAccount() {
        _sdkInterface.sdkSwitchAccount();
    }

    //发起支付,传入json参数
    static void sdkPay(String payParams) {
        _sdkInterface.sdkPay(payParams);
    }

    //上报角色数据,传入json参数
    static void sdkSetData(String setDataParams) {
        _sdkInterface.setUserInfo(setDataParams);
    }

    static void sdkSetDataExtra(String setDataParams) {
        _sdkInterface.setUserInfoExtra(setDataParams);
    }

    //退出游戏
    static void sdkExitGame() {
        _sdkInterface.sdkExitGame();
    }

    /**
     * Each onAct* method passes one activity callback unchanged to the SDK.
     */
    static void onActCreate(Bundle icicle) {
        _sdkInterface.onActCreate(icicle);
    }

    static void onActStart() {
        _sdkInterface.onActStart();
    }

    static void onActResume() {
        _sdkInterface.onActResume();
    }

    static void onActPause() {
        _sdkInterface.onActPause();
    }

    static void onActStop() {
        _sdkInterface.onActStop();
    }

    static void onActRestart() {
        _sdkInterface.onActRestart();
    }

    static void onActDestroy() {
        _sdkInterface.onActDestroy();
    }

    static void onActBackPressed() {
        _sdkInterface.onActBackPressed();
    }

    static void onActRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        _sdkInterface.onActRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    static void onActSaveInstanceState(Bundle outState) {
        _sdkInterface.onActSaveInstanceState(outState);
    }

    static void onActResult(int requestCode, int resultCode, Intent data) {
        _sdkInterface.onActResult(requestCode, resultCode, data);
    }

    static void onActNewIntent(Intent intent) {
        _sdkInterface.onActNewIntent(intent);
    }

    static void onActConfigurationChanged(Configuration newConfig) {
        _sdkInterface.onActConfigurationChanged(newConfig);
    }

    static void onActWindowFocusChanged(boolean hasFocus) {
        _sdkInterface.onActWindowFocusChanged(hasFocus);
    }

    static Context onActAttachBaseContext(Context base) {
        // The SDK may wrap or replace the base context, and the caller receives the context the
        // SDK returns.
        return _sdkInterface.onActAttachBaseContext(base);
    }


    /*
    保存游戏内角色头像
    */
    public static void onSaveUserInfoToAlbums(String fileName) {

        String packageId = "";
        try {
            // Reads the package_id manifest meta-data. If the lookup fails, the exception is only
            // printed and packageId stays empty, so the path becomes the files dir followed by a
            // bare separator.
            packageId = _activityMain.getPackageManager().getApplicationInfo(_activityMain.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("package_id");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //文件路径为 files + /packageid + /文件名
        String path = _activityMain.getFilesDir() + File.separator + packageId;
        Log.d("onSaveUserInfoToAlbums", path + File.separator + fileName);

        File file = new File(path + File.separator + fileName);
        // Only an existing file lets the method continue. The success tip is shown as soon as the
        // file is found, before the image is decoded and inserted.
        if (file.exists()) {
            Log.d("onSaveUserInfoToAlbums", "Account img is exists!");
            com.mimenix.game.sdk.utils.ToastUtils.showTips("成功保存图片信息", Toast.LENGTH_LONG);
        } else {
            Log.d("onSaveUserInfoToAlbums", "Account img is  not exists!");
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(path + File.separator + fileName);
        // Inserts a decoded copy of the image into the system image store, using the file name as
        // its title.
        MediaStore.Images.Media.insertImage(_activityMain.getContentResolver(), bitmap, fileName, null);

        // 最后通知图库更新
        Intent intentfi = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        // Also asks the media scanner to index the original file path.
        _activityMain.sendBroadcast(intentfi);
    }

    //游戏性能检测
    public static boolean isHaveGameDebugService() {
        Log.d("AlveLixDebugService", "AlveLixDebugService isHaveGameDebugService  =" + AppActivity.isHaveGameDebugService);
        // Returns a static flag held by AppActivity; nothing in this class sets it.
        return AppActivity.isHaveGameDebugService;
    }

    //获取手机详细信息
    public static String getDeviceInfo() {
        // Builds a flat JSON object of eight device readings, turning numeric values into strings
        // with String.valueOf. If a put fails, the exception is printed and the fields added so
        // far are still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CpuName", DeviceInfoUtils.getCpuName());
            jsonObject.put("CpuCores", String.valueOf(DeviceInfoUtils.getNumberOfCPUCores()));
            jsonObject.put("CpuKHz", String.valueOf(DeviceInfoUtils.getCPUMaxFreqKHz()));
            jsonObject.put("TotalRam", String.valueOf(DeviceInfoUtils.getTotalMemory(_activityMain)));
            jsonObject.put("AvailableRam", String.valueOf(DeviceInfoUtils.getAvailableRam(_activityMain)));

            jsonObject.put("TotalRom", DeviceInfoUtils.showRomAllSize());
            jsonObject.put("AvailableRom", DeviceInfoUtils.showRomAvailableSize());
            jsonObject.put("DeviceLevel", String.valueOf(DeviceInfoUtils.showDeviceLevel(_activityMain)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    //获取语言
    public static String getLocale() {
        return Device.getLocale();
    }

    /**
     * 添加保存订单号
     */
    public static void addAndSaveOrderInfo(String billInfo) {
        // Null or empty bill info is ignored, and nothing is written.
        if (TextUtils.isEmpty(billInfo)) {
            return;
        }
        String orderInfos;
        SharedPreferences orderSharedPreferences = _activityMain.getSharedPreferences(orderInfo, Context.MODE_PRIVATE);
        orderInfos = orderSharedPreferences.getString(orderInfo, "");
        if (TextUtils.isEmpty(orderInfos)) {
            // Each entry is "billno:" followed by the Base64 of the bill, and entries are joined
            // by commas. Base64.DEFAULT ends each encoding with a newline, so saving "A1" and then
            // "B2" stores "billno:QTE=\n,billno:QjI=\n".
            orderInfos = "billno:" + encodingBase64String(billInfo);
        } else {
            orderInfos += "," + "billno:" + encodingBase64String(billInfo);
        }

        Log.d("addAndSaveOrderInfo", "orderInfos = " + orderInfos);

        // commit writes synchronously, and its success result is not checked.
        orderSharedPreferences.edit().putString(orderInfo, orderInfos).commit();
    }

    /**
     * 解码
     * @param base64String
     * @return
     */
    public static String unencodingBase64String(String base64String){
        // The decoded bytes become text in the platform default charset, matching the getBytes
        // call in encodingBase64String.
        return new String(Base64.decode(base64String, Base64.DEFAULT)); //解码
    }

    /**
     * 编码
     * @param str
     * @return
     */
    public static String encodingBase64String(String str){
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }

    /**
     * 读订单号
     */
    public static String readOrderInfo() {
        SharedPreferences orderSharedPreferences = _activityMain.getSharedPreferences(orderInfo, Context.MODE_PRIVATE);
        // Returns the raw stored string, which is empty when nothing was saved; the entries stay
        // Base64-encoded.
        String orderInfos = orderSharedPreferences.getString(orderInfo, "");
        Log.d("readOrderInfo", "orderInfos = " + orderInfos);
        return orderInfos;
    }

    /**
     * 保存订单号
     */
    public static void saveOrderInfo(String orderInfo) {
        SharedPreferences orderSharedPreferences = _activityMain.getSharedPreferences(SDKFacade.orderInfo, Context.MODE_PRIVATE);
        // Replaces the whole stored list. The parameter shadows the static field, so
        // SDKFacade.orderInfo is qualified here for both the file name and the key.
        orderSharedPreferences.edit().putString(SDKFacade.orderInfo, orderInfo).commit();
    }


    private static boolean isAcitivityVailidate() {
        // Logs a warning and returns false when setActivityMain has not run.
        if (_activityMain == null) {
            Log.i("warning", "## activity had not initalized!");
            return false;
        }
        return true;
    }

    /**
     * 打印log
     *
     * @param tag 标签信息
     * @param msg 内容信息
     */
    public static void vegaLog(String tag, String msg) {
        _sdkInterface.vegaLog(tag, msg);
    }

    /**
     * 获取发布地区信息
     *
     * @return
     */
    public static String getReleaseAreaType() {
        return Device.getReleaseAreaType();
    }

    public static String getUrlIndex() {
        return Device.getUrlIndex();
    }

    /**
     * 会员中心
     *
     * @param arg
     */
    public static void memberCenter(final String arg) {
        // The task is posted to the UI thread, so the SDK call runs there whichever thread calls
        // this. arg is final so the anonymous Runnable can capture it.
        _activityMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _sdkInterface.sdkUserCenter(arg);
            }
        });
    }
    
    /**
     * 分享
     *
     * @param arg
     */

    public static void lineShare(final String arg) {
        _activityMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _sdkInterface.sdkLineShare(arg);
            }
        });
    }

    /**
     * FB分享
     *
     * @param arg
     */
    public static void facebookShare(final String arg) {
        _activityMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _sdkInterface.sdkFBShare(arg);
            }
        });
    }


    /**
     * vega sdk用户中心
     */
    public static void openSDKUserCenter() {
        _activityMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * vega sdk客服中心
     */
    public static void openSDKServiceCenter() {
        _activityMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built and shown inside the UI-thread task, because Android
                // requires views to be created on that thread.
                new ServiceDialog(_activityMain).show();
            }
        });
    }

    //游戏logo展示
    public static void sdkGameLogo() {
        _sdkInterface.sdkGameLogo();
    }

    //版本检测
    public static void sdkCheckVersion() {
        _sdkInterface.sdkCheckVersion();
    }

    //开始热更
    public static void sdkBeginHotUpdate(String inJsonString) {
        _sdkInterface.sdkBeginHotUpdate(inJsonString);
    }

    //结束热更
    public static void sdkEndHotUpdate(String inJsonString) {
        _sdkInterface.sdkEndHotUpdate(inJsonString);
    }

    //打开公告
    public static void sdkOpenAnnouncement() {
        _sdkInterface.sdkOpenAnnouncement();
    }

    //关闭公告
    public static void sdkCloseAnnouncement(){
        _sdkInterface.sdkCloseAnnouncement();
    }

    //启动游戏
    public static void sdkLaunchGame(){
        _sdkInterface.sdkLaunchGame();
    }

    //请求区服数据
    public static void sdkGetServerList(String inJsonString) {
        _sdkInterface.sdkGetServerList(inJsonString);
    }

    //判断是否是模拟器
    public static String isAndroidEmulator() {
        // If no activity can handle a dial intent for a tel: URI, that counts as an emulator sign
        // in the check below.
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:123456"));
        intent.setAction(Intent.ACTION_DIAL);
        boolean hasDialer = intent.resolveActivity(_activityMain.getPackageManager()) != null;

        // A single match among the fingerprint, model, serial, manufacturer, brand/device or
        // product checks is enough to mark the device as an emulator.
        boolean result = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                // From Android 8 the serial reads "unknown" on real devices too.
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                        && Build.SERIAL.equalsIgnoreCase("unknown"))
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || !hasDialer;
        // Returned as the string "true" or "false", not as a boolean.
        return String.valueOf(result);
    }

    public static void putValueToCache(String key, Object value){
        // Values are stored as their toString, so a null value throws NullPointerException. A
        // repeated key overwrites the earlier value.
        cacheInfo.put(key, value.toString());
    }

    public static String getCacheValue(String key){
        // Returns null for a key that was never stored.
        return cacheInfo.get(key);
    }

    // 协议信息
    public static String getAgreementInfo() {
        return _sdkInterface.getAgreementInfo();
    }
    
    public static String getGID() {
    	// The cache getters only read what putValueToCache stored earlier and never refresh it.
    	return getCacheValue("gid");
    }

    //获取BI渠道信息
    public static String getBIChannel() {
        return getCacheValue("bi_channel");
    }

    //获取渠道id信息
    public static String getChannelId() {
        return getCacheValue("channel_id");
    }

    //获取产品id信息
    public static String getProductId() {
        return getCacheValue("product_id");
    }

    //获取渠道信息
    public static String getChannel(){
        return getCacheValue("channel");
    }

    /**
     * 重新获取产品id信息
     * @return
     */
    public static String regetProductId(){
        // The reget* methods ask the SDK again on every call and do not update the cache.
        return _sdkInterface.regetProductId();
    }

    /**
     * 重新获取渠道
     * @return
     */
    public static String regetChannel(){
        return _sdkInterface.regetChannel();
    }

    /**
     * 重新获取渠道id
     * @return
     */
    public static String regetChannelId(){
        return _sdkInterface.regetChannelId();
    }

    /**
     * 重新获取BI渠道
     * @return
     */
    public static String regetBiChannel(){
        return _sdkInterface.regetBiChannel();
    }

    /*
    获取设备主要的cpu型号
    */
    public static String getDeviceCpuABI()
    {
        // Build.CPU_ABI gives only the primary ABI.
        return android.os.Build.CPU_ABI;
    }

    /*
    获取平台ID信息
    */
    public static String getPackagelatform()
    {
        Log.d("HoolaiSDK" ,  "getPackagelatform = "+  HoolaiSDK.sdkChannelId);
        // Reads a static field of the third-party SDK class directly, without going through
        // _sdkInterface.
        return HoolaiSDK.sdkChannelId;
    }

    /**
     * 判断是否由vivo游戏中心启动
     * @return 是否由vivo游戏中心启动
     */
    public static String isVivoGameCenterStart() {
        Log.d("HoolaiSDK" ,  "isVivoGameCenterStart = "+ AppActivity.getInstance().isVivoGameCenterStart);
        // Reads a flag from the AppActivity singleton, which must already exist, and returns it as
        // a string.
        return String.valueOf(AppActivity.getInstance().isVivoGameCenterStart);
    }

    /**
     * 跳转到vivo游戏中心
     */
    public static void jumpToVivoGameCenter() {
        AppActivity.getInstance().jumpVGC();
    }

    /**
     * 申请音频焦点
     */
    public static void requestAudioFocus() {
        Log.d("AudioFocus" , "requestAudioFocus");
        // abandonAudioFocus undoes this by unregistering with the same activity.
        Cocos2dxAudioFocusManager.registerAudioFocusListener(_activityMain);
    }
    /**
     * 释放音频焦点
     */
    public static void abandonAudioFocus() {
        Log.d("AudioFocus" , "abandonAudioFocus");
        Cocos2dxAudioFocusManager.unregisterAudioFocusListener(_activityMain);
    }

    /**
     * 退出游戏
     */
    public static void exitGame() {
        // The steps run in order: send the task to the back, finish, show the home screen, then
        // kill the process. killProcess ends the process at once, so it comes last, after the home
        // intent has been sent.
        AppActivity.getInstance().moveTaskToBack(true);
        AppActivity.getInstance().finish();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppActivity.getInstance().startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
