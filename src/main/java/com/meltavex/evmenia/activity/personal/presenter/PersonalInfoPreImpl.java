/*
 * Loads, edits and stores the user's profile. Three server calls (get_user_info, info_edit and
 * upload_file) are tagged with the action constants of PersonalInfoPre, and the base class routes
 * their results to onDataCallback or requestFailed, which close the dialog and update the view.
 * Profile fields are also kept locally through SPHelper under the keys email, head_pic, mobile,
 * nickname, tel and sex. saveUserInfo writes them, while upUserInfoToServer and the getUserInfoBy
 * methods read them back to build a UserInfo. A successful avatar upload hands the new url to the
 * view and then asks the view to push the profile to the server.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import evmenia.library.UpFileInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.PersonalInfoView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息逻辑层实现类
 */
public class PersonalInfoPreImpl extends BaseNetModelImpl implements PersonalInfoPre {

    private PersonalInfoView personalInfoView;      //个人信息视图实现类
    /**
     * Set by each editPersonalInfo call and reported to the view when that edit succeeds, since
     * the edit response is parsed only as a String.
     */
    private UserInfo userInfo;                      //个人信息

    public PersonalInfoPreImpl(PersonalInfoView personalInfoView) {
        this.personalInfoView = personalInfoView;
    }

    /**
     * 请求获取个人信息
     *
     * @param hash 本地登陆信息的校验秘钥
     */
    @Override
    public void loadPersonalInfo(String hash) {
        // Action LOAD_PERSONAL_INFO: the success branch parses the data field into a fresh
        // UserInfo and passes it to the view.
        DataLoader dl = new DataLoader(this, LOAD_PERSONAL_INFO);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/get_user_info");
        info.setParams(params);
        dl.httpPost(info);
        personalInfoView.showDialog("正在加载数据...");
    }

    /**
     * 请求修改个人信息
     *
     * @param mUserInfo 个人信息实体
     * @param hash      本地登陆信息的校验秘钥
     */
    @Override
    public void editPersonalInfo(UserInfo mUserInfo, String hash) {
        // Kept before sending so that the success callback can show the values that were
        // submitted.
        this.userInfo = mUserInfo;
        DataLoader dl = new DataLoader(this, EDIT_PERSONAL_INFO);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        // mobile is not among the sent fields, although the UserInfo carries it.
        params.put("hash", hash);
        params.put("head_pic", mUserInfo.getHead_pic());
        params.put("nickname", mUserInfo.getNickname());
        params.put("sex", mUserInfo.getSex());
        params.put("email", mUserInfo.getEmail());
        params.put("tel", mUserInfo.getTel());
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/info_edit");
        info.setParams(params);
        dl.httpPost(info);
        personalInfoView.showDialog("正在加载数据...");
    }

    /**
     * 上传图片文件，获取服务器上url
     *
     * @param hash 上传所需参数
     * @param file 图片文件
     */
    @Override
    public void upImageFile(String hash, File file) {
        // A null file stops here with a tip and no request, so no dialog is shown.
        if (file == null) {
            personalInfoView.showTips("图片为空", Toast.LENGTH_SHORT);
            return;
        }
        // On success, UP_IMAGE_FILE updates the view's head url and then triggers the view's
        // upload of the whole profile.
        DataLoader dl = new DataLoader(this, UP_IMAGE_FILE);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        params.put("type", 1);
        params.put("file", file);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Public/upload_file");
        info.setParams(params);
        dl.httpPost(info);
        personalInfoView.showDialog("正在上传图片...");
    }

    /**
     * 获取性别
     */
    @Override
    public String getGender(Context context) {
        // Reads the stored sex, defaulting to 0 when nothing is stored. 0 gives 保密, 1 gives 男, 2
        // gives 女, and any other value gives an empty string.
        int gender = SPHelper.readInt(context, "sex", 0);
        String sex = "";
        if (gender == 0) {
            sex = "保密";
        } else if (gender == 1) {
            sex = "男";
        } else if (gender == 2) {
            sex = "女";
        }
        return sex;
    }

