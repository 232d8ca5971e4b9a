/*
 * Runs on the UI handler with a suggestion response and either parses it into the owning
 * SearchResultView or clears that view's suggestion tags.
 */
package com.telretix.business.search.view;

import android.text.TextUtils;

class FirstResultTask implements Runnable {
    final FirstResultCallback owner;
    final String text;

    FirstResultTask(FirstResultCallback owner, String text){
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        // If the text is empty, or the keyword is empty (as after clear()), the tags are cleared
        // instead, so a response arriving after a cleared search shows nothing.
        if(!TextUtils.isEmpty(text) && !TextUtils.isEmpty(owner.owner.keyword)){
            SearchResultView.handleSuggestions(owner.owner, text);
        }else{
            SearchResultView.applySuggestions(owner.owner, null);
        }
    }
}
