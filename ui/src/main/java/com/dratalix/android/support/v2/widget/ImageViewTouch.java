/*
 * An ImageView that draws its image through a matrix made of two parts. The base part fits the
 * drawable into the view and centres it; the user part collects pinch zooms and one-finger drags.
 * applyMatrix combines the two whenever either changes. The base is recomputed on a new bitmap or
 * a size change, while the user part survives both unless a reset is asked for. Every touch goes
 * to a ScaleGestureDetector first.
 */
package com.dratalix.android.support.v2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片视图：双指缩放，单指拖动
 */
public class ImageViewTouch extends ImageView {
	private final Matrix mBaseMatrix = new Matrix();	//适应视图的基础变换
	private final Matrix mSuppMatrix = new Matrix();	//用户缩放与拖动
	private final ScaleGestureDetector mScaleDetector;
	/**
	 * The last touch position, used as the origin of the next move's delta.
	 */
	private float mLastX;
	private float mLastY;

	public ImageViewTouch(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Scaling about the focus keeps the point between the fingers still on
						// screen.
						mSuppMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
								detector.getFocusX(), detector.getFocusY());
						applyMatrix();
						return true;
					}
				});
	}

	/**
	 * 显示图片，reset为true时还原为适应视图的基础缩放
	 * @param bitmap
	 * @param reset
	 */
	public void setImageBitmapReset(Bitmap bitmap, boolean reset) {
		setImageBitmap(bitmap);
		if (reset) {
			// Without a reset, the zoom and pan carry over to the new bitmap.
			mSuppMatrix.reset();
		}
		fitBase();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Before the first layout the view has no size, so the fit skipped by setImageBitmapReset
		// is done here.
		fitBase();
	}

	private void fitBase() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || getHeight() == 0) {
			return;	//尚未布局，待onSizeChanged
		}
		// For example, 200x400 in a 320x470 view gives min(1.6, 1.175) = 1.175 and 235x470. That
		// is centred with an x offset of (320 - 235) / 2 = 42.5 and a y offset of 0.
		float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(),
				(float) getHeight() / d.getIntrinsicHeight());
		mBaseMatrix.setScale(scale, scale);
		mBaseMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2,
				(getHeight() - d.getIntrinsicHeight() * scale) / 2);
		applyMatrix();
	}

	private void applyMatrix() {
		// Copying keeps the base unchanged. postConcat applies the user part after the base, so a
		// drag moves the image by screen pixels at any zoom.
		Matrix matrix = new Matrix(mBaseMatrix);
		matrix.postConcat(mSuppMatrix);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event, including the moves handled below, so it can follow
		// pointers going down and up.
		mScaleDetector.onTouchEvent(event);
		int index = 0;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// A single finger drags only while no pinch is running, so the moves of a pinch do not
			// also pan.
			if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
				mSuppMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				applyMatrix();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 抬起一指后以留下的手指继续拖动
			index = event.getActionIndex() == 0 ? 1 : 0;
			break;
		}
		// For every other action, index 0 is read, so a new ACTION_DOWN sets the origin for the
		// drag that follows.
		mLastX = event.getX(index);
		mLastY = event.getY(index);
		// Returning true claims the whole gesture, so later moves and ups keep coming here.
		return true;
	}
}
