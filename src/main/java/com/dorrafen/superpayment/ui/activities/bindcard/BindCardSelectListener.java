/*
 * Turns a card tap in the list into a default-card request on BindCardManagerFragment. Nothing is
 * sent when no QueryBindCard is cached, when the tapped card is already the cached default, or
 * when its available flag is "0".
 */
package com.dorrafen.superpayment.ui.activities.bindcard;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.model.BindCard;
import com.dorrafen.superpayment.model.QueryBindCard;

class BindCardSelectListener implements com.dorrafen.bindcard.BindCardSelectListener {
    final BindCardManagerFragment host;

	BindCardSelectListener(BindCardManagerFragment host) {
		this.host = host;
	}

	@Override public void onCardSelected(BindCard bindCard) {
		String currentPactNo = bindCard.getPactNo();
		QueryBindCard qBindCard = CacheManager.getInstance().get("bindCard");
		if (qBindCard == null) return;
		if (currentPactNo.equals(qBindCard.getDefaultPactNo())) return;
		if (bindCard.getAvailable().equals("0")) return;
		host.setDefaultCard(currentPactNo);
	}

}
