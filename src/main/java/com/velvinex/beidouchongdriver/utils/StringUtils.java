package com.velvinex.beidouchongdriver.utils;

public class StringUtils {

    /** True when s is neither null nor "". */
    public static boolean isNotEmpty(String s) {
        return s != null && !s.equals("");
    }
}
