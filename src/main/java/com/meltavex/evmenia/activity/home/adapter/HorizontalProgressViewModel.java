/*
 * Wires a RecyclerView into a single horizontal row of strings: setViewUp installs a horizontal,
 * non-reversed LinearLayoutManager and then a HorizontalProgressListAdapter built from the given
 * list and item width.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public class HorizontalProgressViewModel {
	public void setViewUp(Context context, RecyclerView recyclerView, List<String>list, int itemWidth) {

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

		recyclerView.setLayoutManager(linearLayoutManager);

		HorizontalProgressListAdapter horizontalProgressListAdapter = new HorizontalProgressListAdapter(list, itemWidth);
		recyclerView.setAdapter(horizontalProgressListAdapter);

	}
}
