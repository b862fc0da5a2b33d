/*
 * An AdapterViewFlipper that turns a horizontal swipe into a single page step and stops at the
 * first and last page. The swipe is judged from the down and up positions only. The host has to
 * pass touch events to onFlipperTouchEvent.
 */
package com.dratalix.android.support.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterViewFlipper;

/**
 * 画廊翻页视图，页面由适配器提供，左右滑动翻页，两端不循环
 */
public class GalleryFlipper extends AdapterViewFlipper {
	private float mDownX;
	private float mDownY;

	public GalleryFlipper(Context context) {
		super(context);
	}

	/**
	 * 处理滑动手势：向左滑显示下一张，向右滑显示上一张
	 * @param event
	 * @return
	 */
	public boolean onFlipperTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
			mDownY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - mDownX;
			// A swipe counts only if it is more horizontal than vertical and longer than the touch
			// slop; a 2 px move is ignored.
			if (Math.abs(dx) > Math.abs(event.getY() - mDownY)
					&& Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				// The page is taken before the flip so it can be hidden after.
				View page = getCurrentView();
				// dx < 0 is a leftward swipe. The bounds checks stop it at either end, and on an
				// empty adapter neither branch runs.
				if (dx < 0 && getDisplayedChild() < getAdapter().getCount() - 1) {
					showNext();
				} else if (dx > 0 && getDisplayedChild() > 0) {
					showPrevious();
				}
				// On an empty adapter both sides are null, so the null page is never touched.
				if (page != getCurrentView()) {
					// 移出的页面直到下次翻页才被移除，期间不再接收触摸
					page.setVisibility(INVISIBLE);
				}
			}
		}
		return true;
	}
}
