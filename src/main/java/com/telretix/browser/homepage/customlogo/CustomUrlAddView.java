/*
 * Third page of the navigation panel. It offers a dialog for typing a title and URL, plus
 * shortcuts that open the shared navigate list on history or favorites. The entries respond only
 * after setCallback binds them. saveUrl reads the fields of the last dialog shown and validates
 * the title and URL. It then adds a logo while fewer than 20 exist, clears the inputs and calls
 * the Startable callback.
 */
package com.telretix.browser.homepage.customlogo;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telretix.browser.callback.Startable;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.TextHelper;
import com.ixnovel.browser.R;

public class CustomUrlAddView extends LinearLayout implements View.OnClickListener {

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public CustomUrlAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public CustomUrlAddView(Context context) {
		this(context, null);
	}

	private TextView editTextView, fromHistoryView, fromFavoriteView;

	private void initView() {
		inflate(getContext(), R.layout.view_custom_url_add, this);
		setOrientation(VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.day_setting_session_line_bg));
		editTextView = (TextView) findViewById(R.id.tv_edit);
		fromHistoryView = (TextView) findViewById(R.id.tv_from_history);
		fromFavoriteView = (TextView) findViewById(R.id.tv_from_favorite);
	}

	private Startable callback;

	/**
	 * binds the click listeners of the entries and keeps the callback run after a manual add
	 * 
	 * @param callback
	 */
	public void setCallback(Startable callback) {
		this.callback = callback;
		bindClickListeners();
	}

	private void bindClickListeners() {
		findViewById(R.id.line_custom_edit).setOnClickListener(this);
		findViewById(R.id.line_custom_from_history).setOnClickListener(this);
		findViewById(R.id.line_custom_from_favorite).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_custom_edit:
			showEditDialog();
			break;
		case R.id.line_custom_from_history:
			openHistory();
			break;
		case R.id.line_custom_from_favorite:
			openFavorite();
			break;
		}
	}

	/**
	 * One watcher instance is added to both fields of every dialog that showEditDialog builds.
	 */
	private TextWatcher textWatcher = new UrlTextWatcher(this);
	/**
	 * These are replaced on each showEditDialog call, so they point at the latest dialog's
	 * widgets. saveUrl needs a dialog to have been shown first.
	 */
	EditText titleEdit, urlEdit;
	TextView addButton;
	private TextView cancelButton;

	private void showEditDialog() {

		CommonDialog dialog = new CommonDialog(getContext());
		dialog.setBottomLayout(R.layout.view_bottom_bar);
		dialog.setTitleLayout(R.layout.view_title);
		dialog.setCenterLayout(R.layout.view_edit_logo_center);

		titleEdit = (EditText) dialog.findViewById(R.id.et_title);
		urlEdit = (EditText) dialog.findViewById(R.id.et_url);
		urlEdit.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
		titleEdit.addTextChangedListener(textWatcher);
		urlEdit.addTextChangedListener(textWatcher);
		addButton = (TextView) dialog.findViewById(R.id.tv_add);
		// The add button starts disabled for each new dialog.
		addButton.setEnabled(false);
		cancelButton = (TextView) dialog.findViewById(R.id.tv_cancel);
		cancelButton.setOnClickListener(new UrlCancelClickListener(this, dialog));
		addButton.setOnClickListener(new UrlConfirmClickListener(this, dialog));

		dialog.show();

	}

	private void openHistory() {
		// As in ClassifyItem, the context must be an Activity. loadType(1) here versus loadType(2)
		// in openFavorite is the only difference between the two shortcuts.
		View view = ((Activity) getContext()).findViewById(R.id.view_navigate_list);
		if (view != null && view instanceof NavigateListView) {
			view.setVisibility(View.VISIBLE);
			((NavigateListView) view).loadType(1);
		}
	}

	private void openFavorite() {
		View view = ((Activity) getContext()).findViewById(R.id.view_navigate_list);
		if (view != null && view instanceof NavigateListView) {
			view.setVisibility(View.VISIBLE);
			((NavigateListView) view).loadType(2);
		}
	}

	final void saveUrl() {
		// Punctuation is stripped before the checks, and the stripped form is what gets stored as
		// the title.
		String title = TextHelper.stripPunctuation(titleEdit.getText().toString().trim());
		String url = urlEdit.getText().toString().trim();
		boolean spechar = TextHelper.isAlphanumeric(title);
		boolean chinese = TextHelper.startsWithChinese(title);
		// Rejected only when the stripped title is empty and both character checks fail. A
		// non-empty title always passes this step.
		if (TextUtils.equals("", title) && !spechar && !chinese) {
			// update ui
			CustomToast.getInstance().show(R.string.menu_add_favorite_failed_all_spec_char);
		} else {
			// The URL checks run in this order. The first failure shows the illegal-character
			// toast and returns, leaving the dialog text in place.
			if (TextHelper.firstCharIsChinese(url)) {
				// update ui
				CustomToast.getInstance().show(R.string.menu_add_favorite_failed_illegalChar);
				return;
			}
			if (!TextHelper.firstCharIsAsciiAlphanumeric(url)) {
				// update ui
				CustomToast.getInstance().show(R.string.menu_add_favorite_failed_illegalChar);
				return;
			}
			if (TextHelper.firstCharIsPunctuation(url)) {
				// update ui
				CustomToast.getInstance().show(R.string.menu_add_favorite_failed_illegalChar);
				return;
			}
			if (TextHelper.startsWithDot(url)) {
				// update ui
				CustomToast.getInstance().show(R.string.menu_add_favorite_failed_illegalChar);
				return;
			}
			if (!TextHelper.containsDot(url)) {
				CustomToast.getInstance().show(R.string.menu_add_favorite_failed_illegalChar);
				return;
			} else {
				// resetInputs only posts its task, so it runs after the field clearing below.
				resetInputs();
				// Caps logos at 20: with 19 stored, addLogo is called; with 20, the max tip is
				// shown instead. The new logo gets -1L as its id argument.
				if (LogoManager.getInstance().getCount() < 20) {
					LogoManager.getInstance().addLogo(-1L, title, url);
					StatisticsReporter.sendLogoLinkStat(url, title);
					CustomToast.getInstance().show(R.string.edit_logo_add_ok);
				} else {
					CustomToast.getInstance().show(R.string.edit_logo_max_tip);
				}
				titleEdit.setText("");
				urlEdit.setText("");
				// Reached whether or not the add succeeded, so a CustomNaviView callback closes
				// the panel in both cases.
				if (callback != null) {
					callback.start();
				}
				return;
			}

		}
	}

	/**
	 * reset inputs(title and url)
	 */
	public void resetInputs() {
		post(new UrlHideKeyboardTask(this));
	}

}
