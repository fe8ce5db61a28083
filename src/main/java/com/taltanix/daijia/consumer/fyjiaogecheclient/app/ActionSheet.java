/*
 * Builds a dialog whose buttons are stacked from the bottom of a translucent, title-less screen.
 * It shows one button per entry in others, then a final cancel button. Taps are reported to the
 * listener. The sheet does not dismiss itself; closing it is left to the listener.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 底部弹出的一列按钮，最后一个是取消
 */
public class ActionSheet extends Dialog {

    public ActionSheet(Context context, final ActionSheetListener listener, String cancel, String... others) {
        // The translucent theme leaves the underlying screen visible, and the bottom gravity below
        // pushes the buttons down to the screen edge.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.BOTTOM);
        // The loop runs one step past the last index on purpose. With two others, indexes 0 and 1
        // become those buttons and index 2 becomes cancel.
        for (int i = 0; i <= others.length; i++) {
            final int index = i;
            Button button = new Button(context);
            button.setText(i < others.length ? others[i] : cancel);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An ordinary button reports its index and then calls onDismiss with false.
                    // Cancel calls only onDismiss, with true. The listener must not be null.
                    if (index < others.length) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                        listener.onDismiss(ActionSheet.this, false);
                    } else {
                        listener.onDismiss(ActionSheet.this, true);
                    }
                }
            });
            layout.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setContentView(layout);
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
