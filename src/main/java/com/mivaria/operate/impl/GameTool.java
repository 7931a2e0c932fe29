package com.mivaria.operate.impl;

import android.app.Activity;

import com.mivaria.operate.api.IOperate;
import com.mivaria.operate.impl.provider.GameToolProvider;

/**
 * The operate tool: loads the config that ships with the app and keeps it once applied.
 * Holds no anonymous or inner class: the provider's callback is GameTool$1 (its own file).
 */
public class GameTool implements IOperate {
    private final String assetName;
    private String data;
    private boolean applied;

    public GameTool() {
        this(GameToolProvider.DEFAULT_ASSET);
    }

    /** @param assetName the config's path under the app's assets */
    public GameTool(String assetName) {
        this.assetName = assetName;
    }

    @Override
    public void start(Activity activity, IOperate.Callback cb) {
        new GameToolProvider(activity, assetName).load(new GameTool$1(this, activity, cb));
    }

    static void applyConfig(GameTool tool, Activity activity, String data) {
        tool.data = data;
        tool.applied = false;
    }

    static void onConfigApplied(GameTool tool, Activity activity) {
        tool.applied = true;
    }
}
