/*
 * Holds the common response envelope. data stays a raw JsonElement so each caller parses it for
 * its own endpoint.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.params;

import com.google.gson.JsonElement;

/**
 * 服务器的统一应答 {"code":0,"message":"…","data":…}
 */
public class ApiResult {
    public int code;
    public String message;
    public JsonElement data;
}
