/*
 * Builds an Activity under Robolectric and makes an AdSense for the network named by the network
 * property. The payment listener prints each result. The run may set a time limit from the limit
 * property, then prints whether ads may show, refreshes the balance, shows the dialog and taps the
 * button picked by the button property. It reaches the dialog through ShadowDialog and walks its
 * views by child index, so it depends on the dialog's layout: the message TextView first, then a
 * row of three buttons.
 */
package com.dratalix.android.support.ad;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratalix.android.support.ad.AdManager.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * What a host app does with the ad layer, in a plain Activity. Left out of the test run:
 * mvn -q test -pl ad -am -Dtest=AdExample -Dsurefire.failIfNoSpecifiedTests=false
 *     -Dnetwork=JuZi|DianJin|YouMi|DianJoy [-Dlimit="yyyy-MM-dd HH:mm:ss"] -Dbutton=mass|bit|wall
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

	@Test
	public void run() {
		// Robolectric keeps log lines in memory unless a stream is set, so without this an opened
		// offer wall would never reach the console.
		ShadowLog.stream = System.out;	// the stand-ins' offer walls write a log line
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// valueOf is case sensitive and throws IllegalArgumentException for any name that is not
		// an AdType constant.
		AdType type = AdType.valueOf(System.getProperty("network", "JuZi"));
		AdSense ad = AdManager.instanceAd(activity, new OnPayedListener() {
			public void onPayedSuccess(int payGold) {
				System.out.println("listener: paid " + payGold);
			}

			public void onPayedFailed(String msg2user) {
				System.out.println("listener: failed, " + msg2user);
			}
		}, type, "1001", "secret");
		String limit = System.getProperty("limit");
		if (limit != null) {
			ad.openTimeLimit(limit);
		}
		System.out.println(type + " canShowAd: " + ad.canShowAd());
		// AdManagerTest has to poll for the new balance after doUpdate, so the dialog shown next
		// may still carry the balance from before.
		ad.doUpdate();
		ad.showDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The content frame's one child is the dialog's layout. Its first child is the message and
		// its second the button row.
		ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("dialog: " + ((TextView) content.getChildAt(0)).getText());

		String button = System.getProperty("button", "mass");
		// mass maps to 0 and wall to 1; any other value, bit included, maps to 2.
		int index = "mass".equals(button) ? 0 : "wall".equals(button) ? 1 : 2;
		View view = ((ViewGroup) content.getChildAt(1)).getChildAt(index);
		long now = SystemClock.uptimeMillis();
		// A down and then an up 50 ms later, at (5, 5) inside the button, goes through the view's
		// own touch handling just as a real tap would.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		System.out.println("dialog showing: " + dialog.isShowing());
	}
}
