/*
 * A single-line editor that returns the typed text to the activity that started it. The EDIT_TYPE
 * extra chooses the title, and the "保存" action in the title bar saves. Empty input only shows a
 * tip. Otherwise the text goes back under "data" with RESULT_OK, and both save and back close with
 * the same slide animation.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.base.BaseActivity;

public class EditInfoActivity extends BaseActivity implements View.OnClickListener {

    public static final int TYPE_USER_NAME = 0;
    public static final int TYPE_EMAIL=1;
    public static final int TYPE_TEL=2;

    public static final String EDIT_TYPE = "edit_type";

    private ImageView im_back;
    private TextView tv_title;
    private TextView tv_title_right;

    private EditText et_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        initView();
        initData();
    }

    private void initData() {

        // A missing extra defaults to 0, which is TYPE_USER_NAME.
        int type = getIntent().getIntExtra(EDIT_TYPE,0);

        if(type == TYPE_USER_NAME){

            tv_title.setText("编辑用户名");
        }else if(type == TYPE_EMAIL){

            tv_title.setText("编辑邮箱");
        }else if(type == TYPE_TEL){
            // Any other type keeps the generic title "编辑信息", because initView has already run and
            // set it.
            tv_title.setText("编辑固定电话");
        }
    }

    private void initView() {

        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);

        et_edit = (EditText) findViewById(R.id.et_edit);

        im_back.setOnClickListener(this);

        tv_title_right.setOnClickListener(this);

        tv_title.setText("编辑信息");
        tv_title_right.setText("保存");
        tv_title_right.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.im_back:

                // Back finishes without calling setResult, so the caller gets RESULT_CANCELED and
                // no data.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tv_title_right:

                String tmp = et_edit.getText().toString();
                // Empty text does not close the screen, so the caller never receives an empty
                // string.
                if(TextUtils.isEmpty(tmp)){
                    showTips("请编辑信息后再保存",Toast.LENGTH_SHORT);
                    return;
                }

                Intent it = new Intent();
                // Callers read the edited text from the "data" extra.
                it.putExtra("data",tmp);
                setResult(RESULT_OK,it);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

                break;
        }
    }
}
