/*
 * Lays out tappable text items in rows that wrap at the screen width and lets one item at a time
 * be marked selected. setData stores a map keyed by position, inflates one item per entry and
 * measures each at its natural width. initView groups the items into numbered lines no wider than
 * mSrcW, and addItem then builds one horizontal row per line and fills it in order. A tap on an
 * unselected item flags it in the map, clears every other flag and background, and every tap
 * reports the position to the listener.
 */
package com.meltavex.evmenia.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import evmenia.library.SpecialNameSecondItemInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.utils.GraphicUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleSelectCheckBoxs extends LinearLayout{
	private int mSrcW;
	@SuppressLint("UseSparseArrays")
	private Map<Integer,SpecialNameSecondItemInfo> mData = new HashMap<Integer, SpecialNameSecondItemInfo>();
	/**
	 * Stays -1 until the first tap, then holds the tag of the last tapped item.
	 */
	private int mSelectPosition = -1;
	private Context mContext;
	private WindowManager wm ;
	public  OnSelectListener  mOnSelectListener;
	private LayoutInflater mLayoutInflater;
	private LinearLayout ll_single_select_root;
	//动态 数据源
	private List<View> mItemViews = new ArrayList<View>();
	/**
	 * Line numbers start at 1; hashMap maps each line number to the count of items placed on it,
	 * and subscript walks mItemViews while addItem fills the rows.
	 */
	private int all_line =1;
	private int width_accumulation = 0;
	private int line_munber = 0;
	private int subscript =0;
	private HashMap<Integer,Integer> hashMap = new HashMap<Integer, Integer>();
	public SingleSelectCheckBoxs(Context context) {
		this(context, null);
    }
	public SingleSelectCheckBoxs(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
		mLayoutInflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//获取手机 的分辨率
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Full display width in pixels, not this view's width, so the layout's own margins and
		// padding are not taken off the wrap limit.
		mSrcW = wm.getDefaultDisplay().getWidth();
		
	}
	public void setData(Map<Integer,SpecialNameSecondItemInfo> data){
		mData = data;
		// New data replaces the rows built for the last data.
		removeAllViews();
		mItemViews.clear();
		hashMap.clear();
		all_line = 1;
		width_accumulation = 0;
		line_munber = 0;
		subscript = 0;
		initView();
	}
	
	public View getItemView(int p) {
		return mItemViews.get(p);
	}
	
	public List<View> getItems() {
		return mItemViews;
	}
	
	public int getItemCount() {
		return mItemViews.size();
	}
	private void initView() {
		// Inflating with this as root attaches the layout again on every call, which is why
		// setData removes all views first.
		View mRootView = mLayoutInflater.inflate(R.layout.view_single_select_chk, this);
		ll_single_select_root = (LinearLayout)mRootView.findViewById(R.id.ll_single_select_root);
		if (mData==null||mData.size() == 0) {
			return;
		}
		for (int i = 0; i < mData.size(); i++) {
			View v =  mLayoutInflater.inflate(R.layout.item_single_select, null);
			TextView tv_single_select_txt =  (TextView)v.findViewById(R.id.tv_single_select_txt);
			tv_single_select_txt.setText(mData.get(i).getItem());
			tv_single_select_txt.setTag(i);
			if (mData.get(i).isSelected()) {
				tv_single_select_txt.setBackgroundResource(R.drawable.checked_bg);
			}else{
				tv_single_select_txt.setBackgroundResource(R.drawable.normal_bg);
			}
			tv_single_select_txt.setOnClickListener(new OnChkClickEvent());
			RadioGroup.LayoutParams lLp = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, GraphicUtil.dp2px(getContext(),38));
			lLp.setMargins(GraphicUtil.dp2px(getContext(),10), GraphicUtil.dp2px(getContext(),5), 0,0);
			tv_single_select_txt.setLayoutParams(lLp);
			mItemViews.add(v);

			//动态添加
			measureView(v);
			int width_item = v.getMeasuredWidth();
			// An item at least as wide as the screen is booked alone on a line of its own, and the
			// next item starts a fresh line.
			if (width_item >= mSrcW) {
				if (line_munber > 0) {
					all_line ++ ;
				}
				hashMap.put(all_line, 1);
				line_munber = 1;
				width_accumulation = mSrcW;
			}else{
				width_accumulation = width_accumulation+width_item;
				if (width_accumulation > mSrcW) {
					all_line ++;
					width_accumulation = width_item;
					line_munber = 0;
					line_munber++;
					hashMap.put(all_line,line_munber);
				}else{
					line_munber ++;
					hashMap.put(all_line,line_munber);
				}
			}
		}
		addItem();
	}

	/**
	 * 动态添加
	 */
	private void addItem() {

		// Every line from 1 to all_line gets a count, and the counts add up to the item total, so
		// subscript never runs past mItemViews.
		for (int j = 0; j <all_line;j++){
			// 获取到线性布局，作为父布局
			LinearLayout linear = getNewRow();
			int sum = hashMap.get(j+1);
			for (int i = 0; i <sum; i++) {
				// 获取要添加的子View
				View view = mItemViews.get(subscript);
				subscript++;
				// 手动更改子View的布局宽度
				resetItemWidth(view);
				linear.addView(view);
			}
			ll_single_select_root.addView(linear);
			ll_single_select_root.setGravity(Gravity.LEFT);
		}
		
	}
	/**
	 * 获取到没有子View的新的一行布局
	 */
	private LinearLayout getNewRow() {
		// 实例化一个线性布局，作为每一行要显示内容的父布局
		LinearLayout linear = new LinearLayout(mContext);
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 设置线性布局为水平方向显示
		linear.setOrientation(LinearLayout.HORIZONTAL);
		linear.setLayoutParams(p);
		// 设置线性布局中的子View靠左显示
		linear.setGravity(Gravity.LEFT);
		return linear;
	}
	/**
	 * 重新计算宽度
	 */
	private void resetItemWidth(View view) {
		LinearLayout relative_single_select_item = (LinearLayout)view.findViewById(R.id.ll_item_single_select_root);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
		relative_single_select_item.setLayoutParams(lp);
	}
	// 通知所有的Item更新状态
		private void notifyAllItemView() {
			// Clears the flag and background of every item except mSelectPosition, so only the
			// tapped item stays marked.
			for (View tv : mItemViews) {
				TextView tv_select_chk = (TextView) tv.findViewById(R.id.tv_single_select_txt);
				int p = (Integer) tv_select_chk.getTag();
				if (p != mSelectPosition) {
					mData.get(p).setSelected(false);
					tv_select_chk.setBackgroundResource(R.drawable.normal_bg);
				}
			}
		}

		private class OnChkClickEvent implements OnClickListener {

			@Override
			public void onClick(View v) {
				TextView t = (TextView) v;
				mSelectPosition = (Integer) t.getTag();
				// Tapping an already selected item changes nothing, so a selection cannot be
				// cleared this way, yet the listener below is still called.
				if (!mData.get(mSelectPosition).isSelected()) {
					mData.get(mSelectPosition).setSelected(true);
					t.setBackgroundResource(R.drawable.checked_bg);
					// 通知View更新状态
					notifyAllItemView();
				}
				
				if (mOnSelectListener != null) {
					mOnSelectListener.onSelect(mSelectPosition);
				}
			}
		}

		public interface OnSelectListener {
			void onSelect(int position);
		}

		public void setOnSelectListener(OnSelectListener listener) {
			this.mOnSelectListener = listener;
		}
		/*
		 * 自动计算宽高度的实现
		 */
		public void measureView(View v) {  
				if (v == null) {  
					   return;  
					  }  
					  // A size-0 UNSPECIFIED spec lets the view report the size it wants with no
					  // limit.
					  int w = View.MeasureSpec.makeMeasureSpec(0,  
							   View.MeasureSpec.UNSPECIFIED);  
					  int h = View.MeasureSpec.makeMeasureSpec(0,  
							   View.MeasureSpec.UNSPECIFIED);  
					  v.measure(w, h);  
		}
}
