/*
 * Connects AdSense to the Youmi offers SDK, initialized with appId and appSecet. Spending and
 * querying points are synchronous calls whose results go straight to OnPayedListener and
 * setBalance.
 */
package com.dratalix.android.support.ad.i;

import android.content.Context;

import com.dratalix.android.support.ad.AdSense;
import com.dratalix.android.support.ad.OnPayedListener;

import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

/**
 * 有米广告集成方案
 */
public class YouMiAdSense extends AdSense {
	
	private final static String PAY_FAILED_MSG = "\u652f\u4ed8\u5931\u8d25\uff01";

	public YouMiAdSense(Context ctx, OnPayedListener payedListener,String appId, String appSecet) {
		super(ctx, payedListener);
		YoumiOffersManager.init(ctx, appId, appSecet);
	}

	public YouMiAdSense(Context ctx,String appId, String appSecet) {
		super(ctx);
		YoumiOffersManager.init(ctx, appId, appSecet);
	}
	
	/* (non-Javadoc)
	 * @see com.dratalix.android.support.ad.AdSense#doConsume(int)
	 */
	@Override
	protected void doConsume(final int payGold) {
		// spendPoints returns only a boolean, so a failure carries no reason; the listener always
		// gets the fixed PAY_FAILED_MSG.
		boolean ret = YoumiPointsManager.spendPoints(mContext,payGold);
		if( ret ) {
			mPayListener.onPayedSuccess(payGold);
		} else {
			//errorMsg传用户自传，来源由各个子类统一定制
			mPayListener.onPayedFailed(PAY_FAILED_MSG);
		}
	}

	/* (non-Javadoc)
	 * @see com.dratalix.android.support.ad.AdSense#showOfferWall()
	 */
	@Override
	public void showOfferWall() {
		YoumiOffersManager.showOffers(mContext, 0);
	}

	/* (non-Javadoc)
	 * @see com.dratalix.android.support.ad.AdSense#updateBalances()
	 */
	@Override
	public void updateBalances() {
		// Runs on doUpdate's worker thread and overwrites the cached balance with whatever the
		// query returns.
		setBalance(YoumiPointsManager.queryPoints(mContext));
	}
}
