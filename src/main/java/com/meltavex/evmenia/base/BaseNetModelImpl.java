/*
 * Turns raw HTTP callback messages into a success or failure callback for subclasses. handlerData
 * maps transport failures to codes -3 and -2, then parses the body. For code 0 it builds the typed
 * result from getDataType(action) and passes it to onDataCallback; any other server code, and any
 * parse problem (-1), goes to requestFailed. A 10012 code is also handed to LoginCheckUtils first.
 * By default getDataType returns null, onDataCallback does nothing and requestFailed logs.
 */
package com.meltavex.evmenia.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.login.activity.LoginActivity;
import com.meltavex.evmenia.utils.LoginCheckUtils;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.http.DataCallBack;
import com.meltavex.evmenia.utils.http.JsonUtil;

import java.lang.reflect.Type;

/**
 * desc： 基础Model实现类
 */

public class BaseNetModelImpl implements DataCallBack{

  /**
   * By default this only logs; code is either the server's code or one of the local codes -1, -2
   * and -3.
   */
  protected void requestFailed(int code,int action,String message,String bodyStr){
    Log.d("requestFailed","code=" + code + ", action=" + action + ", msg=" + message + ", sourceData=" + bodyStr);
  }

  @Override
  public void handlerData(Message msg, int action, String bodyStr) {
    // A what of -1 is reported as a connection failure and 1 as a request failure; any other value
    // goes on to parse bodyStr.
    switch (msg.what){
      case -1:
        requestFailed(-3,action,"网络连接失败!-3",bodyStr);
      break;
      case 1:
        requestFailed(-2,action,"请求失败!-2",bodyStr);
      break;
      default:
        // Parsed untyped first only to read code; a body that is not JSON counts as a parse error.
        // The typed parse below depends on getDataType.
        JSONObject jsonObject;
        try {
          jsonObject = JSONObject.parseObject(bodyStr);
        } catch (com.alibaba.fastjson.JSONException e) {
          jsonObject = null;
        }
        if (null == jsonObject){
          requestFailed(-1,action,"服务器返回错误,解析异常!-1",bodyStr);
          return;
        }
        // getIntValue gives 0 when code is absent, so a body without code takes the success path.
        int code = jsonObject.getIntValue("code");
        if (code == 0){
          // The cast needs getDataType to name BaseResultInfo or a subtype. A null parse result or
          // null data both become -1 failures; for example, a code 0 body whose data is null
          // reaches requestFailed(-1, ...) with the server msg prefixed.
          BaseResultInfo jsonResult = (BaseResultInfo) JsonUtil.fromJson(bodyStr, getDataType(action));
          if (null == jsonResult){
            requestFailed(-1,action,"服务器返回错误,解析异常!-1",bodyStr);
            return;
          }
          if (null == jsonResult.getData()){
            requestFailed(-1,action,jsonResult.getMsg()+"。数据格式错误!-1",bodyStr);
            return;
          }
          onDataCallback(jsonResult.getCode(), action, jsonResult,bodyStr);
        }else{
          BaseErrorInfo errorInfo = JsonUtil.fromJson(bodyStr, BaseErrorInfo.class);
          if (null == errorInfo){
            requestFailed(-1,action,"服务器返回错误,解析异常!-1",bodyStr);
            return;
          }
          // 10012身份过期
          if (code == 10012){
            // The session check runs first, and requestFailed still reports 10012 to the subclass.
            LoginCheckUtils.getInstance().check(bodyStr);
          }
          requestFailed(errorInfo.getCode(),action,errorInfo.getMsg(),bodyStr);
        }
        break;
    }
  }

  protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
  }

  /**
   * Override per action; the returned Type decides which class a code 0 body is parsed into.
   */
  protected Type getDataType(int action){
    return null;
  }

  private void handErrorResult(BaseErrorInfo errorInfo) {
    // Only 10012 is handled: LoginActivity is closed through AppManager, then MainActivity is
    // asked to open login, or nothing more happens if AppManager returns no MainActivity.
    if (errorInfo.getCode() == 10012){//登录过期
      // 关闭登录页
      AppManager.getAppManager().finishActivity(LoginActivity.class);
      MainActivity mainActivity = (MainActivity) AppManager.getAppManager().getActivity(MainActivity.class);
      if (mainActivity == null) return;
      mainActivity.openLogin();
    }
  }

  private void showLoginExpiredDialog(final Context context) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("温馨提示：");
    builder.setMessage("您的身份已过期，请重新登陆");
    // Not cancelable, so the user must choose between login, which starts LoginActivity, and
    // cancel, which clears the stored session.
    builder.setCancelable(false);
    builder.setPositiveButton("登陆", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
      }
    });
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog,int which) {
        clearSp(context);
      }
    });
    builder.show();
  }

  /**
   * The application context must be MyApplication for the cast; stored user strings are reset to
   * empty and flags to 0.
   */
  private void clearSp(Context context) {
    ((MyApplication) context.getApplicationContext()).setSessionInfo(null);
    SPHelper.writeString(context, "hash", "");//hash
    SPHelper.writeString(context, "email", "");//邮箱
    SPHelper.writeString(context, "head_pic", "");//头像
    SPHelper.writeString(context, "mobile", "");//电话
    SPHelper.writeString(context, "password", "");//密码
    SPHelper.writeString(context, "nickname", "");//昵称
    SPHelper.writeString(context, "tel", "");
    SPHelper.writeInt(context, "is_distribut", 0);//是否是分销商
    SPHelper.writeInt(context, "sex", 0);
    SPHelper.writeInt(context, "user_type", 0);
    SPHelper.writeInt(context, "login_status", 0);
    SPHelper.writeInt(context, "open_account", 0);
    SPHelper.writeString(context, "yijifu_id", "");
    SPHelper.writeString(context, "yijifu_name", "");
  }
}
