/*
 * Button whose text size is set in pixels from the common_font_size_d dimension, unless its layout
 * attributes include a textSize, in which case the size from XML is kept.
 */
package com.telretix.browser.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.ixnovel.browser.R;

class CustomBtn extends Button {
	private boolean customTextSize;

	public CustomBtn(Context context) {
		super(context);
		// This constructor never sets customTextSize, so the default size always applies.
		applyTextSize();
	}

	private void applyTextSize() {
		if (!customTextSize) {
			float fontSize = getResources().getDimension(R.dimen.common_font_size_d);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		}
	}

	public CustomBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the bare attribute name is compared, so any attribute named textSize counts.
		if (attrs != null) {
			String attriStr;
			int total = attrs.getAttributeCount();
			for (int i = 0; i < total; ++i) {
				attriStr = attrs.getAttributeName(i);
				if (TextUtils.isEmpty(attriStr))
					continue;
				if (attriStr.equals("textSize"))
					customTextSize = true;
			}
		}
		applyTextSize();
	}
}
