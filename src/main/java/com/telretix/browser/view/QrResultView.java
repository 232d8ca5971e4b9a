/*
 * Shows the text decoded from a QR code with three buttons that pass it to a TextInputCallback:
 * search sets it as the text, copy appends it and return clears. showResult fills both the visible
 * and the hidden text view and makes the panel visible; hide only sets it to GONE.
 */
package com.telretix.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.callback.TextInputCallback;
import com.ixnovel.browser.R;

public class QrResultView extends RelativeLayout implements View.OnClickListener {
    private TextInputCallback resultDelegate;
    private String resultContent;

    TextView resultText;
    TextView hiddenResultText;
    public QrResultView(Context context) {
        this(context, null);
    }

    public QrResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_qr_result, this);
        resultText = (TextView)findViewById(R.id.result_text);
        hiddenResultText = (TextView)findViewById(R.id.result_text_invisible);
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_copy).setOnClickListener(this);
        findViewById(R.id.btn_return).setOnClickListener(this);
    }

    public void setResultDelegate(TextInputCallback delegate){
        this.resultDelegate = delegate;
    }

    public void showResult(String result, Bitmap resultBitmap){
        resultContent = result;
        // On null the views keep their previous text, but resultContent becomes null, and that
        // null is what the buttons pass on.
        if(resultContent != null){
            resultText.setText(resultContent);
            hiddenResultText.setText(resultContent);
            // MoreTextChecker runs 200 ms after both views receive the text.
            postDelayed(new MoreTextChecker(this), 200);
        }

        setVisibility(VISIBLE);
    }

    public void hide(){
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_search:{
                // Each button does nothing until a delegate is set through setResultDelegate.
                if(resultDelegate != null) {
                    resultDelegate.setText(resultContent);
                }
                break;
            }

            case R.id.btn_copy:{
                if(resultDelegate != null){
                    resultDelegate.append(resultContent);
                }
                break;
            }

            case R.id.btn_return: {
                if(resultDelegate != null){
                    resultDelegate.clear();
                }
                break;
            }
        }
    }
}
