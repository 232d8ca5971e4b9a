/*
 * Implements an image button that can be dragged around a RelativeLayout and still tapped. The
 * touch handling replaces the platform's click: setOnClickListener only stores the listener, and
 * notifyClick calls it when the finger lifts within 10 px of where it went down. Dragging
 * re-centers the button on the finger through its layout margins, clamped to AppConfig's screen
 * size.
 */
package com.telretix.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.utils.LogUtils;

public class FullScreenButton extends ImageButton {

	private float width;
	private float height;
	private boolean pressed;
	private View.OnClickListener clickListener;
	private float downX;
	private float rawX;
	private float downY;
	private float rawY;

	public FullScreenButton(Context context) {
		this(context, null);
	}

	public FullScreenButton(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	public void setPosition(int left, int top){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		setLayoutParams(params);
	}
	
	/**
	 * Because the listener is kept here instead of being passed to the superclass, onClick fires
	 * only through notifyClick.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener onClickListener) {
		clickListener = onClickListener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent){
		// The size is read lazily on touch because getWidth() is 0 before layout. If it is still 0
		// here, it is read again on the next touch.
		if(width==0){
			width = getWidth();
			height = getHeight();
		}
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

			dragButton();
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			
			// rawX/rawY come from the last DOWN or MOVE event, not from this UP event, so the
			// final finger position is not re-read.
			if(Math.abs(downX - rawX) < 10 && Math.abs(downY - rawY) < 10){
				notifyClick();
			}
			break;
		}
		refreshPressed();
		return true;
	}
	private void dragButton() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		int top = 0;
		int left = (int)(rawX - width / 2);
		// The top edge is clamped like FloatView's but without extra margin. It goes to 0 when
		// above the screen and to screenHeight - height when the bottom would overflow.
		if((int)(rawY - height / 2) >= 0){
			if (rawY + height / 2 > AppConfig.screenHeight) {
				top = (int) (AppConfig.screenHeight - height);
			} else {
				top = (int) (rawY - height / 2);
			}
		}
		if(left < 0){
			left = 0;
		}else if(rawX + width/2 > AppConfig.screenWidth){
			left = (int) (AppConfig.screenWidth-width);
		}
		
		params.leftMargin = left;
		params.topMargin = top;
		setLayoutParams(params);
	}
	
	private void refreshPressed()
	  {
	    setPressed(this.pressed);
	  }
	private void notifyClick() {
		LogUtils.logDebug("", "doBtnClick!!!!!!!!");
		if (clickListener != null) {
			clickListener.onClick(this);
		}
	}
}
