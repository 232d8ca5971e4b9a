package com.telretix.business.search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.callback.PreferenceWriter;
import com.telretix.browser.callback.TabBarController;
import com.telretix.browser.callback.ToolbarView;
import com.telretix.browser.impl.BigScreenController;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.utils.DisplayUtils;
import com.ixnovel.browser.R;

public class QuickInputView extends RelativeLayout implements View.OnClickListener,
		View.OnTouchListener, ToolbarView, PreferenceWriter {
	/**
	 * True from a press until the finger leaves the 20dp slop or a key is clicked on release.
	 */
	private boolean pressed = false;
	private TabBarController slideController = new BigScreenController();
	private Activity activity;
	private View leftLayout, middleLayout, rightLayout;

	private View touchView;

	private TextView wwwView, dotView, comView, cnView, slashView;

	private SearchTextListener inputListener;

	private View pressedView;
	private float downX, downY;
	/**
	 * Allows one mode switch per gesture; set on press and cleared once a swipe changes the mode.
	 */
	private boolean swiping;
	/**
	 * x of the press, kept fixed while downX follows the finger once it leaves the slop.
	 */
	private float swipeStartX;

	public QuickInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, since the slide controller is attached to it.
		activity = (Activity) context;
		initView();
	}

	public QuickInputView(Context context) {
		this(context, null);
	}

	private void initView() {
		LayoutInflater.from(getContext())
				.inflate(R.layout.view_quick_input, this);
		findViews();
		initSlide();
		bindListeners();
	}

	private void findViews() {
		leftLayout = findViewById(R.id.left_layout);
		middleLayout = findViewById(R.id.middle_layout);
		rightLayout = findViewById(R.id.right_layout);
		wwwView = (TextView) findViewById(R.id.www);
		dotView = (TextView) findViewById(R.id.dot);
		comView = (TextView) findViewById(R.id.com);
		cnView = (TextView) findViewById(R.id.cn);
		slashView = (TextView) findViewById(R.id.slash);
		touchView = findViewById(R.id.touch_view);
	}

	@Override
	public void setSearchTextListener(SearchTextListener inputListener) {
		this.inputListener = inputListener;
	}

	private void bindListeners() {
		wwwView.setOnClickListener(this);
		dotView.setOnClickListener(this);
		comView.setOnClickListener(this);
		cnView.setOnClickListener(this);
		slashView.setOnClickListener(this);
		ConfigManager.getInstance().addObserver(this);
		touchView.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		String str = null;
		switch (v.getId()) {
		case R.id.www:
			str = "www.";
			break;
		case R.id.dot:
			str = ".";
			break;
		case R.id.com:
			str = ".com";
			break;
		case R.id.cn:
			str = ".cn";
			break;
		case R.id.slash:
			str = "/";
			break;
		default:
			break;
		}
		// Ids other than the five keys leave str null, and then nothing is sent.
		if (inputListener != null && str != null) {
			inputListener.onKeyword(str);
		}
	}

	@Override
	public void hide() {
		slideController.hideAll();
	}

	private void initSlide() {
		int defMode = ConfigManager.getInstance().getDefaultMode();
		slideController.attach(activity, leftLayout, middleLayout, rightLayout);
		slideController.selectTab(defMode);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;
		switch (event.getAction()) {
		// Returning true on down keeps the rest of the gesture coming to this listener.
		case MotionEvent.ACTION_DOWN:
			onPress(event);
			ret = true;
			break;
		case MotionEvent.ACTION_UP:
			ret = onRelease(event);
			break;
		case MotionEvent.ACTION_MOVE:
			ret = onMove(event);
			break;
		default:
			break;
		}
		return ret;
	}

	private void onPress(MotionEvent event) {
		downX = event.getX();
		downY = event.getY();
		swiping = true;
		swipeStartX = downX;
		pressed = true;
		pressedView = viewAt(downX);
		if (pressedView != null && pressedView.isEnabled()) {
			pressedView.setPressed(true);
		}
	}

	private boolean onMove(MotionEvent event) {
		boolean ret = false;
		float x = event.getX();
		float y = event.getY();
		// Moves within 20dp of the press point keep the press. The first larger move cancels it
		// for the rest of the gesture and resets downX and downY to the current point.
		if (pressed
				&& Math.abs(downX - x) < DisplayUtils.dpToPx(getContext(), 20.0F)
				&& Math.abs(downY - y) < DisplayUtils.dpToPx(getContext(), 20.0F)) {
			ret = true;
			pressed = true;
		} else {
			pressed = false;
			if (pressedView != null && pressedView.isEnabled()) {
				pressedView.setPressed(false);
			}
			downX = x;
			downY = y;
			// Swipes are measured from the original press x with a 100 pixel threshold. Example:
			// on tab 0, pressing at x 150 and moving past 250 sets mode 2, and moving below 50
			// sets mode 1. On tab 1 only a right swipe acts, and on tab 2 only a left one; both
			// set mode 0.
			if (swiping) {
				if (event.getX() > swipeStartX + 100) {
					if (slideController.getCurrentTab() == 0) {
						ConfigManager.getInstance().setDefaultMode(2);
						swiping = false;
						ret = true;
					} else if (slideController.getCurrentTab() == 1) {
						ConfigManager.getInstance().setDefaultMode(0);
						swiping = false;
						ret = true;
					}
				} else if (event.getX() < swipeStartX - 100) {
					if (slideController.getCurrentTab() == 0) {
						ConfigManager.getInstance().setDefaultMode(1);
						swiping = false;
						ret = true;
					} else if (slideController.getCurrentTab() == 2) {
						ConfigManager.getInstance().setDefaultMode(0);
						swiping = false;
						ret = true;
					}
				}
			}
		}
		return ret;
	}

	private boolean onRelease(MotionEvent event) {
		boolean ret = false;
		// The key is looked up at the release point, so lifting over a different key within the
		// slop clicks that key. Returns true whenever the press was still live, even if no key
		// lies under the finger.
		if (pressed) {
			View view = viewAt(event.getX());
			if (view != null && view.isEnabled()) {
				view.performClick();
				pressed = false;
				if (pressedView != null && pressedView.isEnabled()) {
					pressedView.setPressed(false);
				}
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * Key x positions are relative to their parent and are shifted by leftLayout's width, so the
	 * keys are taken to start where leftLayout ends. Bounds are strict and are checked in the
	 * order www, dot, com, cn, slash; a point on an edge or between keys gives null.
	 */
	private View viewAt(float x) {
		if (x > leftLayout.getWidth() + wwwView.getX()
				&& x < (leftLayout.getWidth() + wwwView.getX() + wwwView
						.getWidth())) {
			return wwwView;
		} else if (x > leftLayout.getWidth() + dotView.getX()
				&& x < (leftLayout.getWidth() + dotView.getX() + dotView
						.getWidth())) {
			return dotView;
		} else if (x > leftLayout.getWidth() + comView.getX()
				&& x < (leftLayout.getWidth() + comView.getX() + comView
						.getWidth())) {
			return comView;
		} else if (x > leftLayout.getWidth() + cnView.getX()
				&& x < (leftLayout.getWidth() + cnView.getX() + cnView
						.getWidth())) {
			return cnView;
		} else if (x > leftLayout.getWidth() + slashView.getX()
				&& x < (leftLayout.getWidth() + slashView.getX() + slashView
						.getWidth())) {
			return slashView;
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telretix.browser.callback.PreferenceWriter#setBoolean(java.lang
	 * .String, boolean)
	 */
	@Override
	public void setBoolean(String key, boolean value) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.telretix.browser.callback.PreferenceWriter#setString(java.lang.String
	 * , java.lang.String)
	 */
	@Override
	public void setString(String key, String value) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telretix.browser.callback.PreferenceWriter#setInt(java.lang.String
	 * , int)
	 */
	@Override
	public void setInt(String key, int value) {
		// Only the TOOLBAR_POS key acts; its value is used as the tab index.
		if (key.equals("TOOLBAR_POS")) {
			slideController.selectTab(value);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telretix.browser.callback.ToolbarView#init()
	 */
	@Override
	public void init() {
		// Any running animation is dropped first, then the bar fades in over 500 ms after a 150 ms
		// delay.
		clearAnimation();
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(500);
		animation.setStartOffset(150);
		startAnimation(animation);
		setVisibility(View.VISIBLE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telretix.browser.callback.ToolbarView#setTopMargin(int)
	 */
	@Override
	public void setTopMargin(int topMargin) {
		// The cast needs the parent to supply RelativeLayout layout params; setting them again
		// makes the new margin take effect.
		LayoutParams layoutParams = (LayoutParams) getLayoutParams();
		layoutParams.topMargin = topMargin;
		setLayoutParams(layoutParams);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telretix.browser.callback.ToolbarView#getTopMargin()
	 */
	@Override
	public int getTopMargin() {
		LayoutParams layoutParams = (LayoutParams) getLayoutParams();
		return layoutParams.topMargin;
	}

}
