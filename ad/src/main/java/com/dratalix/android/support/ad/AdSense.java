/*
 * Base class for the ad-provider integrations. It owns a three-button AdTipDialog whose clicks go
 * through mListener into the subclass's doConsume or showOfferWall. It also caches the point
 * balance, which subclasses refresh in updateBalances and showDialog displays. A typical sequence
 * is doUpdate to fetch the balance, then showDialog to show it with the prompt; each click charges
 * the bit or mass amount and then cancels the dialog. Payment results reach the app only through
 * the OnPayedListener, which subclasses call from their consume step.
 */
package com.dratalix.android.support.ad;

import android.content.Context;

import com.dratalix.android.support.ad.i.AdTipDialog;
import com.dratalix.android.support.ad.i.OnDialogListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 广告抽象父类 <br>
 * 子类在扣费成功后调用mPayListener.onPayedSuccess来执行计费结果回调
 */
public abstract class AdSense {
	protected Context 			mContext;
	private AdTipDialog 		mDialog;			//付款窗口
	protected OnPayedListener 	mPayListener;		//监听付款结果
	
	/**
	 * Cached balance written by setBalance from provider callbacks or the update thread.
	 * showDialog may read a stale value until an update finishes.
	 */
	private Float	mBalance  			 =	0F;			//当前用户点数余额
	
	private boolean mShowAd = true;			//是否显示广告
	
	private int		mDefaultBitAmount	 =	18;			//单次解开的费用点数
	private int		mDefaultMassAmount	 =	50;			//总共解开的费用点数
	private String	mAmountName			 =	"\u91d1\u5e01";			//对应的货币名称，默认是 “金币”
	
	private String	mDefaultMessage		 =	"\u6570\u636e\u5df2\u7ecf\u88ab\u9501\u5b9a\uff0c\u8bf7\u95ee\u60a8\u9700\u8981\u89e3\u9501\u5417\uff1f"; //默认的购买对话框提示信息
	
	private static final String BALANCE_TIP = "\u60a8\u5f53\u524d\u62e5\u6709 %d %s (\u542b\u7cfb\u7edf\u8d60\u9001).";	
	
	/**
	 * 	默认的ad dialog监听器
	 * 	@see com.dratalix.android.support.ad.i.OnDialogListener#onUnlocMassData()		解锁大量数据
	 * 	@see com.dratalix.android.support.ad.i.OnDialogListener#onUnlocBitData()		解锁少量数据
	 * 	@see com.dratalix.android.support.ad.i.OnDialogListener#onShowOfferWall()		显示积分墙
	 */
	private OnDialogListener mListener = new OnDialogListener() {
		// Each handler forwards to the subclass first and then cancels the dialog, so the dialog
		// closes even while an asynchronous consume is still pending.
		public void onUnlocMassData() { //扣费处理，由各个子类实现doConsume方法
			AdSense.this.doConsume(getMassAmount());
			
			//关闭对话框
			mDialog.cancel();
		}
		public void onUnlocBitData() {
			AdSense.this.doConsume(getBitAmount());
			mDialog.cancel();
		}
		public void onShowOfferWall() { //显示对应的offerWall
			showOfferWall();
			mDialog.cancel();
		}
	};
	
	/**
	 * 传入context与付款结果监听器
	 * 
	 * @param ctx
	 * @param payedListener
	 */
	public AdSense(Context ctx,OnPayedListener payedListener) {
		mContext = ctx;
		mPayListener = payedListener;
		// The dialog captures mListener, which as a field initializer is already assigned before
		// this constructor body runs.
		mDialog = new AdTipDialog(mContext,mListener); //默认的广告Dialog
	}
	/**
	 * 只传入context，付款监听器可通过setOnPayedListener设置
	 * 
	 * @param ctx
	 */
	public AdSense(Context ctx) {
		// mPayListener stays null here, and the doConsume implementations call it without a null
		// check. setOnPayedListener must therefore run before the user can press an unlock button.
		mContext = ctx;
		mDialog = new AdTipDialog(mContext,mListener); //默认的广告Dialog
	}
	/**
	 * 设置付款监听器
	 * 
	 * @param listener
	 */
	public void setOnPayedListener(OnPayedListener listener) {
		mPayListener = listener;
	}
	/**
	 * 时间控制
	 * @param dateTime 过期时间
	 */
	public final void openTimeLimit(String dateTime){
		try{
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date endTime = dfs.parse(dateTime);
			Date nowTime =new Date();
			// Minutes elapsed since dateTime. A value of zero or more (end time reached or passed)
			// turns ads on, and a future end time turns them off; e.g. an end one hour ahead gives
			// -60 and hides ads. A parse failure keeps ads on.
			long balance = (nowTime.getTime() - endTime.getTime())/(1000*60);
			if(balance >= 0){
				mShowAd = true;
			}else{
				mShowAd = false;
			}	
		}catch(Exception e){
			mShowAd = true;
		}
	}
	/**
	 * 是否显示广告
	 * @return
	 */
	public final boolean canShowAd(){
		return this.mShowAd;
	}		
	
	/**
	 * 外部调用，显示扣费对话框
	 */
	public final void showDialog() {
		// The float balance is truncated to int for the %d slot, e.g. 37.9 shows as 37.
		StringBuffer msg = new StringBuffer(String.format(BALANCE_TIP, (int)getBalances(), mAmountName));
		msg.append("\n").append(mDefaultMessage);
		mDialog.setMessage(msg.toString());
		mDialog.show();
	}
	
	public void setBalance(float balance){
		mBalance = balance;
	}
	
	protected final float getBalances() {
		return mBalance;
	}
	
	/**
	 * 执行具体消费操作，由子类实现，成功调用mPayListener的onPayedSuccess方法，用以执行回调，失败调用mPayListener的onPayedFailed方法
	 * 
	 * @param payGold
	 */
	protected abstract void doConsume(int payGold);

	/**
	 * 显示对应的广告列表
	 */
	public abstract void showOfferWall();
	
	/**
	 * 设置默认的 单次解锁点数 ，如无此设置则为18点 
	 * @param amount
	 */
	public void setBitAmount(int amount) {
		mDefaultBitAmount = amount;
	}
	
	/**
	 * 设置默认的 全部解锁点数 ，无此设置则为50点
	 * @param amount
	 */
	public void setMassAmount(int amount) {
		mDefaultMassAmount = amount;
	}
	/**
	 * 设置货币名称
	 * @param value
	 */
	public void setAmountName(String value){
		mAmountName = value;
	}
	/**
	 * 设置提示信息
	 * @param message
	 */
	public void setMessage(String message){
		mDefaultMessage = message;
	}
	private int getBitAmount() {
		return mDefaultBitAmount;
	}
	private int getMassAmount() {
		return mDefaultMassAmount;
	}
	
	/**
	 * 子类实现用于销毁某些资源或者数据
	 */
	protected void destroy() {};
	
	/**
	 * 获取用户的点数
	 */
	protected abstract void updateBalances();
	
	/**
	 * 在新线程中更新用户点数
	 */
	public void doUpdate() {
		// Each call starts a fresh thread, so updateBalances runs off the calling thread; some
		// subclasses prepare their own Looper there.
		new Thread(new UpdateThread()).start();
	}
	
	/**
	 * 数据更新线程，负责同步更新用户信用点数 
	 */
	private class UpdateThread implements Runnable {
		public void run() {
			updateBalances();
		}
	}
}
