// Stand-in for the sign-in/billing SDK's splash activity (the real SDK is not available here):
// shows the app's label on a plain colour, then calls onSplashFinish() after a short delay.
package com.wanda.msdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public abstract class MSDKLauncherActivity extends Activity {

    public static final long SPLASH_DURATION_MS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishSplash = new Runnable() {
        @Override
        public void run() {
            Log.i(MSDK.TAG, "splash finished");
            onSplashFinish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText(getApplicationInfo().loadLabel(getPackageManager()));
        setContentView(view);
        Log.i(MSDK.TAG, "splash shown");
        handler.postDelayed(finishSplash, SPLASH_DURATION_MS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(finishSplash);
        super.onDestroy();
    }

    public abstract void onSplashFinish();
}
