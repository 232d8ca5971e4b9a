/*
 * Implements a draggable floating badge that takes every touch from its children and moves itself
 * by rewriting its RelativeLayout margins. A release within 10 px of the press counts as a tap: in
 * the top-right close corner it calls controller.disable(), elsewhere openWithToken(). Drag limits
 * use the size from setLayoutWidth/setLayoutHeight, the controller's dp fields and AppConfig's
 * screen size, so setLogic must run before the first drag. showCoinAnimation centers the view,
 * plays the coin and point animations, then translates the view back toward its saved position.
 */
package com.telretix.browser.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.utils.DisplayUtils;
import com.ixnovel.browser.R;

public class FloatView extends RelativeLayout {
	private float width;
	private float height;
	

	FloatViewController controller;
	Activity activity;
	/**
	 * rawX/rawY hold the latest raw screen position of the finger, and downX/downY hold where the
	 * press began.
	 */
	private float rawX;
	private float rawY;
	private float downX;
	private float downY;
	private ImageView hotcardView;
	private ImageView closeView;
	ImageView pointView;
	ImageView coinView;
	/**
	 * These hold the last margins set by moveFloat or captured by showCoinAnimation, and serve as
	 * the target of the return translation.
	 */
	int savedTop;
	int savedLeft;
	private boolean pressed;

	public FloatView(Context context) {
		super(context, null);
	}

	/**
	 * The context is cast to Activity, so it must be one. The one-argument constructor skips this,
	 * leaving activity null and the child views unset.
	 */
	public FloatView(Context context, AttributeSet attributeSet) {

		super(context, attributeSet);
		activity = (Activity) context;
		initViews();

	}
	public void setLogic(FloatViewController controller){
		this.controller=controller;
	}

	public void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_float, this);
		hotcardView = (ImageView) findViewById(R.id.iv_hotcard);
		closeView = (ImageView)findViewById(R.id.iv_close);
		pointView=(ImageView)findViewById(R.id.iv_point);
		coinView=(ImageView)findViewById(R.id.iv_coin);
	}
	
	public FloatViewController getFloatViewController(){
		return controller;
	}
	
	/**
	 * Returning true sends every gesture to this view's onTouchEvent, so the child image views
	 * never receive touches.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionEvent){
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent){
		int action = motionEvent.getAction();
		switch(action){
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			//记录初次点击的位置
			downX = motionEvent.getRawX();
			downY = motionEvent.getRawY();
			rawX = motionEvent.getRawX();
			rawY = motionEvent.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			rawX = motionEvent.getRawX();
			rawY = motionEvent.getRawY();
			// The view is dragged only when both axes moved more than 1 px from the press. A
			// purely horizontal move (dx 50, dy 0) does not drag it.
			if(Math.abs(downX-rawX)>1&&Math.abs(downY-rawY)>1)
			moveFloat();
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			rawX = motionEvent.getRawX();
			rawY = motionEvent.getRawY();
			float deltaX = Math.abs(downX-rawX);
			float deltaY = Math.abs(downY-rawY);
			// The tap test is separate from the drag test. A release 5 px off on each axis still
			// counts as a tap, even though the view may have moved.
			if(deltaX<10&&deltaY<10){
				handleTap(motionEvent);
			}
			break;
		}
		refreshPressed();
		return true;
	}
	/**
	 * Centers the view on the finger. With rawX 300 and width 100, newleft is 300 - 50 = 250.
	 */
	private void moveFloat() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		int newtop = 0;
		int newleft = (int)(rawX-width/2);
		// If the top edge would go above the screen, newtop stays 0. Otherwise the bottom is
		// clamped so the view plus margin and offset fits. With screenHeight 1920, height 200 and
		// 100 px of margin plus offset, the largest newtop is 1620.
		if((int)(rawY-height/2)>=0){
			if(rawY+height/2+DisplayUtils.dpToPx(activity, controller.marginDp+controller.offsetDp)>AppConfig.screenHeight){
				newtop = (int)(AppConfig.screenHeight-height-DisplayUtils.dpToPx(activity,
						controller.marginDp+controller.offsetDp));
			}
			else{
				newtop = (int)(rawY-height/2);
			}
		}
		// Clamps horizontally to the range 0 to screenWidth - width.
		if(newleft<0){
			newleft = 0;
		}else if(rawX+width/2>AppConfig.screenWidth){
			newleft = (int)(AppConfig.screenWidth-width);
		}
		
		params.leftMargin = newleft;
		params.topMargin = newtop;
		setLayoutParams(params);
		savedTop = newtop;
		savedLeft= newleft;
	}
	
	/**
	 * The close zone is a 125 px square at the top-right of the visible rect. Both it and
	 * getX/getY are in view-local coordinates, and the zone counts only while closeView is
	 * visible.
	 */
	private void handleTap(MotionEvent motionEvent){
		Rect visibleRect = new Rect();
		getLocalVisibleRect(visibleRect);
		Rect close = new Rect();
		//判断关闭按钮的区域
		close.set(visibleRect.right-125, visibleRect.top, visibleRect.right,
				visibleRect.top+125);
		if(close.contains((int)motionEvent.getX(), (int)motionEvent.getY())&&closeView.getVisibility()==VISIBLE){
			controller.disable();
		}
		else{
		    controller.openWithToken();
		}
	}
	
	/**
	 * Saves the current margins, then moves the view to screen center using controller.sizeDp in
	 * px.
	 */
	public void showCoinAnimation(){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		int size = DisplayUtils.dpToPx(activity, controller.sizeDp);
		savedTop = params.topMargin;
		savedLeft = params.leftMargin;
		params.topMargin = AppConfig.screenHeight/2-size/2;
		params.leftMargin = AppConfig.screenWidth/2-size/2;
		setLayoutParams(params);
		Animation animation=AnimationUtils.loadAnimation(activity.getApplicationContext(),
				R.anim.float_coin);
		coinView.setVisibility(VISIBLE);
		pointView.setVisibility(VISIBLE);
		coinView.startAnimation(animation);
		Animation pointAni = AnimationUtils.loadAnimation(activity.getApplicationContext(),
				R.anim.float_integral);
		pointView.startAnimation(pointAni);
		// The offset runs from the center back to the saved spot, ending size/2 higher. On a
		// 1080x1920 screen with size 200 and saved (0,0), the center margins are (440,860) and the
		// offset is (-440,-960). The move starts after 6 s and lasts 2.5 s, and it shifts only the
		// drawing, so the layout margins stay centered.
		TranslateAnimation back = 
				new TranslateAnimation(0, savedLeft-params.leftMargin, 0,
						savedTop-params.topMargin-size/2);
		back.setDuration(2500);
		back.setStartOffset(6000);
		startAnimation(back);
		back.setAnimationListener(new FloatViewAnimationListener(this));
	}

	public ImageView gethotcard(){
		return hotcardView;
	}
	/**
	 * moveFloat centers on the finger using these values. Until they are set they stay 0, and the
	 * view's top-left corner follows the finger instead.
	 */
	public void setLayoutHeight(int height){
		this.height = height;
	}
	public void setLayoutWidth(int width){
		this.width = width;
	}
	
	private void refreshPressed()
	  {
	    setPressed(this.pressed);
	  }
}
