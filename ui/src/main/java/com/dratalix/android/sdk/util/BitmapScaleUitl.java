/*
 * Scales a bitmap up or down, keeping its aspect ratio, so that it just fits inside a width by
 * height box.
 */
package com.dratalix.android.sdk.util;

import android.graphics.Bitmap;

/**
 * 图片缩放工具
 */
public final class BitmapScaleUitl {

	/**
	 * 等比缩放，使图片恰好放入 width x height 的区域
	 * @param bmp
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap prorateThumbnail(Bitmap bmp, int width, int height) {
		// The smaller ratio wins. For example, 100x100 into 320x470 gives min(3.2, 4.7) = 3.2, so
		// the result is 320x320.
		float scale = Math.min((float) width / bmp.getWidth(), (float) height / bmp.getHeight());
		return Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale),
				Math.round(bmp.getHeight() * scale), true);
	}
}
