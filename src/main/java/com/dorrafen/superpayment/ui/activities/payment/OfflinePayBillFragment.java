/*
 * Shows the details of one offline-payment order and lets the user save the bill area as a JPEG in
 * the public Pictures directory. newInstance stores the order in the arguments bundle, and
 * onCreate reads it back into offlinePayItem. initView expects that field to be set already: it
 * throws if the field is null, and otherwise copies the order fields into the text views. The save
 * button, wired in onResume, calls saveBillImage, which renders the bill view through
 * getViewBitmap and writes the file. It then asks the media scanner to index the file, posts a
 * notification that opens the image, and reports the outcome in a toast.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.OfflinePayItem;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 线下支付订单详情界面.
 */
public class OfflinePayBillFragment extends BaseActivityFragment {

    /**
     * 将View绘制为Bitmap.
     */
    public static Bitmap getViewBitmap(View view) {
        // The bitmap uses the measured size, so the view must already have been measured; a zero
        // measured width or height makes createBitmap throw IllegalArgumentException. ARGB_8888
        // takes 4 bytes per pixel, so a 1080x1500 view needs about 6.5 MB.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Re-applies the view's current bounds so that draw paints it at its present size.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        // The canvas writes straight into returnedBitmap, so the bitmap holds the rendered pixels
        // once draw returns.
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * 传过来的订单信息.
     */
    private OfflinePayItem offlinePayItem;

    /**
     * UI-订单号text.
     */
    private TextView orderNoTv;
    /**
     * UI-产品名text.
     */
    private TextView productNameTv;
    /**
     * UI-收款银行名text.
     */
    private TextView collectBankTv;
    /**
     * UI-开户行.
     */
    private TextView depositBankTv;
    /**
     * UI-收款账号.
     */
    private TextView bankNoTv;
    /**
     * UI-账户名.
     */
    private TextView bankNameTv;
    /**
     * UI-用途.
     */
    private TextView usageTv;
    /**
     * UI-大写人民币.
     */
    private TextView moneyChineseTv;
    /**
     * UI-人民币.
     */
    private TextView moneyTv;

    private ImageView closeImg;
    private Button saveBtn;

    /**
     * 创建线下支付订单详情的fragment.
     *
     * @param offlinePayItem 离线支付订单
     * @return Fragment
     */
    public static OfflinePayBillFragment newInstance(OfflinePayItem offlinePayItem) {
        OfflinePayBillFragment offlinePayBillFragment = new OfflinePayBillFragment();
        Bundle bundle  = new Bundle();
        // The key must match the one read in onCreate, and the item must be Serializable to go
        // into the bundle.
        bundle.putSerializable("OFFLINE_ITEM",offlinePayItem);
        offlinePayBillFragment.setArguments(bundle);
        return offlinePayBillFragment;
    }

    final void saveBillImage() {
        View view = findView(R.id.sp_pmt_offline_bill_info);
        // The name starts with a separator, and File(parent, child) joins it under the Pictures
        // directory; order "A123" gives "/线下支付_A123.jpg". Saving the same order again writes to
        // the same name, so FileOutputStream replaces the earlier image.
        String fileName = File.separator + "线下支付_" + offlinePayItem.getOrderNo() + ".jpg";
        Bitmap bitmap = getViewBitmap(view);

        File bestRootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // The result of mkdirs is not checked; if the directory is still missing, the
        // FileOutputStream constructor throws and the outer catch shows the message.
        if(!bestRootPath.exists()){
            bestRootPath.mkdirs();
        }

        try{
            File imageFile = new File(bestRootPath,fileName);
            FileOutputStream os = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,os);
            os.close();
            // The scan request comes after close, so the indexed file is complete and the image
            // can show up in the gallery.
            notifyMediaScanner(imageFile.getAbsolutePath(),getActivity());
           // A failure while building or posting the notification is only printed, so the success
           // toast still appears once the file is written.
           try{
               Intent intent = new Intent(Intent.ACTION_VIEW);
               intent.setDataAndType(Uri.fromFile(imageFile),"image/*");
               PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(),1,intent,0);
               int icon = getActivity().getApplicationInfo().icon;
               NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
               Notification n =new NotificationCompat.Builder(getActivity()).setContentInfo("点击查看").setContentTitle("已保存订单截图信息").setContentText(fileName).setSmallIcon(icon).setAutoCancel(true).setContentIntent(pendingIntent).build();
               // A fixed notification id of 1 means each save replaces the previous notification
               // instead of adding another.
               manager.notify(1, n);
           }catch (Exception e){
               e.printStackTrace();
           }
            ToastUtils.showToast(getActivity(), "图片已保存到图库");
        }catch (Exception e){
            ToastUtils.showToast(getActivity(),e.getLocalizedMessage());
        }
    }

    /**
     * Sends a broadcast that asks the media scanner to index the file at path, given as a file
     * URI.
     */
    public static void notifyMediaScanner(String path, Context context) {
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(path));
        i.setData(uri);
        context.sendBroadcast(i);
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_pmt_offline_bill_info_activity_fragment);

        orderNoTv = (TextView) findView(R.id.sp_pmt_offline_bill_info_order_no_tv);
        productNameTv = (TextView) findView(R.id.sp_pmt_offline_bill_info_productname_tv);
        collectBankTv = (TextView) findView(R.id.sp_pmt_offline_bill_info_collectbank_tv);
        depositBankTv = (TextView) findView(R.id.sp_pmt_offline_bill_info_deposit_bank_tv);
        bankNoTv = (TextView) findView(R.id.sp_pmt_offline_bill_info_bankno_tv);
        bankNameTv = (TextView) findView(R.id.sp_pmt_offline_bill_info_bankname_tv);
        usageTv = (TextView) findView(R.id.sp_pmt_offline_bill_info_usage_tv);
        moneyTv = (TextView) findView(R.id.sp_pmt_offline_bill_info_money_tv);
        moneyChineseTv = (TextView) findView(R.id.sp_pmt_offline_bill_info_money_chinese_tv);
        saveBtn = (Button) findView(R.id.sp_pmt_offline_bill_info_activity_fragment_save_btn);
        closeImg = (ImageView) findView(R.id.sp_pmt_offline_bill_info_activity_fragment_close_img);

        // If the arguments did not carry an order, the method fails here with
        // IllegalArgumentException before any text is set.
        if(null == offlinePayItem){
            throw  new IllegalArgumentException("Can't request bill info!");
        }

        orderNoTv.setText(offlinePayItem.getOrderNo());
        productNameTv.setText(offlinePayItem.getProductName());
        collectBankTv.setText(offlinePayItem.getBankName());
        depositBankTv.setText(offlinePayItem.getOpeningBank());
        bankNoTv.setText(offlinePayItem.getBrandedCardNo());
        bankNameTv.setText(offlinePayItem.getBrandedCardName());
        usageTv.setText(offlinePayItem.getOfflinePayCode());
        moneyTv.setText(offlinePayItem.getMoney());
        moneyChineseTv.setText(offlinePayItem.getChineseMoney());

        // Closing finishes the whole host activity, not just this fragment.
        closeImg.setOnClickListener( v->getActivity().finish());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built through newInstance or given
        // arguments some other way, and the call would then throw NullPointerException.
        offlinePayItem = (OfflinePayItem) getArguments().getSerializable("OFFLINE_ITEM");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set again on every resume; saveBtn must already have been found by
        // initView.
        saveBtn.setOnClickListener(v -> saveBillImage());
    }
}
