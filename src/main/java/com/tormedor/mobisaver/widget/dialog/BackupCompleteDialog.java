/*
 * Shows a dialog with the counts of messages and call-log entries from a backup; it closes only
 * through its OK button because outside touches are ignored. Callers pass the counts to setCounts
 * before the dialog is first created, because onCreate reads them once to fill in the text.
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
import com.tormedor.mobisaver.util.ResourceUtils;

public class BackupCompleteDialog extends Dialog {


    @BindView(R.id.tv_backup_count)
    TextView mTvBackupCount;
    @BindView(R.id.tv_backup_tip)
    TextView mTvBackupTip;
    private int smsCount;
    private int callLogCount;

    public BackupCompleteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_backup_complete);
        setCanceledOnTouchOutside(false);
        ButterKnife.bind(this);
        // Removes the default window background so that only the layout's own background draws.
        getWindow().setBackgroundDrawable(null);
        // The counts and the label text each span two lines in the same order, messages first and
        // then call log.
        mTvBackupCount.setText(smsCount + "\n" + callLogCount);
        String smsText = ResourceUtils.getString(R.string.activity_backup_messages);
        String callLogText = ResourceUtils.getString(R.string.activity_backup_call_log);
        mTvBackupTip.setText(smsText + ":\n" + callLogText + ":");
    }

    /**
     * Must be called before the first show; later calls don't refresh the text already set in
     * onCreate.
     */
    public void setCounts(int smsCount, int callLogCount) {
        this.smsCount = smsCount;
        this.callLogCount = callLogCount;
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        dismiss();
    }
}
