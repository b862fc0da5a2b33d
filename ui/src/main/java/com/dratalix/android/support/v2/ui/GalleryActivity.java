/*
 * Shows each image found in one directory as a swipeable full-screen gallery, and opens a zoomable
 * full-screen dialog when an image is double-tapped. The intent names the directory and says
 * whether it sits in the app's assets or on the file system. onCreateEx turns that into a list of
 * paths before the adapter is attached. The adapter decodes each path on demand and shrinks it to
 * fit the screen, and each image view hands its own path back through onDoubleTap, which decodes
 * that path again for the dialog.
 */
package com.dratalix.android.support.v2.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratalix.android.sdk.res.AssetsReader;
import com.dratalix.android.sdk.util.BitmapScaleUitl;
import com.dratalix.android.support.ui.BaseActivity;
import com.dratalix.android.support.ui.LightDialog;
import com.dratalix.android.support.v2.widget.DoubleTapImageView;
import com.dratalix.android.support.v2.widget.ImageViewTouch;
import com.dratalix.android.support.v2.widget.OnDoubleTapListener;
import com.dratalix.android.support.widget.GalleryFlipper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity implements OnDoubleTapListener {
	private static final String TAG = "GalleryActivity";
	
	/**
	 * 要浏览的图片资源目录
	 */
	public static final String DIR_KEY = "DIR";
	/**
	 * Intent extra that picks how DIR_KEY is read; it holds one of the RES_ constants below and
	 * defaults to RES_ASSETS when absent.
	 */
	public static final String RES_KEY = "RES_TYPE";
	public static final int RES_ASSETS = 0;
	public static final int RES_LOCAL = 1;
	public static final int RES_SDCARD = 2;
	
	/**
	 * Set once in onCreateEx and read later by both the adapter and the dialog to choose between
	 * the asset reader and plain file decoding.
	 */
	private int mResourceType;
	private GalleryFlipper mGallery;
	private List<String> mImagePathList = new ArrayList<String>();
	/**
	 * Captured in onCreate before onCreateEx runs, so subclasses can read them; the adapter uses
	 * them as the bounds when scaling each image.
	 */
	private int screenHeight;
	private int screenWidth;
	private Context mContext;
	
	// 双击提示
	private static final String SCALA_TITLE = "进入图像缩放状态，按返回键退出！";

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// 无标题
		hideTitleBar();
		// 竖屏模式
		setScreenVertical();
		// 手动控制全屏状态
		manualFullScreen(true);
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
		// 挂载画廊视图
		mGallery = new GalleryFlipper(this);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		setContentView(mGallery,param);
		
		/** 获得屏幕的分辨率参数 **/
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		
		// 模板：创建时的开发提供的拓展初始化，初始化后开发者可通过内部成员变量使用框架
		onCreateEx();
		
		mGallery.setAdapter(new GalleryAdapter());
	}

	/**
	 * 子类可以重载该方法，在此方法中可以继续获得框架内部变量
	 */
	protected void onCreateEx(){
		Intent intent = getIntent();
		String targetDir = intent.getStringExtra(DIR_KEY);
		mResourceType = intent.getIntExtra(RES_KEY, RES_ASSETS);
		
		/* 读取图片路径列表 */
		switch (mResourceType) {
		case RES_ASSETS:
			try {
				AssetManager assets = this.getAssets();
				// list returns names relative to targetDir, so each name is joined back onto it to
				// form a path AssetsReader can open; an IOException is only logged and the gallery
				// stays empty.
				String files[] = assets.list(targetDir);
				
				for(String fileName : files){
					mImagePathList.add(targetDir + File.separator + fileName);
				}
			} catch (IOException e) {
				Log.e(TAG, "读取Assets目录出错：" + e.getMessage());
			} 
			break;
		case RES_LOCAL:
		// Local and SD card sources share one branch and are both treated as plain file system
		// paths.
		case RES_SDCARD:
			File dir = new File(targetDir);
			// A folder that is missing or can't be read lists null and leaves the gallery empty.
			String files[] = dir.list();
			for(String fileName : files == null ? new String[0] : files){
				mImagePathList.add(targetDir + File.separator + fileName);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Every touch on the activity is handed to the flipper, which is how swipes between images are
	 * detected.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		// 为了处理滑动手势
        return mGallery.onFlipperTouchEvent(event);
	}

	/**
	 * 画廊适配器
	 */
	private class GalleryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mImagePathList.size();
		}

		@Override
		public Object getItem(int position) {
			return mImagePathList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is never reused, so each call builds a new view and decodes its image
			// from scratch.
			Bitmap bmp;
			DoubleTapImageView imageView = new DoubleTapImageView(mContext);
			imageView.setOnDoubleTapListener(GalleryActivity.this);
			
			String path = mImagePathList.get(position);
			if (mResourceType == RES_ASSETS)
				bmp = AssetsReader.readBitmap(mContext, path);
			else
				bmp = BitmapFactory.decodeFile(path);
			
			// 等比缩放
			Bitmap scaledBmp = BitmapScaleUitl.prorateThumbnail(bmp,screenWidth, screenHeight);
			// The path is stored with the scaled bitmap so a double tap can report which image it
			// came from.
			imageView.setImageBitmap(scaledBmp,path);
			return imageView;
		}
	}

	/**
	 * Decodes the path again instead of reusing the gallery bitmap, so the dialog works on the
	 * unscaled image; it always returns false.
	 */
	@Override
	public final boolean onDoubleTap(MotionEvent e,final String imagePath) {
		// 弹出图片详细框
		LightDialog imgBox = new LightDialog(mContext, android.R.style.Theme_NoTitleBar_Fullscreen){
			@Override
			protected View getContentView() {
				final ImageViewTouch view = new ImageViewTouch(mContext);
				// The image fills the dialog and the tip takes only its text height.
				RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
				RelativeLayout all = new RelativeLayout(mContext);
				
				// 提示
				TextView tip = new TextView(mContext);
				tip.setText(SCALA_TITLE);
				RelativeLayout.LayoutParams tipParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				// A translucent black band (alpha 0x99) under white text keeps the tip readable
				// over the image.
				tip.setBackgroundColor(0x99000000);
				tip.setTextColor(0xffffffff);
				tip.setGravity(Gravity.CENTER);
				tip.setPadding(5, 5, 5, 5);
				tipParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				
				// The tip is added after the image so it is drawn above it, pinned to the top
				// edge.
				all.addView(view,imgParam);
				all.addView(tip,tipParam);
								
				// 读取图片
				Bitmap bmp;
				if (mResourceType == RES_ASSETS)
					bmp = AssetsReader.readBitmap(mContext, imagePath);
				else
					bmp = BitmapFactory.decodeFile(imagePath);
				
				// 设置并初始化
				view.setImageBitmap(bmp);
				view.setImageBitmapReset(bmp, true);
				
				return all;
			}
		};
		imgBox.show();
		return false;
	}
}
