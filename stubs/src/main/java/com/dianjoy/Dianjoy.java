/*
 * Stand-in for the DianJoy ad network's SDK, which can't be had here: one points balance for the
 * process, starting at 0, answers on the calling thread, and an offer wall that only writes a log
 * line.
 */
package com.dianjoy;

import android.app.Activity;
import android.util.Log;

public final class Dianjoy {
	/** The answer when the balance doesn't cover the amount. */
	private static final String NOT_ENOUGH = "\u5206\u6570\u4e0d\u591f\u6263";
	private static final String INVALID_AMOUNT = "invalid amount";
	private static final String CURRENCY_NAME = "points";

	private static volatile long sBalance;

	public static void initDianjoyContext(Activity activity, String key) {
	}

	public static void spendMoney(int amount, SpendMoneyListener listener) {
		String failure = null;
		synchronized (Dianjoy.class) {
			if (amount <= 0) {
				failure = INVALID_AMOUNT;
			} else if (amount > sBalance) {
				failure = NOT_ENOUGH;
			} else {
				sBalance -= amount;
			}
		}
		if (failure == null) {
			listener.spendMoneySuccess(amount);
		} else {
			listener.spendMoneyFailed(failure);
		}
	}

	public static void showOffers() {
		Log.i("Dianjoy", "DianJoy offer wall");
	}

	public static void getTotalMoney(GetTotalMoneyListener listener) {
		listener.getTotalMoneySuccessed(CURRENCY_NAME, sBalance);
	}

	/** For tests alone. */
	public static synchronized void setBalanceForTest(long balance) {
		sBalance = balance;
	}
}
