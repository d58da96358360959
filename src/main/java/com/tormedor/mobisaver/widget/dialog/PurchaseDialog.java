/*
 * Shows a purchase prompt with an HTML-formatted message that depends on how the dialog was
 * opened, and reports the user's choice. When it is built with fromScan true, scanType picks one
 * of four specific message strings and falls back to a general one otherwise; the short
 * constructor always uses the general message. Tapping cancel or the purchase area calls the
 * listener with false or true and then dismisses, so setPurchaseListener must be called before the
 * user can tap.
 */
package com.tormedor.mobisaver.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.util.ResourceUtils;

public class PurchaseDialog extends Dialog {

    @BindView(R.id.tv_message)
    TextView mTvMessage;
    private PurchaseListener listener;
    /**
     * These defaults select the general message when the two-argument constructor is used.
     */
    private boolean fromScan = false;
    private int scanType = 0;

    public PurchaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public PurchaseDialog(@NonNull Context context, @StyleRes int themeResId, boolean fromScan, int scanType) {
        super(context, themeResId);
        this.scanType = scanType;
        this.fromScan = fromScan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
    }

    private void setupContent() {
        setContentView(R.layout.dialog_purchase);
        ButterKnife.bind(this);

        // Values outside 2 to 5, or fromScan false, get the general message. For example, fromScan
        // true with scanType 4 selects the call-log string.
        String message; //scanType 2：联系人 3：短信 4：通话记录 5：WhatsApp
        if (fromScan) {
            if (scanType == 2) {
                message = ResourceUtils.getString(R.string.activity_scan_purchase_contacts_message);
            } else if (scanType == 3) {
                message = ResourceUtils.getString(R.string.activity_scan_purchase_sms_message);
            } else if (scanType == 4) {
                message = ResourceUtils.getString(R.string.activity_scan_purchase_calllog_message);
            } else if (scanType == 5) {
                message = ResourceUtils.getString(R.string.activity_scan_purchase_whatsapp_message);
            } else {
                message = ResourceUtils.getString(R.string.activity_scan_purchase_message);
            }
        } else {
            message = ResourceUtils.getString(R.string.activity_scan_purchase_message);
        }

        // Html.fromHtml(String) is deprecated from API 24, so that level uses the overload with a
        // flag; FROM_HTML_MODE_LEGACY keeps the older parsing behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTvMessage.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTvMessage.setText(Html.fromHtml(message));
        }
    }

    @OnClick(R.id.tv_cancel)
    public void onCanCancel() {
        // The listener is told before dismissal, so it runs while the dialog is still showing.
        listener.onPurchaseResult(false);
        dismiss();
    }

    @OnClick(R.id.ll_purchase)
    public void onPurchase() {
        listener.onPurchaseResult(true);
        dismiss();
    }


    public void setPurchaseListener(PurchaseListener listener) {
        this.listener = listener;
    }

    public interface PurchaseListener {
        void onPurchaseResult(boolean isPurchase);
    }

}
