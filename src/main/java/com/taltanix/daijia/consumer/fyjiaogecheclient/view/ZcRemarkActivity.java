/*
 * Shows an order remark received in an extra and returns the edited, trimmed text as an activity
 * result. The extra keys come from inKey and outKey, so subclasses can rename them without
 * changing this flow.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

/**
 * 专车、专线下单备注（货运的 FreightRemark 同此，只是传进传出的名字不同）
 */
public class ZcRemarkActivity extends BaseActivity {

    private EditText remark;
    /**
     * 传进来的备注和传回去的备注所用的名字
     */
    protected String inKey = "text_content", outKey = "remarkStr";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        remark = (EditText) findViewById(R.id.remark_edit);
        // When the extra is absent, getStringExtra gives null and the field starts empty.
        remark.setText(getIntent().getStringExtra(inKey));
        findViewById(R.id.remark_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The text is trimmed and may be empty; it is always returned with RESULT_OK.
                intent.putExtra(outKey, remark.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
