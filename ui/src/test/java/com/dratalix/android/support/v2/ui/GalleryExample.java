/*
 * Launches the gallery as the system would, from an Intent naming a folder and a source type, both
 * taken from system properties. It prints the image count, then each page's path and shown size
 * while swiping left through them. If there are any images, it double-taps the last page and
 * prints the size of the bitmap in the zoom dialog.
 */
package com.dratalix.android.support.v2.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratalix.android.support.widget.GalleryFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What Android does to start the gallery, then a swipe through its pages and a double tap.
 * Left out of the test run:
 * mvn -q test -pl ui -am -Dtest=GalleryExample -Dsurefire.failIfNoSpecifiedTests=false
 *     [-Ddir=FOLDER] [-Dtype=0|1|2]   (0 assets, the default; 1 local; 2 SD card)
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryExample {
	/**
	 * Touches step this by 40 ms, so the two taps below have downs 80 ms apart, well inside the
	 * double-tap timeout.
	 */
	private long time = SystemClock.uptimeMillis();

	private void touch(GalleryActivity activity, int action, float x) {
		// The down time takes the old value and the event time 40 ms more.
		activity.dispatchTouchEvent(MotionEvent.obtain(time, time += 40, action, x, 200, 0));
		shadowOf(Looper.getMainLooper()).idle();	// lays out and shows what the touch changed
	}

	private static String size(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	@Test
	public void run() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
		intent.putExtra(GalleryActivity.DIR_KEY, System.getProperty("dir", "samples"));
		// parseInt throws NumberFormatException for a type that is not a number.
		intent.putExtra(GalleryActivity.RES_KEY, Integer.parseInt(System.getProperty("type", "0")));
		GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		GalleryFlipper gallery = (GalleryFlipper) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		int count = gallery.getAdapter().getCount();
		System.out.println("images: " + count);
		for (int i = 0; i < count; i++) {
			// The first page is printed as it opens. Each later one is reached by a 250 px left
			// swipe from 300 to 50, well past the touch slop.
			if (i > 0) {
				touch(activity, MotionEvent.ACTION_DOWN, 300);
				touch(activity, MotionEvent.ACTION_UP, 50);
			}
			ImageView page = (ImageView) ((ViewGroup) gallery.getCurrentView()).getChildAt(0);
			System.out.println("page " + gallery.getDisplayedChild() + ": "
					+ gallery.getAdapter().getItem(gallery.getDisplayedChild()) + " shown at " + size(page));
		}
		// With no images there is no page to tap, so the double tap is skipped.
		if (count > 0) {
			for (int tap = 0; tap < 2; tap++) {
				touch(activity, MotionEvent.ACTION_DOWN, 160);
				touch(activity, MotionEvent.ACTION_UP, 160);
			}
			// Taken as the dialog the double tap just opened.
			Dialog dialog = ShadowDialog.getLatestDialog();
			ViewGroup all = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
			System.out.println("zoom dialog showing: " + dialog.isShowing() + ", bitmap "
					+ size((ImageView) all.getChildAt(0)));
		}
	}
}
