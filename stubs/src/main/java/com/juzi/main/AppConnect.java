/*
 * Stand-in for the JuZi ad network's SDK, which can't be had here: one points balance for the
 * process, starting at 0 and kept as the text its server reports, and an offer wall that only
 * writes a log line.
 */
package com.juzi.main;

import android.content.Context;
import android.util.Log;

public class AppConnect {
	private static AppConnect sInstance;
	private static volatile String sPoints = "0";

	public static synchronized AppConnect getInstance(Context ctx) {
		if (sInstance == null) {
			sInstance = new AppConnect();
		}
		return sInstance;
	}

	public String getPoints(Context ctx) {
		return sPoints;
	}

	public String spendPoints(int amount, Context ctx) {
		synchronized (AppConnect.class) {
			int points;
			try {
				points = Integer.parseInt(sPoints);
			} catch (NumberFormatException e) {
				return "error: unreadable balance " + sPoints;
			}
			if (amount > points) {
				return "not enough points: " + points;
			}
			sPoints = String.valueOf(points - amount);
			return "success";
		}
	}

	public void showOffers(Context ctx) {
		Log.i("AppConnect", "JuZi offer wall");
	}

	/** Releases the connection: the next getInstance makes a new one. */
	public void finalize() {
		synchronized (AppConnect.class) {
			sInstance = null;
		}
	}

	/** For tests alone: the balance as the server would report it. */
	public static synchronized void setPointsForTest(String points) {
		sPoints = points;
	}
}
