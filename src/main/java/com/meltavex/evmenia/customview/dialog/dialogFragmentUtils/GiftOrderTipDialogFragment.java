/*
 * Shows a centred gift tip dialog whose only interaction is a close icon. newInstance stores the
 * gift list in the arguments. onCreateView reads the list back, inflates the tip layout and wires
 * the close icon to hideDialog, and onStart fixes the window at three quarters of the display
 * width and half its height. Both cancel flags stay true in this class, so the back key and
 * touches outside the window also close it.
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

public class GiftOrderTipDialogFragment extends DialogFragment{

    private static final String GIFTTIPLIST = "giftTipList";
    private TextView tip_two;
    private ImageView mIv_close;
    private TextView mTv_title;
    private EditText mEt_phone;
    private EditText mEt_code;
    private Button mTv_get_code;
    private TextView mTv_phone;
    private TextView mTv_next;
    private LinearLayout mLl_center;
    private RecyclerView recyclerView;
    private List<GiftList.ListBean> list;

    //返回键是否可关闭交互框
    private boolean mIsKeyCanback = true;
    //点击外部是否可取消交互框显示
    private boolean mIsOutCanback = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No arguments are read here, so a fragment built without newInstance gets as far as
        // onCreateView before getArguments() returns null.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ActionCenterCountDownDialogStyle);
    }

    /**
     * The list must be a Serializable implementation such as ArrayList, or the cast throws
     * ClassCastException; the Bundle lets the system restore it when it recreates the fragment.
     */
    public static GiftOrderTipDialogFragment newInstance(List<GiftList.ListBean> list) {
        Bundle args = new Bundle();
        args.putSerializable(GIFTTIPLIST, (Serializable)list);
        GiftOrderTipDialogFragment fragment = new GiftOrderTipDialogFragment();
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
                    // With mIsKeyCanback at true this returns false and leaves the back key to the
                    // dialog, which cancels itself; returning true would consume the key and keep
                    // it open.
                    return !mIsKeyCanback;
                    // 其它键返回默认
                } else {
                    // Other keys are not consumed.
                    return false;
                }
            }
        });

        //  设置   窗口数据        返回
        list = (List<GiftList.ListBean>) getArguments().getSerializable(GIFTTIPLIST);
        
        // The list must be read before this point if a view binding is to use it; bindViews itself
        // only wires the title, tip text and close icon.
        View view = inflater.inflate(R.layout.fragment_gift_order_tip, container);
        bindViews(view);
        return view;

    }

    // 初始化控件
    private void bindViews(View mRootView) {
        tip_two = (TextView) mRootView.findViewById(R.id.tip_two);
        mTv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        mIv_close = (ImageView) mRootView.findViewById(R.id.iv_close);
        // The close icon is the only view given a listener, and it routes through hideDialog
        // rather than dismissing directly.
        mIv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               hideDialog();
            }

        });
    }


    // 调整位置大小
    @Override
    public void onStart() {
        super.onStart();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int windowWidth = display.getWidth();
        int windowHeight = display.getHeight();

        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Both dimensions are fixed here, so the window does not grow with its content.
        dialogWindow.setGravity(Gravity.CENTER);
        double num_width = 0.75;
        double num_height = 0.5;

        lp.width = (int) (windowWidth * num_width);
        // On a 1080 by 1920 display the window becomes (int)(1080 * 0.75) = 810 by (int)(1920 *
        // 0.5) = 960 pixels.
        lp.height = (int) (windowHeight * num_height);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Skips the dismiss when there is no dialog or it is no longer showing; exceptions are printed
     * instead of being passed to the click listener.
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
            // Rows always inflate R.layout.gift_item_tip; the first constructor argument does not
            // affect the layout.
            super(R.layout.gift_item_tip, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, GiftList.ListBean item) {
            // A gift with money 20 and send_num 3 shows "【20元】" and "优惠券*3".
            holder.setText(R.id.item_gift_money, "【" + item.getMoney() + "元】");
            holder.setText(R.id.item_gift_num, "优惠券*" + item.getSend_num());
        }
    }
}
