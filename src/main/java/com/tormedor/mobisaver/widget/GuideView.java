package com.tormedor.mobisaver.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tormedor.mobisaver.R;

/**
 * A one-time overlay over the whole window: it darkens the screen except for a circle around
 * the target view and shows a custom view (the hint) beside the target. It stays until dismiss(),
 * or until a click when built with setOnClickExit(true).
 */
public class GuideView extends FrameLayout {

    /**
     * Where the custom view sits relative to the target.
     */
    public enum GuideArrowSide {
        BOTTOM
    }

    /**
     * Shape of the cut-out around the target.
     */
    public enum GuideShape {
        CIRCULAR
    }

    private final Activity activity;
    private View targetView;
    private View customView;
    private GuideArrowSide direction = GuideArrowSide.BOTTOM;
    private GuideShape shape = GuideShape.CIRCULAR;
    private boolean onClickExit;
    /**
     * Radius of the cut-out in pixels; 0 takes half the target's larger side.
     */
    private int radius;
    private boolean dismissed;

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] center = new int[2];

    private GuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The overlay takes every touch, so the screen below cannot be used while it shows.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickExit) {
                    dismiss();
                }
            }
        });
    }

    public static Builder newBuilder(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Puts the overlay on top of the activity's window.
     */
    public void show() {
        if (dismissed || getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        dismissed = true;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public boolean isDismissed() {
        return dismissed;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        locateTarget();
        if (customView != null && direction == GuideArrowSide.BOTTOM) {
            // Below the cut-out, centred on the target as far as the screen allows.
            int width = customView.getMeasuredWidth();
            int viewTop = center[1] + cutOutRadius();
            int viewLeft = Math.max(0, Math.min(center[0] - width / 2, getWidth() - width));
            customView.layout(viewLeft, viewTop, viewLeft + width, viewTop + customView.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.overlay));
        if (targetView != null && shape == GuideShape.CIRCULAR) {
            canvas.drawCircle(center[0], center[1], cutOutRadius(), clearPaint);
        }
        canvas.restoreToCount(layer);
    }

    /**
     * The target's centre in this overlay's coordinates.
     */
    private void locateTarget() {
        if (targetView == null) {
            return;
        }
        int[] target = new int[2];
        int[] self = new int[2];
        targetView.getLocationInWindow(target);
        getLocationInWindow(self);
        center[0] = target[0] - self[0] + targetView.getWidth() / 2;
        center[1] = target[1] - self[1] + targetView.getHeight() / 2;
    }

    private int cutOutRadius() {
        if (radius > 0 || targetView == null) {
            return radius;
        }
        return Math.max(targetView.getWidth(), targetView.getHeight()) / 2;
    }

    public static class Builder {
        private final GuideView guideView;

        private Builder(Activity activity) {
            guideView = new GuideView(activity);
        }

        public Builder setTargetView(View targetView) {
            guideView.targetView = targetView;
            return this;
        }

        public Builder setCustomView(View customView) {
            guideView.customView = customView;
            return this;
        }

        public Builder setDirection(GuideArrowSide direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(GuideShape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setOnClickExit(boolean onClickExit) {
            guideView.onClickExit = onClickExit;
            return this;
        }

        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        public GuideView build() {
            if (guideView.customView != null) {
                guideView.addView(guideView.customView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
            }
            return guideView;
        }
    }
}
