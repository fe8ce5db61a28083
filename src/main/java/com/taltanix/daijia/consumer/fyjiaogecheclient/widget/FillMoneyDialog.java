/*
 * Builds an amount-entry dialog on the shared input_dialog layout. The builder collects the
 * message and the confirm button, and create() inflates the layout and wires them. Inside its
 * confirm callback, the caller reads the entered text back through the builder's getEditStr.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

/**
 * 输入金额的对话框（小费、回款金额）
 */
public class FillMoneyDialog extends Dialog {

    public FillMoneyDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /**
     * After create(), the builder holds the EditText reference, and that is how the caller gets
     * the typed value.
     */
    public static class Builder {
        private final Context context;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private EditText editText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * Works only after create() has assigned editText. Surrounding spaces are removed, so "
         * 12.5 " gives "12.5".
         */
        public String getEditStr() {
            return editText.getText().toString().trim();
        }

        public FillMoneyDialog create() {
            final FillMoneyDialog dialog = new FillMoneyDialog(context);
            dialog.setContentView(R.layout.input_dialog);
            ((TextView) dialog.findViewById(R.id.input_message)).setText(message);
            editText = (EditText) dialog.findViewById(R.id.input_edit);
            // The number class with the decimal flag accepts digits and one decimal point, such as
            // 8.5, but no sign.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            TextView ok = (TextView) dialog.findViewById(R.id.btn_confirm);
            ok.setText(positiveText);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //没填金额时不回调
                    if (!TextUtils.isEmpty(getEditStr())) {
                        // positiveListener must have been set, because it is called without a null
                        // check. The dialog is not dismissed here; the listener has to close it.
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            return dialog;
        }
    }
}
