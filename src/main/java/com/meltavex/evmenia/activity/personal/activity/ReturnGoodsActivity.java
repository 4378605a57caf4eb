/*
 * Collects a refund reason and up to allow_uploading_picture_number photos for the order passed as
 * "order_id". img_list backs the grid adapter, and one handler is shared by the adapter, the
 * presenter and this activity. The adapter posts taps (123) and deletions (456), and the presenter
 * posts 4097 once the photos are uploaded. With no photos, submit sends the application at once
 * with "". Otherwise it starts the upload, and the application goes out only when 4097 arrives.
 * returnGoodsSucceed closes the screen.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.personal.adapter.ReturnGoodsAdapter;
import com.meltavex.evmenia.activity.personal.presenter.ReturnGoodsPre;
import com.meltavex.evmenia.activity.personal.presenter.ReturnGoodsPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.utils.SPHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 申请退款: reason plus up to allow_uploading_picture_number photos for an order (extra
 * "order_id", int). The photos are uploaded one by one first, then the application is sent with
 * their comma-joined URLs.
 */
public class ReturnGoodsActivity extends BaseActivity implements View.OnClickListener, ReturnGoodsView {
    /**
     * Most photos one application carries; the presenter stops uploading at this count.
     */
    public static int allow_uploading_picture_number = 3;
    private static final int PICK_IMAGE = 1;
    private ImageView im_back;
    private TextView tv_title;
    private EditText et_reason;
    private GridView gv_image;
    private Button btn_submit;
    /**
     * Chosen photo paths; an empty entry at the end is the add-photo slot.
     */
    private ArrayList<String> img_list = new ArrayList<>();
    private ReturnGoodsAdapter returnGoodsAdapter;
    private ReturnGoodsPre returnGoodsPre;
    /**
     * Becomes 0 when the intent has no "order_id" extra.
     */
    private int orderId;
    /**
     * Built at field setup so the adapter and presenter receive it in onCreate; it holds the
     * activity only weakly.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods);
        orderId = getIntent().getIntExtra("order_id", 0);
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_reason = (EditText) findViewById(R.id.et_reason);
        gv_image = (GridView) findViewById(R.id.gv_image);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_title.setText("申请退款");
        im_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // Starts the grid with the add slot alone, so the first tap opens the gallery.
        img_list.add("");
        // The adapter gets this same list object, so edits to img_list plus notifyDataSetChanged
        // redraw the grid.
        returnGoodsAdapter = new ReturnGoodsAdapter(this, img_list, myHandler);
        gv_image.setAdapter(returnGoodsAdapter);
        returnGoodsPre = new ReturnGoodsPreImpl(this);
        returnGoodsPre.setHandler(myHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.btn_submit:
                String reason = et_reason.getText().toString().trim();
                // The reason is trimmed first, so a reason of only spaces is refused as well.
                if (TextUtils.isEmpty(reason)) {
                    showTips("请填写退款原因", Toast.LENGTH_SHORT);
                    return;
                }
                ArrayList<String> paths = getChosenPaths();
                if (paths.size() == 0) {
                    returnGoodsPre.returnGoods(SPHelper.readString(this, "hash", ""), orderId, reason, "");
                } else {
                    // returnGoods is not called on this path; the handler calls it when the
                    // presenter reports 4097.
                    returnGoodsPre.upFile(SPHelper.readString(this, "hash", ""), paths, orderId);
                }
                break;
        }
    }

    /**
     * Drops the add slot and any other empty entry, e.g. ["a", "b", ""] gives ["a", "b"].
     */
    private ArrayList<String> getChosenPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (String path : img_list) {
            if (!TextUtils.isEmpty(path)) paths.add(path);
        }
        return paths;
    }

    /**
     * Keeps one add slot at the end while fewer photos than allowed are chosen.
     */
    private void refreshImages() {
        // List.remove(Object) removes only the first "" it finds. With the limit at 3, ["a", "b",
        // "c"] gets no slot, while after one deletion the size is 2 and the slot comes back.
        img_list.remove("");
        if (img_list.size() < allow_uploading_picture_number) img_list.add("");
        returnGoodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void returnGoodsSucceed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = getImagePath(data.getData());
        if (path == null) return;
        // The slot is taken out before the new path is added, so the path lands before it and
        // refreshImages puts the slot back at the end.
        img_list.remove("");
        img_list.add(path);
        refreshImages();
    }

    private String getImagePath(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String path = null;
        // A content URI is resolved through the MediaStore DATA column; path stays null when there
        // is no cursor or no row, and the pick is then ignored.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) path = cursor.getString(0);
            cursor.close();
        }
        return path;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears messages still queued so none is handled after the screen is gone.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 123: a photo or the add slot was tapped (arg1 = position); 456: delete the photo at arg1;
     * 4097: all photos uploaded, data "imgUrl" holds their URLs.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ReturnGoodsActivity> reference;

        private MyHandler(ReturnGoodsActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ReturnGoodsActivity activity = reference.get();
            // Once the activity has been collected, any message is dropped.
            if (activity == null) return;
            switch (msg.what) {
                case 123:
                    // Only the empty add slot opens the gallery; tapping a chosen photo does
                    // nothing here.
                    if (TextUtils.isEmpty(activity.img_list.get(msg.arg1))) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        activity.startActivityForResult(intent, PICK_IMAGE);
                    }
                    break;
                case 456:
                    // arg1 is an int, so this is remove(int) and deletes by position, not by
                    // value.
                    activity.img_list.remove(msg.arg1);
                    activity.refreshImages();
                    break;
                case 4097:
                    // The reason is read again when the upload ends, so an edit made during the
                    // upload is what gets sent.
                    String reason = activity.et_reason.getText().toString().trim();
                    activity.returnGoodsPre.returnGoods(SPHelper.readString(activity, "hash", ""),
                            activity.orderId, reason, msg.getData().getString("imgUrl"));
                    break;
            }
        }
    }
}
