/*
 * Shows a text message as a TextView pinned to the bottom of the activity's content view. A
 * Handler hides it after the configured duration. The Builder collects message, style, background,
 * duration and click listener, and show() builds the bar and attaches it immediately. hide removes
 * the view, while clear only cancels the pending auto-hide.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.snackbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 页面底部的一条提示消息：到时自动隐藏，点击时回调 OnMessageClickListener
 */
public class SnackBar {

    /**
     * Only DEFAULT exists; it sets white text.
     */
    public enum Style {
        DEFAULT(Color.WHITE);

        final int textColor;

        Style(int textColor) {
            this.textColor = textColor;
        }
    }

    public interface OnMessageClickListener {
        void onMessageClick(Parcelable token);
    }

    /**
     * Created per instance and attached to the content root in the constructor.
     */
    private final TextView view;
    /**
     * Bound to the looper of the thread that creates the bar, so that thread must be the UI thread
     * for the delayed hide to touch the view.
     */
    private final Handler handler = new Handler();
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Private so bars are only made through Builder.show().
     */
    private SnackBar(Activity activity, Builder builder) {
        view = new TextView(activity);
        view.setText(builder.message);
        view.setTextColor(builder.style.textColor);
        view.setBackgroundResource(builder.backgroundColorId);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // Copied to a final local so the anonymous click listener can capture it.
        final OnMessageClickListener listener = builder.listener;
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The token passed to the listener is always null.
                    listener.onMessageClick(null);
                }
            });
        }
        // android.R.id.content is the activity's content frame, so the bar overlays the page
        // rather than being laid out beside it.
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The delay is in milliseconds, 3000 by default.
        handler.postDelayed(hideRunnable, builder.duration);
    }

    /**
     * 取消待执行的自动隐藏
     */
    public void clear() {
        // After clear the bar stays visible until hide is called directly.
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * Safe to call repeatedly; once removed the view has no parent and nothing happens.
     */
    public void hide() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    public static class Builder {
        private final Activity activity;
        private String message;
        private OnMessageClickListener listener;
        private Style style = Style.DEFAULT;
        private int backgroundColorId;
        /**
         * Stored as a short, so durations top out at 32767 ms.
         */
        private short duration = 3000;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder withOnClickListener(OnMessageClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withStyle(Style style) {
            this.style = style;
            return this;
        }

        /**
         * This is a resource id passed to setBackgroundResource. The default 0 gives the bar no
         * background.
         */
        public Builder withBackgroundColorId(int colorId) {
            this.backgroundColorId = colorId;
            return this;
        }

        /**
         * The boxed Short is unboxed into the short field.
         */
        public Builder withDuration(Short duration) {
            this.duration = duration;
            return this;
        }

        public SnackBar show() {
            return new SnackBar(activity, this);
        }
    }
}
