/*
 * Shows one saved page as a row with its name, formatted size and site icon, plus a checkbox that
 * appears only in edit mode. A tap in edit mode flips the checkbox; otherwise it opens the saved
 * file in the browser activity. A long press outside edit mode turns edit mode on and checks this
 * row. Checkbox changes go through CheckChangeListener to the bound entry and to the activity's
 * bars.
 */
package com.telretix.browser.download.savedpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.common.ui.CommonCheckBox1;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.UrlUtils;
import com.ixnovel.browser.R;

import java.io.BufferedReader;
import java.io.FileReader;

public class SavedPageItem extends RelativeLayout implements
		View.OnClickListener, View.OnLongClickListener{
	private CommonCheckBox1 checkBox;
	private TextView nameView;
	private TextView sizeView;
    private ImageView iconView;

	/**
	 * The adapter sets editMode before each bind. entry stays null until bindEntry runs, and the
	 * click handlers and checkbox listener read it afterwards.
	 */
	public boolean editMode;
	SavedPageEntry entry;
	
	public SavedPageItem(Context context) {
		this(context, null);
	}
	
	public SavedPageItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews();
		bindListeners();
	}
	
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.item_savedpage, this);
		checkBox = (CommonCheckBox1) findViewById(R.id.check_box);
		nameView = (TextView) findViewById(R.id.tv_file_name);
		sizeView = (TextView) findViewById(R.id.tv_file_size);
        iconView = (ImageView) findViewById(R.id.iv_icon);
	}

	private void bindListeners() {
		setOnClickListener(this);
		setOnLongClickListener(this);
		// The listener reads this row's current entry, so a reused row updates whichever entry it
		// last bound.
		checkBox.setOnCheckedChangedListener(new CheckChangeListener(this));
	}
	
	public void bindEntry(SavedPageEntry entry) {
		this.entry = entry;
		
		nameView.setText(entry.name);
		sizeView.setText(FileUtils.formatSize(entry.size));
		// The checkbox is synced with the entry only in edit mode; outside edit mode it is simply
		// hidden.
		if (editMode) {
			checkBox.setVisibility(View.VISIBLE);
			if (this.entry.checked) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		} else {
			checkBox.setVisibility(View.GONE);
		}

        // The ".desc" file next to the saved page holds the page's site on its first line
        String descFile = entry.file.getAbsolutePath() + ".desc";
        // If the ".desc" file is missing or unreadable, the exception is only logged and the icon
        // view keeps whatever it showed before. When the first line is absent, the default icon is shown.
        FileReader reader = null;
        try {
            reader = new FileReader(descFile);
            BufferedReader br = new BufferedReader(reader);
            String site = br.readLine();
            if(site != null) {
                // The icon is read from the icon folder under the app's files directory, named by
                // UrlUtils.getIconName for the site. A null bitmap falls back to the default icon.
                Bitmap bitmap = FileUtils.decodeBitmap(String.format("%s/%s/%s", getContext().getFilesDir().toString(),
                        "icon", UrlUtils.getIconName(site)));
                if(bitmap != null) {
                    iconView.setImageBitmap(bitmap);
                } else {
                    iconView.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_default));
                }
            } else {
                iconView.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_default));
            }
            // Closing the BufferedReader also closes the FileReader it wraps.
            br.close();
        } catch(Exception e) {
            LogUtils.logException(e);
        }
	}

	@Override
	public void onClick(View v) {
		// Toggling here triggers CheckChangeListener, which updates the entry and the activity's
		// check-all and delete state.
		if(editMode){
			if (checkBox.isChecked()) {
				checkBox.setChecked(false);
			} else {
				checkBox.setChecked(true);
			}
		}else {
            // The action and extra carry the saved file's absolute path to the browser activity.
            // The cast below requires the row's context to be an Activity.
            Intent intent = new Intent(getContext(), BrowserActivity.class);
            intent.setAction("com.telretix.browser.BrowserActivity.load.savedpage");
            intent.putExtra("com.telretix.browser.BrowserActivity.type.load.savedpage.data",
                    entry.file.getAbsolutePath());
            getContext().startActivity(intent);
            ((Activity) getContext()).overridePendingTransition(0, 0);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// setEditMode clears all checks and rebinds, so this row's checkbox must be checked
		// afterwards or the check would be wiped. Returning true consumes the long press, so no
		// click follows.
		if(!editMode && getContext() instanceof SavedPageActivity){
			((SavedPageActivity) getContext()).setEditMode(true);
			checkBox.setChecked(true);
			return true;
		}
		return false;
	}

}
