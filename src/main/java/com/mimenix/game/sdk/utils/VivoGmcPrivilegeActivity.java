/*
 * Lets the vivo game center launch mark the game as started from there, then closes immediately.
 */
package com.mimenix.game.sdk.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.javascript.AppActivity;

/**
 * 标记游戏由vivo游戏中心拉起，随后关闭自身
 */
public class VivoGmcPrivilegeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("PrivilegeActivity", "AppActivity jumpVGC ");
        // Static flag on AppActivity, read there after this activity has finished.
        AppActivity.isVivoGameCenterStart = true;
        // Finishing in onCreate means no UI is shown.
        finish();
    }
}
