/*
 * Lists the user's delivery addresses and lets them be added, edited, deleted or marked default,
 * all through an AddressPre presenter that reports back via the AddressView methods. initView
 * creates the presenter and adapter and at once requests the list with the stored hash, and
 * pull-to-refresh repeats that request. Add and edit open EditAddressActivity for a result, and
 * onActivityResult hands the returned AddressInfo to the presenter to insert or replace. When the
 * screen is opened with type GET_ADDRESS, tapping a row returns that address to the caller
 * instead.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import evmenia.library.AddressInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.personal.adapter.AddressAdapter;
import com.meltavex.evmenia.activity.personal.presenter.AddressPre;
import com.meltavex.evmenia.activity.personal.presenter.AddressPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.base.BaseDialog;
import com.meltavex.evmenia.utils.SPHelper;

import java.util.List;

public class AddressActivity extends BaseActivity implements View.OnClickListener, AddressView,
        AddressAdapter.AddressAdapterCallBack {

    /**
     * 收货地址列表页面
     * 1.加载列表 【成功：列表显示 ，失败或空数据：显示提示】
     * 2.创建收货地址跳转 【收货地址创建页面】
     */

    public static final String TYPE = "type";
    /**
     * These are values of the TYPE extra, and 0 is also the default when the extra is missing.
     */
    public static final int NORMAL_ADDRESS = 0;//普通的收货地址列表,只能编辑，删除
    public static final int GET_ADDRESS = 1;//选择地址
    private ImageView im_back;
    private TextView tv_title, tv_content_black;
    private ListView lv_content;
    private Button btn_create_address;

    private AddressAdapter addressAdapter;

    private AddressPre addressPre;

    //创建、编辑地址代号
    public static final int ADD = 0, EDIT = 1;
    //状态
    public static int STATE;
    /**
     * Created on the first delete and reused for later ones.
     */
    private BaseDialog baseDialog;

    private SwipeRefreshLayout srl_address;

    //空的背景图层
    private LinearLayout layout_ll_address_bg_emp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // initData runs after initView, so STATE is set after the first list request has been
        // sent; STATE is read only when a row is tapped. Because STATE is static, its value is
        // shared by all instances and reflects the one created last.
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content_black = (TextView) findViewById(R.id.tv_content_back);
        btn_create_address = (Button) findViewById(R.id.btn_create_address);
        lv_content = (ListView) findViewById(R.id.lv_content);
        srl_address = (SwipeRefreshLayout) findViewById(R.id.srl_address);
        layout_ll_address_bg_emp = (LinearLayout) findViewById(R.id.layout_ll_address_bg_emp);
        tv_title.setText("收货地址");
        im_back.setOnClickListener(this);
        btn_create_address.setOnClickListener(this);
        //设置刷新事件
        srl_address.setOnRefreshListener(onRefreshListener);
        addressPre = new AddressPreImpl(this);
        // The adapter starts with no list; loadSucceedList and updateList supply the data.
        addressAdapter = new AddressAdapter(this, null);
        // Registers this activity to handle the row actions for default, edit and delete.
        addressAdapter.setAdapterEventList(this);
        lv_content.setAdapter(addressAdapter);
        lv_content.setOnItemClickListener(onItemClickListener);
        addressPre.loadAddressList(SPHelper.readString(this, "hash", ""));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        STATE = intent.getIntExtra(TYPE, 0);
    }

    ///////// AddressView 相关方法  开始  //////////
    @Override
    public void loadSucceedList(List<AddressInfo> addressInfoList) {
        // A successful load hides the empty/error panel and stops any refresh indicator.
        layout_ll_address_bg_emp.setVisibility(View.GONE);
        addressAdapter.updateList(addressInfoList);
        srl_address.setRefreshing(false);
    }

    @Override
    public void updateList(List<AddressInfo> addressInfoList) {
        // Refreshes the rows without touching the empty panel or the refresh indicator.
        addressAdapter.updateList(addressInfoList);
    }


    ////////////////// 地址的基本操作  开始   //////////////////////

    /**
     * 改变默认地址
     *
     * @param addressInfo
     */
    @Override
    public void changeDefaultAddress(AddressInfo addressInfo) {
        // Sends only the request with the hash and address id; this method changes no rows itself.
        addressPre.setDefaultAddress(SPHelper.readString(this, "hash", ""), addressInfo.getAddress_id());
    }

    /**
     * 修改地址
     *
     * @param addressInfo
     */
    @Override
    public void editAddress(AddressInfo addressInfo) {
        Intent intent = new Intent(this, EditAddressActivity.class);
        intent.putExtra("data", addressInfo);
        // Using EDIT as the request code routes the result to replaceAddressInfo in
        // onActivityResult.
        startActivityForResult(intent, EDIT);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 删除地址
     *
     * @param addressInfo
     */
    @Override
    public void deleteAddress(final AddressInfo addressInfo) {
        if (baseDialog == null) {
            baseDialog = new BaseDialog(this);
        }
        // The presenter is called only after the user confirms; cancel just closes the dialog.
        baseDialog.showTwoButton("删除提示!", "是否确认删除?", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseDialog.dismiss();
                addressPre.deleteAddress(SPHelper.readString(AddressActivity.this, "hash", ""), addressInfo.getAddress_id());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseDialog.dismiss();
            }
        });
    }
    ////////////////// 地址的基本操作  结束   ////////////////////////

    @Override
    public void loadError(boolean isOnCallback) {
        // The error and empty states share one panel and differ only in its text, and both stop
        // the refresh indicator.
        layout_ll_address_bg_emp.setVisibility(View.VISIBLE);
        tv_content_black.setText("加载出错啦！你可以尝试往下拉刷新...");
        srl_address.setRefreshing(false);
    }

    @Override
    public void loadEmpty(boolean isOnCallback) {
        layout_ll_address_bg_emp.setVisibility(View.VISIBLE);
        tv_content_black.setText("你还未填写收货地址哦，马上来写一个吧...");
        srl_address.setRefreshing(false);
    }
    ///////// AddressView 相关方法  结束  //////////



    ///////////////// 各种事件  开始  //////////////////
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_address:
                //新建地址
                Intent intent = new Intent(this, EditAddressActivity.class);
                // A blank AddressInfo is passed under the same "data" key the edit path uses, so
                // the editor receives an object in both cases.
                AddressInfo addressInfo = new AddressInfo();
                intent.putExtra("data", addressInfo);
                // Using ADD as the request code routes the result to addAddressInfo in
                // onActivityResult.
                startActivityForResult(intent, ADD);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;

            case R.id.im_back:
                onBackPressed();
                break;
        }
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            addressPre.loadAddressList(SPHelper.readString(AddressActivity.this, "hash", ""));
        }
    };

    /**
     * listview 事件
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            AddressInfo addressInfo = (AddressInfo) adapterView.getAdapter().getItem(i);
            // Rows with no data are ignored.
            if (addressInfo == null) {
                return;
            }
            // In NORMAL_ADDRESS mode a tap does nothing; in GET_ADDRESS mode the tapped address
            // goes back to the caller with RESULT_OK.
            if (STATE == GET_ADDRESS) {
                Intent intent = new Intent();
                intent.putExtra("data", addressInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed editor results change nothing.
        if (resultCode != RESULT_OK)
            return;
        AddressInfo addressInfo = null;
        if (data != null) {
            // addressInfo stays null when no Intent came back, and it is passed on as null.
            addressInfo = (AddressInfo) data.getSerializableExtra("data");
        }
        switch (requestCode) {
            case EDIT:
                addressPre.replaceAddressInfo(addressInfo);
                break;
            case ADD:
                // The empty panel is hidden before adding, since the list may have been showing
                // the empty message.
                layout_ll_address_bg_emp.setVisibility(View.GONE);
                addressPre.addAddressInfo(addressInfo);
                break;
        }
    }

    /**
     * 点击返回键时动画处理
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
