/*
 * Activity that adds nothing to BaseActivity.
 */
package com.meltavex.evmenia.activity;

import com.meltavex.evmenia.base.BaseActivity;

public class MessageBoxActivity extends BaseActivity {
}
