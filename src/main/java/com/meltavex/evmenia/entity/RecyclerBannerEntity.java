/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class RecyclerBannerEntity implements Serializable {
}
