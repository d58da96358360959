/*
 * Shows how many items a scan found; the OK button is the only way out because outside touches
 * don't cancel it. setScanCount must be called before the dialog is first created, because
 * onCreate copies the count into the text once.
 */
package com.tormedor.mobisaver.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormedor.mobisaver.R;

public class ScanCompleteDialog extends Dialog {


    private int scanCount;

    @BindView(R.id.tv_scan_count)
    TextView mTvScanCount;

    public ScanCompleteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_complete);
        setCanceledOnTouchOutside(false);
        ButterKnife.bind(this);
        // Concatenating with an empty string turns the int into text; passing the int alone would
        // be read as a resource id.
        mTvScanCount.setText(scanCount + "");
    }

    public void setScanCount(int scanCount) {
        this.scanCount = scanCount;
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        dismiss();
    }
}
