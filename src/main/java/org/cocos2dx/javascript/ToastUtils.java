/*
 * Shows a toast from any thread by posting it to the UI thread of the current AppActivity
 * instance; the duration is passed straight to Toast.makeText.
 */
package org.cocos2dx.javascript;

import android.widget.Toast;

public class ToastUtils {
    /**
     * 显示提示语
     *
     * @param msg      提示信息
     * @param duration 显示时间（如果是0则是短时间显示，如果是1则是长时间显示）
     */
    public static void showTips(final String msg, final int duration) {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppActivity.getInstance(), msg, duration).show();
            }
        });
    }
}
