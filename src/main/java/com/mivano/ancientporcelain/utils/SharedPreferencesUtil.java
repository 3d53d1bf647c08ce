/*
 * Wraps one private SharedPreferences file in static methods that pick the storage call from the
 * value's runtime type. Reads pick it from the default's type.
 */
package com.mivano.ancientporcelain.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Stores primitives as themselves and any other object (such as the user under "user") as JSON;
 * getData reads a value back as the type of its default. init must be called by the Application.
 */
public class SharedPreferencesUtil {
    /**
     * Name of the preferences file; renaming it leaves earlier stored values unreachable.
     */
    private static final String FILE_NAME = "porcelain";
    /**
     * Null until init runs, and every other method dereferences it.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context is used so the static field holds no activity.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putData(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // Only exact boxed types match here, so a Double falls to the Gson branch; for example,
        // 2.5d is stored as the string "2.5".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, new Gson().toJson(value));
        }
        // apply writes to disk in the background, but getData sees the new value at once.
        editor.apply();
    }

    public static Object getData(String key, Object defaultValue) {
        // An absent key returns the default unchanged, so the type switch below runs only for
        // stored values.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        // The stored type must match the default's type. SharedPreferences throws
        // ClassCastException when, say, an int was stored and a Long default is given.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        }
        // Any other default type is parsed from the stored JSON; for example, a default User
        // object gives back a User. A null default throws here, but only when the key exists.
        return new Gson().fromJson(sp.getString(key, null), defaultValue.getClass());
    }

    public static void clear() {
        // Removes every key in the file, not just those written by putData.
        sp.edit().clear().apply();
    }
}
