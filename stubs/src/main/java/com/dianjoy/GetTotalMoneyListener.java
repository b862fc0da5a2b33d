/*
 * Stand-in for the DianJoy ad network's SDK, which can't be had here.
 */
package com.dianjoy;

public interface GetTotalMoneyListener {
	void getTotalMoneySuccessed(String currencyName, long balance);

	void getTotalMoneyFailed(String message);
}
