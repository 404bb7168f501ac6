/*
 * Stores single values in one private preferences file of the SDKApp instance, picking the typed
 * put or get call from a runtime type. put picks by the value and get picks by the default, so a
 * read must pass a default of the same type the value was written with.
 */
package com.minenia.overseaslib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.minenia.overseaslib.SDKApp;

/**
 * SDK 的本地存储, 按值的类型存取
 */
public class SPUtils {

    private static final String FILE_NAME = "overseaslib";

    /**
     * The preferences are looked up on every call, not cached, so SDKApp must already have its
     * instance before any put or get.
     */
    private static SharedPreferences sp() {
        return SDKApp.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Any other type, such as a Double or a custom object, is stored as its toString text,
            // so get returns it as a String; a null value stores null.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply writes to disk asynchronously but updates the in-memory copy at once, so a get
        // straight after sees the new value.
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        // Choosing by the default's type means get("i", 0L) on a key written with put("i", 7) goes
        // to getLong, which throws ClassCastException because the stored value is an int.
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // String and null defaults land here. Any other default type, for example a Double, fails
        // at this cast. A non-string value stored under the key makes getString throw as well.
        return sp.getString(key, (String) defaultObject);
    }
}