    /**
     * 修改保存个人信息
     */
    @Override
    public void saveUserInfo(UserInfo userInfo, Context context) {
        // All six fields are written before refreshViewData, so the view can read the new values
        // back from the same keys.
        SPHelper.writeString(context, "email", userInfo.getEmail());
        SPHelper.writeString(context, "head_pic", userInfo.getHead_pic());
        SPHelper.writeString(context, "mobile", userInfo.getMobile());
        SPHelper.writeString(context, "nickname", userInfo.getNickname());
        SPHelper.writeString(context, "tel", userInfo.getTel());
        SPHelper.writeInt(context, "sex", userInfo.getSex());
        personalInfoView.refreshViewData();
    }

    /**
     * 个人信息上传服务器
     */
    @Override
    public void upUserInfoToServer(Context context) {
        // Rebuilds the profile from stored values only; fields never saved come back as empty
        // strings, and sex comes back as 0.
        UserInfo userInfo = new UserInfo();
        userInfo.setNickname(SPHelper.readString(context, "nickname", ""));
        userInfo.setEmail(SPHelper.readString(context, "email", ""));
        userInfo.setHead_pic(SPHelper.readString(context, "head_pic", ""));
        userInfo.setTel(SPHelper.readString(context, "tel", ""));
        userInfo.setMobile(SPHelper.readString(context, "mobile", ""));
        userInfo.setSex(SPHelper.readInt(context, "sex", 0));

        // The login hash is read from the same store, empty when absent, and sent unchanged.
        String hash = SPHelper.readString(context, "hash", "");
        // Goes through editPersonalInfo, so the rebuilt object becomes userInfo and is what the
        // success callback reports.
        editPersonalInfo(userInfo, hash);
    }

    /**
     * 根据Uri获取图片路径
     */
    @Override
    public String getPath(Uri uri, Context context) {
        String imagePath = "";
        // Asks the content resolver for the DATA column of the image at uri.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        // An empty string is returned when the query gives no cursor, when the column is absent,
        // or when the cursor has no rows.
        if (cursor == null) {
            return imagePath;
        } else {
            int column_index = cursor.getColumnIndex(proj[0]);
            // moveToFirst must succeed before any read; only the first row is used.
            if (column_index >= 0 && cursor.moveToFirst()) {
                imagePath = cursor.getString(column_index);
            }
            // The cursor is closed whether or not a row was read.
            cursor.close();
        }

        return imagePath;
    }

    /**
     * 根据昵称提交信息
     */
    @Override
    public UserInfo getUserInfoByNikeName(Context context, String newName) {
        // Copies the stored profile with only the nickname replaced; the other getUserInfoBy
        // methods do the same for tel, email and sex. Nothing is written back or sent.
        UserInfo userInfo = new UserInfo();
        userInfo.setNickname(newName);
        userInfo.setEmail(SPHelper.readString(context, "email", ""));
        userInfo.setHead_pic(SPHelper.readString(context, "head_pic", ""));
        userInfo.setTel(SPHelper.readString(context, "tel", ""));
        userInfo.setMobile(SPHelper.readString(context, "mobile", ""));
        userInfo.setSex(SPHelper.readInt(context, "sex", 0));
        return userInfo;
    }

    /**
     * 根据电话提交信息
     */
    @Override
    public UserInfo getUserInfoByPhone(Context context, String newPhone) {
        UserInfo userInfo = new UserInfo();
        userInfo.setTel(newPhone);
        userInfo.setNickname(SPHelper.readString(context, "nickname", ""));
        userInfo.setEmail(SPHelper.readString(context, "email", ""));
        userInfo.setHead_pic(SPHelper.readString(context, "head_pic", ""));
        userInfo.setMobile(SPHelper.readString(context, "mobile", ""));
        userInfo.setSex(SPHelper.readInt(context, "sex", 0));
        return userInfo;
    }

