/*
 * Converts in both directions by reflection. toJson wraps values recursively into org.json objects
 * and arrays. fromJson creates a model through its no-argument constructor and fills each field
 * through read, which converts by the field's declared type and recurses into nested models and
 * lists. Both walk declared fields from the class up to, but not including, Object, skipping
 * static and synthetic ones.
 */
package com.dorrafen.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Turns model objects into JSON text and JSON objects into models, field by field (org.json).
 * Model fields are Strings, ints, booleans, other models or Lists of them; a field takes the
 * member of the same name.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String toJson(Object value) {
        // A top-level String or number comes back as its own text, unquoted, and null gives the
        // text null.
        return String.valueOf(wrap(value));
    }

    private static Object wrap(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Object entry : ((Map) value).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                // Keys of any type become names through String.valueOf, so key 1 becomes "1".
                putQuietly(json, String.valueOf(e.getKey()), wrap(e.getValue()));
            }
            return json;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection) value) {
                array.put(wrap(item));
            }
            return array;
        }
        JSONObject json = new JSONObject();
        // Subclass fields are written first; a superclass field with the same name is written
        // later and replaces it.
        for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object fieldValue = field.get(value);
                    // Null fields are left out, not written as JSON null.
                    if (fieldValue != null) {
                        putQuietly(json, field.getName(), wrap(fieldValue));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    private static void putQuietly(JSONObject json, String name, Object value) {
        try {
            json.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a new instance of the model class from the JSON object. Missing members leave the
     * field unset.
     */
    public static <T> T fromJson(JSONObject json, Class<T> type) {
        try {
            // A model needs a no-argument constructor of any visibility; without one the call
            // fails and is rethrown as IllegalArgumentException.
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                            || !json.has(field.getName()) || json.isNull(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(model, read(json.get(field.getName()), field.getGenericType()));
                }
            }
            return model;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read " + type.getSimpleName() + ": " + e.getMessage(), e);
        }
    }

    private static Object read(Object value, Type type) throws Exception {
        if (type == String.class) {
            // Any JSON value becomes its text here, so 12 gives "12".
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            // Numbers are truncated, so 12.9 gives 12; strings are parsed, and "abc" throws
            // NumberFormatException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
        }
        if (type == boolean.class || type == Boolean.class) {
            // Only "true", in any letter case, parses to true, so "yes" gives false.
            return value instanceof Boolean ? value : Boolean.parseBoolean(String.valueOf(value));
        }
        if (type instanceof ParameterizedType) {
            // The first type argument gives the element type; a string holding array text is
            // parsed as an array.
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(String.valueOf(value));
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(read(array.get(i), item));
            }
            return list;
        }
        JSONObject object = value instanceof JSONObject ? (JSONObject) value : new JSONObject(String.valueOf(value));
        // Anything else is read as a nested model, and failures inside it are wrapped by that
        // fromJson call.
        return fromJson(object, (Class<?>) type);
    }
}
