/*
 * Saved frequently used address: id, coordinates, a name and detailed text.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

/**
 * 常用地址
 */
public class AddressInfo {
	public long id;

	public double latitude;

	public double longitude;

	public String address; // 地址名称

	public String addressDetail; // 地址详细
}
