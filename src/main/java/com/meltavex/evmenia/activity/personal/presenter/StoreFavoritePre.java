/*
 * Contract for a favourite-stores list: refreshing and loading more by hash, tracking which stores
 * are checked, and deleting favourites by ids. The three constants are the request action ids.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import com.meltavex.evmenia.entity.StoreInfo;

public interface StoreFavoritePre {

    public  final int LOAD_REFLESH        = 1;
    public  final int LOAD_MORE           = 2;
    public  final int DELETE_FAVORITE     = 3;

    public  void      loadReflesh(String hash);

    public  void      loadMore(String hash);

    public  void updateCheckItemState(StoreInfo storeInfo);

    public  void      handleDelete();

    public  void      deleteFavorite(String hash, String ids);
}
