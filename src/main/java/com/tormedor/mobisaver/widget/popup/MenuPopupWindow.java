/*
 * Shows a popup menu of six entries and passes the tapped entry's view to a single listener, which
 * tells the entries apart by view id, before closing the popup. The constructor sizes the window
 * to its content, inflates the menu layout and registers the popup itself as the click handler for
 * each entry. The listener can be set at any time; taps made while none is set only dismiss the
 * popup.
 */
package com.tormedor.mobisaver.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tormedor.mobisaver.R;
import com.zhy.autolayout.utils.AutoUtils;

public class MenuPopupWindow extends PopupWindow implements View.OnClickListener {


    private OnMenuClickListener listener;

    public MenuPopupWindow(Context context) {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        View v = View.inflate(context, R.layout.popup_memu, null);
        setContentView(v);
        v.findViewById(R.id.ll_about).setOnClickListener(this);
        v.findViewById(R.id.ll_share).setOnClickListener(this);
        v.findViewById(R.id.ll_rate).setOnClickListener(this);
        v.findViewById(R.id.ll_help).setOnClickListener(this);
        v.findViewById(R.id.ll_backup).setOnClickListener(this);
        v.findViewById(R.id.ll_other_solution).setOnClickListener(this);
        AutoUtils.auto(v);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A tap still closes the popup when no listener is set.
        if (listener != null) {
            listener.onMenuClick(v);
        }
        dismiss();
    }

    public interface OnMenuClickListener {
        public void onMenuClick(View v);
    }
}
