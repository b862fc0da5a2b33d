/*
 * Connects AdSense to the DianJinPlatform SDK. The constructors initialize it with appId and
 * appSecret, and updateBalances queries the balance asynchronously and stores it via setBalance.
 * doConsume charges points under the fixed ORDER_SERIAL and ACTION_ID, and showOfferWall opens the
 * portrait offer wall. Results arrive through WebServiceListener callbacks, which turn result
 * codes into OnPayedListener calls.
 */
package com.dratalix.android.support.ad.i;

import android.content.Context;
import android.os.Looper;

import com.dratalix.android.support.ad.AdSense;
import com.dratalix.android.support.ad.OnPayedListener;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.WebServiceListener;

/**
 * 点金广告集成方案
 */
public class DianJinAdSense extends AdSense {
	
	private static final String GET_BALANCE_NOT_ENOUGH = "\u4f59\u989d\u4e0d\u8db3\uff01";
	
	//定义唯一标识符
	public static final String ORDER_SERIAL = "0576e8c45ef859507a33ddbc4e7ba859";
	//定义消费行为
	public static final int ACTION_ID = 1008611;

	public DianJinAdSense(Context ctx, OnPayedListener payedListener,int appId, String appSecret) {
		super(ctx, payedListener);
		DianJinPlatform.initialize(mContext, appId, appSecret);
	}
	public DianJinAdSense(Context ctx,int appId, String appSecret) {
		super(ctx);
		DianJinPlatform.initialize(mContext, appId, appSecret);
	}
	
	/* (non-Javadoc)
	 * @see com.dratalix.android.support.ad.AdSense#updateBalances()
	 */
	@Override
	public final void updateBalances() { //更新用户点数余额
		(new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				DianJinPlatform.getBalance(mContext, new WebServiceListener<Float>() {
					public void onResponse(int result, Float balance) {
						// The balance is stored only when result is 0; any other result keeps the
						// previous value.
						if (result == 0) { //查询成功
							setBalance(balance);
						}
					}
				});
				Looper.loop();
			}
		})).start();
	}
	
	@Override
	protected final void doConsume(final int payGold) { //点数支付
		System.out.println("\u6d88\u8d39\u91d1\u989d\uff1a" + payGold);
		WebServiceListener<Integer> consumeListener = new WebServiceListener<Integer>() {
			public void onResponse(int result, Integer serial) {
				// Only results 0 and 6002 reach the pay listener; any other code produces no
				// callback.
				if( result == 0 ) { //成功后调用doPayedSuccess
					mPayListener.onPayedSuccess(payGold);
				} else if( 6002 == result ) { //余额不足异常，打开积分墙
					//errorMsg传用户自传，来源由各个子类统一定制
					mPayListener.onPayedFailed(GET_BALANCE_NOT_ENOUGH);
					showOfferWall();
				}
			}            
		};
		DianJinPlatform.consume(mContext, ORDER_SERIAL,
				payGold, ACTION_ID, consumeListener);
	}
	
	@Override
	public final void showOfferWall() {
		DianJinPlatform.showOfferWall(mContext,DianJinPlatform.Oriention.PORTRAIT);
	}
}
