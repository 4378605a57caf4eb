/*
 * Lets the user edit a delivery address passed in under "data" and save it through
 * EditAddressPreImpl. initData fills the fields and gives the presenter the current region and
 * default flag. Tapping the region text opens AddressPopWindow, which is given MyHandler; a what
 * == 1 message with an AddressInfo updates the region text and the presenter's selection. Save
 * copies the typed fields into the address and hands it to the presenter with the stored hash, and
 * callBackSaveResult returns the saved address to the caller with RESULT_OK.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import evmenia.library.AddressInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.personal.presenter.EditAddressPre;
import com.meltavex.evmenia.activity.personal.presenter.EditAddressPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.AddressPopWindow;
import com.meltavex.evmenia.customview.AddressWheelView;
import com.meltavex.evmenia.utils.SPHelper;

import java.lang.ref.WeakReference;

/**
 * 编辑收货地址
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener,
        EditAddressView {
    /**
     * Intent extra key for the edit type; initData reads it with a default of 0.
     */
    public static final String TYPE = "type";
    //类型
    private int type = 0;
    private ImageView im_back;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_zipcode;
    private EditText et_detail_address;
    private TextView tv_title;
    private Button btn_save;
    private AddressWheelView addressWheelView;
    private AddressPopWindow addressPopWindow;
    private TextView tv_province_city;
    /**
     * MyHandler is static and holds the activity only through a WeakReference, so a pending
     * message cannot keep a finished activity alive; it does nothing once the activity is gone.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            this.reference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EditAddressActivity activity = (EditAddressActivity) reference.get();
            if (activity == null)
                return;
            // Only what == 1 is handled, and a message without an AddressInfo is ignored.
            if (msg.what == 1) {
                AddressInfo obj = (AddressInfo) msg.obj;
                if (obj == null)
                    return;
                // The region text joins the province, city and district names with no separator.
                activity.tv_province_city.setText(obj.getProvince_name() + obj.getCity_name() +
                        obj.getDistrict_name());
                // The chosen region goes to the presenter, not into addressInfo, so the save step
                // does not set it on the address object itself.
                activity.editAddressPre.setAddressSelected(obj);
            }
        }
    }

    private MyHandler myHandler = new MyHandler(this);
    private AddressInfo addressInfo;
    private EditAddressPre editAddressPre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_province_city = (TextView) findViewById(R.id.tv_province_city);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_tellphone);
        et_zipcode = (EditText) findViewById(R.id.et_email);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        btn_save = (Button) findViewById(R.id.btn_save);
        //监听
        im_back.setOnClickListener(this);
        tv_province_city.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        tv_title.setText("编辑地址");
        editAddressPre = new EditAddressPreImpl(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        try {
            Intent intent = getIntent();
            type = intent.getIntExtra(TYPE, 0);
            // If no "data" extra was passed, addressInfo is null. The next line then throws and is
            // caught, which leaves every field empty and skips both presenter calls; type has
            // already been read by then.
            addressInfo = (AddressInfo) intent.getSerializableExtra("data");
            et_name.setText(TextUtils.isEmpty(addressInfo.getConsignee()) ? "" : addressInfo.getConsignee());
            et_phone.setText(TextUtils.isEmpty(addressInfo.getMobile()) ? "" : addressInfo.getMobile());
            et_zipcode.setText(TextUtils.isEmpty(addressInfo.getZipcode()) ? "" : addressInfo.getZipcode());
            // The region text is set only when a province name exists, so an address without one
            // keeps the layout's default text.
            if (!TextUtils.isEmpty(addressInfo.getProvince_name())) {
                tv_province_city.setText(addressInfo.getProvince_name() + addressInfo.getCity_name() +
                        addressInfo.getDistrict_name());
            }
            et_detail_address.setText(TextUtils.isEmpty(addressInfo.getAddress()) ? "" : addressInfo.getAddress());
            // The presenter is given the starting region and default flag, so saving without
            // choosing a new region keeps the ones that were passed in.
            editAddressPre.setAddressSelected(addressInfo);
            editAddressPre.setIsDefaultAddress(addressInfo.getIs_default());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tv_province_city:
                // The popup is created on the first tap and reused afterwards, so it keeps the
                // same handler across openings.
                if (addressPopWindow == null) {
                    addressPopWindow = new AddressPopWindow(this, myHandler);
                }
                addressPopWindow.showAddressView();
                break;
            case R.id.btn_save:
                // A new AddressInfo is used when none was passed in, so saving still works for an
                // empty form.
                if (addressInfo == null) {
                    addressInfo = new AddressInfo();
                }
                // Only name, phone, zip code and street address are copied from the fields; the
                // zip code comes from the view whose id is et_email.
                addressInfo.setConsignee(et_name.getText().toString());
                addressInfo.setMobile(et_phone.getText().toString());
                addressInfo.setZipcode(et_zipcode.getText().toString());
                addressInfo.setAddress(et_detail_address.getText().toString());
                // The stored hash goes to the presenter with the address; callBackSaveResult is
                // this view's hook for the saved address.
                editAddressPre.saveAddress(addressInfo, SPHelper.readString(this,"hash",""));
                break;
        }
    }

    @Override
    public void callBackSaveResult(AddressInfo info) {
        Intent itnteent = new Intent();
        // The saved address goes back under the same "data" key that initData reads, so the caller
        // can read it the same way it sent it.
        itnteent.putExtra("data", info);
        setResult(RESULT_OK, itnteent);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
