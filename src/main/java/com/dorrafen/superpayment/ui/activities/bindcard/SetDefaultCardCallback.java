/*
 * Finishes a default-card change for the given agreement number once the request reports success.
 */
package com.dorrafen.superpayment.ui.activities.bindcard;

import android.content.Context;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.QueryBindCard;
import com.dorrafen.superpayment.model.SetDefaultCardResult;

class SetDefaultCardCallback extends ResultHandler<SetDefaultCardResult> {
    final BindCardManagerFragment host;
    final String pactNo;

    SetDefaultCardCallback(BindCardManagerFragment host,
                           Context context,
                           String pactNo) {
        super(context);
        this.host = host;
        this.pactNo = pactNo;
    }

    @Override
    public void onSuccess(SetDefaultCardResult entity) {
        // After the base handling, the cached QueryBindCard takes this agreement number as its
        // default and is stored back, so BindCardSelectListener then ignores taps on this card.
        // With no cached data, the list is not re-marked either.
        super.onSuccess(entity);
        QueryBindCard qBindCard = CacheManager.getInstance().get("bindCard");
        if (qBindCard == null) return;
        qBindCard.setDefaultPactNo(pactNo);
        CacheManager.getInstance().put("bindCard", qBindCard);
        host.cardListFragment.markDefaultCard(pactNo);
    }
}
