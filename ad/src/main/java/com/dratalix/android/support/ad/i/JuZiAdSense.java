/*
 * Connects AdSense to the AppConnect SDK, whose calls return status strings that this class
 * inspects: getPoints gives the balance and spendPoints the payment result. Both calls return
 * their result directly, so updateBalances relies on doUpdate's worker thread.
 */
package com.dratalix.android.support.ad.i;

import android.content.Context;
import android.os.Looper;

import com.juzi.main.AppConnect;
import com.dratalix.android.support.ad.AdSense;
import com.dratalix.android.support.ad.OnPayedListener;

/**
 * 橘子广告集成方案
 */
public class JuZiAdSense extends AdSense {

	public JuZiAdSense(Context ctx, OnPayedListener payedListener) {
		super(ctx, payedListener);
		AppConnect.getInstance(mContext);
	}
	
	public JuZiAdSense(Context ctx) {
		super(ctx);
		AppConnect.getInstance(mContext);
	}
	
	
	@Override
	protected final void updateBalances() { //更新用户点数余额
		// Looper.prepare throws if the thread already has a Looper, and Looper.loop does not
		// return. This must therefore run only on a fresh thread such as the one doUpdate starts.
		Looper.prepare(); //在当前线程准备Looper
		float balance = -1F;
		System.out.println("\u8bfb\u53d6\u4f59\u989d\u6570\u636e.....");
		String pointsStatus = AppConnect.getInstance(mContext).getPoints(mContext);
		// A status containing "error" in any case keeps the balance unchanged. Otherwise a
		// non-numeric status stores 0: e.g. "abc" gives 0, while "12.5" gives 12.5.
		if( !pointsStatus.toLowerCase().contains("error") ) {
			try {
				balance = Float.valueOf(pointsStatus);
			} catch (Exception e) {
				balance = 0F;
			}
			System.out.println("\u4f59\u989d\uff1a"+balance);
			setBalance(balance);
		}
		Looper.loop();
	}
	
	@Override
	protected final void doConsume(final int payGold) { //点数支付
		String payStatus = AppConnect.getInstance(mContext).spendPoints(payGold,mContext);
		// Any status containing "success", ignoring case, counts as paid. Otherwise the full
		// status string goes to onPayedFailed.
		if( payStatus.toLowerCase().contains("success") ) {
			System.out.println("\u652f\u4ed8\u6210\u529f\uff01\u652f\u4ed8\u4e86\uff1a"+payGold);
			mPayListener.onPayedSuccess(payGold);
		} else {
			System.out.println("\u652f\u4ed8\u5931\u8d25\uff01\u539f\u56e0\uff1a"+payStatus);
			mPayListener.onPayedFailed(payStatus);
		}
	}
	
	@Override
	public final void showOfferWall() {
		AppConnect.getInstance(mContext).showOffers(mContext);
	}
	
	@Override
	public final void destroy() {
		AppConnect.getInstance(mContext).finalize();
	}
}
