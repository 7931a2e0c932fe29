// Stand-in for the sign-in/billing SDK's signed-in account (the real SDK is not available here).
package com.wanda.msdk.bean;

public class LoginUserInfo {

    private final String uid;
    private final String accessToken;

    public LoginUserInfo(String uid, String accessToken) {
        this.uid = uid;
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
