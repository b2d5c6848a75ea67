// Stand-in for StringUtils of the app maker's com.tfxk.framework library (not served).
package com.tfxk.framework.utils;

public class StringUtils {

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
