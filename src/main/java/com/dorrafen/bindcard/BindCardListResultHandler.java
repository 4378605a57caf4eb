/*
 * Handles a successful bound-card query: the result is cached under "bindCard", and the list
 * fragment then redraws from it.
 */
package com.dorrafen.bindcard;

import android.content.Context;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.QueryBindCard;

/**
 * Caches the queried bound cards as "bindCard" and shows them in the list.
 */
class BindCardListResultHandler extends ResultHandler<QueryBindCard> {
    final BindCardListFragment fragment;

    BindCardListResultHandler(BindCardListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(QueryBindCard queryBindCard) {
        super.onSuccess(queryBindCard);
        // The result is cached before the activity check, so it is kept even when the fragment has
        // been detached.
        CacheManager.getInstance().put("bindCard", queryBindCard);
        // A detached fragment has no views to refresh, so the handler stops here.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.refreshCards();
    }
}
