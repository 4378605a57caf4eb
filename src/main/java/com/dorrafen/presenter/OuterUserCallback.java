/*
 * Relays the outcome of a request to the owning RealNameRequestTask's callback, doing nothing when
 * that callback is null.
 */
package com.dorrafen.presenter;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.callback.ResponseCallback;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.model.UserInfo;

class OuterUserCallback implements ResponseCallback<Void> {
    final RealNameRequestTask owner;

    OuterUserCallback(RealNameRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public void onError(ApiError error) {
        if(owner.callback !=null){
            String userType= (String) CacheManager.getInstance().get("userType");
            UserInfo userInfo= (UserInfo) CacheManager.getInstance().get("user_info");
            // An error becomes a success only when the cached userType is "OUTER" and a cached
            // user_info exists. Both must hold; otherwise the error is forwarded as is.
            if(!"OUTER".equals(userType) || userInfo==null){
                owner.callback.onError(error);
            }else{
                // 外部用户且已有用户信息时按成功处理
                owner.callback.onSuccess(null);
            }
        }
    }

    @Override
    public void onSuccess(Void result) {
        if(owner.callback !=null){
            owner.callback.onSuccess(result);
        }
    }
}
