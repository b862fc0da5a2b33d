/*
 * Stand-in for the DianJoy ad network's SDK, which can't be had here.
 */
package com.dianjoy;

public interface SpendMoneyListener {
	void spendMoneySuccess(long money);

	void spendMoneyFailed(String errorMessage);
}
