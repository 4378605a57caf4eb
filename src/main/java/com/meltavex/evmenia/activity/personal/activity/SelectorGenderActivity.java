/*
 * Lets the user pick a gender from three rows and returns the choice to the calling activity. On
 * creation, the row that matches the "sex" integer stored in SPHelper gets the check icon. Tapping
 * a row sends back 0 for secret, 1 for male or 2 for female in the "data" extra with RESULT_OK,
 * then closes the screen. Nothing is written to SPHelper here.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.utils.SPHelper;

public class SelectorGenderActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout layout_rl_secrecy;
    private RelativeLayout layout_rl_man;
    private RelativeLayout layout_rl_women;
    private ImageView im_secrecy_selector;
    private ImageView im_man_selector;
    private ImageView im_women_selector;
    private TextView tv_title;
    private ImageView im_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector_gender);
        initView();
        initData();
    }

    private void initView(){
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        layout_rl_secrecy = (RelativeLayout) findViewById(R.id.layout_rl_secrecy);
        layout_rl_man = (RelativeLayout) findViewById(R.id.layout_rl_man);
        layout_rl_women = (RelativeLayout) findViewById(R.id.layout_rl_women);
        im_secrecy_selector = (ImageView) findViewById(R.id.im_secrecy_selector);
        im_man_selector = (ImageView) findViewById(R.id.im_man_selector);
        im_women_selector = (ImageView) findViewById(R.id.im_women_selector);

        im_back.setOnClickListener(this);
        layout_rl_man.setOnClickListener(this);
        layout_rl_secrecy.setOnClickListener(this);
        layout_rl_women.setOnClickListener(this);

        tv_title.setText("选择性别");
    }

    private void initData(){
        // The default is 0, so a missing value shows the secret option checked; any value other
        // than 0, 1 or 2 leaves all three unchecked.
        int sex =  SPHelper.readInt(this,"sex",0);
        // Only the matching icon is changed; the other two keep the image the layout gives them.
        if(sex == 0){
            //保密
            im_secrecy_selector.setImageResource(R.mipmap.icon_circle_check);
        }else if(sex == 1){
            //男
            im_man_selector.setImageResource(R.mipmap.icon_circle_check);
        }else if(sex == 2){
            //女
            im_women_selector.setImageResource(R.mipmap.icon_circle_check);
        }
    }

    @Override
    public void onClick(View v) {
        // A new result Intent is created on every tap, although the back case does not use it.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.im_back:
                // Back finishes without calling setResult, so the caller gets Android's default
                // RESULT_CANCELED and no "data" extra.
                finish();
                break;
            case R.id.layout_rl_secrecy:
                // The codes sent back match the ones initData reads: secret 0, female 2, male 1.
                intent.putExtra("data",0);
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.layout_rl_women:
                intent.putExtra("data",2);
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.layout_rl_man:
                intent.putExtra("data",1);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
