package com.taltanix.daijia.consumer.fyjiaogecheclient.utils;

/**
 * 拍照/相册帮助类；跑腿下单页只留有它的字段，取图由 PicHelper 完成
 */
public class SelectPhotoHelper {
}
