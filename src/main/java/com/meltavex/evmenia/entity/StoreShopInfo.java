package com.meltavex.evmenia.entity;

/**
 * The store a good belongs to, as the goods page shows it.
 */
public class StoreShopInfo extends StoreInfo {
}
