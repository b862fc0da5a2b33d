/*
 * Stand-in for the YouMi ad network's SDK, which can't be had here: the offer wall only writes a
 * log line.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.util.Log;

public final class YoumiOffersManager {
	public static void init(Context ctx, String appId, String appSecret) {
	}

	public static void showOffers(Context ctx, int type) {
		Log.i("YoumiOffersManager", "YouMi offer wall");
	}
}
