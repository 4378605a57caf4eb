package com.meltavex.evmenia.activity.store.adapter;

/**
 * Tag adapter type the store and zone fragments hold for their FlowTagLayout.
 */
public class StoreTagAdapter {
}
