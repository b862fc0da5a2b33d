/*
 * Gives subclass Activities one-call helpers for a window with no title bar, a portrait lock, and
 * turning the fullscreen window flag on or off.
 */
package com.dratalix.android.support.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Window;
import android.view.WindowManager;

/**
 * Activity基类，提供窗口样式的常用设置，须在super.onCreate之前调用
 */
public class BaseActivity extends Activity {

	/**
	 * 无标题栏
	 */
	protected void hideTitleBar() {
		// requestWindowFeature throws once content has been added to the window, so it has to run
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 竖屏
	 */
	protected void setScreenVertical() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 手动控制全屏状态
	 * @param fullScreen true为全屏，false为退出全屏
	 */
	protected void manualFullScreen(boolean fullScreen) {
		if (fullScreen) {
			// Unlike the title feature, the fullscreen flag can be added or cleared at any time
			// while the Activity runs.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
