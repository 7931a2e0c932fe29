/*
 * When the process starts, connects SDKFacade to the channel SDK, then creates and initialises the
 * app's own SDK.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.mimenix.game.sdk.thirdpartysdk.HoolaiSDK;

/**
 * Created before any activity: wires SDKFacade to the channel SDK and starts the app's own SDK.
 */
public class AppApplication extends Application {

    /**
     * Assigned in onCreate, which runs before any activity is created, so AppActivity finds it
     * set.
     */
    private SDKInterface ownSDK;

    @Override
    public void onCreate() {
        super.onCreate();
        SDKFacade.init(this, new HoolaiSDK());
        ownSDK = new SDKTalkingData();
        ownSDK.init(this);
    }

    /**
     * The app's own SDK, which AppActivity hands itself and its resume and pause to.
     */
    SDKInterface getOwnSDK() {
        return ownSDK;
    }
}
