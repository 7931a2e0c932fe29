/*
 * On start, reads the config asset through a GameToolProvider. If a config is found, it stores the
 * text and marks it applied before reporting 0; if not, it reports 3. Each start builds a new
 * provider, and the provider calls back on the same thread. So start returns only after the
 * caller's callback has run.
 */
package com.mivaria.operate.impl;

import android.app.Activity;

import com.mivaria.operate.api.IOperate;
import com.mivaria.operate.impl.provider.GameToolConf;
import com.mivaria.operate.impl.provider.GameToolProvider;

/**
 * The operate tool: loads the config that ships with the app and keeps it once applied.
 */
public class GameTool implements IOperate {
    private final String assetName;
    /**
     * The last config text applied. It stays null until a start finds a config.
     */
    private String data;
    /**
     * Set to false while new data is stored and to true right after. A start that finds no config
     * leaves both fields as they were, so an earlier config stays in place.
     */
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
        new GameToolProvider(activity, assetName).load(new ConfigLoadedCallback(this, activity, cb));
    }

    static void applyConfig(GameTool tool, Activity activity, String data) {
        tool.data = data;
        tool.applied = false;
    }

    static void onConfigApplied(GameTool tool, Activity activity) {
        tool.applied = true;
    }

    /**
     * Holds the tool, activity and caller callback so the config result can be applied once it
     * arrives.
     */
    private static class ConfigLoadedCallback implements GameToolProvider.Callback {
        public final GameTool tool;
        public final Activity activity;
        public final IOperate.Callback cb;

        public ConfigLoadedCallback(GameTool tool, Activity activity, IOperate.Callback cb) {
            this.tool = tool;
            this.activity = activity;
            this.cb = cb;
        }

        @Override
        public void onConfigLoaded(GameToolConf config) {
            // no config loaded: report result code 3
            if (config==null) {
                cb.onResult(3);
                return;
            }
            // Config data is applied before onConfigApplied runs, and result 0 is reported only after
            // both steps return.
            GameTool.applyConfig(tool, activity,
                config.data);
            GameTool.onConfigApplied(tool, activity);
            cb.onResult(0);
        }
    }
}
