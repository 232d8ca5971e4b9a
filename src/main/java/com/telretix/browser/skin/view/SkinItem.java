/*
 * A grid cell that shows one skin's preview image, label and check mark, and opens
 * SkinPreviewActivity with that skin when tapped. bindSkin resets the cell and calls loadImage,
 * which first asks SkinImageLoader for a bitmap at the cell width. On a miss, SkinItemLoader
 * fetches the image in the background and the result comes back through setImage. setImage stores
 * the bitmap in a field that BitmapApplier reads on the UI thread, which is why previewImage,
 * bitmap and skinInfo are package-visible.
 */
package com.telretix.browser.skin.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.callback.ImageHolder;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.network.VolleyHolder;
import com.telretix.browser.skin.SkinImageLoader;
import com.telretix.browser.skin.SkinInfo;
import com.telretix.browser.skin.SkinPreviewActivity;
import com.telretix.browser.utils.DisplayUtils;
import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;

public class SkinItem extends RelativeLayout implements View.OnClickListener, ImageHolder {

	SkinInfo skinInfo;

	ImageView previewImage;
	private TextView labelView;
	private View checkView;
	private int imageWidth;
	private int imageHeight;
	Bitmap bitmap;

	public SkinItem(Context context) {
		this(context, null);
	}

	public SkinItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.item_skin, this);
		findViews();
		adjustImageSize();
		setOnClickListener(this);
	}

	private void findViews() {
		previewImage = (ImageView) findViewById(R.id.iv_preview);
		labelView = (TextView) findViewById(R.id.tv_skin_label);
		checkView = findViewById(R.id.skin_check);
	}

	// Preview width is half the shorter screen side minus 12dp; height keeps a 500:470 ratio.
	private void adjustImageSize() {
		LayoutParams layoutParams = (LayoutParams) previewImage.getLayoutParams();
		// Taking the shorter screen side keeps the preview the same size in either orientation.
		int screenWidth = AppConfig.screenWidth < AppConfig.screenHeight ? AppConfig.screenWidth : AppConfig.screenHeight;
		int offset = DisplayUtils.dpToPx(getContext(), 12.0F);
		imageWidth = (screenWidth / 2) - offset;
		// Example: a shorter side of 1080px and a 36px offset give a width of 540 - 36 = 504 and a
		// height of 504*470/500 = 473, since the division truncates.
		imageHeight = imageWidth * 470 / 500;
		layoutParams.width = imageWidth;
		layoutParams.height = imageHeight;
		previewImage.setLayoutParams(layoutParams);
	}

	public void bindSkin(SkinInfo skinInfo) {
		// The fetch for the skin bound before would show its image in this cell.
		VolleyHolder.getInstance().getRequestQueue().cancelAll(this);
		this.skinInfo = skinInfo;
		// A null skin leaves the views as the previous binding left them.
		if (this.skinInfo != null) {
			// The placeholder goes in first so a reused cell doesn't keep the previous skin's
			// picture while the new one loads.
			previewImage.setImageResource(R.drawable.empty_selector);
			if (!TextUtils.isEmpty(this.skinInfo.getLabel())) {
				labelView.setText(this.skinInfo.getLabel());
			} else {
				labelView.setText("");
			}
			if (!TextUtils.isEmpty(this.skinInfo.getImg())) {
				loadImage();
			}
			if (this.skinInfo.isChecked()) {
				checkView.setVisibility(View.VISIBLE);
			} else {
	            checkView.setVisibility(View.GONE);
	        }
		}
	}

	private void loadImage() {
	    previewImage.getWidth();

        Bitmap bitmap = SkinImageLoader.loadSkinBitmap(skinInfo, imageWidth);
	    // A null result means no bitmap is ready, so the fetch runs off the UI thread.
	    if(bitmap == null) {
	    	ThreadManager.runInBackground(new SkinItemLoader(this));
	    }
	    else {
	        setImage(bitmap);
	    }
	}

    @Override
    public void setImage(Bitmap bitmap) {
        this.bitmap  = bitmap;
        if(this.bitmap != null) {
        	ThreadManager.runOnUiThread(new BitmapApplier(this));
        }
    }

    /**
     * Frees the last bitmap set. A recycled bitmap can't be drawn, so call this only once the cell
     * no longer shows it.
     */
    public void recycleBitmap () {
        if(null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
            LogUtils.logDebug("", "SkinItem ----> mBitmap.recycle");
        }
    }

	@Override
	public void onClick(View view) {
		// skinInfo is null here if the cell was never bound, and getContext must be an Activity
		// for the transition cast below.
		Intent intent = new Intent(getContext(), SkinPreviewActivity.class);
		intent.putExtra("SkinInfo", skinInfo);
		getContext().startActivity(intent);
		((Activity) getContext()).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	public void setChecked(boolean checked) {
	    if (checked) {
            checkView.setVisibility(View.VISIBLE);
        } else {
            checkView.setVisibility(View.GONE);
        }
        // Needs a bound skin; the flag is written back to the SkinInfo so that a later bindSkin
        // shows the same state.
        skinInfo.setChecked(checked);
	}

	/**
	 * Returns the preview size from adjustImageSize, exposed through ImageHolder for image
	 * loading.
	 */
	@Override
	public int getImageWidth() {
		return imageWidth;
	}

	@Override
	public int getImageHeight() {
		return imageHeight;
	}

}
