/*
 * Brush settings panel with ten color boxes and a size seek bar. The constructor inflates the
 * layout, looks up the boxes, registers this view as their click handler and marks box 7 as
 * selected. A box click moves the selection through clearSelection and selectedIndex. It then
 * pushes the box's color to the PainterCanvas, the BrushPoit preview and an optional
 * BrushSettingListener. Size changes go to a ColorBoxSeekListener that holds this view. setCanvas
 * must be called before any box is clicked, since painterCanvas is used without a null check.
 */
package com.telretix.browser.cropedit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.telretix.browser.JuziApp;
import com.telretix.browser.utils.DisplayUtils;
import com.ixnovel.browser.R;

import java.util.HashMap;
import java.util.Map;

import org.cyberio.apps.pp.PainterCanvas;

public class ColorBoxView extends RelativeLayout implements View.OnClickListener
{
	private View colorBox1;
	private View colorBox2;
	private View colorBox3;
	private View colorBox4;
	private View colorBox5;
	private View colorBox6;
	private View colorBox7;
	private View colorBox8;
	private View colorBox9;
	private View colorBox10;

	private SeekBar seekBar;

	BrushPoit brushView;
	BrushSettingListener listener;
	PainterCanvas painterCanvas;

	/**
	 * Index, from 1 to 10, of the box shown as selected; clearSelection relies on it to unselect
	 * exactly that one box.
	 */
	private int selectedIndex;

	float density;

	public ColorBoxView(Context context)
	{
		this(context, null);
	}

	public ColorBoxView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public void setIColorBoxChange(BrushSettingListener l)
	{
		this.listener = l;
	}

	private void init()
	{
		inflate(getContext(), R.layout.view_color_box, this);
		initViews();
		density = this.getResources().getDisplayMetrics().density;
	}

	private void initViews()
	{
		brushView = (BrushPoit) findViewById(R.id.view_poit);
		// Type 1 makes the preview draw its big icon.
		brushView.setType(1);
		// Must run before selectDefaultColor, which uses colorBox7, and colorBox7 is assigned
		// here.
		bindListeners();
		initBrushSize();
		selectDefaultColor();
	}

	private void selectDefaultColor()
	{
		// Matches BrushPoit's initial color, so the marked box and the preview agree before any
		// click.
		selectedIndex = 7;
		colorBox7.setSelected(true);
	}

	public void setCanvas(PainterCanvas canvas)
	{
		this.painterCanvas = canvas;
	}

	private void bindListeners()
	{
		colorBox1 = findViewById(R.id.color_box1);
		colorBox2 = findViewById(R.id.color_box2);
		colorBox3 = findViewById(R.id.color_box3);
		colorBox4 = findViewById(R.id.color_box4);
		colorBox5 = findViewById(R.id.color_box5);
		colorBox6 = findViewById(R.id.color_box6);
		colorBox7 = findViewById(R.id.color_box7);
		colorBox8 = findViewById(R.id.color_box8);
		colorBox9 = findViewById(R.id.color_box9);
		colorBox10 = findViewById(R.id.color_box10);

		colorBox1.setOnClickListener(this);
		colorBox2.setOnClickListener(this);
		colorBox3.setOnClickListener(this);
		colorBox4.setOnClickListener(this);
		colorBox5.setOnClickListener(this);
		colorBox6.setOnClickListener(this);
		colorBox7.setOnClickListener(this);
		colorBox8.setOnClickListener(this);
		colorBox9.setOnClickListener(this);
		colorBox10.setOnClickListener(this);

		// Registering a listener also makes the root clickable, so taps on the panel's background
		// are consumed here instead of reaching views beneath; onClick ignores them.
		findViewById(R.id.root_color_box).setOnClickListener(this);
	}

	private void initBrushSize()
	{
		seekBar = (SeekBar) findViewById(R.id.brush_size);
		seekBar.setOnSeekBarChangeListener(new ColorBoxSeekListener(this));
		LayoutParams p = (LayoutParams) brushView.getLayoutParams();
		// A 34 dp square, the same size BrushPoit draws its icon into.
		p.height = p.width = DisplayUtils.dip2px(JuziApp.getInstance(), 34.0F);
		brushView.setLayoutParams(p);
		brushView.postInvalidate();
	}

