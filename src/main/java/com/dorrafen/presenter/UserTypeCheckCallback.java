/*
 * Completes the user-info step started by TradeInfoPresenter2, reporting on the presenter's
 * callback and doing nothing when that callback is null.
 */
package com.dorrafen.presenter;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.callback.ResponseCallback;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.model.UserInfo;

class UserTypeCheckCallback implements ResponseCallback<Void> {
    final TradeInfoPresenter2 presenter;

    UserTypeCheckCallback(TradeInfoPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiError error) {
        if(presenter.callback !=null){
            String userType= (String) CacheManager.getInstance().get("userType");
            UserInfo userInfo= (UserInfo) CacheManager.getInstance().get("user_info");
            // The error passes through only when the cached userType is not "OUTER" and no
            // user_info is cached. Either condition alone turns it into a success.
            if(!"OUTER".equals(userType) && userInfo==null){
                presenter.callback.onError(error);
            }else{
                // 外部用户或已有用户信息时按成功处理
                presenter.callback.onSuccess(null);
            }
        }
    }

    @Override
    public void onSuccess(Void result) {
        if(presenter.callback !=null){
            presenter.callback.onSuccess(result);
        }
    }
}
