/*
 * Free-text remark dialog on the same input_dialog layout. It is prefilled from setEditStr and is
 * at least three lines tall. The confirm button hands the dialog to the positive listener, and the
 * caller reads the text through getEditStr.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

/**
 * 输入备注（需求描述）的对话框
 */
public class InputRemarkDialog extends Dialog {

    public InputRemarkDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public static class Builder {
        private final Context context;
        private String editStr;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private EditText editText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setEditStr(String editStr) {
            this.editStr = editStr;
            return this;
        }

        /**
         * Works only after create() has assigned editText. It returns the trimmed current text,
         * not the prefill.
         */
        public String getEditStr() {
            return editText.getText().toString().trim();
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public InputRemarkDialog create() {
            final InputRemarkDialog dialog = new InputRemarkDialog(context);
            dialog.setContentView(R.layout.input_dialog);
            ((TextView) dialog.findViewById(R.id.input_message)).setText(R.string.input_remark);
            editText = (EditText) dialog.findViewById(R.id.input_edit);
            // A null editStr leaves the field empty.
            editText.setText(editStr);
            editText.setMinLines(3);
            TextView ok = (TextView) dialog.findViewById(R.id.btn_confirm);
            ok.setText(positiveText);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the amount dialog, this fires even when the text is empty.
                    // positiveListener must be set, and the dialog stays open unless the listener
                    // dismisses it.
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            return dialog;
        }
    }
}
