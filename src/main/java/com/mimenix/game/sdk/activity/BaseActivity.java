/*
 * An activity built on the Cocos2d-x activity whose hooks only write info log lines: creation
 * calls onInit after the parent setup, resume and pause log after the parent handlers run, and the
 * static login and charge methods ignore their arguments and log a fixed message.
 */
package com.mimenix.game.sdk.activity;

import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BaseActivity extends Cocos2dxActivity {
    private static String LOG_TAG = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onInit runs after super.onCreate, so an override sees an activity the parent has already
        // set up.
        onInit();
    }

    public void onInit() {
        Log.i(LOG_TAG, "##  onInit :TalkingDataGA ->init");
    }

    /**
     * Static, so callers need no instance; openid is not read.
     */
    public static void onLogin(String openid) {
        Log.i(LOG_TAG, "##  onLogin :TalkingDataGA ->onLogin");
    }

    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String payType) {
        Log.i(LOG_TAG, "##  onChargeRequest :TalkingDataGA ->onChargeRequest");
    }

    public static void onChargeSuccess(String orderId) {
        Log.i(LOG_TAG, "##  onChargeSuccess :TalkingDataGA ->onChargeSuccess");
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i(LOG_TAG, "##  onResume :TalkingDataGA ->init");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(LOG_TAG, "##  onPause :TalkingDataGA ->init");
    }
}
