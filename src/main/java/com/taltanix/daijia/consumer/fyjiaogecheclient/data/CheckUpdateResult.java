/*
 * Result of an update check: a status code, flags for a new version and forcing, a download URL,
 * version text, notes, size and message.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

public class CheckUpdateResult {

	/*
	 * code值说明： 1 无异常 2 由于硬件升级等原因，正在进行临时性的维护 3 系统已经过期 4 其他bug
	 */
	public int code;
	public boolean hasNew; // 是否有新版本
	public boolean force;
	public String downloadUrl;
	public String version;
	public String updateInfo;
	public long size;

	public String msg;
}
