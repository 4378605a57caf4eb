/*
 * Shows a titleless tip dialog centered on screen at three quarters of the display width, closed
 * by its close icon. newInstance stores a gift list in the arguments, and onCreate applies the
 * dialog style. onCreateView sets cancel and back-key behaviour from two flags, then inflates the
 * layout and binds the close icon. onStart sizes and centers the window of the dialog.
 */
package com.meltavex.evmenia.activity.home.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.entity.GiftList;

import java.io.Serializable;
import java.util.List;

public class SignTipDialogFragment extends DialogFragment {

    /**
     * Passed to setCancelable, so while it is true the dialog can be cancelled.
     */
    private boolean mIsOutCanback = true;
    /**
     * While true, the back key goes on to default handling; while false, the key is consumed and
     * the dialog stays open.
     */
    private boolean mIsKeyCanback = true;
    private static final String GIFTTIPLIST="giftTipList";
    private ImageView mIv_close;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ActionCenterCountDownDialogStyle);
    }

    public static SignTipDialogFragment newInstance( List<GiftList.ListBean> giftTipList) {

        Bundle args = new Bundle();
        args.putSerializable(GIFTTIPLIST, (Serializable) giftTipList);
        SignTipDialogFragment fragment = new SignTipDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCancelable(mIsOutCanback);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the key. Keys other than back are never consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 对返回键进行监听
                    if (mIsKeyCanback) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        });
        View view=inflater.inflate(R.layout.fragment_sign_tip,container);
        bindViews(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is taken from the default display. For example, a display 1080 pixels wide
        // gives a dialog 810 pixels wide.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display  display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();


        Window window = getDialog().getWindow();
        // Gravity and width are changed on the window's attribute object, and setAttributes is
        // then called so the window picks up the new width.
        WindowManager.LayoutParams wlp = window.getAttributes() ;
        window.setGravity(Gravity.CENTER);

        wlp.width = (int) (width*0.75);

        window.setAttributes(wlp);
    }

    private void bindViews(View view) {
         mIv_close = (ImageView) view.findViewById(R.id.iv_close);
         mIv_close.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 hideDialog();
             }
         });
    }

    /**
     * 隐藏弹框
     */
    public void hideDialog() {
        // Dismisses the dialog only if it exists and is showing. Any exception is printed rather
        // than thrown, so callers such as the close icon need no checks of their own.
        Dialog fragmentDialog = null;
        try {
            fragmentDialog = getDialog();
            if (fragmentDialog != null && fragmentDialog.isShowing()) {
                fragmentDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
