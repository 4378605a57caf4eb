/*
 * Marker interface grouping listeners, such as the nested list-item click callback.
 */
package com.meltavex.evmenia.base;

import android.view.View;

public interface BaseListener {
  // 列表点击监听器
  interface OnRecyclerItemClickListener extends BaseListener {
    void onItemClick(int mode, int position, View view, int viewType, Object info);
  }
}
