package com.velvinex.beidouchongdriver.utils;

/**
 * Spells digits as Chinese characters so text-to-speech reads a phone number digit by digit.
 */
public class NumberToChina {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /** "1385" -> "一三八五"; other characters are kept, null gives "". */
    public static String foematInteger(String num) {
        if (num == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : num.toCharArray()) {
            if (c >= '0' && c <= '9') {
                sb.append(DIGITS[c - '0']);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
