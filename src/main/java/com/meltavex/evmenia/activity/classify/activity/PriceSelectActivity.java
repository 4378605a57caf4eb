/*
 * Price filter screen: the user either taps a preset range from the stored classify data or types
 * a low and a high price. Either way the choice returns to the caller as RESULT_OK, with name and
 * id under intent_item_entity_name and intent_item_entity_id. initView fills a three-column grid
 * from the son list of the first price_list entry. Typed values go through submit, which checks
 * that both are present and numeric and orders them into a "low-high" string. initData builds
 * eight fixed SonListInfo ranges into son_list, and onItemClick returns a SonListInfo from an
 * AdapterView with the same keys.
 */
package com.meltavex.evmenia.activity.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import evmenia.library.SonListInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.classify.adapter.PriceTypeAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.ClassifyInfo;
import com.meltavex.evmenia.utils.CommonUtils;
import com.meltavex.evmenia.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

public class PriceSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private TextView tv_title;
	private ImageView im_back;

	/**
	 * initData fills this with eight fixed ranges from 0-500 to 6000-7000. Name and id match in
	 * each, except the first, whose name is 500以下 and whose id is 0-500.
	 */
	private List<SonListInfo> son_list;
	private PriceTypeAdapter typeAdapter;
	private RecyclerView recyclerViewType;

	private EditText et_low;
	private EditText et_high;

	private TextView sb_ok;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_select);
		
		initView();
	}

	private void initData() {
		son_list=new ArrayList<SonListInfo>();
		
		SonListInfo son_info1=new SonListInfo();
		son_info1.setName("500以下");
		son_info1.setId("0-500");
		SonListInfo son_info2=new SonListInfo();
		son_info2.setName("500-1000");
		son_info2.setId("500-1000");
		SonListInfo son_info3=new SonListInfo();
		son_info3.setName("1000-2000");
		son_info3.setId("1000-2000");
		SonListInfo son_info4=new SonListInfo();
		son_info4.setName("2000-3000");
		son_info4.setId("2000-3000");
		SonListInfo son_info5=new SonListInfo();
		son_info5.setName("3000-4000");
		son_info5.setId("3000-4000");
		SonListInfo son_info6=new SonListInfo();
		son_info6.setName("4000-5000");
		son_info6.setId("4000-5000");
		SonListInfo son_info7=new SonListInfo();
		son_info7.setName("5000-6000");
		son_info7.setId("5000-6000");
		SonListInfo son_info8=new SonListInfo();
		son_info8.setName("6000-7000");
		son_info8.setId("6000-7000");
		
		
		son_list.add(son_info1);
		son_list.add(son_info2);
		son_list.add(son_info3);
		son_list.add(son_info4);
		son_list.add(son_info5);
		son_list.add(son_info6);
		son_list.add(son_info7);
		son_list.add(son_info8);
	}

	private void initView() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("类型");
		im_back=(ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);

		//首页数据
		String classifyData = SPHelper.readString(this, "classify_data", "");
		// With no stored data the method returns here, so the grid, both price fields and the
		// sb_ok listener are all left unset.
		if(TextUtils.isEmpty(classifyData)){
			return;
		}

		Gson gson=new Gson();
		ClassifyInfo info = gson.fromJson(classifyData, ClassifyInfo.class);

		recyclerViewType=(RecyclerView) findViewById(R.id.recyclerViewType);
		GridLayoutManager gridLayout = new GridLayoutManager(this, 3);

		recyclerViewType.setLayoutManager(gridLayout);
		recyclerViewType.setNestedScrollingEnabled(false);
		recyclerViewType.setHasFixedSize(true);// 设置固定大小
		// Only the first price_list entry is used, and its son_list supplies the preset ranges.
		typeAdapter = new PriceTypeAdapter(0,info.getPrice_list().get(0).getSon_list(),gridLayout);
		typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				if(CommonUtils.isFastDoubleClick()){
					return;
				}
				try {
					// A preset returns its name as the label and its id as a string.
					// ClassifyGroupActivity stores these as the price label, price and price_id.
					ClassifyInfo.PriceListBean.SonListBean entity= (ClassifyInfo.PriceListBean.SonListBean) adapter.getData().get(position);
					Intent intent= new Intent();
					intent.putExtra("intent_item_entity_name",entity.getName());
					intent.putExtra("intent_item_entity_id",String.valueOf(entity.getId()));
					setResult(RESULT_OK,intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		recyclerViewType.setAdapter(typeAdapter);
		
		et_low=(EditText) findViewById(R.id.et_low);
		et_high=(EditText) findViewById(R.id.et_high);
		
		sb_ok=(TextView) findViewById(R.id.sb_ok);
		sb_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back:
			finish();
			break;
		case R.id.sb_ok:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// Input is trimmed, so text made only of spaces counts as empty and shows the toast.
		String low=et_low.getText().toString().trim();
		if(TextUtils.isEmpty(low)){
			Toast.makeText(this, "最低价不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String high=et_high.getText().toString().trim();
		if(TextUtils.isEmpty(high)){
			Toast.makeText(this, "最高价不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		Intent intent=new Intent();
		// Compared as numbers, so 900 sorts below 1000, which string order would not do. Reversed
		// input is swapped: low 800 and high 300 give "300-800".
		boolean reversed;
		try {
			reversed=Double.parseDouble(low)>Double.parseDouble(high);
		} catch (NumberFormatException e) {
			Toast.makeText(this, "价格格式不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		if(reversed){
			showTips(high + "-" + low, 1500);
			// Name and id are the same range string. ClassifyGroupActivity shows it as the price
			// label and sends it as price.
			intent.putExtra("intent_item_entity_name", high+"-"+low);
			intent.putExtra("intent_item_entity_id", high+"-"+low);
		}else{
			showTips(low + "-" + high, 1500);
			intent.putExtra("intent_item_entity_name", low+"-"+high);
			intent.putExtra("intent_item_entity_id", low+"-"+high);
		}
		// The result is set before finish, so the caller receives it in onActivityResult.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The adapter must return SonListInfo items, like those built in initData, whose id is
			// already a string.
			SonListInfo son_info=(SonListInfo) parent.getAdapter().getItem(position);
			Intent intent=new Intent();
			intent.putExtra("intent_item_entity_name", son_info.getName());
			intent.putExtra("intent_item_entity_id", son_info.getId());
			setResult(RESULT_OK, intent);
			finish();
	}
}