	@Override
	public void onClick(final View view)
	{
		int id = view.getId();
		// Stays 0 when no box matched, which skips the color update below; a box whose resource
		// color is 0 would be skipped the same way.
		int color = 0;
		String color_type = null;
		switch (id)
		{
		case R.id.root_color_box:
			return;
		case R.id.color_box1:
			color = getResources().getColor(R.color.color_box_item_1);
			color_type = "color1";
			// Each case clears the old box before changing selectedIndex, since clearSelection
			// reads the old index. For example, with box 7 selected, tapping box 3 unselects box
			// 7, sets the index to 3 and selects box 3.
			clearSelection();
			selectedIndex = 1;
			colorBox1.setSelected(true);
			break;
		case R.id.color_box2:
			color = getResources().getColor(R.color.color_box_item_2);
			color_type = "color2";
			clearSelection();
			selectedIndex = 2;
			colorBox2.setSelected(true);
			break;
		case R.id.color_box3:
			color = getResources().getColor(R.color.color_box_item_3);
			color_type = "color3";
			clearSelection();
			selectedIndex = 3;
			colorBox3.setSelected(true);
			break;
		case R.id.color_box4:
			color = getResources().getColor(R.color.color_box_item_4);
			color_type = "color4";
			clearSelection();
			selectedIndex = 4;
			colorBox4.setSelected(true);
			break;
		case R.id.color_box5:
			color = getResources().getColor(R.color.color_box_item_5);
			color_type = "color5";
			clearSelection();
			selectedIndex = 5;
			colorBox5.setSelected(true);
			break;
		case R.id.color_box6:
			color = getResources().getColor(R.color.color_box_item_6);
			color_type = "color6";
			clearSelection();
			selectedIndex = 6;
			colorBox6.setSelected(true);
			break;
		case R.id.color_box7:
			color = getResources().getColor(R.color.color_box_item_7);
			color_type = "color7";
			clearSelection();
			selectedIndex = 7;
			colorBox7.setSelected(true);
			break;
		case R.id.color_box8:
			color = getResources().getColor(R.color.color_box_item_8);
			color_type = "color8";
			clearSelection();
			selectedIndex = 8;
			colorBox8.setSelected(true);
			break;
		case R.id.color_box9:
			color = getResources().getColor(R.color.color_box_item_9);
			color_type = "color9";
			clearSelection();
			selectedIndex = 9;
			colorBox9.setSelected(true);
			break;
		case R.id.color_box10:
			color = getResources().getColor(R.color.color_box_item_10);
			color_type = "color10";
			clearSelection();
			selectedIndex = 10;
			colorBox10.setSelected(true);
			break;
		}

		if (color != 0)
		{
			painterCanvas.setPresetColor(color);
			brushView.setColor(color);
			// The setter does not redraw, so the preview is invalidated here.
			brushView.postInvalidate();
			if (this.listener != null)
				this.listener.setColor(color);
		}

		if (color_type != null)
		{
			Map<String, String> map = new HashMap<String, String>();
			map.put("color_type", color_type);
		}
	}

	private void clearSelection()
	{
		// Values outside 1 to 10 match no case and leave every box as it is.
		switch (selectedIndex)
		{
		case 1:
			colorBox1.setSelected(false);
			break;
		case 2:
			colorBox2.setSelected(false);
			break;
		case 3:
			colorBox3.setSelected(false);
			break;
		case 4:
			colorBox4.setSelected(false);
			break;
		case 5:
			colorBox5.setSelected(false);
			break;
		case 6:
			colorBox6.setSelected(false);
			break;
		case 7:
			colorBox7.setSelected(false);
			break;
		case 8:
			colorBox8.setSelected(false);
			break;
		case 9:
			colorBox9.setSelected(false);
			break;
		case 10:
			colorBox10.setSelected(false);
			break;
		}
	}

}
