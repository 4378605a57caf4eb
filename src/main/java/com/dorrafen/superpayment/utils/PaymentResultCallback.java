/*
 * Turns a payment request's response into one call on a PaymentStatusListener; for failure,
 * success and pending results it first caches the result under "PAYMENT".
 */
package com.dorrafen.superpayment.utils;

import android.content.Context;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.log.Logger;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.PaymentResult;

final class PaymentResultCallback extends ResultHandler<PaymentResult> {
	final PaymentStatusListener callback;

	PaymentResultCallback(Context context, PaymentStatusListener callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	public void onError(ApiError apiError) {
		dismissProgress();
		// Errors that the AmountCalculator check classifies as API errors go to the base handler;
		// code 100 passes its message to the listener's onError; any other error is reported as
		// onFailure.
		if (AmountCalculator.isApiError(apiError)) {
			super.onError(apiError);
			return;
		} else if (apiError.getCode() == 100) {
			String msg = apiError.getMessage();
			if (callback != null) {
				callback.onError(msg);
			}
			return;
		}
		if (callback != null) {
			callback.onFailure();
		}
	}

	@Override
	public void onSuccess(PaymentResult result) {
		super.onSuccess(result);
		Logger.debug("PaymentUtil", "onRequestFinish: " + result);
		// Status checks run in the order failure, success, pending, and the first match wins; a
		// result that matches none, or a null listener, gets no callback and nothing is cached.
		if (AmountCalculator.isFailure(result)) {
			if (callback == null) {
				return;
			}
			CacheManager.getInstance().put("PAYMENT", result);
			callback.onFailure();
			return;
		}
		if (AmountCalculator.isSuccess(result)) {
			if (callback == null) {
				return;
			}
			CacheManager.getInstance().put("PAYMENT", result);
			callback.onSuccess();
			return;
		}
		if (AmountCalculator.isPending(result)) {
			if (callback == null) {
				return;
			}
			CacheManager.getInstance().put("PAYMENT", result);
			callback.onPending();
		}
	}
}
