/*
 * Lets the user request an invoice for an amount up to a maximum obtained from the presenter.
 * onResume asks the presenter for the member's amount, which comes back through showMaxApplyMoney
 * into the max_money text; the submit handler later parses that text back as the upper bound. Text
 * watchers hold the amount to at most one decimal place with no leading zero before a digit, and
 * cut the remark back when it holds an emoji. A valid submission goes to presenter.createReceipt
 * with the stored phone.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.InvoiceApplyPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.InvoicApplyViewInterface;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class InvoiceApplyActivity extends BaseActivity implements InvoicApplyViewInterface {

    @InjectView(R.id.edit_money)
    EditText edit_money;

    @InjectView(R.id.to_history_record)
    TextView to_history_record;

    @InjectView(R.id.remark)
    EditText remark;

    @InjectView(R.id.btn_to_invoice)
    Button btn_to_invoice;

    @InjectView(R.id.max_money)
    TextView max_money;

    private static final int limit = 1;
    private InvoiceApplyPresenter presenter;
    private SharedPreferences preferences;

    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_apply);
        ButterKnife.inject(this);
        preferences = getMyPreferences();
        presenter = new InvoiceApplyPresenter(this, this);
        phone = preferences.getString("phone", "");

        btn_to_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or non-positive amount is rejected first. Only after that is the
                // displayed maximum parsed, so unparseable max text shows the money error and
                // returns.
                if (StringUtils.isBlank(edit_money.getText().toString()) || Double.parseDouble(edit_money.getText().toString()) <= 0) {
                    ToastUtil.showMessage(InvoiceApplyActivity.this, getResources().getString(R.string.input_valid_money));
                } else {
                    double max;
                    try {
                        max = Double.parseDouble(max_money.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastUtil.showMessage(InvoiceApplyActivity.this, getResources().getString(R.string.input_money_error));
                        return;
                    }
                    // For example, with max_money showing 120.0, 120 passes and 120.5 is rejected.
                    if (Double.parseDouble(edit_money.getText().toString()) > max) {
                        ToastUtil.showMessage(InvoiceApplyActivity.this, getResources().getString(R.string.input_money_error));
                    } else {
                        presenter.createReceipt(phone, edit_money.getText().toString(), remark.getText().toString());
                    }
                }
            }
        });

        to_history_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentToRecordHistory();
            }
        });

        remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When Utils.isEmoji reports the text, the remark is cut back to the characters
                // before the edit's start, which drops the edit and anything after it, and the
                // cursor is placed at that point.
                if (Utils.isEmoji(s.toString())) {
                    remark.setText(s.toString().substring(0, start));
                    remark.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.toString().contains(".")) {
                    // The digits after the point are length minus 1 minus the point's index. For
                    // example, "12.34" has 2, so it is cut to index plus 2 characters, giving
                    // "12.3".
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 1) {
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 1 + 1);
                        // setText runs this watcher again with the shortened text, which then
                        // passes these checks unchanged.
                        edit_money.setText(charSequence);
                        edit_money.setSelection(charSequence.length());
                    }
                }
                // A leading 0 followed by anything other than a point is trimmed to just "0": "05"
                // becomes "0", while "0.5" is kept.
                if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        edit_money.setText(charSequence.subSequence(0, 1));
                        edit_money.setSelection(1);
                    }
                }

                // Text that still fails to parse as a double, such as "1..", clears the field.
                String money = charSequence.toString();
                if (StringUtils.isNotBlank(money)) {
                    try {
                        double m = Double.parseDouble(money);
                        LogUtil.e("TAG", m + "");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        edit_money.setText(null);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the maximum is fetched again whenever the
        // screen comes back into view.
        presenter.queryMemberAlreadyMoney(phone);
    }


    @Override
    public void showMaxApplyMoney(String money) {
        // Formats with one decimal and a point separator whatever the device locale, so "120"
        // shows as 120.0 and "99.96" as 100.0. Because submit re-parses this text as the bound,
        // the rounding becomes the enforced limit.
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        max_money.setText(df.format(Double.parseDouble(money)));
    }


    @Override
    public void intentToRecordHistory() {
        Intent intent = new Intent();
        intent.setClass(InvoiceApplyActivity.this, HistoryRecordActivity.class);
        startActivity(intent);
    }


    @Override
    public void backAction(View view) {
        // Closing with slide_left_in and slide_right_out matches the animation onKeyDown uses for
        // the back key.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return false;
    }
}
