/*
 * Shows brands grouped in an expandable list and returns the chosen brand to the caller as a
 * result. A presenter created in initView loads the groups and reports back through the
 * BrandStreetView callbacks: brandListSuccess gives the groups to the adapter and expands each
 * one, and loadEmpty reveals the empty notice. A side index view jumps the list to the group that
 * matches a touched letter and shows that letter in a centred popup until the touch lifts. Tapping
 * a brand puts its name and id under intent_item_entity_name and intent_item_entity_id, sets
 * RESULT_OK and finishes.
 */
package com.meltavex.evmenia.activity.classify.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import evmenia.library.BrandInfo;
import evmenia.library.BrandStreetInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.classify.adapter.BrandStreetGroupOneAdapter;
import com.meltavex.evmenia.activity.home.activity.BrandStreetView;
import com.meltavex.evmenia.activity.home.presenter.BrandStreetPre;
import com.meltavex.evmenia.activity.home.presenter.BrandStreetPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.AssortView;

import java.util.List;

public class BrandSelectActivity extends BaseActivity implements View.OnClickListener ,BrandStreetView{
	private BrandStreetGroupOneAdapter brandStreetGroupAdapter;
	private TextView tv_title;
	private ImageView im_back;
	private ListView lv_content;
	private AssortView av_list;
	private ExpandableListView el_content;

	private BrandStreetPre brandstreetPre;
	private TextView tv_empty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_select);
		initView();
		initData();
	}

	private void initView() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("品牌");
		im_back=(ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);

		av_list=(AssortView) findViewById(R.id.av_list);
		el_content=(ExpandableListView) findViewById(R.id.el_content);

		av_list.setOnTouchAssortListener(getAssortListener(this));

		// The adapter starts with a null list, and groups arrive later through updateList. The
		// field onItemClickListener is set when the activity object is built, so it already holds
		// the listener when onCreate reaches this line.
		brandStreetGroupAdapter = new BrandStreetGroupOneAdapter(this, null,onItemClickListener);

		el_content.setAdapter(brandStreetGroupAdapter);
		el_content.setOnGroupClickListener(onGroupClickListener);

		tv_empty=(TextView) findViewById(R.id.tv_empty);
		// Loading starts only after the adapter, list and empty view are bound, because the
		// presenter's callbacks write into brandStreetGroupAdapter, el_content and tv_empty.
		brandstreetPre = new BrandStreetPreImpl(this);
		brandstreetPre.loadBrandList();
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 品牌条目点击事件，回传所选品牌
	 */
	AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// This depends on the adapter returning a BrandInfo from getItem. Any exception,
				// including a failed cast, is printed, and the screen stays open with no result
				// set.
				BrandInfo brandinfo=(BrandInfo) parent.getAdapter().getItem(position);
				Intent intent=new Intent();
				intent.putExtra("intent_item_entity_name", brandinfo.getBrand_name());
				intent.putExtra("intent_item_entity_id", brandinfo.getBrand_id());
				setResult(RESULT_OK, intent);
				finish();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 拦截分组点击，使分组保持展开
	 */
	ExpandableListView.OnGroupClickListener onGroupClickListener=new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// Returning true consumes the group click, so the default toggle never runs and the
			// groups that brandListSuccess expanded stay open.
			return true;
		}
	};

	/**
	 * The popup's content view is inflated once per listener and reused for every letter. The
	 * PopupWindow is created on the first touch and dropped when the touch is released.
	 */
	private AssortView.OnTouchAssortListener getAssortListener(final Context context) {
		AssortView.OnTouchAssortListener onTouchAssortListener=new AssortView.OnTouchAssortListener() {
			PopupWindow popupWindow;
			View layoutView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_alert_menu, null);
			TextView text=(TextView) layoutView.findViewById(R.id.content);

			@Override
			public void onTouchAssortUP() {
				if(popupWindow!=null) {
					popupWindow.dismiss();
				}
				// Clearing the field makes the next touch create and show a new popup.
				popupWindow=null;
			}

			@Override
			public void onTouchAssortListener(String str) {
				// A value of -1 means no group matches the letter, so the list is left where it
				// is.
				int position = brandStreetGroupAdapter.getStrIndex(str);
				if (position != -1) {
					el_content.setSelectedGroup(position);
				}

				if (popupWindow != null) {
					text.setText(str);

				} else {
					//弹出提示框
					popupWindow = new PopupWindow(layoutView, 200, 200, false);
					popupWindow.showAtLocation(BrandSelectActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0,
							0);
				}
				text.setText(str);
			}
		};
		return onTouchAssortListener;
	}


	@Override
	public void loadEmpty(boolean empty) {
		// Only the empty case changes visibility. A false argument leaves tv_empty as it was.
		if(empty){
			tv_empty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void loadError(boolean err) {

	}

	@Override
	public void brandListSuccess(List<BrandStreetInfo> list_group) {
		brandStreetGroupAdapter.updateList(list_group);
		// Every group is expanded after each update, since group clicks are consumed and could not
		// open a group otherwise.
		int groupCount = brandStreetGroupAdapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			el_content.expandGroup(i);
		}
	}
}
