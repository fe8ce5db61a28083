package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

/**
 * 描述:跑腿下单页面的父类
 */
public class PaoTuiOverBookingBaseActivity extends BaseActivity {
}
