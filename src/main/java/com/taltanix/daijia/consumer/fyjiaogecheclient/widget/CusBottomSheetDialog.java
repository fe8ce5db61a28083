/*
 * Bottom sheet dialog that opens collapsed and cannot be dragged down to hide; it still closes
 * through outside taps or dismiss.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

/**
 * 不能下滑隐藏的底部弹窗（只能点外面或按钮关闭）
 */
public class CusBottomSheetDialog extends BottomSheetDialog {
    private View contentView;

    public CusBottomSheetDialog(Context context) {
        super(context);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Kept so that show can reach the sheet container BottomSheetDialog wraps around it.
        contentView = view;
    }

    @Override
    public void show() {
        // setContentView(View) must have run first, otherwise contentView is null here.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        behavior.setHideable(false);
        super.show();
    }
}
