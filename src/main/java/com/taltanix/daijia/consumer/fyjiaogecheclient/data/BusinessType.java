package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

/**
 * Single-field holder with no checks, so businessName may be null.
 */
public class BusinessType {
	public String businessName;// 代缴名称
}
