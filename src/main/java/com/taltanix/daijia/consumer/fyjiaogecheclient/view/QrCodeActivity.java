/*
 * Same share screen and WeChat flow as MySpreadActivity; only the spread_title heading text
 * changes.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.os.Bundle;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

/**
 * 描述:我的推广：展示推广图片（shareImage）与分享内容，分享方式同分享好友
 */
public class QrCodeActivity extends MySpreadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the parent's onCreate inflates the layout that findViewById searches.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.spread_title)).setText(R.string.my_tuiguang);
    }
}
