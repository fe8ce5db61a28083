/*
 * Shows a fare breakdown from intent extras: total, base fee, distance and mileage fee, driving
 * time and time fee, and a free-text price note. Each value is formatted into a string resource.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

/**
 * 价格明细：起步价、里程费、时长费
 */
public class ExplainCash extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_cash);
        // Missing double extras print as 0.0 through String.valueOf. Reading xs_time as a Number
        // accepts either a Long or an Integer extra, and a missing one shows as 0.
        Intent intent = getIntent();
        //行驶时长有的传long有的传int
        Number time = (Number) intent.getExtras().get("xs_time");
        ((TextView) findViewById(R.id.explain_total)).setText(getString(R.string.explain_total,
                String.valueOf(intent.getDoubleExtra("total", 0))));
        ((TextView) findViewById(R.id.explain_qb)).setText(getString(R.string.explain_qb,
                String.valueOf(intent.getDoubleExtra("qb_fee", 0))));
        ((TextView) findViewById(R.id.explain_lc)).setText(getString(R.string.explain_lc,
                String.valueOf(intent.getDoubleExtra("distance", 0)), String.valueOf(intent.getDoubleExtra("lc_fee", 0))));
        ((TextView) findViewById(R.id.explain_xs)).setText(getString(R.string.explain_xs,
                String.valueOf(time == null ? 0 : time.longValue()), String.valueOf(intent.getDoubleExtra("xs_fee", 0))));
        ((TextView) findViewById(R.id.explain_detail)).setText(intent.getStringExtra("txt_price"));
    }
}
