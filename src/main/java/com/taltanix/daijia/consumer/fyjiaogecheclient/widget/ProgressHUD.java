/*
 * Loading dialog with an optional message, created and shown in one call.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

/**
 * 全屏居中的加载提示框（转圈 + 文字）
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 创建并显示加载框
     *
     * @param indeterminate 转圈总是不定进度，此参数不起作用
     */
    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
        dialog.setContentView(R.layout.progress_hud);
        TextView txt = (TextView) dialog.findViewById(R.id.hud_message);
        // A null or empty message hides the text view instead of leaving a blank line.
        if (TextUtils.isEmpty(message)) {
            txt.setVisibility(View.GONE);
        } else {
            txt.setText(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // The dialog is already showing when returned, so the caller must keep the reference to
        // dismiss it.
        dialog.show();
        return dialog;
    }
}
