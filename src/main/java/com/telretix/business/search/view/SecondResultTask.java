/*
 * Runs on the UI handler with a results response. It parses the response into the owning
 * SearchResultView's list, or empties that list when the text or the view's keyword is empty, as
 * after clear().
 */
package com.telretix.business.search.view;

import android.text.TextUtils;

class SecondResultTask implements Runnable {
    final SecondResultCallback owner;
    final String text;

    SecondResultTask(SecondResultCallback owner, String text){
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if(!TextUtils.isEmpty(text) && !TextUtils.isEmpty(owner.owner.keyword)){
            SearchResultView.handleResults(owner.owner, text);
        }else{
            SearchResultView.applyResults(owner.owner, null);
        }
    }
}
