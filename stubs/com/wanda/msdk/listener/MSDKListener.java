// Stand-in for the sign-in/billing SDK's result callbacks (the real SDK is not available here).
package com.wanda.msdk.listener;

import com.wanda.msdk.bean.LoginUserInfo;

public interface MSDKListener {

    void onInitSuccess(String channelName);

    void onInitFailed(int code, int platformCode, String message);

    void onLoginSuccess(String channelName, LoginUserInfo loginUserInfo);

    void onLoginFailed(String platformName, int type, int errCode, String errMsg);

    void onLogoutSuccess();

    void onLogoutFailed(int code, int platformCode, String message);

    void onPaySuccess();

    void onPayFailed(int errCode, int costTime, String errMsg);

    void onExitSuccess();

    void onExtendResult(int resultCode, String message);

    void onCallExtMethodResult(String methodName, boolean success, Object... args);
}
