/*
 * Collects a request's URL, query and post parameters, files and method string, and renders them.
 * buildUrl appends the query parameters to the URL, and getPostBody encodes the post parameters as
 * a form string; both go through appendParams. Each map is created on its first add, and
 * isMultipart decides, in SignedRequest, whether signed parameters go on the query side or the
 * post side.
 */
package com.dorrafen.request;

import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestData
  {
    private HashMap<String, FileEntry> files;
    private HashMap<String, String> headers;
    private boolean multipart = false;

    private HashMap<String, String> postParams;
    private HashMap<String, String> queryParams;
    private String method;
    private String url;

    /**
     * Encodes each entry as key=value with UTF-8 URL encoding and skips empty keys or values. For
     * example, {a: "1 2"} on "/pay" gives "/pay?a=1+2", on "/pay?x=2" gives "/pay?x=2&a=1+2", and
     * on a null url gives just "a=1+2". The pairs follow HashMap iteration order, not insertion
     * order.
     */
    public static String appendParams(Map<String, String> map, String url) {
        Iterator paramIterator;
        boolean hasQuery;
        
        if (map == null) return url;
        if (map.size() == 0) return url;
          StringBuilder stringBuilder = new StringBuilder();
          hasQuery = false;
          if (url != null) {
        	  stringBuilder.append(url);
        	  // An existing '?' means the pairs are joined with '&' instead of opening a new
        	  // query.
        	  hasQuery = url.contains("?");
            if (!hasQuery) {
              stringBuilder.append("?");
            }
          }

          paramIterator = map.entrySet().iterator();
          while (paramIterator.hasNext()) {
            Map.Entry paramEntry = (Map.Entry)paramIterator.next();
            if ((!TextUtils.isEmpty((CharSequence)paramEntry.getKey())) && (!TextUtils.isEmpty((CharSequence)paramEntry.getValue()))) {
              if (hasQuery) {
                stringBuilder.append("&");
              } else {
                hasQuery = true;
              }
              try {
            	  stringBuilder.append(URLEncoder.encode((String)paramEntry.getKey(), "UTF-8"));
            	  stringBuilder.append("=");
                if (paramEntry.getValue() != null) {
                	stringBuilder.append(URLEncoder.encode((String)paramEntry.getValue(), "UTF-8"));
                }
              } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
              }
            }
          }
          return stringBuilder.toString();
    }

    public RequestData setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Takes the upload name from the file itself; a later file under the same key replaces the
     * earlier one.
     */
    public RequestData addFile(String key, File file) {
        addFile(key, file, file.getName());
        return this;
    }

    public RequestData addFile(String key, File file, String fileName) {
        if (files == null) {
            files = new HashMap();
        }
        FileEntry entry = new FileEntry();
        entry.key = key;
        entry.file = file;
        entry.fileName = fileName;
        files.put(key, entry);
        return this;
    }

    public RequestData addPostParam(String key, String value)
    {
      if (this.postParams == null) {
        this.postParams = new HashMap();
      }

      // Empty or null values are dropped here, while addQueryParam stores them and leaves
      // appendParams to skip them.
      if (!TextUtils.isEmpty(value)) {
        this.postParams.put(key, value);
      }
      return this;
    }

    public RequestData addPostParams(Map<String, String> map) {
      if (this.postParams == null) {
        this.postParams = new HashMap();
      }
      // Entries with an existing key overwrite the stored value.
      this.postParams.putAll(map);
      return this;
    }

    public RequestData setMultipart(boolean multipart)
    {
      this.multipart = multipart;
      return this;
    }

    /**
     * With no query parameters the stored url is returned as is, which may be null.
     */
    public String buildUrl()
    {
      if (queryParams != null) {
        return appendParams(queryParams, url);
      }
      return url;
    }

    public RequestData addQueryParam(String key, String value)
    {
      if (queryParams == null) {
        queryParams = new HashMap();
      }

      queryParams.put(key, value);
      return this;
    }

    public RequestData addQueryParams(Map<String, String> map) {
      if (queryParams == null) {
        queryParams = new HashMap();
      }
      queryParams.putAll(map);
      return this;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public HashMap<String, String> getQueryParams() {
        return queryParams;
    }

    public HashMap<String, String> getPostParams() {
        return postParams;
    }

    /**
     * Returns an empty string when there are no post parameters; otherwise returns a form string
     * with no leading '?'.
     */
    public String getPostBody() {
        if ( (postParams == null) || (postParams.size() == 0) ) {
            return "";
        }
        return appendParams(postParams, null);
    }

    /**
     * True when the flag is set explicitly, or when any post parameter or file is present.
     */
    public boolean isMultipart() {
    	return 
    			multipart 
    			|| 
    			( (postParams != null) && (postParams.size() > 0) ) 
    			|| hasFiles();
    }

    public HashMap<String, FileEntry> getFiles() {
      return files;
    }

    public boolean hasFiles() {
      return (files != null) && (files.size() > 0);
    }

    public String getMethod() {
      return method;
    }

    /**
     * Calls buildUrl, so the logged form shows the full query string.
     */
    @Override
    public String toString() {
      return String.format("RequestData: [%s, G: %s, P: %s, F: %s, M: %s]", buildUrl(), queryParams, postParams, files, method);
    }

}
