/*
 * Builds a title-less dialog entirely in code: a message area above a row of three buttons. It
 * reports which button was released to the OnDialogListener it was given. The constructor creates
 * the view tree once, so setMessage can update mMessageBox at any later time. The three touch
 * listeners give each button a pressed look on ACTION_DOWN, restore its colours on ACTION_UP, and
 * only then fire the matching callback.
 */
package com.dratalix.android.support.ad.i;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 付款确认对话框，供各个子Ad使用
 */
public final class AdTipDialog extends Dialog {

	private Context mContext;
	
	private static final int BG_COLOR 			= 0xff585858; 		//背景颜色
	private static final int MSG_BG_COLOR 		= 0xff222222;		//消息框背景颜色
	private static final int MSG_TEXT_COLOR 	= 0xffffffff;		//消息框文本颜色 
	private static final int SIDE_BTN_COLOR 	= 0xffeeeeee; 		//边缘按钮背景颜色
	private static final int BTN_TEXT_COLOR 	= 0xfff73100; 		//按钮文本颜色
	/**
	 * The middle button's background reuses the side buttons' text colour, so the two stay
	 * matched.
	 */
	private static final int MARKET_BG_COLOR 	= BTN_TEXT_COLOR; 	//免费获取按键背景
	private static final int MARKET_TEXT_COLOR 	= 0xffffffff; 		//免费获取按键文本颜色
	
	private static final String UNLOCK_MASS_TEXT 	= "\u89e3\u9501\u5168\u90e8";
	private static final String UNLOCK_MARKET_TEXT 	= "\u514d\u8d39\u83b7\u53d6";
	private static final String UNLOCK_BIT_TEXT 	= "\u89e3\u9501\u4e00\u6b21";
	
	private TextView 		mMessageBox;		//消息框
	private OnDialogListener mListener;
	
	/**
	 * 构造无标题的对话框
	 * @param context
	 * @param dialogListener
	 */
	public AdTipDialog(Context context,OnDialogListener dialogListener) {
		// requestWindowFeature must come before setContentView, so the no-title flag is set first.
		// mContext is assigned before createContentView because that method builds every view with
		// it.
		super(context, android.R.style.Theme_Dialog);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = context;
		mListener = dialogListener;
		setContentView( createContentView() );
	}
	
	/**
	 * 设置对话框提示信息
	 * @param msg
	 */
	public void setMessage(String msg){
		mMessageBox.setText(msg);
	}
	
	/**
	 * 广告定向点击解锁监听器
	 */
	private View.OnTouchListener mUnlocMassListener = new View.OnTouchListener() {
		// Pressing swaps background and text colours; releasing swaps them back and fires
		// onUnlocMassData. Returning false lets the Button's own touch handling still run.
		public boolean onTouch(View view, MotionEvent event) {
			//此处当按钮操作触发
			if( event.getAction() == MotionEvent.ACTION_DOWN ) {
				view.setBackgroundColor(BTN_TEXT_COLOR);
				((Button)view).setTextColor(SIDE_BTN_COLOR);
			} else if( event.getAction() == MotionEvent.ACTION_UP ) {
				view.setBackgroundColor(SIDE_BTN_COLOR);
				((Button)view).setTextColor(BTN_TEXT_COLOR);
				
				//点击即完成事件触发
				mListener.onUnlocMassData();
			}
			return false;
		}
	};
	
	private View.OnTouchListener mUnlocMarketListener = new View.OnTouchListener() {
		// Uses an inverse scheme to the side buttons: pressed shows MARKET_TEXT_COLOR as
		// background with BTN_TEXT_COLOR text. Release restores the colours and opens the offer
		// wall through onShowOfferWall.
		public boolean onTouch(View view, MotionEvent event) {
			//此处当按钮操作触发
			if( event.getAction() == MotionEvent.ACTION_DOWN ) {
				view.setBackgroundColor(MARKET_TEXT_COLOR);
				((Button)view).setTextColor(BTN_TEXT_COLOR);
			} else if( event.getAction() == MotionEvent.ACTION_UP ) {
				view.setBackgroundColor(MARKET_BG_COLOR);
				((Button)view).setTextColor(MARKET_TEXT_COLOR);
				
				//点击即完成事件触发
				mListener.onShowOfferWall();
			}
			return false;
		}
	};
	
