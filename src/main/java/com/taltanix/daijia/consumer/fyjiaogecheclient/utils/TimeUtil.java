/*
 * Formats millisecond timestamps to text and parses text back to milliseconds. Each call builds a
 * fresh Chinese-locale SimpleDateFormat, so no formatter instance is shared between threads.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间与字符串的互相转换
 */
public class TimeUtil {

    public static String getTime(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time);
    }

    /**
     * @return 毫秒；无法解析时为 0
     */
    public static long parseTime(String pattern, String time) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            LogUtil.e("TimeUtil", e.getMessage());
            return 0;
        }
    }
}
