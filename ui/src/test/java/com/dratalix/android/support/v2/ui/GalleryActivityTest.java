/*
 * Starts GalleryActivity under Robolectric with a folder and a source type in its Intent. It then
 * checks the GalleryFlipper: how many images the adapter lists, which path is current, and the
 * pixel size of the bitmap on the page. Touches are sent to the Activity, and the main looper is
 * idled after each one, so page changes and layout are done before the checks. Sizes are checked
 * against a 320x470 screen.
 */
package com.dratalix.android.support.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratalix.android.support.ui.LightDialog;
import com.dratalix.android.support.v2.widget.ImageViewTouch;
import com.dratalix.android.support.widget.GalleryFlipper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private GalleryActivity activity;
	/**
	 * Each touch steps this by 40 ms, so every event is later than the one before.
	 */
	private long time = SystemClock.uptimeMillis();

	private GalleryFlipper start(String dir, Integer resType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
		intent.putExtra(GalleryActivity.DIR_KEY, dir);
		if (resType != null) {
			intent.putExtra(GalleryActivity.RES_KEY, resType);
		}
		activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		// The flipper is the content frame's only child, meaning the Activity sets it directly as
		// its content view.
		return (GalleryFlipper) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String path(GalleryFlipper gallery) {
		// The adapter's items are image paths, indexed by the displayed child.
		return (String) gallery.getAdapter().getItem(gallery.getDisplayedChild());
	}

	private static Bitmap shown(GalleryFlipper gallery) {
		// Each page is a ViewGroup whose first child is the ImageView with the scaled bitmap.
		ImageView page = (ImageView) ((ViewGroup) gallery.getCurrentView()).getChildAt(0);
		return ((BitmapDrawable) page.getDrawable()).getBitmap();
	}

	private static String size(Bitmap bitmap) {
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	private void touch(int action, float x) {
		// Java evaluates the arguments left to right, so the down time gets the old value and the
		// event time gets 40 ms more.
		activity.dispatchTouchEvent(MotionEvent.obtain(time, time += 40, action, x, 200, 0));
		// Idling runs posted work, such as the page change and layout, before the next event.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void swipe(float fromX, float toX) {
		touch(MotionEvent.ACTION_DOWN, fromX);
		// The move only makes the gesture realistic; the flipper decides from the down and up
		// alone.
		touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2);
		touch(MotionEvent.ACTION_UP, toX);
	}

	@Test
	public void browsesAnAssetsFolderOnePageEachFittedToTheScreen() {
		GalleryFlipper gallery = start("samples", null);
		// The folder lists three images, in the order square, tall, wide, as the swipe test shows.
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals("samples/square.png", path(gallery));
		// 100x100 is scaled by min(320/100, 470/100) = 3.2.
		assertEquals("320x320", size(shown(gallery)));	// 100x100 on a 320x470 screen
	}

	@Test
	public void browsesALocalFolder() throws Exception {
		for (String name : new String[] {"square.png", "tall.png"}) {
			try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("samples/" + name)) {
				// Copies two sample assets into a temporary folder, so the local source has real
				// files to read.
				Files.copy(in, new File(folder.getRoot(), name).toPath());
			}
		}
		GalleryFlipper gallery = start(folder.getRoot().getPath(), GalleryActivity.RES_LOCAL);
		assertEquals(2, gallery.getAdapter().getCount());
		assertTrue(path(gallery).startsWith(folder.getRoot().getPath() + File.separator));
		// File listing order is not fixed, so the expected size follows whichever image comes
		// first. tall.png, 200x400, is scaled by min(1.6, 1.175) = 1.175 to 235x470.
		String expected = path(gallery).endsWith("tall.png") ? "235x470" : "320x320";
		assertEquals(expected, size(shown(gallery)));
	}

	@Test
	public void swipesBetweenPagesAndStaysPutAtTheEnds() {
		GalleryFlipper gallery = start("samples", GalleryActivity.RES_ASSETS);
		// A right swipe on the first page asks for a page before it, so the flipper stays at 0.
		swipe(100, 300);
		assertEquals(0, gallery.getDisplayedChild());
		swipe(300, 100);
		assertEquals("samples/tall.png", path(gallery));
		assertEquals("235x470", size(shown(gallery)));
		swipe(300, 100);
		assertEquals("samples/wide.png", path(gallery));
		// wide.png is limited by the width, coming out at 320x160.
		assertEquals("320x160", size(shown(gallery)));
		swipe(300, 100);
		// A left swipe on the last page stays at index 2, because the flipper does not wrap.
		assertEquals(2, gallery.getDisplayedChild());
		swipe(100, 300);
		assertEquals(1, gallery.getDisplayedChild());
		// A 2 px move is under the touch slop, so it counts as no swipe.
		swipe(150, 152);
		assertEquals(1, gallery.getDisplayedChild());
	}

	/**
	 * Both pointers, ids 0 and 1, sit on y = 200 at x0 and x1, and the down time equals the event
	 * time.
	 */
	private static MotionEvent twoFingers(long time, int action, float x0, float x1) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? x0 : x1;
			coords[i].y = 200;
		}
		return MotionEvent.obtain(time, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static float[] values(ImageView view) {
		float[] values = new float[9];
		// getValues fills the 3x3 matrix row by row, and MSCALE_X and MTRANS_X index into it.
		view.getImageMatrix().getValues(values);
		return values;
	}

	@Test
	public void doubleTapShowsTheWholeImageToZoomAndBackClosesIt() {
		start("samples", null);
		swipe(300, 100);
		// The first tap on tall.png opens nothing; the second, 80 ms after the first down, is a
		// double tap.
		touch(MotionEvent.ACTION_DOWN, 160);
		touch(MotionEvent.ACTION_UP, 160);
		assertEquals(null, ShadowDialog.getLatestDialog());
		touch(MotionEvent.ACTION_DOWN, 160);
		touch(MotionEvent.ACTION_UP, 160);
		LightDialog dialog = (LightDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		ViewGroup all = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		ImageViewTouch image = (ImageViewTouch) all.getChildAt(0);
		// The dialog holds the full 200x400 bitmap, not the page's 235x470 copy.
		assertEquals("200x400", size(((BitmapDrawable) image.getDrawable()).getBitmap()));
		assertFalse(((TextView) all.getChildAt(1)).getText().toString().isEmpty());
		float base = values(image)[Matrix.MSCALE_X];
		// With 320/200 = 1.6 larger than 470/400 = 1.175, the height decides the scale.
		assertEquals(470F / 400, base, 0.001F);	// fitted to the 470 pixel high dialog

		long t = SystemClock.uptimeMillis();
		// The fingers start 200 apart, then move to 300 and 400. The detector begins scaling only
		// once the span passes its slop, so 200 to 300 starts the gesture and 300 to 400 zooms by
		// 4/3.
		dialog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		dialog.dispatchTouchEvent(twoFingers(t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
		dialog.dispatchTouchEvent(twoFingers(t + 20, MotionEvent.ACTION_MOVE, 50, 350));
		dialog.dispatchTouchEvent(twoFingers(t + 30, MotionEvent.ACTION_MOVE, 0, 400));
		// The index bits name pointer 1 as the one lifting, so ImageViewTouch goes on with pointer
		// 0.
		dialog.dispatchTouchEvent(twoFingers(t + 40, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 400));
		dialog.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, 200, 0));
		float zoomed = values(image)[Matrix.MSCALE_X];
		assertEquals(base * 4 / 3, zoomed, 0.01F);

		float x = values(image)[Matrix.MTRANS_X];
		// The down at x 100 sets the drag origin, and the move to 130 must add exactly 30 to the
		// translation.
		dialog.dispatchTouchEvent(MotionEvent.obtain(t + 60, t + 60, MotionEvent.ACTION_DOWN, 100, 100, 0));
		dialog.dispatchTouchEvent(MotionEvent.obtain(t + 60, t + 70, MotionEvent.ACTION_MOVE, 130, 100, 0));
		assertEquals(x + 30, values(image)[Matrix.MTRANS_X], 0.01F);

		// A back press cancels the dialog, because a Dialog is cancelable by default.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aMissingFolderLeavesTheGalleryEmpty() {
		GalleryFlipper gallery = start("no-such-folder", null);
		assertEquals(0, gallery.getAdapter().getCount());
		// An empty adapter shows no page. The swipe below must still leave the index at 0 without
		// throwing.
		assertEquals(null, gallery.getCurrentView());
		swipe(300, 100);
		assertEquals(0, gallery.getDisplayedChild());
		// start replaces activity, here with the SD-card source on a folder that does not exist.
		gallery = start(new File(folder.getRoot(), "no-such-folder").getPath(), GalleryActivity.RES_SDCARD);
		assertEquals(0, gallery.getAdapter().getCount());
	}
}
