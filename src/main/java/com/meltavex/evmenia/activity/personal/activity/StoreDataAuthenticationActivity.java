/*
 * Collects a shop application: brand, store address, detail address, licence and ID numbers, sales
 * regions and seven photos. Slot numbers 1 to 7 index both IMAGE_IDS and imageUrls, and also serve
 * as the gallery request codes; index 0 is a placeholder. A picked photo is uploaded at once by an
 * UpImageLoader bound to its slot, and setupImage records and shows the returned URL. The region
 * picker posts its choice to MyHandler, and pickSaleArea decides whether it becomes the store
 * address or another sales region. On open, any earlier application is loaded and setupShopMessage
 * fills the form, showing a deposit button when a trade number exists.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import evmenia.library.AddressInfo;
import evmenia.library.UpFileInfo;

import com.alibaba.fastjson.TypeReference;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.presenter.ApplyForShopPre;
import com.meltavex.evmenia.activity.personal.presenter.ApplyForShopPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.customview.AddressPopWindow;
import com.meltavex.evmenia.entity.ShopMessages;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import org.xutils.x;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商户认证: the shop application form (brand, store address, licence and ID numbers, seven
 * photos, sales regions). Each photo is uploaded when picked; the form goes out through
 * ApplyForShopPreImpl. An earlier application is loaded into the form, with the deposit it still
 * owes, which btn_deposit pays on ApplyForDepositActivity.
 */
