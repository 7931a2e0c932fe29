// Stand-in for the Cocos2d-x engine's Java-to-JS bridge (no JS engine here): every script that
// would reach the game is logged under the tag "Cocos2dxJsBridge", the script as the message.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJsBridge";

    public static void evalString(String script) {
        // Only logs the script, while Cocos2d-x evaluates it in its JS engine.
        Log.i(TAG, script);
    }
}