	private View.OnTouchListener mUnlocBitListener = new View.OnTouchListener() {
		// Same colour behaviour as the mass button, but release fires onUnlocBitData.
		public boolean onTouch(View view, MotionEvent event) {
			//此处当按钮操作触发
			if( event.getAction() == MotionEvent.ACTION_DOWN ) {
				view.setBackgroundColor(BTN_TEXT_COLOR);
				((Button)view).setTextColor(SIDE_BTN_COLOR);
			} else if( event.getAction() == MotionEvent.ACTION_UP ) {
				view.setBackgroundColor(SIDE_BTN_COLOR);
				((Button)view).setTextColor(BTN_TEXT_COLOR);
				
				//点击即完成事件触发
				mListener.onUnlocBitData();
			}
			return false;
		}
	};
	
	/**
	 * 核心方法，创建Dialog内容视图
	 * 
	 * @return
	 */
	@SuppressLint("InlinedApi")
	private View createContentView() {
		// Outer vertical layout with the message box on top and the button row beneath, padded
		// 10px on every side.
		LinearLayout content = new LinearLayout(mContext);
		content.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		content.setLayoutParams(param);
		content.setPadding(10, 10, 10, 10);
		content.setBackgroundColor(BG_COLOR);
		
		mMessageBox = new TextView(mContext);
		mMessageBox.setTextColor(MSG_TEXT_COLOR);
		mMessageBox.setPadding(10, 5, 10, 10);
		mMessageBox.setBackgroundColor(MSG_BG_COLOR);
		content.addView(mMessageBox);
		
		LinearLayout bottom = new LinearLayout(mContext);
		bottom.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams bParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The 2px top margin leaves a strip of BG_COLOR between the message and the buttons.
		bParam.topMargin = 2;
		bottom.setLayoutParams(bParam);
		
		Button unlocMass = new Button(mContext);
		Button unlocMarket = new Button(mContext);
		Button unlocBit = new Button(mContext); //两边按钮颜色相同可以用逻辑优化
		
		LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both side buttons share btnParam with weight 1. The middle one has weight 0 and wraps
		// its text, so the side buttons split the leftover width equally.
		btnParam.weight = 1F;
		
		//左边全部解锁 Button
		unlocMass.setLayoutParams(btnParam);
		unlocMass.setText(UNLOCK_MASS_TEXT);
		unlocMass.setTextColor(BTN_TEXT_COLOR);
		unlocMass.setBackgroundColor(SIDE_BTN_COLOR);
		unlocMass.setOnTouchListener(mUnlocMassListener);
		
		LinearLayout.LayoutParams cParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 2px side margins show BG_COLOR as thin separators around the middle button.
		cParam.leftMargin = 2;
		cParam.rightMargin = 2;
		
		unlocMarket.setLayoutParams(cParam );
		unlocMarket.setText(UNLOCK_MARKET_TEXT);
		unlocMarket.setBackgroundColor(MARKET_BG_COLOR);
		unlocMarket.setTextColor(MARKET_TEXT_COLOR);
		unlocMarket.setOnTouchListener(mUnlocMarketListener);
		
		unlocBit.setLayoutParams(btnParam);
		unlocBit.setText(UNLOCK_BIT_TEXT);
		unlocBit.setBackgroundColor(SIDE_BTN_COLOR); 
		unlocBit.setTextColor(BTN_TEXT_COLOR);
		unlocBit.setOnTouchListener(mUnlocBitListener);
		
		// The add order fixes the left-to-right layout: mass, offer wall, bit.
		bottom.addView(unlocMass);
		bottom.addView(unlocMarket);
		bottom.addView(unlocBit);
		content.addView(bottom);
		
		return content;
	}
	
}
