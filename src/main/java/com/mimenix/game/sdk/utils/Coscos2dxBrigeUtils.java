/*
 * Passes SDK results from Java to the game's JavaScript layer. Each notifier builds a call to a
 * vega.sdks.instance callback and evaluates it on the Cocos GL thread. Every method first checks
 * that AppActivity and its GL surface view exist; if either is missing, the notification is
 * dropped and not retried. Login and real-name payloads go through quoteForJs before being wrapped
 * in single quotes. Init text is inserted as given. Integer statuses arrive in JS as quoted
 * strings, so status 1 becomes onPay('1').
 */
package com.mimenix.game.sdk.utils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class Coscos2dxBrigeUtils {

    /**
     * cocos 通知JS层初始化完成
     */
    public static void notifyGameInit(final String initInfo) {
        if (AppActivity.getInstance() != null && AppActivity.getInstance().getGLSurfaceView() != null) {
            // The JS engine runs on the GL thread, so evalString is posted there rather than
            // called on the caller's thread.
            AppActivity.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("vega.sdks.instance.onInit('" + initInfo + "')");
                }
            });
        }
    }

    /**
     * cocos 通知JS层登录结果
     *
     * @param loginInfo
     */
    public static void notifyGameLogin(final JSONObject loginInfo) {
        if (AppActivity.getInstance() != null && AppActivity.getInstance().getGLSurfaceView() != null) {
            AppActivity.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // toString gives compact JSON whose keys use double quotes, so only quotes and
                    // backslashes inside values need escaping; for example, O'Neil reaches JS as
                    // O\'Neil.
                    Cocos2dxJavascriptJavaBridge.evalString("vega.sdks.instance.onLogin('" + quoteForJs(loginInfo.toString()) + "')");
                }
            });
        }
    }

    /**
     * cocos 通知JS层支付结果
     *
     * @param status
     */
    public static void notifyGamePay(final int status) {
        if (AppActivity.getInstance() != null && AppActivity.getInstance().getGLSurfaceView() != null) {
            AppActivity.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The int is concatenated directly, so the JS handler receives its decimal
                    // text, such as '0', inside quotes.
                    Cocos2dxJavascriptJavaBridge.evalString("vega.sdks.instance.onPay('" + status + "')");
                }
            });
        }
    }

    /**
     * cocos 通知JS层登出结果
     *
     * @param status
     */
    public static void notifyGameLogout(final int status) {
        if (AppActivity.getInstance() != null && AppActivity.getInstance().getGLSurfaceView() != null) {
            AppActivity.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("vega.sdks.instance.onLogout('" + status + "')");
                }
            });
        }
    }

    /**
     * cocos 通知JS层实名认证结果
     *
     * @param realNameInfo
     */
    public static void notifyGameRealNameAuth(final String realNameInfo) {
        if (AppActivity.getInstance() != null && AppActivity.getInstance().getGLSurfaceView() != null) {
            AppActivity.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("vega.sdks.instance.onRealNameAuth('" + quoteForJs(realNameInfo) + "')");
                }
            });
        }
    }

    /**
     * The text as the inside of a single-quoted JS string, so a quote or backslash in it reaches
     * JS as text. A null text stays "null", as plain concatenation gave.
     */
    private static String quoteForJs(String text) {
        // Backslashes are doubled first so the backslashes added for quotes and newlines are not
        // doubled again; a\b'c becomes a\\b\'c.
        return String.valueOf(text).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
}
