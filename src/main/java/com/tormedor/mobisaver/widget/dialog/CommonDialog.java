/*
 * Builds a modal two-button dialog from a layout and reports the user's choice to one callback.
 * Title and subtitle are stored at construction and applied in onCreate, when the dialog is first
 * shown. Both buttons go through one private method, so dismissal and notification follow the same
 * order for either choice.
 */
package com.tormedor.mobisaver.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormedor.mobisaver.R;

/**
 * Confirm/cancel dialog with a title and a subtitle. The listener hears true for confirm and
 * false for cancel; the dialog is dismissed before it is told.
 */
public class CommonDialog extends Dialog {

    public interface ConfirmListener {
        void onResult(boolean confirmed);
    }

    private final String title;
    private final String subtitle;
    private final ConfirmListener listener;

    public CommonDialog(Context context, int themeResId, String title, String subtitle, ConfirmListener listener) {
        super(context, themeResId);
        this.title = title;
        this.subtitle = subtitle;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // A touch outside the dialog does nothing. The back key can still cancel it, and that path
        // does not call the listener.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_subtitle)).setText(subtitle);
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResult(true);
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResult(false);
            }
        });
    }

    private void onResult(boolean confirmed) {
        dismiss();
        // A null listener is allowed; the dialog then just closes.
        if (listener != null) {
            listener.onResult(confirmed);
        }
    }
}
