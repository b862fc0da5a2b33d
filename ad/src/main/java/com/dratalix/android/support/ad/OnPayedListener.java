package com.dratalix.android.support.ad;

/**
 * 扣费回调监听接口
 */
public interface OnPayedListener {

	/**
	 * 消费成功回调
	 */
	public void onPayedSuccess(int payGold);
	
	/**
	 * 消费失败回调
	 */
	public void onPayedFailed(String msg2user);
}
