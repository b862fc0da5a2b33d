/*
 * A Dialog whose content view comes from the subclass. It is built in onCreate, which runs on the
 * first show, not in the constructor.
 */
package com.dratalix.android.support.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 轻量对话框，子类通过getContentView提供内容视图，显示时创建
 */
public abstract class LightDialog extends Dialog {

	public LightDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 对话框的内容视图
	 * @return
	 */
	protected abstract View getContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getContentView runs after the subclass constructor has finished, so it may use fields
		// set there.
		setContentView(getContentView());
	}
}
