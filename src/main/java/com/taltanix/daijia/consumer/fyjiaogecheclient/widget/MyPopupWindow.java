/*
 * Popup menu anchored under a trigger view, with items for urging the order, cancelling, calling
 * service, an emergency call and sharing. The constructor inflates the layout, hides the urge item
 * when asked, and routes every item click to this class. It then measures the content and the
 * arrow image once, so show() can place the window before Android lays it out. Optional items can
 * be switched on or off with showShare() and hideJinji() after construction. Clicks reach the
 * caller through OnMenuClickListener, and the window closes after each forwarded click.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class MyPopupWindow extends PopupWindow implements
        android.view.View.OnClickListener {
    /**
     * Stays null until setOnClickListener is called; until then onClick ignores taps and the
     * window stays open.
     */
    private OnMenuClickListener mOnMenuClickListener;
    /**
     * With NO_GRAVITY, showAtLocation treats x and y as offsets from the window's top-left corner.
     */
    private int popupGravity = Gravity.NO_GRAVITY;
    Context context;
    View anchor;
    private int viewWidth;
    private int viewHight;
    /**
     * Distance from the popup's right edge to the centre of its arrow image: the arrow's right
     * margin plus half its measured width.
     */
    private int offset = 0;
    private final TextView jinji;
    private final View line2;
    private final TextView share;
    private final View shareLine;

    public MyPopupWindow(Context context, boolean hideCui) {
        super();
        this.context = context;
        setFocusable(true); //有焦点
        setTouchable(true);
        setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets outside touches and the back key dismiss a focusable
        // PopupWindow on older platform versions.
        setBackgroundDrawable(new ColorDrawable());
        View view = View.inflate(context, R.layout.popup_menu, null);
        setContentView(view);
        TextView chui = (TextView) view.findViewById(R.id.p_chui_chui);
        TextView cancel = (TextView) view.findViewById(R.id.p_cancel);
        TextView call = (TextView) view.findViewById(R.id.p_call_service);
        jinji = (TextView) view.findViewById(R.id.call_emergencyPhone);
        View line = view.findViewById(R.id.pop_line);
        line2 = view.findViewById(R.id.call_line);
        share = (TextView) view.findViewById(R.id.p_share);
        shareLine = view.findViewById(R.id.p_share_line);
        // The divider above the urge item is hidden with it, so no stray line is left.
        if (hideCui) { //隐藏催单
            chui.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        chui.setOnClickListener(this);
        cancel.setOnClickListener(this);
        call.setOnClickListener(this);
        jinji.setOnClickListener(this);
        share.setOnClickListener(this);

        //测量PopupWindow的宽和高
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        viewWidth = view.getMeasuredWidth();
        viewHight = view.getMeasuredHeight();

        //计算偏移量
        View img = view.findViewById(R.id.popup_jiantou);
        img.measure(w, h);
        // This cast requires the arrow's parent to give it margin-capable layout params; any other
        // type throws ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) img.getLayoutParams();
        offset = params.rightMargin;
        offset += img.getMeasuredWidth() / 2;
    }

    public void setOnClickListener(OnMenuClickListener onMenuClickListener) {
        this.mOnMenuClickListener = onMenuClickListener;
    }

    /**
     * 显示分享项
     */
    public void showShare() {
        share.setVisibility(View.VISIBLE);
        shareLine.setVisibility(View.VISIBLE);
    }

    /**
     * 显示窗口
     *
     * @param anchor 窗口对齐的控件，这里是更多控件
     */
    public void show(View anchor) {
        // The popup is shifted so the arrow centre sits over the centre of the anchor's content,
        // just below the anchor. Example: location x 600, paddings 10 and 10, width 100 give w 80;
        // with offset 32 and viewWidth 300, x = 32 + 40 + 600 - 300 + 10 = 382.
        this.anchor = anchor;
        int[] mLocation = new int[2];
        anchor.getLocationInWindow(mLocation);
        final int leftPadding = anchor.getPaddingLeft();
        final int rightPadding = anchor.getPaddingRight();
        final int w = anchor.getWidth()-leftPadding-rightPadding;
        showAtLocation(anchor, popupGravity, offset + w / 2 + mLocation[0] - viewWidth+leftPadding,
                mLocation[1] + anchor.getHeight());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed on unchanged, so the receiver tells the items apart by view
        // id.
        if (mOnMenuClickListener != null) {
            mOnMenuClickListener.setMenuOnClickListener(v);
            dismiss();
        }
    }

    /**
     * The emergency item and its divider line are hidden together, which keeps the separators
     * consistent.
     */
    public void hideJinji() {
        if (jinji != null) {
            jinji.setVisibility(View.GONE);
        }
        if (line2 != null) {
            line2.setVisibility(View.GONE);
        }

    }

    public interface OnMenuClickListener {
        void setMenuOnClickListener(View view);
    }
}
