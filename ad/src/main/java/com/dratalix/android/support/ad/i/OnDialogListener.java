/*
 * Callbacks that the three AdTipDialog buttons fire on release.
 */
package com.dratalix.android.support.ad.i;

public interface OnDialogListener {
	public void onUnlocMassData();
	public void onUnlocBitData();
	public void onShowOfferWall();
}
