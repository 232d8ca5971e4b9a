package com.telretix.browser.base;

/**
 * The same screen base as LemonBaseActivity, under the name some screens use.
 */
public class BaseActivity extends LemonBaseActivity {
}
