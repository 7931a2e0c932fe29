/*
 * Splash screen built on the launcher base class. When the splash ends, it opens AppActivity and
 * finishes itself, so back does not return here.
 */
package org.cocos2dx.javascript;

import android.content.Intent;

import com.wanda.msdk.MSDKLauncherActivity;

/**
 * 启动页
 */
public class VegaSplashActivity extends MSDKLauncherActivity
{

	@Override
	public void onSplashFinish()
	{
		// 跳转至主界面
		final Intent intent = new Intent(this, AppActivity.class);
		startActivity(intent);
		finish();
	}
}
