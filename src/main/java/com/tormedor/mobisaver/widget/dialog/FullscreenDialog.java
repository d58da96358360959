/*
 * Shows a full-screen dialog built from the dialog_fullscreen layout. onCreate wires the share
 * button to share() followed by dismiss(), and wires the close icon to dismiss() alone. share()
 * builds a plain-text ACTION_SEND intent and starts it through a chooser from the dialog's
 * context, showing a short toast if no activity can take it.
 */
package com.tormedor.mobisaver.widget.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tormedor.mobisaver.R;

/**
 * The share screen: a full-screen dialog whose button hands the app's store link to Android's
 * share sheet and closes; the close icon just closes.
 */
public class FullscreenDialog extends Dialog {

    /**
     * The theme resource goes unchanged to Dialog, so the window style comes from whatever theme
     * the caller passes.
     */
    public FullscreenDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null and throw on setOnClickListener.
        setContentView(R.layout.dialog_fullscreen);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
                // dismiss runs once share returns, whether the chooser opened or the failure toast
                // was shown.
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void share() {
        Context context = getContext();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // share_text is a format string whose first argument is url_share, so a share_text of "Try
        // %1$s" becomes "Try " followed by the link.
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text, context.getString(R.string.url_share)));
        try {
            context.startActivity(Intent.createChooser(send, context.getString(R.string.share_title)));
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught; the dialog is still dismissed by the click
            // handler afterwards.
            Toast.makeText(context, R.string.share_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
