/*
 * Supplies the flash-sale ViewPager with LimitedSpikeFragment pages held in a SparseArray.
 * Position i maps to the i-th entry in key order, and that entry's key serves as the item id. The
 * constructor fills one tab title per SpikeGoods entry, all 即将开始. getPageTitle reads titles by
 * position, so that array must be at least as long as the fragment count.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.evmenia.activity.home.fragment.LimitedSpikeFragment;
import com.meltavex.evmenia.entity.SpikeGoods;
import com.meltavex.evmenia.utils.TimerCountTabUtil;

public class PagerAdapter extends FragmentPagerAdapter {

	private static final String TAG = "PagerAdapter";
	private TextView tv_tip_time;

	private final SpikeGoods[] spikeGoods;



	private final Context mContext;


	/**
	 * 标题
	 */
	private String[] tabTitles ;

	/**
	 * 倒计时实体类
	 */
	private TimerCountTabUtil timerCount;

	/** These are the Fragments we will show in the ViewPager */
	SparseArray<LimitedSpikeFragment> mTestFragments;


	/** Create the PagerAdapter */
	public PagerAdapter(FragmentManager fm, SparseArray<LimitedSpikeFragment> testFragments, Context mContext,SpikeGoods[] spikeGoods) {
		super(fm);
		this.mTestFragments = testFragments;
		this.mContext = mContext;
		this.spikeGoods = spikeGoods;

		initTitleData(spikeGoods);
	}

	private void initTitleData(SpikeGoods[] spikeGoods) {

		tabTitles = new String[spikeGoods.length];

		for (int i = 0; i < spikeGoods.length; i++) {

			tabTitles[i] = "即将开始";
		}


	}

	/** What fragment to show for each item */
	@Override
	public Fragment getItem(int i) {
		// valueAt walks keys in ascending order, so pages follow key order, not insertion order.
		return mTestFragments.valueAt(i);
	}

	/** Number of fragments the ViewPager contains. */
	@Override
	public int getCount() {
		return mTestFragments.size();
	}

	@Override
	public long getItemId (int position) {

		Log.d(TAG, "position: "+position+"  getItemId:"+mTestFragments.keyAt(position));

		// FragmentPagerAdapter tags fragments by this id, so a key that was already added reuses
		// its existing fragment instead of calling getItem again.
		return mTestFragments.keyAt(position) ;

	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		Log.d(TAG, "instantiateItem: " + position);
		return super.instantiateItem(container, position);
	}




	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		Log.i(TAG, position + "");

		// Throws ArrayIndexOutOfBoundsException when position reaches the length of the SpikeGoods
		// array.
		return tabTitles[position];
	}

	/**
	 * 此方法使notifyDataSetChanged的时候刷新全部
	 */
	@Override
	public int getItemPosition(Object object) {

		return POSITION_NONE;
	}
}
