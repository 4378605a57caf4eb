/*
 * Empty serializable base bean with a fixed serialVersionUID, for beans to extend.
 */
package com.meltavex.evmenia.base;

import java.io.Serializable;

/**
 * desc  : 基础bean
 */
public class BaseData implements Serializable {
  private static final long serialVersionUID = -6090618614028864227L;
}
