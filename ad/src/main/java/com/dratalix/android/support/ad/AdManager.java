/*
 * Builds the AdSense subclass that matches the chosen AdType, passing it the context, an optional
 * pay listener and the string params its constructor needs. Both overloads use the same dispatch.
 * They differ only in whether the listener is bound at construction or set later through
 * setOnPayedListener.
 */
package com.dratalix.android.support.ad;

import android.content.Context;

import com.dratalix.android.support.ad.i.DianJinAdSense;
import com.dratalix.android.support.ad.i.DianJoyAdSense;
import com.dratalix.android.support.ad.i.JuZiAdSense;
import com.dratalix.android.support.ad.i.YouMiAdSense;

/**
 * AdManager 工厂，根据广告类型实例对应的AdSense
 */
public final class AdManager {
	
	/**
	 * 支持的广告类型
	 */
	public static enum  AdType {
		JuZi,
		DianJin,
		YouMi,
		DianJoy
	}
	
	/**
	 * 实例化一个广告对象
	 * @param ctx
	 * @param payedListener
	 * @param type
	 * @param params 广告密钥，语义由实际AdSense实现类决定
	 * @return
	 */
	public static AdSense instanceAd(Context ctx,OnPayedListener payedListener,AdType type,String... params) {
		AdSense adInstance = null;
		// A null type throws NullPointerException here. The number of params read differs by type:
		// JuZi reads none, DianJoy reads params[0], and YouMi and DianJin read params[0] and
		// params[1]. Too few params throws ArrayIndexOutOfBoundsException, and DianJin's params[0]
		// must parse as an int.
		if( type.equals(AdType.JuZi) ) {
			adInstance = new JuZiAdSense(ctx, payedListener);
		}else if( type.equals(AdType.DianJin) ) {
			adInstance = new DianJinAdSense(ctx, payedListener,Integer.parseInt(params[0]),params[1]);
		}else if( type.equals(AdType.YouMi)) {
			adInstance = new YouMiAdSense(ctx,payedListener,params[0],params[1]);
		}else if( type.equals(AdType.DianJoy)) {
			adInstance = new DianJoyAdSense(ctx,payedListener,params[0]);
		}
		return adInstance;
	}
	
	/**
	 * 实例化一个广告对象
	 * @param ctx
	 * @param type
	 * @param params 广告密钥，语义由实际AdSense实现类决定
	 * @return
	 */
	public static AdSense instanceAd(Context ctx,AdType type,String... params) {
		AdSense adInstance = null;
		if( type.equals(AdType.JuZi) ) {
			adInstance = new JuZiAdSense(ctx);
		}else if( type.equals(AdType.DianJin) ) {
			adInstance = new DianJinAdSense(ctx,Integer.parseInt(params[0]),params[1]);
		}else if( type.equals(AdType.YouMi)) {
			adInstance = new YouMiAdSense(ctx,params[0],params[1]);
		}else if( type.equals(AdType.DianJoy)) {
			adInstance = new DianJoyAdSense(ctx,params[0]);
		}
		return adInstance;
	}
}
