/*
 * Checks AdManager's factory and the ad dialog it builds against each of the four networks' SDK
 * classes. Each test builds an AdSense, sets that network's balance directly and shows the dialog.
 * It then presses a button with real touch events. Results are read from Heard, which keeps the
 * listener's last callback, and from log lines, which show whether an offer wall opened. The SDK
 * balances are static and last for the whole process, so setUp zeroes every one before each test.
 */
package com.dratalix.android.support.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianjoy.Dianjoy;
import com.dratalix.android.support.ad.AdManager.AdType;
import com.dratalix.android.support.ad.i.DianJinAdSense;
import com.dratalix.android.support.ad.i.DianJoyAdSense;
import com.dratalix.android.support.ad.i.JuZiAdSense;
import com.dratalix.android.support.ad.i.YouMiAdSense;
import com.juzi.main.AppConnect;
import com.nd.dianjin.DianJinPlatform;

import net.youmi.android.appoffers.YoumiPointsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	private static final int MASS = 0, WALL = 1, BIT = 2;	// the dialog's buttons, left to right

	private Activity activity;
	/**
	 * JUnit makes a new test instance per test, so last starts at nothing in every test.
	 */
	private final Heard heard = new Heard();

	/** What the payment listener heard last. */
	static class Heard implements OnPayedListener {
		/**
		 * Only the latest callback is kept, so a test reads it right after the press that caused
		 * it.
		 */
		String last = "nothing";

		public void onPayedSuccess(int payGold) {
			last = "paid " + payGold;
		}

		public void onPayedFailed(String msg2user) {
			last = "failed " + msg2user;
		}
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		for (AdType type : AdType.values()) {
			// Without this reset, a balance set in one test would carry into the next, because the
			// balances are static.
			setPoints(type, 0);
		}
	}

	static void setPoints(AdType type, int points) {
		switch (type) {
		// AppConnect keeps its balance as the text its server reports, so the number goes in as a
		// string.
		case JuZi: AppConnect.setPointsForTest(String.valueOf(points)); break;
		case DianJin: DianJinPlatform.setBalanceForTest(points); break;
		case YouMi: YoumiPointsManager.setPointsForTest(points); break;
		case DianJoy: Dianjoy.setBalanceForTest(points); break;
		}
	}

	private AdSense ad(AdType type) {
		// The same app id and secret are used for every network.
		// makesEachNetworkWithListenerOrSetLater also covers the overload without a listener.
		return AdManager.instanceAd(activity, heard, type, "1001", "secret");
	}

	private static Dialog showDialog(AdSense ad) {
		ad.showDialog();
		// Takes the most recently shown dialog as the one showDialog just opened.
		return ShadowDialog.getLatestDialog();
	}

	private static ViewGroup content(Dialog dialog) {
		// The android.R.id.content frame holds the dialog's own layout as its only child.
		return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String message(Dialog dialog) {
		return ((TextView) content(dialog).getChildAt(0)).getText().toString();
	}

	/** A touch down and up on one of the dialog's buttons. */
	private static void press(Dialog dialog, int button) {
		// The button row is the layout's second child, and button indexes it left to right.
		View view = ((ViewGroup) content(dialog).getChildAt(1)).getChildAt(button);
		// The up is given an event time 50 ms after the down, as a real tap has.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	private static boolean offerWallOpened() {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Each network's offer wall logs a message ending in offer wall. Tests call
			// ShadowLog.clear first, so a wall from an earlier loop turn does not count.
			if (item.msg.endsWith("offer wall")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void makesEachNetworkWithListenerOrSetLater() {
		assertTrue(ad(AdType.JuZi) instanceof JuZiAdSense);
		assertTrue(ad(AdType.DianJin) instanceof DianJinAdSense);
		assertTrue(ad(AdType.YouMi) instanceof YouMiAdSense);
		assertTrue(ad(AdType.DianJoy) instanceof DianJoyAdSense);
		for (AdType type : AdType.values()) {
			AdSense ad = AdManager.instanceAd(activity, type, "1001", "secret");
			ad.setOnPayedListener(heard);
			// With no setBitAmount call, a balance of 20 must pay exactly 18 on the bit button, so
			// the test expects 18 as the default bit amount.
			setPoints(type, 20);
			press(showDialog(ad), BIT);
			assertEquals(type.name(), "paid 18", heard.last);
		}
	}

	@Test
	public void dialogShowsBalanceCurrencyAndMessage() {
		AdSense ad = ad(AdType.YouMi);
		ad.setAmountName("coins");
		ad.setMessage("Unlock the album?");
		Dialog dialog = showDialog(ad);
		assertTrue(dialog.isShowing());
		String message = message(dialog);
		// The balance, 0 after setUp, must show up framed by spaces next to the currency name, and
		// the message must close the text on its own line.
		assertTrue(message, message.contains(" 0 coins "));
		assertTrue(message, message.endsWith("\nUnlock the album?"));
	}

	@Test
	public void sideButtonsPayTheirAmountsWhenTheBalanceCovers() {
		for (AdType type : AdType.values()) {
			AdSense ad = ad(type);
			setPoints(type, 60);
			Dialog dialog = showDialog(ad);
			// With the default mass amount, a balance of 60 pays 50, and a paid press closes the
			// dialog.
			press(dialog, MASS);
			assertEquals(type.name(), "paid 50", heard.last);
			assertFalse(dialog.isShowing());
			ad.setBitAmount(7);
			// The mass press left 60 - 50 = 10, which still covers the bit amount of 7.
			press(showDialog(ad), BIT);
			assertEquals(type.name(), "paid 7", heard.last);
		}
	}

	@Test
	public void unpaidFailsAndOpensTheOfferWallOnlyForDianJinAndDianJoy() {
		for (AdType type : AdType.values()) {
			ShadowLog.clear();
			AdSense ad = ad(type);
			ad.setMassAmount(30);
			// 29 is one short of 30, so every network fails. Only DianJin and DianJoy are expected
			// to open their wall after the failure.
			setPoints(type, 29);
			press(showDialog(ad), MASS);
			assertTrue(type.name(), heard.last.startsWith("failed "));
			boolean opensWall = type == AdType.DianJin || type == AdType.DianJoy;
			assertEquals(type.name(), opensWall, offerWallOpened());
		}
	}

	@Test
	public void middleButtonOpensTheOfferWall() {
		for (AdType type : AdType.values()) {
			ShadowLog.clear();
			AdSense ad = ad(type);
			Dialog dialog = showDialog(ad);
			press(dialog, WALL);
			assertTrue(type.name(), offerWallOpened());
			assertFalse(dialog.isShowing());
		}
		// Opening a wall pays nothing, so across all four networks the listener never hears a
		// result.
		assertEquals("nothing", heard.last);
	}

	@Test
	public void doUpdateRefreshesTheBalanceOffTheUiThread() throws Exception {
		for (AdType type : AdType.values()) {
			AdSense ad = ad(type);
			setPoints(type, 70);
			ad.doUpdate();
			// doUpdate returns before the new balance arrives, so this polls getBalances every 10
			// ms for up to 5 seconds. On a timeout the dialog check below fails instead of the
			// loop hanging.
			long end = System.currentTimeMillis() + 5000;
			while (ad.getBalances() != 70 && System.currentTimeMillis() < end) {
				Thread.sleep(10);
			}
			assertTrue(type.name(), message(showDialog(ad)).contains(" 70 "));
		}
	}

	@Test
	public void timeLimitHidesAdsUntilTheDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		AdSense ad = ad(AdType.DianJoy);
		// A limit an hour ahead hides ads and one an hour behind shows them.
		ad.openTimeLimit(format.format(new Date(System.currentTimeMillis() + 3600000)));
		assertFalse(ad.canShowAd());
		ad.openTimeLimit(format.format(new Date(System.currentTimeMillis() - 3600000)));
		assertTrue(ad.canShowAd());
		ad.openTimeLimit(format.format(new Date(System.currentTimeMillis() + 3600000)));
		// The test expects an unreadable date to leave ads showable, even right after a future
		// limit was set.
		ad.openTimeLimit("next spring");
		assertTrue(ad.canShowAd());
	}

	@Test
	public void destroyReleasesTheJuZiConnection() {
		AdSense ad = ad(AdType.JuZi);
		AppConnect connection = AppConnect.getInstance(activity);
		ad.destroy();
		// AppConnect.finalize clears its singleton, so getInstance gives a new object only if
		// destroy released the connection.
		assertNotSame(connection, AppConnect.getInstance(activity));
	}

	@Test
	public void dianJoyKeepsTheWallShutForAFailureOtherThanNotEnough() {
		AdSense ad = ad(AdType.DianJoy);
		// An amount of 0 makes Dianjoy fail with its invalid-amount message, not the not-enough
		// one, and no wall may open for that.
		ad.setBitAmount(0);
		press(showDialog(ad), BIT);
		assertTrue(heard.last.startsWith("failed "));
		assertFalse(offerWallOpened());
	}

	/** Runs JuZi's balance update on a thread of its own and waits until it idles in its loop. */
	private static void update(AdSense ad) throws InterruptedException {
		// updateBalances is expected to loop rather than return, so it runs on a thread of its
		// own.
		Thread thread = new Thread(ad::updateBalances);
		thread.start();
		// Both wait states are accepted, so a wait with or without a timeout counts as idle.
		while (thread.getState() != Thread.State.WAITING && thread.getState() != Thread.State.TIMED_WAITING) {
			Thread.sleep(10);
		}
	}

	@Test
	public void juZiKeepsTheBalanceOnAnErrorAndCountsOtherTextAsZero() throws Exception {
		AdSense ad = ad(AdType.JuZi);
		// A balance of 42 reads as 42. Text with ERROR in it keeps the 42 from before, and other
		// text such as n/a reads as 0.
		AppConnect.setPointsForTest("42");
		update(ad);
		assertEquals(42F, ad.getBalances(), 0F);
		AppConnect.setPointsForTest("Network ERROR 503");
		update(ad);
		assertEquals(42F, ad.getBalances(), 0F);
		AppConnect.setPointsForTest("n/a");
		update(ad);
		assertEquals(0F, ad.getBalances(), 0F);
	}
}
