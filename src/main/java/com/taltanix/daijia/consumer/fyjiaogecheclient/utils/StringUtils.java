package com.taltanix.daijia.consumer.fyjiaogecheclient.utils;

/**
 * 字符串工具：isBlank、isNotBlank、trimToEmpty 等取自 commons-lang3
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