public class StoreDataAuthenticationActivity extends BaseActivity implements View.OnClickListener, ApplyForShopView {
    /**
     * Photo slots, also the request codes of the gallery pick for each.
     */
    private static final int IMG_FRONT = 1, IMG_BACK = 2, IMG_PHOTO = 3, IMG_BLAZON = 4,
            IMG_INDOOR = 5, IMG_CASH = 6, IMG_CERTIFICATE = 7;
    /**
     * Entry 0 is a filler so that a slot number can index this array directly; loops over the
     * views start at 1.
     */
    private static final int[] IMAGE_IDS = {0, R.id.iv_card_front, R.id.iv_card_back, R.id.iv_card_hand,
            R.id.iv_store_sign, R.id.iv_store_environment, R.id.iv_store_cash, R.id.iv_business_img};
    private ImageView im_back;
    private TextView tv_title;
    private EditText et_brand, et_detail_address, et_business_number, et_id_card;
    private TextView tv_address, tv_sale_area;
    private CheckBox cb_agree;
    private Button btn_submit, btn_deposit;
    /**
     * Server URLs of the uploaded photos, by slot.
     */
    private String[] imageUrls = new String[IMAGE_IDS.length];
    /**
     * Null until the store address is picked, and passed to applyShop as it is.
     */
    private AddressInfo storeAddress;
    /**
     * Picked regions are only appended here; each pick adds one.
     */
    private ArrayList<AddressInfo> saleAddress = new ArrayList<>();
    /**
     * true while the region picker is filling a sales region rather than the store address.
     */
    private boolean pickSaleArea;
    private AddressPopWindow addressPopWindow;
    private ApplyForShopPre applyForShopPre;
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_data_authentication);
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_brand = (EditText) findViewById(R.id.et_brand);
        tv_address = (TextView) findViewById(R.id.tv_address);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        et_business_number = (EditText) findViewById(R.id.et_business_number);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        tv_sale_area = (TextView) findViewById(R.id.tv_sale_area);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_deposit = (Button) findViewById(R.id.btn_deposit);
        tv_title.setText("商户认证");
        im_back.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_sale_area.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        for (int i = 1; i < IMAGE_IDS.length; i++) {
            findViewById(IMAGE_IDS[i]).setOnClickListener(this);
        }
        applyForShopPre = new ApplyForShopPreImpl(this);
        // Loads any earlier application; its data arrives through setupShopMessage.
        applyForShopPre.loadShopMessage(SPHelper.readString(this, "hash", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                // These cases return instead of breaking, so the photo loop below runs only for
                // views that matched none of them.
                return;
            case R.id.tv_address:
                showAddressPop(false);
                return;
            case R.id.tv_sale_area:
                showAddressPop(true);
                return;
            case R.id.btn_submit:
                // A photo not yet uploaded goes as null in its place; checking the fields is left
                // to the presenter.
                applyForShopPre.applyShop(SPHelper.readString(this, "hash", ""), et_brand.getText().toString().trim(),
                        storeAddress, et_detail_address.getText().toString().trim(),
                        et_business_number.getText().toString().trim(), et_id_card.getText().toString().trim(),
                        cb_agree.isChecked(), saleAddress, imageUrls[IMG_FRONT], imageUrls[IMG_BACK],
                        imageUrls[IMG_PHOTO], imageUrls[IMG_BLAZON], imageUrls[IMG_INDOOR],
                        imageUrls[IMG_CASH], imageUrls[IMG_CERTIFICATE]);
                return;
        }
        // The loop index becomes the request code, e.g. tapping iv_store_sign gives i = 4, which
        // is IMG_BLAZON.
        for (int i = 1; i < IMAGE_IDS.length; i++) {
            if (v.getId() == IMAGE_IDS[i]) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, i);
            }
        }
    }

    private void showAddressPop(boolean saleArea) {
        // Set before the window shows, and read later when MyHandler delivers the choice.
        pickSaleArea = saleArea;
        // The pop window is built once and reused, with the same handler for every pick.
        if (addressPopWindow == null) {
            addressPopWindow = new AddressPopWindow(this, myHandler);
        }
        addressPopWindow.showAddressView();
    }

    private void onAddressPicked(AddressInfo info) {
        // The shown name is province, city and district joined with no separator.
        String name = info.getProvince_name() + info.getCity_name() + info.getDistrict_name();
        if (pickSaleArea) {
            saleAddress.add(info);
            CharSequence shown = tv_sale_area.getText();
            // The first region replaces the field's text, and later ones are appended after "、",
            // e.g. two picks A and B show "A、B".
            tv_sale_area.setText(saleAddress.size() == 1 ? name : shown + "、" + name);
        } else {
            storeAddress = info;
            tv_address.setText(name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the slot codes 1 to 7 pass, so results for other request codes and cancelled picks
        // are ignored.
        if (requestCode < 1 || requestCode >= IMAGE_IDS.length || resultCode != RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        String path = getImagePath(data.getData());
        if (path == null) return;
        // A new loader per pick keeps its own slot, so two uploads in flight each fill their own
        // image.
        new UpImageLoader(requestCode).upload(new File(path));
    }

    private String getImagePath(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) path = cursor.getString(0);
            cursor.close();
        }
        return path;
    }

    ///////// ApplyForShopView //////////
    @Override
    public void upSuccess() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void setupImage(String url, int type) {
        // type must be a slot from 1 to 7, since it indexes both imageUrls and IMAGE_IDS.
        imageUrls[type] = url;
        x.image().bind((ImageView) findViewById(IMAGE_IDS[type]), url, ImageUtils.defaultOptions());
    }

    @Override
    public void setupShopMessage(final ShopMessages shopMessages) {
        et_brand.setText(shopMessages.getBrand_description());
        et_detail_address.setText(shopMessages.getAddress());
        et_business_number.setText(shopMessages.getBusiness_number());
        et_id_card.setText(shopMessages.getId_card());
        // Listed in IMAGE_IDS order with null at 0, so each index is the matching slot.
        String[] images = {null, shopMessages.getCard_front(), shopMessages.getCard_back(), shopMessages.getCard_hand(),
                shopMessages.getStore_sign(), shopMessages.getStore_environment(), shopMessages.getStore_cash(),
                shopMessages.getBusiness_img()};
        for (int i = 1; i < images.length; i++) {
            // Empty URLs are skipped, leaving those slots null until a photo is picked.
            if (!TextUtils.isEmpty(images[i])) setupImage(images[i], i);
        }
        // Without a trade number the deposit button keeps its layout state and gets no listener.
        if (TextUtils.isEmpty(shopMessages.getTrade_no())) return;
        btn_deposit.setText("缴纳开店押金" + shopMessages.getMoney() + "元");
        btn_deposit.setVisibility(View.VISIBLE);
        btn_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreDataAuthenticationActivity.this, ApplyForDepositActivity.class);
                // The deposit screen receives the amount and trade number taken from the loaded
                // application.
                intent.putExtra("money", shopMessages.getMoney());
                intent.putExtra("trade_no", shopMessages.getTrade_no());
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    /**
     * Both callbacks are required by ApplyForShopView and do nothing here.
     */
    @Override
    public void loadEmpty(boolean isLoadMore) {
    }

    @Override
    public void loadError(boolean isLoadMore) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending picker messages so none reaches a finished screen.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Uploads one picked photo and hands its URL to setupImage for its slot.
     */
    private class UpImageLoader extends BaseNetModelImpl {
        /**
         * Fixed per loader; both callbacks use it instead of the action they are given.
         */
        private final int slot;

        UpImageLoader(int slot) {
            this.slot = slot;
        }

        void upload(File file) {
            DataLoader dataLoader = new DataLoader(this, slot);
            HttpInfo info = new HttpInfo();
            Map<String, Object> params = new HashMap<>();
            params.put("hash", SPHelper.readString(StoreDataAuthenticationActivity.this, "hash", ""));
            params.put("type", 1);
            params.put("file", file);
            info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Public/upload_file");
            info.setParams(params);
            dataLoader.httpPost(info);
            // The dialog opens once the request has started and is dismissed in either callback.
            showDialog("正在上传图片...");
        }

        @Override
        protected Type getDataType(int action) {
            // Tells the base class to parse the reply as BaseResultInfo<UpFileInfo>, which
            // onDataCallback then casts.
            return new TypeReference<BaseResultInfo<UpFileInfo>>() {
            }.getType();
        }

        @Override
        protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
            dismiss();
            // The URL goes to this loader's slot, so the photo appears where it was picked.
            setupImage(((UpFileInfo) jsonResult.getData()).getUrl(), slot);
        }

        @Override
        protected void requestFailed(int code, int action, String message, String bodyStr) {
            dismiss();
            // On failure the slot keeps its earlier URL and only the server message is shown.
            showTips(message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * what 1 from AddressPopWindow carries the picked region (AddressInfo).
     */
    private static class MyHandler extends Handler {
        private WeakReference<StoreDataAuthenticationActivity> reference;

        private MyHandler(StoreDataAuthenticationActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            StoreDataAuthenticationActivity activity = reference.get();
            // Ignores messages with another what code or without a region object.
            if (activity == null || msg.what != 1 || msg.obj == null) return;
            activity.onAddressPicked((AddressInfo) msg.obj);
        }
    }
}
