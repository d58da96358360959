/*
 * Decides whether a value counts as empty: null, a zero-length String, an array of any component
 * type with length zero, or an empty Collection, Map or Android sparse array. Any other object
 * gives false, including a blank String such as " ".
 */
package com.tormedor.mobisaver.util;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class EmptyUtils {
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof String) {
            if (o.toString().length() == 0) {
                return true;
            }
        }
        // Array.getLength works through reflection, so primitive arrays such as int[] are covered
        // as well as object arrays.
        if (o.getClass().isArray()) {
            if (Array.getLength(o) == 0) {
                return true;
            }
        }
        if (o instanceof Collection<?>) {
            if (((Collection<?>) o).isEmpty()) {
                return true;
            }
        }
        if (o instanceof Map<?, ?>) {
            if (((Map<?, ?>) o).isEmpty()) {
                return true;
            }
        }
        if (o instanceof SparseArray<?>) {
            if (((SparseArray<?>) o).size() == 0) {
                return true;
            }
        }
        if (o instanceof SparseBooleanArray) {
            if (((SparseBooleanArray) o).size() == 0) {
                return true;
            }
        }
        if (o instanceof SparseIntArray) {
            if (((SparseIntArray) o).size() == 0) {
                return true;
            }
        }
        // The version check comes first, so the instanceof test on SparseLongArray, which exists
        // only from API 18, is never reached on older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && o instanceof SparseLongArray) {
            if (((SparseLongArray) o).size() == 0) {
                return true;
            }
        }
        return false;
    }
}
