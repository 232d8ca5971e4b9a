/*
 * Posted task for QrResultView that shows text_more when the hidden copy of the result text is
 * taller than the visible one, and hides it otherwise. The heights are only meaningful after
 * layout.
 */
package com.telretix.browser.view;

import android.view.View;

import com.ixnovel.browser.R;

class MoreTextChecker implements Runnable {
    final QrResultView resultView;

    MoreTextChecker(QrResultView resultView) {
        super();
        this.resultView = resultView;
    }

    @Override
    public void run() {
        if (resultView.hiddenResultText.getHeight() > resultView.resultText.getHeight()) {
            resultView.findViewById(R.id.text_more).setVisibility(View.VISIBLE);
        } else {
            resultView.findViewById(R.id.text_more).setVisibility(View.GONE);
        }
    }
}
