// Stand-in for the Cocos2d-x engine's GL view (the real engine is not available here):
// a plain solid-colour View; queued events run in order on the main looper.
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mMultipleTouchEnabled = true;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /** Runs the event on the "GL thread", which here is the main looper (posted, in order). */
    public void queueEvent(Runnable event) {
        // Posts to the main looper, while Cocos2d-x's GLSurfaceView-based view runs queued events
        // on its GL thread.
        mHandler.post(event);
    }

    public void setMultipleTouchEnabled(boolean enabled) {
        mMultipleTouchEnabled = enabled;
    }

    public boolean isMultipleTouchEnabled() {
        return mMultipleTouchEnabled;
    }
}
