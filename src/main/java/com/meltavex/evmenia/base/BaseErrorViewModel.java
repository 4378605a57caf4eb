/*
 * View callbacks for a load that returned no items or failed, flagged by load-more.
 */
package com.meltavex.evmenia.base;

public interface BaseErrorViewModel {
  /**
   * 加载成功但数据集合为0
   */
  void loadEmpty(boolean isLoadMore);
  /**
   * 加载失败
   */
  void loadError(boolean isLoadMore);
}
