/*
 * Case-insensitive contains: a null or empty subString matches anything, while a null or empty str
 * matches nothing else.
 */
package com.tormedor.mobisaver.util;

public class StringMatcher {
    public static boolean containsIgnoreCase(String subString, String str) {
        if (EmptyUtils.isEmpty(subString) || (!EmptyUtils.isEmpty(str) && str.toLowerCase().contains(subString.toLowerCase()))) {
            return true;
        }
        return false;
    }
}
