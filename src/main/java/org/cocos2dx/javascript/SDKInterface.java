/*
 * Contract an SDK adapter must meet here: set up first with the application and then with the
 * activity, and receive pause, resume, login, payment, logging and level events as plain
 * callbacks.
 */
package org.cocos2dx.javascript;

/**
 * SDK接口
 *
 */
public interface SDKInterface {
    public boolean init(AppApplication application);

    /**
     * SDK返回值，留作备用
     * @param applicationActivity
     * @return
     */
    public boolean initWithActivity(AppActivity applicationActivity);

    public void onPause(AppActivity applicationActivity);

    public void onResume(AppActivity applicationActivity);

    public void onLogin(String playerId);

    public void onPay(String pay_name);

    public void onPaySuccess(String pay_name);

    public void vegaLog(String tag, String sdk_log);

    public void setLevel(int level);
}
