/*
 * A list row with a name and an arrow, inflated from item_city into itself. The public flags are
 * read on each bindCity call, so adapters set them before binding. A row object keeps the flags
 * from its last bind.
 */
package com.telretix.browser.homepage.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnovel.browser.R;

public class CityItem extends RelativeLayout{
    /**
     * Read by bindCity; ignored when headerStyle is true.
     */
    public boolean showArrow = true;

    /**
     * Marks a section-title row, which has its own background and no arrow.
     */
    public boolean headerStyle = false;

    private TextView cityNameView;

    private ImageView arrowView;

    public CityItem(Context context, AttributeSet attrs){
        super(context, attrs);

        initView();
    }

    public CityItem(Context context){
        this(context, null);
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.item_city, this);
        cityNameView = (TextView) findViewById(R.id.tv_city_name);
        arrowView = (ImageView) findViewById(R.id.arrow);
    }

    /**
     * Header style wins over showArrow: it uses session_line_bg and hides the arrow. A normal row
     * uses common_list_row1 and shows list_forward only when showArrow is true. Both styles use
     * gray text.
     */
    public void bindCity(String cityName){
        if (showArrow){
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }


        if (headerStyle){
            setBackgroundColor(getResources().getColor(R.color.session_line_bg));
            cityNameView.setTextColor(getResources().getColor(R.color.gray));
            arrowView.setVisibility(View.GONE);
        } else {
            setBackgroundResource(R.drawable.common_list_row1);
            cityNameView.setTextColor(getResources().getColor(R.color.gray));
            arrowView.setImageResource(R.drawable.list_forward);
            if (showArrow){
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.GONE);
            }
        }

        cityNameView.setText(cityName);
    }
}
