/*
 * Declares the contract for a platform SDK adapter: forwards for each activity lifecycle event,
 * from create and attach through results, permissions and saved state to stop and destroy, plus
 * init hooks for the application and the activity, logging and user-info setters. Two nested
 * interfaces extend it. ThirdPartySDKInterface adds platform login, account switch, logout, pay,
 * server list, announcements, hot update, share and user-center calls, with getters for ids and
 * channels. OwnSDKInterface adds login, pay, pay-success and level reporting. No call order is set
 * here.
 */
package com.mimenix.game.sdk.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppApplication;

public interface SDKInterface {


    void onActCreate(Bundle savedInstanceState);
    void onActNewIntent(Intent intent);
    void onActRestart();
    void onActStart();
    void onActPause();
    void onActResume();
    void onActBackPressed();

    void onActWindowFocusChanged(boolean hasFocus);

    void onActConfigurationChanged(Configuration newConfig);
    /**
     * Unlike the other lifecycle forwards, this one returns a Context rather than only receiving
     * newBase.
     */
    Context onActAttachBaseContext(Context newBase);
    void onActResult(int requestCode, int resultCode, Intent data);
    void onActSaveInstanceState(Bundle outState);

    void onActStop();

    void onActDestroy();

    void onActRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults);
    /**
     * initWithActivity takes the activity and init takes the application; each reports a boolean
     * result.
     */
    boolean initWithActivity(AppActivity act);
    boolean init(AppApplication app);
    /**
     * Takes a tag and a message, both plain Strings.
     */
    void vegaLog(String  tag, String  message);



    /**
     * User info and its extra part are passed as plain Strings; no format is fixed here.
     */
    void setUserInfo(String userInfo);
    void setUserInfoExtra(String userInfoExtra);

    //第三方sdk--相关通用设置、get接口
    interface ThirdPartySDKInterface extends SDKInterface  {
         /*
        OnesdkInit初始化接口,无论谁初始化都会返回初始化结果
        */
         void sdkInit();
        //平台账号登陆
        void sdkLogin();
        //平台账号切换
        void sdkSwitchAccount();
        //平台退出接口，此接口负责处理平台内是否需要弹出退出确认（如果平台没有需要自己添加），然后无论结果是否执行退出
        void sdkLogout();
        //角色登录游戏数据上报
        void sdkLaunchGame();
        /**
         * Takes no arguments and returns nothing.
         */
        void sdkGameLogo();

        //平台支付，payJsonInfo为支付信息json
        void sdkPay(String payJsonInfo);
        //给第三方平台传递角色信息，平台登陆验证
        void sdkLoginCheck(String uid,String channelId,String otherParams);
        //获取服务器列表
        void sdkGetServerList(String serverjson);
        //版本号检查判断有没有更新
        void sdkCheckVersion();
        //开启公告
        void sdkOpenAnnouncement();
        //关闭公告
        void sdkCloseAnnouncement();

        //获取pid接口
        int getPID();
        //获取gid接口
        int getGID();
        //返回运营商
        String regetChannelId();
        //返回聚合渠道
        String regetBiChannel();
        //返回原生渠道
        String regetChannel();
        //返回运营商游戏id
        String regetProductId();
        //退出游戏通知
        void sdkExitGame();

        //联盟分享接口专用
        void sdkFBShare(String shareInfo);
        /**
         * Like sdkFBShare, takes the share data as a single String.
         */
        void sdkLineShare(String shareInfo);
        //开始热更
        void sdkBeginHotUpdate(String data);
        //结束热更
        void sdkEndHotUpdate(String data);
        //调用第三方用户中心
        void sdkUserCenter(String userInfo);
        //获取协议接口用于获取协议地址
        String getAgreementInfo();


    }
    //App自己sdk
    interface OwnSDKInterface extends SDKInterface{
        void onLogin(String account);
        /**
         * onPay and onPaySuccess both take a single String parameter named account, as onLogin
         * does.
         */
        void onPay(String account);
        void onPaySuccess(String account);
        /**
         * The level is an int here, while PlayerInfo keeps its level as a String.
         */
        void setLevel(int level);
    }

}
