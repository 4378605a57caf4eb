/*
 * Adds signing to ApiRequest. prepare builds an order number and protocol fields, merges in the
 * extra and existing parameters, signs them with signKey through AppSecurityTool, and writes them
 * back before the interceptor's onStart runs. parseResponse checks the reply with the same key
 * after parsing and turns a failed check into an error.
 */
package com.dorrafen.request;

import com.dorrafen.superpayment.common.codec.AppSecurityTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SignedRequest<T> extends ApiRequest<T> {
  private String signKey;
  private int count;
  private boolean signEnabled = true;

  private Map<String, String> extraParams = new HashMap();

  public SignedRequest(ResponseCallback<T> callback)
  {
    super(callback);
  }

  @Override
  public T parseResponse(String content)
  {
    // Parsing, including the callback's parse, runs before the signature check, and its result is
    // discarded when the check fails or throws.
    T data = super.parseResponse(content);
    if (isSignEnabled()) {
      try {
        if (!AppSecurityTool.validWithKey(content, null, this.signKey)) {
          setError(ApiError.fromResponse(this, content));
          return null;
        }
      }
      catch (Exception e) {
        e.printStackTrace();
        setError(ApiError.fromResponse(this, content));
        return null;
      }
    }

    return data;
  }

  @Override
  public int getCount()
  {
    return this.count;
  }

  @Override
  public void setCount(int count) {
    this.count = count;
  }

  public Map<String, String> getExtraParams() {
    return this.extraParams;
  }

  public void setExtraParams(Map<String, String> map) {
    this.extraParams = map;
  }

  public boolean isSignEnabled() {
    return this.signEnabled;
  }

  public void setSignEnabled(boolean enabled)
  {
    this.signEnabled = enabled;
  }

  public void setSignKey(String paramString)
  {
    this.signKey = paramString;
  }

  @Override
  protected void prepare()
  {
    HashMap params = new HashMap();
    RequestData requestData = getRequestData();
    // The order number is the timestamp pattern followed by an unpadded random number from 0 to
    // 9999, so its length varies.
    params.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date()) + new Random().nextInt(10000));

    String protocol = "https";
    // Requests with files use protocol httpPost and version 1.0; other requests copy orderNo into
    // merchOrderNo and set imageVersion 1.1.
    if ( (requestData.getFiles() != null) && (requestData.getFiles().size() > 0) ) {
      params.put("version", "1.0");
      protocol = "httpPost";
    }
    else {
      params.put("merchOrderNo", params.get("orderNo"));
      params.put("imageVersion", "1.1");
    }

    params.put("protocol", protocol);
    // Later putAll calls win, so extra params override the generated fields, and the request's own
    // parameters override both.
    if ( (getExtraParams() != null) && (getExtraParams().size() > 0) ) {
      params.putAll(getExtraParams());
    }

    Map map = null;
    if (!requestData.isMultipart()) {
      map = requestData.getQueryParams();
    } else {
      map = requestData.getPostParams();
    }

    if ( (map != null) && (map.size() > 0) ) {
      params.putAll(map);
    }

    // A signing failure is only printed, and the parameters are still added.
    try
    {
      AppSecurityTool.signParams(params, null, this.signKey);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The parameters are written back to the same side that was read above, since nothing in
    // between changes the post parameters or files.
    if (!requestData.isMultipart())
      requestData.addQueryParams(params);
    else {
      requestData.addPostParams(params);
    }

    super.prepare();
  }
}
