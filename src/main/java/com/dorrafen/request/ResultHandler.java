/*
 * Acts as a result listener that closes the progress dialog on either outcome and, on error, shows
 * a toast naming the failure. Two flags read from CacheManager at construction select which dialog
 * utility opens and closes the progress indicator.
 */
package com.dorrafen.request;

import android.content.Context;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.log.Logger;
import com.dorrafen.superpayment.SuperPaymentPlugin;
import com.dorrafen.superpayment.utils.ProgressDialogUtil;
import com.dorrafen.superpayment.utils.ProgressNewDialogUtil;
import com.dorrafen.superpayment.utils.ToastUtils;

@SuppressWarnings("deprecation")
public class ResultHandler<T> implements ResultListener<T>
{
  private Context context;
  private boolean showResultPage;
  private boolean beginPay;

  /**
   * Without a context, showProgress and dismissProgress do nothing and beginPay stays false. A
   * cached flag that is not a Boolean throws ClassCastException.
   */
  public ResultHandler()
  {
     if (null != CacheManager.getInstance().get("SHOW_RESULT_PAGE") ) {
      this.showResultPage = ((Boolean) CacheManager.getInstance().get("SHOW_RESULT_PAGE"));}
  }

  public ResultHandler(Context paramContext) {
    this.context = paramContext;
    if (null != CacheManager.getInstance().get("SHOW_RESULT_PAGE") ) {
    this.showResultPage = ((Boolean) CacheManager.getInstance().get("SHOW_RESULT_PAGE"));}
    if (null != CacheManager.getInstance().get("BEGIN_PAY") ) {
      this.beginPay = ((Boolean) CacheManager.getInstance().get("BEGIN_PAY"));
    }
  }

  @Override
  public void onError(ApiError paramApiError) {
    dismissProgress();
    String message = "未知异常";
    // Codes 1, 2 and 3 map to fixed messages, code 100 shows the error's own message, and any
    // other code keeps the default unknown-error text.
    if (1 == paramApiError.getCode())
      message = "写入失败";
    else if (3 == paramApiError.getCode()) {
      message = "数据处理失败";
    } else if (2 == paramApiError.getCode()) {
      message = "网络异常";
    }
    else if (100 == paramApiError.getCode()) {
      message = paramApiError.getMessage();
    }
    Context localContext = this.context;
    // Falls back to the plugin's application context; when neither context exists, the message is
    // only logged as a warning.
    if (null == this.context) {
      localContext = SuperPaymentPlugin.getAppContext();
    }

    if (null != localContext) {
      ToastUtils.show(localContext, message);
    } else
    {
      String tag = "YJRequestFinishHandler";
      Logger.warn(tag, "接口请求：" + message);
    }
  }

  @Override
  public void onSuccess(T paramT) {
    // Success shows no message; it only closes the progress dialog.
    dismissProgress();
  }

  public void showProgress() {
    if (this.context != null)
    {
      // The new-style dialog is used only when the result page is off and payment has begun.
      // dismissProgress tests the same flags, so open and close pick the same dialog.
      if ( (!this.showResultPage) && (this.beginPay) ){
        ProgressNewDialogUtil.showProgress(this.context);
      } else
        ProgressDialogUtil.showProgress(this.context);
      }
  }

  public void dismissProgress() {
    if (this.context != null)
    {
      if ( (!this.showResultPage) && (this.beginPay) ){
        ProgressNewDialogUtil.dismissProgress(this.context);
      } else
        ProgressDialogUtil.dismissProgress(this.context); 
    }
  }

}
