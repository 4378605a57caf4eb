/*
 * Shows a full-screen, half-transparent popup with a text box and an evaluate button, and passes
 * the typed text to the caller's EvaluteCallBack. The constructor builds the whole view, so
 * showEvaluateView can be called right away. A release above the content block closes the popup,
 * but sending text does not.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.meltavex.evmenia.R;

public class ShowRoomEvaluatePopWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private EvaluteCallBack evaluateCallBack;


    private View rootView;
    private EditText et_content;
    private Button btn_evaluate;
    private LinearLayout lay_ll_root;


    public ShowRoomEvaluatePopWindow(Context context, EvaluteCallBack evaluateCallBack) {
        super();
        this.context = context;
        this.evaluateCallBack = evaluateCallBack;
        initView();

    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_show_room_popwindow, null);
        et_content = rootView.findViewById(R.id.et_content);
        btn_evaluate = rootView.findViewById(R.id.btn_evaluate);

        lay_ll_root =  rootView.findViewById(R.id.lay_ll_root);

        btn_evaluate.setOnClickListener(this);

        this.setContentView(rootView);

        // Both sizes are MATCH_PARENT, so the translucent root covers the window and receives taps
        // outside the content.
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        this.setFocusable(true);
        this.setTouchable(true);
        // An alpha of 150 out of 255 leaves the background about 59% opaque.
        lay_ll_root.getBackground().setAlpha(150);//设置窗口透明
        this.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The content block's top marks where outside begins. With a top of 800 px,
                // releasing at y 300 dismisses and releasing at y 900 does not.
                int height = rootView.findViewById(R.id.lay_rl_pop_content).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consuming ACTION_DOWN is what makes the later ACTION_UP reach this listener.
                return true;
            }
        });
    }


    @SuppressLint("ClickableViewAccessibility")
    public void showEvaluateView() {

        // The context must be an Activity, or this cast throws ClassCastException.
        showAtLocation(((Activity) context).getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_evaluate) {
            evaluateCallBack.evaluateCallBack(et_content.getText().toString());
        }
    }


    public interface  EvaluteCallBack {
        void evaluateCallBack(String content);
    }




}
