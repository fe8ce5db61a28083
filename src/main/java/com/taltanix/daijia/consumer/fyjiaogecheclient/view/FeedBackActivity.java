/*
 * Collects feedback text and rejects blank input with a toast. Otherwise it submits the trimmed
 * text with the phone number saved in preferences. The loading indicator is hidden on success, on
 * a server error and on a connection failure, and only success closes the page.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;

/**
 * 描述:意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    private EditText edit_feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        edit_feedback = (EditText) findViewById(R.id.edit_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means whitespace-only input is treated as empty.
                String content = edit_feedback.getText().toString().trim();
                if (StringUtils.isBlank(content)) {
                    ToastUtil.showMessage(FeedBackActivity.this, getString(R.string.input_feedback));
                    return;
                }
                feedBack(content);
            }
        });
    }

    private void feedBack(String content) {
        showLoading(this);
        // An empty phone is sent when none was saved.
        Api.getInstance().feedBack(getMyPreferences().getString("phone", ""), content, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                hideLoading(FeedBackActivity.this);
                ToastUtil.showMessage(FeedBackActivity.this, getString(R.string.feedback_succeed));
                // The page finishes only on success, so the text stays in place for another try
                // after an error.
                finish();
            }

            @Override
            public void doError(String message) {
                hideLoading(FeedBackActivity.this);
                // The server's message is shown unchanged.
                ToastUtil.showMessage(FeedBackActivity.this, message);
            }

            @Override
            public void connErr() {
                hideLoading(FeedBackActivity.this);
                ToastUtil.showMessage(FeedBackActivity.this, getString(R.string.conn_error));
            }
        });
    }
}
