/*
 * Wraps a parsed org.json value so callers can read fields without null checks or type tests. Only
 * objects and arrays are kept; any other value leaves the node empty, and its accessors then fall
 * back to shared empty containers and org.json's opt defaults.
 */
package com.dorrafen.request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Collection;
import java.util.Map;

public final class JsonNode {
    /**
     * Every empty node shares these instances, so they must not be modified.
     */
    private static final JSONArray emptyArray = new JSONArray();
    private static final JSONObject emptyObject = new JSONObject();
    private Object value;

    /**
     * Map and Collection inputs are converted. Strings, numbers, null and other types give a node
     * with no value, length 0 and an empty toString.
     */
    public static JsonNode wrap(Object paramObject) {
        JsonNode localJsonNode = new JsonNode();
        if (((paramObject instanceof JSONArray)) || ((paramObject instanceof JSONObject)))
          localJsonNode.value = paramObject;
        if ((paramObject instanceof Map))
          localJsonNode.value = new JSONObject((Map)paramObject);
        if ((paramObject instanceof Collection))
          localJsonNode.value = new JSONArray((Collection)paramObject);
        return localJsonNode;
    }

    public static JsonNode parse(String paramString) {
        Object nextValue = null;
        if (paramString != null && paramString.length() >= 0)
          try {
        	  // A syntax error is printed and yields an empty node, as does a top-level string or
        	  // number.
        	  nextValue = new JSONTokener(paramString).nextValue();
          } catch (Exception e2) {
            e2.printStackTrace();
          } 
        return wrap(nextValue);
    }

    public JSONObject asObject()
    {
      if ((this.value instanceof JSONObject))
        return (JSONObject)this.value;
      return emptyObject;
    }

    /**
     * A missing key, or a child that is not an object or array (a number, say), yields an empty
     * node.
     */
    public JsonNode getChild(String paramString)
    {
      Object obj = null;
      if ((this.value instanceof JSONObject))
        obj = ((JSONObject)this.value).opt(paramString);
      return wrap(obj);
    }

    public JSONArray asArray()
    {
      if ((this.value instanceof JSONArray))
        return (JSONArray)this.value;
      return emptyArray;
    }

    public int length()
    {
      if ((this.value instanceof JSONArray))
        return ((JSONArray)this.value).length();
      if ((this.value instanceof JSONObject))
        return ((JSONObject)this.value).length();
      return 0;
    }

    /**
     * A missing key reads as an empty string here, as 0 from getInt and as NaN from getDouble,
     * following org.json's opt methods.
     */
    public String getString(String paramString)
    {
      return asObject().optString(paramString);
    }

    public int getInt(String paramString) {
        return asObject().optInt(paramString);
    }

    public double getDouble(String paramString) {
        return asObject().optDouble(paramString);
    }

    @Override
    public String toString() {
        if ( ((value instanceof JSONArray)) || ((value instanceof JSONObject)) )
          return value.toString();
        return "";
    }
}
