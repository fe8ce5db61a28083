/*
 * Collects a new member's name, gender and an optional introducer, then returns name and gender to
 * the calling screen as an activity result. The presenter is built with this activity as its view.
 * The confirm button makes one of two presenter calls, showHalfFill or checkIntroducer, or
 * finishes directly. The remaining methods are the FillMessageViewInterface callbacks that show
 * dialogs, show loading and messages, or finish. The introducer is never put into the returned
 * result; it only decides whether checkIntroducer runs first.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.FillMessagePresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.FillMessageViewInterface;

/**
 * 新会员完善信息：姓名、性别、推荐人
 */
public class FillMessageActivity extends BaseActivity implements FillMessageViewInterface {
    @InjectView(R.id.fill_name)
    EditText fillName;
    @InjectView(R.id.fill_gender)
    RadioGroup fillGender;
    @InjectView(R.id.fill_introducer)
    EditText fillIntroducer;
    @InjectView(R.id.fill_confirm)
    Button fillConfirm;

    private FillMessagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_message);
        ButterKnife.inject(this);
        presenter = new FillMessagePresenter(this, this);
        //没有邀请人时不显示推荐人
        if (!getIntent().getBooleanExtra("isHaveIntroducer", false)) {
            // A hidden field stays empty, so the confirm handler skips the introducer check and
            // finishes directly.
            fillIntroducer.setVisibility(View.GONE);
        }
        fillConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCheckedRadioButtonId returns -1 when no gender is picked, so a blank name or
                // no gender goes to the half-filled prompt.
                if (StringUtils.isBlank(fillName.getText().toString()) || fillGender.getCheckedRadioButtonId() == -1) {
                    presenter.showHalfFill();
                } else if (StringUtils.isNotBlank(fillIntroducer.getText().toString())) {
                    // Only a non-blank introducer is checked, and it is sent trimmed; without one,
                    // the form finishes at once.
                    presenter.checkIntroducer(fillIntroducer.getText().toString().trim());
                } else {
                    intentToLogin();
                }
            }
        });
    }

    @Override
    public void showFillHalfDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.fill_half))
                .setPositiveButton(getString(R.string.ensure), null)
                .show();
    }

    /**
     * 把姓名和性别带回登录界面
     */
    @Override
    public void intentToLogin() {
        // On the confirm path a gender is always checked, because the -1 case was turned away
        // earlier, so findViewById finds a button.
        RadioButton gender = (RadioButton) findViewById(fillGender.getCheckedRadioButtonId());
        Intent intent = new Intent();
        intent.putExtra("name", fillName.getText().toString().trim());
        // The button's label text is sent back, not its id.
        intent.putExtra("gender", gender.getText().toString());
        // The caller receives RESULT_OK with the extras "name" (trimmed) and "gender".
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showLoading() {
        showLoading(this);
    }

    @Override
    public void showMessage(String message) {
        showMessage(this, message);
    }

    @Override
    public void showNotExistIntroducerDialog() {
        // "Go on" finishes with name and gender anyway; cancel only closes the dialog and leaves
        // the form open for editing.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.introducer_not_exist))
                .setPositiveButton(getString(R.string.go_on), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        intentToLogin();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }
}
