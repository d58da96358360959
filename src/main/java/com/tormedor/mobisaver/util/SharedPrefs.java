/*
 * Stores and reads single values in the app's private preferences file share_data, choosing the
 * typed setter or getter from the runtime class of the value or default. Writes go through
 * EditorCompat, which calls apply by reflection when the platform has it and calls commit
 * otherwise.
 */
package com.tormedor.mobisaver.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tormedor.mobisaver.App;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPrefs {

    public static void putPref(String name, Object val) {
        Context context = App.getInstance();
        final SharedPreferences pref = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();

        // Types with no typed setter are stored as text, e.g. a Double of 1.5 is stored as the
        // string "1.5"; a null val throws a NullPointerException at toString.
        if (val instanceof String)
            editor.putString(name, (String) val);
        else if (val instanceof Integer)
            editor.putInt(name, (Integer) val);
        else if (val instanceof Boolean)
            editor.putBoolean(name, (Boolean) val);
        else if (val instanceof Float)
            editor.putFloat(name, (Float) val);
        else if (val instanceof Long)
            editor.putLong(name, (Long) val);
        else
            editor.putString(name, val.toString());

        EditorCompat.getInstance().applyEditor(editor);
    }

    /**
     * The default's type picks the getter, so it must match the stored type, or SharedPreferences
     * throws a ClassCastException; a null default or one of another type returns null without
     * reading.
     */
    public static Object getPref(String name, Object defaultVal) {
        Context context = App.getInstance();
        final SharedPreferences pref = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        if (defaultVal instanceof String)
            return pref.getString(name, (String) defaultVal);
        else if (defaultVal instanceof Integer)
            return pref.getInt(name, (Integer) defaultVal);
        else if (defaultVal instanceof Boolean)
            return pref.getBoolean(name, (Boolean) defaultVal);
        else if (defaultVal instanceof Float)
            return pref.getFloat(name, (Float) defaultVal);
        else if (defaultVal instanceof Long)
            return pref.getLong(name, (Long) defaultVal);
        else
            return null;
    }

    // Uses apply() when available, otherwise falls back to commit()
    private static class EditorCompat {
        /**
         * Created lazily on the first write and kept for the process.
         */
        private static EditorCompat instance;

        static EditorCompat getInstance() {
            if (instance == null)
                instance = new EditorCompat();
            return instance;
        }

        /**
         * Looked up once when the instance is built; null where Editor has no apply method.
         */
        private Method applyMethod = findApplyMethod();

        private Method findApplyMethod() {
            try {
                Class<Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        /**
         * If the method is missing or the reflective call fails, control falls through to commit,
         * which writes at once.
         */
        public void applyEditor(Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            editor.commit();
        }
    }
}
