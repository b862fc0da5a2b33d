/*
 * An ImageView that keeps the path of the image it shows. A second touch-down within the
 * double-tap timeout goes to its listener together with that path. All other touches go to
 * ImageView's own handling.
 */
package com.dratalix.android.support.v2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可双击的图片视图，双击时回调图片路径；其余手势交给上层处理
 */
public class DoubleTapImageView extends ImageView {
	private OnDoubleTapListener mListener;
	private String mImagePath;
	/**
	 * -1 means there is no earlier down to pair with. It is reset after each double tap, so a
	 * third tap starts a new pair.
	 */
	private long mLastDownTime = -1;

	public DoubleTapImageView(Context context) {
		super(context);
	}

	public void setOnDoubleTapListener(OnDoubleTapListener listener) {
		mListener = listener;
	}

	/**
	 * 显示图片并记录其路径
	 * @param bm
	 * @param imagePath
	 */
	public void setImageBitmap(Bitmap bm, String imagePath) {
		setImageBitmap(bm);
		mImagePath = imagePath;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			long last = mLastDownTime;
			mLastDownTime = event.getEventTime();
			// For example, downs at 1000 and 1080 ms are 80 ms apart, within the 300 ms default
			// timeout, so the second one is a double tap.
			if (last >= 0 && mLastDownTime - last <= ViewConfiguration.getDoubleTapTimeout()) {
				mLastDownTime = -1;
				// A listener must be set before a double tap arrives, and its return value becomes
				// the touch result.
				return mListener.onDoubleTap(event, mImagePath);
			}
		}
		return super.onTouchEvent(event);
	}
}
