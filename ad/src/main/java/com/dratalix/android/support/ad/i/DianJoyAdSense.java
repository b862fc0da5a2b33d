/*
 * Connects AdSense to the Dianjoy SDK, which is given an Activity. Both constructors cast ctx to
 * Activity, so any other Context type throws ClassCastException. Spending and balance queries are
 * asynchronous. Their listeners report results through OnPayedListener and setBalance and show
 * toasts to the user.
 */
package com.dratalix.android.support.ad.i;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dianjoy.Dianjoy;
import com.dianjoy.GetTotalMoneyListener;
import com.dianjoy.SpendMoneyListener;
import com.dratalix.android.support.ad.AdSense;
import com.dratalix.android.support.ad.OnPayedListener;

public class DianJoyAdSense extends AdSense {
	private static final String CONSUME_FAILED = "\u5206\u6570\u4e0d\u591f\u6263";
	private static final String NETWORK_ERROR = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01";
	private static final String CONSUME_SUCCESS = "\u60a8\u652f\u4ed8\u6210\u529f\u5566\uff01";

	public DianJoyAdSense(Context ctx, OnPayedListener payedListener,String key) {
		super(ctx, payedListener);
		Dianjoy.initDianjoyContext((Activity)ctx, key);
	}

	public DianJoyAdSense(Context ctx,String key) {
		super(ctx);
		Dianjoy.initDianjoyContext((Activity)ctx, key);
	}

	/* (non-Javadoc)
	 * @see com.dratalix.android.support.ad.AdSense#doConsume(int)
	 */
	@Override
	protected void doConsume(final int payGold) {
		Dianjoy.spendMoney(payGold, new SpendMoneyListener() {

			@Override
			public void spendMoneySuccess(long money) {
				Toast.makeText(mContext, CONSUME_SUCCESS, Toast.LENGTH_SHORT).show();
				// Reports the amount the SDK passes back, narrowed from long to int, rather than
				// payGold.
				mPayListener.onPayedSuccess((int) money);
			}

			@Override
			public void spendMoneyFailed(String errorMessage) {
				mPayListener.onPayedFailed(errorMessage);
				// A message equal to CONSUME_FAILED is treated as too few points and opens the
				// offer wall. Every other message is shown to the user as NETWORK_ERROR. The
				// listener receives the SDK's raw message in both cases.
				if (CONSUME_FAILED.equals(errorMessage)) {
					Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
					Dianjoy.showOffers();
				} else {
					Toast.makeText(mContext, NETWORK_ERROR, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 本方法弹出积分墙，无论是主动推广还是用户选择赚积分。
	 */
	@Override
	public void showOfferWall() {
		Dianjoy.showOffers();
	}

	/* (non-Javadoc)
	 * @see com.dratalix.android.support.ad.AdSense#updateBalances()
	 */
	@Override
	public void updateBalances() {
		Dianjoy.getTotalMoney(new GetTotalMoneyListener() {
			
			@Override
			public void getTotalMoneySuccessed(String name, long balance) {
				// The long balance widens to float in setBalance; a failed query keeps the
				// previous balance.
				setBalance(balance);
			}
			
			@Override
			public void getTotalMoneyFailed(String message) {}
		});
	}
}