    /**
     * 根据邮箱提交信息
     */
    @Override
    public UserInfo getUserInfoByEmail(Context context, String newEmail) {
        UserInfo userInfo = new UserInfo();
        userInfo.setEmail(newEmail);
        userInfo.setTel(SPHelper.readString(context, "tel", ""));
        userInfo.setNickname(SPHelper.readString(context, "nickname", ""));
        userInfo.setHead_pic(SPHelper.readString(context, "head_pic", ""));
        userInfo.setMobile(SPHelper.readString(context, "mobile", ""));
        userInfo.setSex(SPHelper.readInt(context, "sex", 0));
        return userInfo;
    }

    /**
     * 根据性别提交信息
     */
    @Override
    public UserInfo getUserInfoByGender(Context context, int genderId) {
        // The genderId is stored as given, with no check against 0, 1 or 2.
        UserInfo userInfo = new UserInfo();
        userInfo.setEmail(SPHelper.readString(context, "email", ""));
        userInfo.setTel(SPHelper.readString(context, "tel", ""));
        userInfo.setNickname(SPHelper.readString(context, "nickname", ""));
        userInfo.setHead_pic(SPHelper.readString(context, "head_pic", ""));
        userInfo.setMobile(SPHelper.readString(context, "mobile", ""));
        userInfo.setSex(genderId);
        return userInfo;
    }

    /**
     * 请求成功后，调用该回调
     *
     * @param code       请求编号
     * @param action     请求类型
     * @param jsonResult 请求实体
     * @param bodyStr    请求结果json
     */
    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        // The dialog shown by whichever request finished is closed first.
        personalInfoView.dismiss();
        switch (action) {
            case LOAD_PERSONAL_INFO:
                // Parsed again with Gson from the raw body's data field, not taken from
                // jsonResult.
                UserInfo loadedUserInfo = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"),
                        UserInfo.class);
                personalInfoView.loadPersonalInfoSucceed(loadedUserInfo);
                break;

            case EDIT_PERSONAL_INFO:
                personalInfoView.showTips(jsonResult.getMsg(), Toast.LENGTH_SHORT);
                // Reports the info kept by the latest editPersonalInfo call, not data returned by
                // the server.
                personalInfoView.loadPersonalInfoSucceed(userInfo);
                break;

            case UP_IMAGE_FILE:
                UpFileInfo fileInfo = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"),
                        UpFileInfo.class);
                // The view gets the new url first and is then asked to push the profile, so the
                // order of these two calls matters.
                personalInfoView.updateHeadLocationUrl(fileInfo.getUrl());
                personalInfoView.upUserInfoToServer();

                break;
        }
    }

    /**
     * 返回json数据类型，不同请求返回不通的数据类型
     *
     * @param action 请求类型
     * @return Type
     */
    @Override
    protected Type getDataType(int action) {
        // Any action other than the three constants leaves type null.
        Type type = null;
        switch (action) {
            case LOAD_PERSONAL_INFO:
                type = new TypeReference<BaseResultInfo<UserInfo>>() {
                }.getType();
                break;

            case EDIT_PERSONAL_INFO:
                type = new TypeReference<BaseResultInfo<String>>() {
                }.getType();
                break;

            case UP_IMAGE_FILE:
                type = new TypeReference<BaseResultInfo<UpFileInfo>>() {
                }.getType();
                break;
        }
        return type;
    }

    /**
     * 请求失败后，调用该回调
     *
     * @param code    请求编号
     * @param action  请求类型
     * @param message 错误信息
     * @param bodyStr 网络错误信息，只有网络错误时，该值不为空
     */
    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        // Every action shows the failure message the same way; userInfo keeps the values of the
        // failed edit.
        personalInfoView.dismiss();
        switch (action) {
            case LOAD_PERSONAL_INFO:
                personalInfoView.showTips(message, Toast.LENGTH_SHORT);
                break;

            case EDIT_PERSONAL_INFO:
                personalInfoView.showTips(message, Toast.LENGTH_SHORT);
                break;

            case UP_IMAGE_FILE:
                personalInfoView.showTips(message, Toast.LENGTH_SHORT);
                break;
        }
    }
}
