package com.dratalix.android.support.v2.widget;

import android.view.MotionEvent;

/**
 * DoubleTapImageView的双击监听
 */
public interface OnDoubleTapListener {
	/**
	 * Receives the second down event of a double tap and the shown image's path.
	 */
	public boolean onDoubleTap(MotionEvent e, String imagePath);
}
