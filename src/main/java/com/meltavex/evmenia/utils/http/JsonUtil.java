/*
 * Thin wrappers over fastjson's JSON for serializing objects and parsing text into a Class or a
 * generic Type.
 */
package com.meltavex.evmenia.utils.http;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public class JsonUtil {


    @SuppressWarnings("unchecked")
    public static <T> String ObjectToJson(T object) throws Exception{
        return JSON.toJSONString(object);
    }



    /**
     *
     * 功能描述：把JSON数据转换成指定的java对象
     * @param jsonData
     * JSON数据
     * @param clazz
     * 指定的java对象
     * @return 指定的java对象
     */
    public static <T> T fromJson(String jsonData, Class<T> clazz) {
        // Any parse exception is swallowed and null is returned, so callers must null-check the
        // result.
        T obj = null;
        try {
            obj = JSON.parseObject(jsonData, clazz);
        } catch (Exception e) {
        }
        return obj;
    }

    /**
     *
     * 功能描述：把JSON数据转换成指定的java对象
     * @param jsonData
     * JSON数据
     * @param type
     * 指定的java对象
     * @return 指定的java对象
     */
    public static <T> T fromJson(String jsonData, Type type) {
        // Takes a Type so generic targets such as List<Foo> can be parsed; failures here also
        // yield null.
        T obj = null;
        try {
            obj = JSON.parseObject(jsonData, type);
        } catch (Exception e) {
        }

        return obj;
    }
}
