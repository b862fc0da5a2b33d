/*
 * Loads a bitmap from the app's assets. The stream is closed whether or not decoding succeeds, and
 * a failed open or close becomes a logged error and a null result.
 */
package com.dratalix.android.sdk.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Assets资源读取
 */
public final class AssetsReader {
	private static final String TAG = "AssetsReader";

	/**
	 * 读取assets中的图片
	 * @param ctx
	 * @param path assets中的相对路径
	 * @return 解码后的图片，读取失败时为null
	 */
	public static Bitmap readBitmap(Context ctx, String path) {
		try {
			InputStream in = ctx.getAssets().open(path);
			try {
				// decodeStream returns null for data it cannot decode, so a null result also comes
				// back for a bad image.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "读取Assets图片出错：" + e.getMessage());
			return null;
		}
	}
}
