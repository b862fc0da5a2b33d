/*
 * Stand-in for the YouMi ad network's SDK, which can't be had here: one points balance for the
 * process, starting at 0.
 */
package net.youmi.android.appoffers;

import android.content.Context;

public final class YoumiPointsManager {
	private static int sPoints;

	public static synchronized boolean spendPoints(Context ctx, int amount) {
		if (amount > sPoints) {
			return false;
		}
		sPoints -= amount;
		return true;
	}

	public static synchronized int queryPoints(Context ctx) {
		return sPoints;
	}

	/** For tests alone. */
	public static synchronized void setPointsForTest(int points) {
		sPoints = points;
	}
}
