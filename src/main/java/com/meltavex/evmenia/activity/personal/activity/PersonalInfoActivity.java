/*
 * Shows the user's profile (nickname, gender, email, telephone, mobile, head picture) from values
 * kept through SPHelper, then asks the presenter to load it again from the server with the stored
 * "hash". Tapping a row opens an editor, the gender chooser or the gallery, each under its own
 * request code. onActivityResult turns the returned "data" extra into a UserInfo through the
 * presenter and sends it with editPersonalInfo. A picked picture's file goes to upImageFile
 * instead. The presenter calls back through the PersonalInfoView methods to store the results and
 * redraw.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.personal.presenter.PersonalInfoPre;
import com.meltavex.evmenia.activity.personal.presenter.PersonalInfoPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.SPHelper;

import java.io.File;

import org.xutils.x;

/**
 * 个人信息: the profile (head picture, nickname, gender, email, telephone) loaded from the server;
 * each field is edited on EditInfoActivity / SelectorGenderActivity and saved through the
 * presenter, the head picture after its upload.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, PersonalInfoView {

    /**
     * Request codes only; each must stay distinct so onActivityResult can tell which screen
     * answered, while the EditInfoActivity type constants choose which field the editor shows.
     */
    private static final int EDIT_NAME = 0, EDIT_EMAIL = 1, EDIT_TEL = 2, EDIT_GENDER = 3, PICK_HEAD = 4;
    private ImageView iv_head;
    private TextView tv_nickname, tv_gender, tv_email, tv_tel, tv_mobile;
    private PersonalInfoPre personalInfoPre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ((TextView) findViewById(R.id.tv_title)).setText("个人信息");
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        findViewById(R.id.im_back).setOnClickListener(this);
        findViewById(R.id.layout_rl_head).setOnClickListener(this);
        findViewById(R.id.layout_rl_nickname).setOnClickListener(this);
        findViewById(R.id.layout_rl_gender).setOnClickListener(this);
        findViewById(R.id.layout_rl_email).setOnClickListener(this);
        findViewById(R.id.layout_rl_tel).setOnClickListener(this);
        // The presenter must exist before refreshViewData runs, because that method reads the
        // gender through personalInfoPre.
        personalInfoPre = new PersonalInfoPreImpl(this);
        refreshViewData();
        // Falls back to an empty hash when none has been stored.
        personalInfoPre.loadPersonalInfo(SPHelper.readString(this, "hash", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.layout_rl_head:
                // The gallery's answer comes back to onActivityResult under PICK_HEAD.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_HEAD);
                break;
            case R.id.layout_rl_nickname:
                editInfo(EditInfoActivity.TYPE_USER_NAME, EDIT_NAME);
                break;
            case R.id.layout_rl_email:
                editInfo(EditInfoActivity.TYPE_EMAIL, EDIT_EMAIL);
                break;
            case R.id.layout_rl_tel:
                editInfo(EditInfoActivity.TYPE_TEL, EDIT_TEL);
                break;
            case R.id.layout_rl_gender:
                startActivityForResult(new Intent(this, SelectorGenderActivity.class), EDIT_GENDER);
                break;
        }
    }

    private void editInfo(int type, int requestCode) {
        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra(EditInfoActivity.EDIT_TYPE, type);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results are dropped here, so every branch below can read data
        // without a null check.
        if (resultCode != RESULT_OK || data == null) return;
        String hash = SPHelper.readString(this, "hash", "");
        switch (requestCode) {
            case EDIT_NAME:
                personalInfoPre.editPersonalInfo(personalInfoPre.getUserInfoByNikeName(this, data.getStringExtra("data")), hash);
                break;
            case EDIT_EMAIL:
                personalInfoPre.editPersonalInfo(personalInfoPre.getUserInfoByEmail(this, data.getStringExtra("data")), hash);
                break;
            case EDIT_TEL:
                personalInfoPre.editPersonalInfo(personalInfoPre.getUserInfoByPhone(this, data.getStringExtra("data")), hash);
                break;
            case EDIT_GENDER:
                // Gender arrives as an int extra and becomes 0 when the extra is absent.
                personalInfoPre.editPersonalInfo(personalInfoPre.getUserInfoByGender(this, data.getIntExtra("data", 0)), hash);
                break;
            case PICK_HEAD:
                if (data.getData() == null) return;
                // A file URI already carries the path; any other scheme is resolved by the
                // presenter's getPath.
                String path = "file".equals(data.getData().getScheme()) ? data.getData().getPath()
                        : personalInfoPre.getPath(data.getData(), this);
                // With no resolvable path nothing is uploaded and the head picture stays
                // unchanged.
                if (TextUtils.isEmpty(path)) return;
                personalInfoPre.upImageFile(hash, new File(path));
                break;
        }
    }

    ///////// PersonalInfoView //////////
    @Override
    public void loadPersonalInfoSucceed(UserInfo userInfo) {
        // The loaded profile is not drawn here; it goes to the presenter's saveUserInfo.
        personalInfoPre.saveUserInfo(userInfo, this);
    }

    @Override
    public void refreshViewData() {
        // Every value is read back from SPHelper, so this shows whatever was last stored, with ""
        // for missing keys.
        tv_nickname.setText(SPHelper.readString(this, "nickname", ""));
        tv_gender.setText(personalInfoPre.getGender(this));
        tv_email.setText(SPHelper.readString(this, "email", ""));
        tv_tel.setText(SPHelper.readString(this, "tel", ""));
        tv_mobile.setText(SPHelper.readString(this, "mobile", ""));
        x.image().bind(iv_head, SPHelper.readString(this, "head_pic", ""), ImageUtils.defaultOptions());
    }

    @Override
    public void updateHeadLocationUrl(String url) {
        // Only stores the URL; the picture on screen changes the next time refreshViewData runs.
        SPHelper.writeString(this, "head_pic", url);
    }

    @Override
    public void upUserInfoToServer() {
        // Hands the request back to the presenter, with this activity as its context.
        personalInfoPre.upUserInfoToServer(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
