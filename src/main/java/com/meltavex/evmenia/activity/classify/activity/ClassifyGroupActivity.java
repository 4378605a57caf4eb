/*
 * Filter screen that gathers six criteria (type, style, space, brand, price and hycw) from child
 * picker activities and passes them on. Each row starts a picker with startActivityForResult under
 * its own request code. onActivityResult copies the returned name into that row's label and the
 * returned id into a field. The confirm button packs the ids and labels into a new intent and
 * sends the placeholder 请选择 as an empty string. It then either opens SearchGoodsResultActivity or
 * returns the intent as a result, depending on the insert type read at creation. Reset restores
 * the placeholders and clears the stored values.
 */
package com.meltavex.evmenia.activity.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsResultActivity;
import com.meltavex.evmenia.base.BaseActivity;

public class ClassifyGroupActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The codes run from 65528 to 65533 and all fit in 16 bits. onActivityResult uses them to send
	 * each result to its row, so they must stay distinct.
	 */
	public static final int REQUESTCODE_TYPE = 65523+5;
	public static final int REQUESTCODE_STYLE = 65524+5;
	public static final int REQUESTCODE_SPACE = 65525+5;
	public static final int REQUESTCODE_BRAND = 65526+5;
	public static final int REQUESTCODE_PRICE = 65527+5;
	public static final int REQUESTCODE_HYCW = 65528+5;

	private TextView tv_title;
	private ImageView im_back;

	private RelativeLayout rl_type;
	private RelativeLayout rl_style;
	private RelativeLayout rl_space;
	private RelativeLayout rl_brand;
	private RelativeLayout rl_price;
	private RelativeLayout rl_hycw;

	private TextView tv_type;
	private TextView tv_style;
	private TextView tv_space;
	private TextView tv_brand;
	private TextView tv_price;
	private TextView tv_hycw;

	private TextView tv_reset;
	private TextView tv_ok;

	/**
	 * This one intent is shared by every start helper. Only its target class changes before each
	 * launch, so anything put on it would travel to every screen that is started.
	 */
	private Intent intent;

	/**
	 * The selected ids start empty and are filled only by onActivityResult. reset empties them
	 * again.
	 */
	private String type_id="";
	private String style_id="";
	private String space_id="";
	private String brand_id="";
	private String price_id="";
	/**
	 * price holds the returned label rather than an id, and it is the value confirm sends under
	 * the price extra.
	 */
	private String price="";

	private String hycw_id="";

	public static final String INTENT_ITEM_ENTITY_NAME ="intent_item_entity_name";
	public static final String INTENT_ITEM_ENTITY_ID ="intent_item_entity_id";
	public static final String INTENT_ITEM_POSITION="intent_item_position";

	

	public static final int TYPE_CLASSIFY=0;
	public static final int TYPE_SEARCH_RESULT=1;
	
	public static final String INSERT_TYPE="insert_type";
	/**
	 * The field is static, so every instance shares it and it keeps the last value read in
	 * initData.
	 */
	private static int CURRENT_INSERT_TYPE;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify_group);

		// initData creates the shared intent and reads the insert type, which defaults to
		// TYPE_CLASSIFY when the caller passed none. It runs before any click can reach the start
		// helpers.
		initData();
		initView();
	}

	private void initData() {
		intent=new Intent();
		CURRENT_INSERT_TYPE=getIntent().getIntExtra(INSERT_TYPE, TYPE_CLASSIFY);
	}

	private void initView() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("筛选");
		im_back=(ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);

		rl_type=(RelativeLayout) findViewById(R.id.rl_type);
		rl_type.setOnClickListener(this);
		rl_style=(RelativeLayout) findViewById(R.id.rl_style);
		rl_style.setOnClickListener(this);
		rl_space=(RelativeLayout) findViewById(R.id.rl_space);
		rl_space.setOnClickListener(this);
		rl_brand=(RelativeLayout) findViewById(R.id.rl_brand);
		rl_brand.setOnClickListener(this);
		rl_price=(RelativeLayout) findViewById(R.id.rl_price);
		rl_price.setOnClickListener(this);
		rl_hycw=(RelativeLayout) findViewById(R.id.rl_hycw);
		rl_hycw.setOnClickListener(this);

		tv_reset=(TextView) findViewById(R.id.tv_reset);
		tv_reset.setOnClickListener(this);
		tv_ok=(TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);

		tv_type=(TextView) findViewById(R.id.tv_type);
		tv_style=(TextView) findViewById(R.id.tv_style);
		tv_space=(TextView) findViewById(R.id.tv_space);
		tv_brand=(TextView) findViewById(R.id.tv_brand);
		tv_price=(TextView) findViewById(R.id.tv_price);
		tv_hycw=(TextView) findViewById(R.id.tv_hycw);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back:
			finish();
			break;
		case R.id.rl_type:
			startAtvDonFinishForResult(TypeSelectActivity.class,REQUESTCODE_TYPE);
			break;
		case R.id.rl_style:
			startAtvDonFinishForResult(StyleSelectActivity.class,REQUESTCODE_STYLE);
			break;
		case R.id.rl_space:
			startAtvDonFinishForResult(SpaceSelectActivity.class,REQUESTCODE_SPACE);
			break;
		case R.id.rl_brand:
			startAtvDonFinishForResult(BrandSelectActivity.class,REQUESTCODE_BRAND);
			break;
		case R.id.rl_price:
			startAtvDonFinishForResult(PriceSelectActivity.class, REQUESTCODE_PRICE);
			break;
		case R.id.rl_hycw:
			startAtvDonFinishForResult(HycwSelectActivity.class,REQUESTCODE_HYCW);
			break;
		case R.id.tv_reset:
			reset();
			break;
		case R.id.tv_ok:
			// A new local intent hides the shared field, so nothing left on the picker intent
			// leaks into what is sent.
			Intent intent = new Intent();
			intent.putExtra(INSERT_TYPE, 2);
			intent.putExtra("cat1_id", type_id);
			String type_name=tv_type.getText().toString();
			// A label still showing the placeholder is sent as an empty string. A row after reset
			// therefore gives an empty id and an empty name.
			intent.putExtra("cat1_name", type_name.equals("请选择")?"":type_name);
			intent.putExtra("brand_id", brand_id);
			String brand_name=tv_brand.getText().toString();
			intent.putExtra("brand_name", brand_name.equals("请选择")?"":brand_name);
			intent.putExtra("space_id", space_id);
			String space_name=tv_space.getText().toString();
			intent.putExtra("space_name", space_name.equals("请选择")?"":space_name);
			intent.putExtra("style_id", style_id);
			String style_name=tv_style.getText().toString();
			intent.putExtra("style_name", style_name.equals("请选择")?"":style_name);
			// The hycw choice is sent under call_id and call_id_name. Price sends the stored label
			// in price, not price_id.
			intent.putExtra("call_id", hycw_id);
			String call_id_name=tv_hycw.getText().toString();
			intent.putExtra("call_id_name", call_id_name.equals("请选择")?"":call_id_name);
			intent.putExtra("price", price);
			String price_name=tv_price.getText().toString();
			intent.putExtra("price_name", price_name.equals("请选择")?"":price_name);

			// With TYPE_CLASSIFY the filters open a new results screen. With TYPE_SEARCH_RESULT
			// they go back to the caller as RESULT_OK. Any other value sets no result, and the
			// screen finishes in every case.
			if(CURRENT_INSERT_TYPE==TYPE_CLASSIFY){
				intent.setClass(this,SearchGoodsResultActivity.class);
				startActivity(intent);
			}else if(CURRENT_INSERT_TYPE==TYPE_SEARCH_RESULT){
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Puts the placeholder back in every label and empties every stored id, plus price, so the
	 * next confirm sends empty filters.
	 */
	private void reset() {
		tv_type.setText("请选择");
		tv_style.setText("请选择");
		tv_space.setText("请选择");
		tv_brand.setText("请选择");
		tv_price.setText("请选择");
		tv_hycw.setText("请选择");
		type_id="";
		style_id="";
		space_id="";
		brand_id="";
		price_id="";
		price="";
		hycw_id="";
	}

	/**
	 * Like the other helpers, this launches with the shared field intent and whatever extras it
	 * carries.
	 */
	public void startAtvAndFinish(Class targetClass) {
		intent.setClass(this, targetClass);
		startActivity(intent);
		finish();
	}

	public void startAtvDonFinish(Class targetClass) {
		intent.setClass(this, targetClass);
		startActivity(intent);
	}

	/**
	 * 不finish,支持回传的activity启动
	 *
	 * @param targetClass
	 * @param requestCode
	 *            完成码
	 */
	public void startAtvDonFinishForResult(Class targetClass, int requestCode) {
		intent.setClass(this, targetClass);
		startActivityForResult(intent, requestCode);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch requires RESULT_OK, so a picker left without setting a result leaves its
		// row unchanged. For example, a brand pick fills tv_brand with the INTENT_ITEM_ENTITY_NAME
		// extra and brand_id with the INTENT_ITEM_ENTITY_ID extra.
		if(resultCode==RESULT_OK&&requestCode==REQUESTCODE_TYPE){
			tv_type.setText(data.getStringExtra(INTENT_ITEM_ENTITY_NAME));
			type_id=data.getStringExtra(INTENT_ITEM_ENTITY_ID);
		}else if(resultCode==RESULT_OK&&requestCode==REQUESTCODE_STYLE){
			tv_style.setText(data.getStringExtra(INTENT_ITEM_ENTITY_NAME));
			style_id=data.getStringExtra(INTENT_ITEM_ENTITY_ID);
		}else if(resultCode==RESULT_OK&&requestCode==REQUESTCODE_HYCW){
			tv_hycw.setText(data.getStringExtra(INTENT_ITEM_ENTITY_NAME));
			hycw_id=data.getStringExtra(INTENT_ITEM_ENTITY_ID);
		}else if(resultCode==RESULT_OK&&requestCode==REQUESTCODE_PRICE){
			// The price name is stored twice, as the label and as price. A typed range of 300 to
			// 800 from PriceSelectActivity sets both to "300-800".
			tv_price.setText(data.getStringExtra(INTENT_ITEM_ENTITY_NAME));
			price_id=data.getStringExtra(INTENT_ITEM_ENTITY_ID);
			price=data.getStringExtra(INTENT_ITEM_ENTITY_NAME);
		}else if(resultCode==RESULT_OK&&requestCode==REQUESTCODE_SPACE){
			tv_space.setText(data.getStringExtra(INTENT_ITEM_ENTITY_NAME));
			space_id=data.getStringExtra(INTENT_ITEM_ENTITY_ID);
		}else if(resultCode==RESULT_OK&&requestCode==REQUESTCODE_BRAND){
			tv_brand.setText(data.getStringExtra(INTENT_ITEM_ENTITY_NAME));
			brand_id=data.getStringExtra(INTENT_ITEM_ENTITY_ID);
		}
	}
}
