/*
 * Presenter contract for loading limited-time spike goods, using action id 1.
 */
package com.meltavex.evmenia.activity.home.presenter;

/**
 * LimitedSpike presenter
 * 
 */
public interface LimitedSpikePre {

	int LoadLimitedSpikeGoods = 1;

	void loadLimitedSpikeGoods();
	
}
