/*
 * Wraps one SharedPreferences file behind a shared singleton with typed get and set methods. Each
 * static get call re-selects the default file, named after the package, and stores it in a static
 * field that all instance methods and getSharedPreferences() read. get() must therefore run at
 * least once before getSharedPreferences() returns a file. Opened files are cached by name in a
 * map. Doubles are stored as strings, and objects and lists as JSON text through the JSON helper,
 * with its errors swallowed.
 */
package com.cymerex.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.cymerex.app.HT;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesManager {

    private static final SharedPreferencesManager SINGLETON;
    private static ArrayMap<String, SharedPreferences> sharedPreferencesMap;
    private static SharedPreferences sharedPreferences;
    private static String defaultSharedPreferencesName;

    /**
     * Opens each name once with MODE_PRIVATE through the application context and returns the
     * cached instance on later calls.
     */
    private static SharedPreferences getSharePreferences(Context context, String preferencesName) {
        SharedPreferences sp = sharedPreferencesMap.get(preferencesName);
        if (sp == null) {
            sp = context.getApplicationContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            sharedPreferencesMap.put(preferencesName, sp);
        }
        return sp;
    }

    public static SharedPreferencesManager getDefault(Context context) {
        // The name is set only while it is empty, so the first caller's package name stays for the
        // life of the process.
        if (TextUtils.isEmpty(defaultSharedPreferencesName)) {
            defaultSharedPreferencesName = context.getPackageName();
        }
        // Overwrites the shared static field on every call, so the file selected last here is the
        // one that all instance methods use.
        sharedPreferences = getSharePreferences(context, defaultSharedPreferencesName);
        return SINGLETON;
    }

    public static SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }


    public static SharedPreferencesManager get() {
        return getDefault(HT.get().getApplication());
    }

    public static SharedPreferencesManager get(Context context) {
        return getDefault(context);
    }

    static {
        SINGLETON = new SharedPreferencesManager();
        sharedPreferencesMap = new ArrayMap<>();
    }


    public synchronized void clear() {
        // Empties the whole file, not only the keys that LocalData defines.
        sharedPreferences.edit().clear().apply();
        sharedPreferences.edit().remove("");
    }

    public synchronized void setStringValue(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public synchronized String getStringValue(String key) {
        // Missing keys read as an empty string; the two-argument form lets callers choose their
        // own default.
        return sharedPreferences.getString(key, "");
    }

    public synchronized String getStringValue(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public synchronized void setIntValue(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public synchronized int getIntValue(String key) {
        // Missing int and long keys read as -1 unless a default is passed.
        return sharedPreferences.getInt(key, -1);
    }

    public synchronized int getIntValue(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public synchronized void setLongValue(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public synchronized long getLongValue(String key) {
        return sharedPreferences.getLong(key, -1);
    }

    public synchronized long getLongValue(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public synchronized void setBooleanValue(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public synchronized boolean getBooleanValue(String key) {
        // Missing boolean keys read as false unless a default is passed.
        return sharedPreferences.getBoolean(key, false);
    }

    public synchronized boolean getBooleanValue(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public double getDoubleValue(String key, double defaultValue) {
        // Doubles are kept as text, so the default is turned into a string and parsed back when
        // the key is missing. Stored "2.5" gives 2.5, while text such as "abc" throws inside the
        // try and the given default is returned.
        String value = getStringValue(key, String.valueOf(defaultValue));
        try {
            defaultValue = Double.parseDouble(value);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    public void setDoubleValue(String key, double value) {
        setStringValue(key, String.valueOf(value));
    }

    public void setObjectValue(String key, Object value) {
        try {
            // Any exception from serializing is ignored, so the old stored value stays in place.
            setStringValue(key, JSON.toJSONString(value));
        } catch (Exception ignored) {
        }
    }

    public <V> V getObjectValue(String key, Class clazz) {
        // With no stored value "{}" is parsed instead; if parsing throws, null is returned through
        // the unchecked cast.
        String s = getStringValue(key, "{}");
        Object object = null;
        try {
            object = JSON.parseObject(s, clazz);
        } catch (Exception ignored) {
        }
        return (V) object;
    }

    public void setObjectListValue(String key, List list) {
        try {
            setStringValue(key, JSON.toJSONString(list));
        } catch (Exception ignored) {
        }
    }

    public <V> List<V> getObjectListValue(String key, Class clazz) {
        // Starts from an empty list so that a parse failure returns it rather than null; a missing
        // key is parsed from "[]".
        String s = getStringValue(key, "[]");
        List list = new ArrayList();
        try {
            list = JSON.fromJsonArray(s, clazz);
        } catch (Exception ignored) {
        }
        return list;
    }

}
