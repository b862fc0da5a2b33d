/*
 * Stand-in for the DianJin ad network's SDK, which can't be had here: one points balance for the
 * process, starting at 0, answers on the calling thread, and an offer wall that only writes a log
 * line.
 */
package com.nd.dianjin;

import android.content.Context;
import android.util.Log;

import com.nd.dianjin.webservice.WebServiceListener;

public final class DianJinPlatform {
	private static final int RESULT_OK = 0;
	private static final int RESULT_BALANCE_NOT_ENOUGH = 6002;

	public enum Oriention {
		PORTRAIT
	}

	private static volatile int sBalance;
	private static int sOrders;

	public static void initialize(Context ctx, int appId, String appSecret) {
	}

	public static void getBalance(Context ctx, WebServiceListener<Float> listener) {
		listener.onResponse(RESULT_OK, (float) sBalance);
	}

	public static void consume(Context ctx, String orderSerial, int amount, int actionId,
			WebServiceListener<Integer> listener) {
		int order;
		synchronized (DianJinPlatform.class) {
			if (amount > sBalance) {
				order = -1;
			} else {
				sBalance -= amount;
				order = ++sOrders;
			}
		}
		listener.onResponse(order < 0 ? RESULT_BALANCE_NOT_ENOUGH : RESULT_OK, order);
	}

	public static void showOfferWall(Context ctx, Oriention oriention) {
		Log.i("DianJinPlatform", "DianJin offer wall");
	}

	/** For tests alone. */
	public static synchronized void setBalanceForTest(int balance) {
		sBalance = balance;
	}
}
