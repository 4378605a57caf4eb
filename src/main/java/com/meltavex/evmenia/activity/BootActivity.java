/*
 * Welcome screen with one start button. The button opens the main activity on its first page and
 * removes this screen from the back stack.
 */
package com.meltavex.evmenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.base.BaseActivity;

/**
 * Welcome page shown before the first start; its start button opens the home tab.
 */
public class BootActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot);
        Button btn_start = (Button) findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                Intent intent = new Intent(this, MainActivity.class);
                // Page 0 selects the home tab of MainActivity.
                intent.putExtra("page", 0);
                startActivity(intent);
                // Finishing here keeps back from returning to the welcome screen.
                finish();
                // Called after startActivity and finish, so the new page slides in from the right.
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }
    }
}
