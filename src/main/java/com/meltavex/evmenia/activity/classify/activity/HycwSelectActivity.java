/*
 * Lets the user pick one entry from the call list in the classify data and returns it as the
 * activity result. initData reads the classify_data string through SPHelper, parses it with Gson
 * and shows the call list in a three-column grid. A tap puts the entry's name, and its id as a
 * string, under intent_item_entity_name and intent_item_entity_id, then finishes. If the string is
 * empty, the grid gets no adapter. MyHandler holds the activity weakly and, for message 1, returns
 * a SonListInfo under the same keys.
 */
package com.meltavex.evmenia.activity.classify.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import evmenia.library.SonListInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.classify.adapter.HycwTypeAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.ClassifyInfo;
import com.meltavex.evmenia.utils.CommonUtils;
import com.meltavex.evmenia.utils.SPHelper;

import java.lang.ref.WeakReference;

public class HycwSelectActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_title;
	private ImageView im_back;

	private HycwTypeAdapter typeAdapter;
	private RecyclerView recyclerViewType;

	private MyHandler myHandler = new MyHandler(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hycw_select);
		// initView runs first, so the title and back button work even when initData returns early.
		initView();

		initData();
	}

	private void initData() {
		//首页数据
		String classifyData = SPHelper.readString(this, "classify_data", "");
		// With no stored data the method returns before the RecyclerView is set up, which leaves
		// an empty screen.
		if(TextUtils.isEmpty(classifyData)){
			return;
		}
		Gson gson=new Gson();
		ClassifyInfo info = gson.fromJson(classifyData, ClassifyInfo.class);

		recyclerViewType=(RecyclerView) findViewById(R.id.recyclerViewType);
		// The grid has three columns, so nine entries fill three rows.
		GridLayoutManager gridLayout = new GridLayoutManager(this, 3);

		recyclerViewType.setLayoutManager(gridLayout);
		recyclerViewType.setNestedScrollingEnabled(false);
		recyclerViewType.setHasFixedSize(true);// 设置固定大小
		typeAdapter = new HycwTypeAdapter(0,info.getCall_list(),gridLayout);
		typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// A tap that CommonUtils reports as a fast double click is ignored, so a quick
				// second tap does not run the selection again.
				if(CommonUtils.isFastDoubleClick()){
					return;
				}
				try {
					ClassifyInfo.CallListBean entity= (ClassifyInfo.CallListBean) adapter.getData().get(position);
					Intent intent= new Intent();
					intent.putExtra("intent_item_entity_name",entity.getName());
					// The id goes through String.valueOf because ClassifyGroupActivity reads it
					// back with getStringExtra.
					intent.putExtra("intent_item_entity_id",String.valueOf(entity.getId()));
					setResult(RESULT_OK,intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		recyclerViewType.setAdapter(typeAdapter);
	}


	private void initView() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("材质");
		im_back=(ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);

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
	 * The class is static and holds only a weak reference, so a queued message does not keep a
	 * finished activity alive. If the reference has been cleared, the message is dropped.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<Context> reference;

		public MyHandler(Context context) {

			reference=new WeakReference<Context>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			HycwSelectActivity activity=(HycwSelectActivity) reference.get();

			if (activity==null){
				return;
			}
			// Message 1 carries a SonListInfo in obj, and its name and id become the result.
			if(msg.what==1){
				SonListInfo info=(SonListInfo) msg.obj;
				Intent intent=new Intent();
				intent.putExtra("intent_item_entity_name",info.getName());
				intent.putExtra("intent_item_entity_id",info.getId());
				activity.setResult(RESULT_OK,intent);
				activity.finish();
			}
		}
	}
}
