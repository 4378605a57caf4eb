/*
 * Declares the personal-info operations: the load, edit and avatar upload requests, local saving
 * and reading of profile fields, gender text and image path lookup.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.content.Context;
import android.net.Uri;

import com.meltavex.evmenia.entity.UserInfo;

import java.io.File;

/**
 * 个人信息逻辑层接口类
 */
public interface PersonalInfoPre {

    /**
     * These three constants serve both as DataLoader action numbers and as switch labels in the
     * implementation, so they must stay distinct.
     */
    int LOAD_PERSONAL_INFO = 0;       //加载个人信息
    int EDIT_PERSONAL_INFO = 1;       //修改个人信息
    int UP_IMAGE_FILE = 2;            //上传头像

    //加载个人信息
    void loadPersonalInfo(String hash);

    //修改个人信息
    void editPersonalInfo(UserInfo userInfo, String hash);

    //上传图片文件
    void upImageFile(String hash, File file);

    //获取性别
    String getGender(Context context);

    //保存个人信息本地
    void saveUserInfo(UserInfo userInfo, Context context);

    void upUserInfoToServer(Context context);

    String getPath(Uri uri, Context context);

    UserInfo getUserInfoByNikeName(Context context, String newName);       //根据昵称

    UserInfo getUserInfoByPhone(Context context, String newPhone);        //根据电话

    UserInfo getUserInfoByEmail(Context context, String newEmail);        //根据邮箱

    UserInfo getUserInfoByGender(Context context, int genderId);          //根据性别
}
