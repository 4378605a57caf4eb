/*
 * Shows a centred coupon dialog that displays a brand name and, on submit, hands a coupon id back
 * to the caller. Callers build it through newInstance, which packs a gift list, the name and the
 * id into the arguments. onCreate reads the name and id back, onCreateView reads the list and
 * binds the close and submit views, and onStart sizes the window to 85% of the display width. The
 * caller must register an OnNextListener through setOnNextListener before the user taps submit, or
 * the tap has no effect.
 */
package com.meltavex.evmenia.customview.dialog.dialogFragmentUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.entity.GiftList;

import java.io.Serializable;
import java.util.List;

public class GiftOrderShowDialogFragment extends DialogFragment {

    private static final String GIFTTIPLIST = "giftTipList";
    private TextView tip_two;
    private ImageView mIv_close;
    private TextView mTv_title;
    private EditText mEt_phone;
    private EditText mEt_code;
    private Button mTv_get_code;
    private RecyclerView recyclerView;
    private List<GiftList.ListBean> list;

    private TextView mTvBrandName;
    private TextView mTv_phone;
    private TextView mTv_next;
    private LinearLayout mLl_center;
    private TextView mTvSubmit;
    /**
     * Receives the coupon id on submit; while it is null the submit view neither dismisses the
     * dialog nor reports anything.
     */
    private OnNextListener mOnNextListener;

    //返回键是否可关闭交互框
    private boolean mIsKeyCanback = true;
    //点击外部是否可取消交互框显示
    private boolean mIsOutCanback = true;

    private int currentDialogWindow;

    private static final String COUPON_ID = "coupon_id";
    /**
     * Filled in onCreate from the arguments; getInt yields 0 when the key is absent.
     */
    private int couponID;
    private static final String NAME = "name";
    private String brandName;

    public void setOnNextListener(OnNextListener onNextListener) {
        this.mOnNextListener = onNextListener;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless arguments were set, as newInstance does, so a fragment
        // constructed directly fails here with a NullPointerException.
        brandName = getArguments().getString(NAME);
        couponID = getArguments().getInt(COUPON_ID);
        // STYLE_NO_TITLE drops the dialog's title area; the look of the window comes from the
        // theme resource.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ActionSheetDialogStyle);
    }

    /**
     * Arguments live in a Bundle, so the system can restore them when it recreates the fragment.
     * The list must be a Serializable implementation such as ArrayList, or the cast throws
     * ClassCastException; a null list is stored as null.
     */
    public static GiftOrderShowDialogFragment newInstance(List<GiftList.ListBean> list, String name, int couponID) {
        Bundle args = new Bundle();
        args.putSerializable(GIFTTIPLIST, (Serializable) list);
        args.putString(NAME, name);
        args.putInt(COUPON_ID, couponID);
        GiftOrderShowDialogFragment fragment = new GiftOrderShowDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 创建视图
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置点击外部是否隐藏取消dialog
        getDialog().setCanceledOnTouchOutside(mIsOutCanback);
        // 设置返回键的监听，判断所表示的
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 返回键正常表现
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back key and keeps the dialog open; with
                    // mIsKeyCanback at true this returns false, so the default handling cancels
                    // the dialog.
                    return !mIsKeyCanback;
                    // 其它键返回默认
                } else {
                    // Other keys report false and get the dialog's normal handling.
                    return false;
                }
            }
        });


        //  设置   窗口数据        返回
        list = (List<GiftList.ListBean>) getArguments().getSerializable(GIFTTIPLIST);

        View view = inflater.inflate(R.layout.fragment_gift_order_show, container);
        bindViews(view);
        return view;

    }

    // 初始化控件
    private void bindViews(View mRootView) {
        tip_two = (TextView) mRootView.findViewById(R.id.tip_two);
        mTv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        mIv_close = (ImageView) mRootView.findViewById(R.id.iv_close);
        mIv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDialog();
            }

        });

        mTvBrandName = (TextView) mRootView.findViewById(R.id.tv_brand_name);
        mTvBrandName.setText(brandName);
        mTvSubmit = (TextView) mRootView.findViewById(R.id.tv_submit);
        // Submit is the only path that reports couponID back to the caller; the close icon
        // dismisses without reporting.
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnNextListener != null) {
                    // The dialog is dismissed first, then the listener gets the id, e.g. 42 for a
                    // fragment built with newInstance(list, name, 42).
                    hideDialog();
                    mOnNextListener.onNextSelectedID(couponID);
                }
            }
        });
    }


    // 调整位置大小
    @Override
    public void onStart() {
        // super.onStart shows the dialog, and the attributes set below are applied again on every
        // start.
        super.onStart();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int windowWidth = display.getWidth();
        int windowHeight = display.getHeight();

        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);
        double num = 0.85;

        // For a display 1080 pixels wide, (int)(1080 * 0.85) = 918 pixels; the height follows the
        // content.
        lp.width = (int) (windowWidth * num);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Does nothing when there is no dialog or it is already hidden. Any exception from dismiss is
     * printed rather than thrown, so the close and submit listeners never see it.
     */
    public void hideDialog() {
        try {
            Dialog getdiallog = getDialog();
            if (getdiallog != null && getdiallog.isShowing()) {
                getdiallog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class GiftTipAdapter extends BaseQuickAdapter<GiftList.ListBean, BaseViewHolder> {

        public GiftTipAdapter(int layoutResId, @Nullable List<GiftList.ListBean> data) {
            // Each row uses R.layout.gift_item_tip, whatever layout id is passed in.
            super(R.layout.gift_item_tip, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, GiftList.ListBean item) {
            // For money 50 and send_num 2 the row reads "【50元】" and "优惠券*2".
            holder.setText(R.id.item_gift_money, "【" + item.getMoney() + "元】");
            holder.setText(R.id.item_gift_num, "优惠券*" + item.getSend_num());
        }

    }

    public interface OnNextListener {
        /**
         * couponId is the value given to newInstance, or 0 if none was stored.
         */
        void onNextSelectedID(int couponId);
    }


}
