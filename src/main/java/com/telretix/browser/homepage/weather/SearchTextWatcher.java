/*
 * Relays each edit of ChooseWeather's search box. Non-empty text shows the clear button and runs a
 * search; empty text hides the button and passes null, which searchCities treats as empty and uses
 * to clear the results.
 */
package com.telretix.browser.homepage.weather;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final ChooseWeather weather;

    SearchTextWatcher(ChooseWeather weather) {
        this.weather = weather;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() > 0) {
            final String name = String.valueOf(s.toString());
            weather.clearButton.setVisibility(View.VISIBLE);
            weather.searchCities(name);
        } else {
            weather.clearButton.setVisibility(View.GONE);
            weather.searchCities(null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
