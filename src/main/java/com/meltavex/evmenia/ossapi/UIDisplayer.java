package com.meltavex.evmenia.ossapi;

/**
 * Shows upload progress and results of the shop application's image uploads.
 */
public class UIDisplayer {
}
