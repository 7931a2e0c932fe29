/*
 * Shows a toast from any thread by posting it to AppActivity's UI thread. The length argument
 * takes Toast's duration constants.
 */
package com.mimenix.game.sdk.utils;

import android.widget.Toast;

import org.cocos2dx.javascript.AppActivity;

public class ToastUtils {

    public static void showTips(final String msg, final int length) {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppActivity.getInstance(), msg, length).show();
            }
        });
    }
}
