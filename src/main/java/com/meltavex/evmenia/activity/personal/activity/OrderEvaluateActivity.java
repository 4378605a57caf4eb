/*
 * Runs the evaluation screen for one order: onCreate reads the order id, builds the list and asks
 * the presenter to load the goods, which come back through callBackGoodsList. Row edits from the
 * adapter, text, stars and photo lists, are forwarded to the presenter, which keeps them until
 * btn_submit calls evaluateOrder. A photo pick stores the asking row in three fields, opens the
 * gallery and uploads the chosen file, and updateLocationUrl later adds the returned URL to that
 * row. Each presenter call passes the "hash" value read from SPHelper, empty when unset.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.personal.adapter.GridViewAddImgesAdpter;
import com.meltavex.evmenia.activity.personal.adapter.OrderEvaluateAdapter;
import com.meltavex.evmenia.activity.personal.presenter.OrderEvaluatePre;
import com.meltavex.evmenia.activity.personal.presenter.OrderEvaluatePreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.utils.SPHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单评价: one row per goods of the order (extra "order_id", int) with text, stars and photos;
 * photos are uploaded as they are picked and the whole evaluation is sent with btn_submit.
 */
public class OrderEvaluateActivity extends BaseActivity implements View.OnClickListener, OrderEvaluateView,
        OrderEvaluateAdapter.EvaluateListener {
    /**
     * Request code that onActivityResult matches so other results are ignored.
     */
    private static final int PICK_IMAGE = 1;
    private ImageView im_back;
    private TextView tv_title;
    private ListView lv_content;
    private CheckBox cb_anonymous;
    private Button btn_submit;
    private OrderEvaluateAdapter orderEvaluateAdapter;
    private OrderEvaluatePre orderEvaluatePre;
    /**
     * Defaults to 0 when the intent carries no order_id extra.
     */
    private int orderId;
    /**
     * Row whose photo grid asked for a picture; the uploaded URL is added there.
     */
    private GridViewAddImgesAdpter photoAdapter;
    /**
     * Set together with photoAdapter and photoGoods for the pending pick; a second pick before the
     * upload returns overwrites all three, so the URL goes to the latest row.
     */
    private List<Map<String, Object>> photoDatas;
    private GoodsInfo photoGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_evaluate);
        orderId = getIntent().getIntExtra("order_id", 0);
        // initView runs before the presenter exists; the checkbox listener reads orderEvaluatePre
        // only when the box changes, by which time the next line has set it.
        initView();
        orderEvaluatePre = new OrderEvaluatePreImpl(this);
        orderEvaluatePre.loadOrderData(SPHelper.readString(this, "hash", ""), orderId);
    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_content = (ListView) findViewById(R.id.lv_content);
        cb_anonymous = (CheckBox) findViewById(R.id.cb_anonymous);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_title.setText("评价");
        im_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        cb_anonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Anonymity is sent as 1 for checked and 0 for unchecked.
                orderEvaluatePre.setIsAnonymous(isChecked ? 1 : 0);
            }
        });
        // Starts with no rows; callBackGoodsList fills it once the presenter has loaded the order.
        orderEvaluateAdapter = new OrderEvaluateAdapter(this, this, null);
        orderEvaluateAdapter.setEvaluateMsgEvent(this);
        lv_content.setAdapter(orderEvaluateAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.btn_submit:
                orderEvaluatePre.evaluateOrder(SPHelper.readString(this, "hash", ""), orderId);
                break;
        }
    }

    ///////// OrderEvaluateView //////////
    @Override
    public void callBackGoodsList(List<GoodsInfo> goodsInfoList) {
        // Replaces the adapter's rows with the loaded goods.
        orderEvaluateAdapter.updateList(goodsInfoList);
    }

    @Override
    public void callBackEvaluateSucceed() {
        // The transition call comes after finish so it applies to this screen's exit.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void updateLocationUrl(String url) {
        // An upload result with no row recorded is dropped.
        if (photoAdapter == null) return;
        Map<String, Object> map = new HashMap<>();
        // The row's photo maps hold the URL under the key "path".
        map.put("path", url);
        orderEvaluateAdapter.addUrl(map, photoAdapter, photoDatas, photoGoods);
    }

    ///////// OrderEvaluateAdapter.EvaluateListener //////////
    @Override
    public void callBackEvaluateMeg(GoodsInfo goodsInfo, String msg) {
        orderEvaluatePre.setEvaluateMsg(msg, goodsInfo);
    }

    @Override
    public void callBackRatingBar(GoodsInfo goodsInfo, int starNumber) {
        orderEvaluatePre.setRatingBar(starNumber, goodsInfo);
    }

    @Override
    public void callBackImagUrl(GoodsInfo goodsInfo, List<Map<String, Object>> datas) {
        orderEvaluatePre.setImagUrl(datas, goodsInfo);
    }

    @Override
    public void showEditMessageDialog(String msg, final GoodsInfo goodsInfo) {
        final EditText editText = new EditText(this);
        // Pre-fills the box with the goods' current evaluation text.
        editText.setText(goodsInfo.getEvaluate());
        new AlertDialog.Builder(this)
                .setTitle("请输入评价")
                .setView(editText)
                .setPositiveButton(R.string.button_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orderEvaluatePre.setEvaluateMsg(editText.getText().toString(), goodsInfo);
                        // The presenter applies the text in a posted task; redraw after it.
                        lv_content.post(new Runnable() {
                            @Override
                            public void run() {
                                orderEvaluateAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.dismiss, null)
                .show();
    }

    @Override
    public void showTackPhotoDialog(GridViewAddImgesAdpter gridViewAddImgesAdpter, List<Map<String, Object>> datas, GoodsInfo goodsInfo) {
        photoAdapter = gridViewAddImgesAdpter;
        photoDatas = datas;
        photoGoods = goodsInfo;
        // Opens a picker over external image media; the result returns to onActivityResult with
        // PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and empty results end here without uploading.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = getImagePath(data.getData());
        // No upload when the provider gives no file path.
        if (path == null) return;
        orderEvaluatePre.upImageFile(SPHelper.readString(this, "hash", ""), new File(path));
    }

    /**
     * File path of a picked gallery image, or null when the provider gives none.
     */
    private String getImagePath(Uri uri) {
        // A file URI already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String path = null;
        // Reads the DATA column of the first row; no row or a null cursor leaves path null.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) path = cursor.getString(0);
            // Closed whenever the query returned a cursor, whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same reverse slide that callBackEvaluateSucceed uses.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
