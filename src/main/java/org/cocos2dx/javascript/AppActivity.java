/*
 * Main activity. Each override calls super first, then the matching SDKFacade method. Resume and
 * pause also reach the own SDK that AppApplication creates. Activity results are also posted on
 * the event bus as a PayResultEvent. The most recently created instance is kept in a static field.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.pack.PayResultEvent;
import com.mimenix.game.sdk.activity.BaseActivity;

/**
 * The game's main activity. It hands every lifecycle callback to the channel SDK through
 * SDKFacade, and resume and pause to the app's own SDK too.
 */
public class AppActivity extends BaseActivity {
    private static final String TAG = "AppActivity";
    private static final String VIVO_GAME_CENTER_PACKAGE = "com.vivo.game";

    /**
     * Set in onCreate and not cleared in onDestroy. It is null before the first create and can
     * still point to a destroyed activity afterwards.
     */
    private static AppActivity instance;

    /**
     * Whether the game's performance debugging is on: set at start from whether the app is
     * debuggable.
     */
    public static boolean isHaveGameDebugService = false;

    /**
     * Set by VivoGmcPrivilegeActivity when the vivo game centre starts the game.
     */
    public static boolean isVivoGameCenterStart = false;

    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The facade gets the base context first, and whatever context it returns becomes this
        // activity's base context.
        super.attachBaseContext(SDKFacade.onActAttachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // True only when the app's ApplicationInfo has the debuggable flag bit set.
        isHaveGameDebugService = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // The facade gets the activity before it is initialised and before it is told about
        // onCreate. The own SDK is set up after the facade.
        SDKFacade.setActivityMain(this);
        SDKFacade.initWithActivity();
        SDKFacade.onActCreate(savedInstanceState);
        ownSDK().initWithActivity(this);
        Log.i(TAG, "AppActivity created");
    }

    private SDKInterface ownSDK() {
        // Casts the application, so the manifest must name AppApplication as the application
        // class; otherwise this throws ClassCastException.
        return ((AppApplication) getApplication()).getOwnSDK();
    }

    /**
     * Hands the multi-touch flag to the engine's GL view.
     */
    public void setMuitiTouchEnabled(boolean enabled) {
        getGLSurfaceView().setMultipleTouchEnabled(enabled);
    }

    /**
     * Opens the vivo game centre app; when it is not installed, nothing is started.
     */
    public void jumpVGC() {
        // Returns null when the package is not installed or has no launchable activity.
        Intent intent = getPackageManager().getLaunchIntentForPackage(VIVO_GAME_CENTER_PACKAGE);
        if (intent == null) {
            Log.i(TAG, "jumpVGC: vivo game centre is not installed");
            return;
        }
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKFacade.onActStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKFacade.onActResume();
        // On resume, the own SDK is told after the facade; pause keeps the same order.
        ownSDK().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKFacade.onActPause();
        ownSDK().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKFacade.onActStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKFacade.onActRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKFacade.onActDestroy();
    }

    /**
     * The game handles back itself; the SDK is told, and the activity stays.
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the default handling that finishes the activity never runs.
        SDKFacade.onActBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The facade handles the result before the event is posted. The event is posted for every
        // request, whatever its code or result, and carries only the request code.
        SDKFacade.onActResult(requestCode, resultCode, data);
        // The SDK's pay dialog waits for this to check an order paid in another app.
        Bus.getDefault().post(new PayResultEvent(requestCode));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKFacade.onActNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKFacade.onActRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKFacade.onActConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SDKFacade.onActWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKFacade.onActSaveInstanceState(outState);
    }
}
