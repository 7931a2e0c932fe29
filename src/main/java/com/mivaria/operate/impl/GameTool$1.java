package com.mivaria.operate.impl;

import android.app.Activity;

import com.mivaria.operate.api.IOperate;
import com.mivaria.operate.impl.provider.GameToolConf;
import com.mivaria.operate.impl.provider.GameToolProvider;

/**
 * Holds the tool, activity and caller callback so the config result can be applied once it
 * arrives.
 */
class GameTool$1 implements GameToolProvider.Callback {
	public final GameTool val$tool;
	public final Activity val$activity;
	public final IOperate.Callback val$cb;

	public GameTool$1(GameTool paramTool, Activity paramActivity, IOperate.Callback paramCallback) {
		val$tool = paramTool;
		val$activity = paramActivity;
		val$cb = paramCallback;
    }

	@Override
	public void onConfigLoaded(GameToolConf config) {
      // no config loaded: report result code 3
      if (config==null) {
        val$cb.onResult(3);
        return;
      }
      // Config data is applied before onConfigApplied runs, and result 0 is reported only after
      // both steps return.
      GameTool.applyConfig(val$tool, val$activity,
          config.data);
      GameTool.onConfigApplied(val$tool, val$activity);
      val$cb.onResult(0);
    }
}
