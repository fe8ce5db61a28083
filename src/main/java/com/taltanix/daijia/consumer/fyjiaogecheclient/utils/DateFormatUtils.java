package com.taltanix.daijia.consumer.fyjiaogecheclient.utils;

/**
 * 日期格式化：format(long, String) 取自 commons-lang3
 */
public class DateFormatUtils extends org.apache.commons.lang3.time.DateFormatUtils {
}
