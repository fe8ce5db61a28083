package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

/**
 * 货运下单备注
 */
public class FreightRemark extends BaseActivity {

    private EditText remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        remark = (EditText) findViewById(R.id.remark_edit);
        remark.setText(getIntent().getStringExtra("remark"));
        findViewById(R.id.remark_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("remark", remark.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
