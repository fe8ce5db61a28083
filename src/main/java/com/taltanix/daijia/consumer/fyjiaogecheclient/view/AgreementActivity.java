/*
 * Shows the service agreement text from string resources. When the agree button is tapped, it
 * records acceptance in preferences and closes the page.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.AgreementViewInterface;

/**
 * 服务协议
 */
public class AgreementActivity extends BaseActivity implements AgreementViewInterface {

    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        content = (TextView) findViewById(R.id.agreement_content);
        findViewById(R.id.agree_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //同意服务协议
                getPreferencesEditor().putBoolean("isAgreed", true).apply();
                // apply writes to disk in the background, so the page can close before the flag is
                // stored. The in-memory preferences already hold the flag at that point.
                finish();
            }
        });
        // Called after content is bound, since showAgreement writes into it.
        showAgreement();
    }

    @Override
    public void showAgreement() {
        content.setText(getResources().getString(R.string.agreement_content));
    }
}
