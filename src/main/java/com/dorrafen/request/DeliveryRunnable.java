/*
 * Delivers a finished result when run: a null result calls onError with the request's stored
 * error, and anything else calls onSuccess.
 */
package com.dorrafen.request;

@SuppressWarnings("rawtypes")
class DeliveryRunnable implements Runnable
  {
    Object result;
    Request request;

    @Override
    public void run()
    {
      if (result == null) {
    	request.onError(request.getError());
        return;
        }
      request.onSuccess(result);
    }
  }
