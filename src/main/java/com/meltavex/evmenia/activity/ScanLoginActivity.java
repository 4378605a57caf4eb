/*
 * Confirms a QR-code login for another client over a socket.io connection. onCreate reads the
 * scanned "t" and "guid" extras and connects to the socket address from ServerConfig. Confirm
 * emits a "login-server" event carrying the guid and the user's hash plus time, then closes the
 * screen. onDestroy disconnects and closes the socket.
 */
package com.meltavex.evmenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.data.ServerConfig;
import com.meltavex.evmenia.entity.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;

public class ScanLoginActivity extends BaseActivity implements View.OnClickListener{

    private Socket mSocket;
    private String guid;
    private int mTime;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_login);

        mUserInfo = ((MyApplication) getApplication()).getSessionInfo();

        Intent it = getIntent();
        // Defaults to 0 when the launching intent has no "t" extra.
        mTime = it.getIntExtra("t", 0);
        guid = it.getStringExtra("guid");

        try {
            // Connects to the QR-login socket (ServerConfig). If the URI is rejected, mSocket stays null.
            mSocket = IO.socket(ServerConfig.qrLoginSocket());
            mSocket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        initView();
    }

    private void initView() {
        ((TextView)findViewById(R.id.tv_title)).setText("扫码登录");
        ((ImageView)findViewById(R.id.im_back)).setOnClickListener(this);

        Button btn_confirm = (Button)findViewById(R.id.btn_confirm);
        TextView btn_cancel = (TextView)findViewById(R.id.btn_cancel);

        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    private void emit() throws UnsupportedEncodingException {
        JSONObject json = new JSONObject();
        json.put("guid", guid);

        // Builds oid by joining the hash and time with "@", Base64-encoding the bytes with the
        // DEFAULT flag, which appends a newline, then URL-encoding the result. For example, hash
        // "abc" and time 42 give "abc@42", then "YWJjQDQy\n", then "YWJjQDQy%0A".
        json.put("oid", URLEncoder.encode(Base64.encodeToString((mUserInfo.getHash()+"@"+mTime).getBytes(), Base64.DEFAULT),"utf-8"));
        // Uses the connection opened in onCreate; the event name and the guid/oid keys are what
        // the receiving side reads.
        mSocket.emit("login-server", json);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    @Override
    protected void onDestroy() {
        // Releases the socket opened in onCreate before the activity is torn down.
        mSocket.disconnect();
        mSocket.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                try {
                    // Emits first and leaves the screen only if encoding succeeded; on an encoding
                    // exception the screen stays open.
                    emit();
                    onBackPressed();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_cancel:
                onBackPressed();
                break;
        }

    }
}
