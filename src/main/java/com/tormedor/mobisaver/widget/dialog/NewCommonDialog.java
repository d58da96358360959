/*
 * Shows a yes/cancel confirmation dialog whose message comes from a string resource. Callers set
 * the message resource and the yes listener before the first show, and onCreate binds the views
 * and sets the text once. Both buttons dismiss the dialog, and only yes passes the click on to the
 * listener.
 */
package com.tormedor.mobisaver.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormedor.mobisaver.R;

public class NewCommonDialog extends Dialog {


    @BindView(R.id.tv_message)
    TextView mTvMessage;
    @BindView(R.id.btn_yes)
    TextView mBtnYes;
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    private int messageResId;
    private View.OnClickListener yesListener;

    public NewCommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_common);
        setCanceledOnTouchOutside(false);
        ButterKnife.bind(this);
        // setText with a resource id throws if the id doesn't name a string, so setMessage has to
        // run before the dialog is created.
        mTvMessage.setText(messageResId);
    }

    public void setMessage(int messageResId) {
        this.messageResId = messageResId;
    }

    public void setYesListener(View.OnClickListener yesListener) {
        this.yesListener = yesListener;
    }

    /**
     * Both buttons share this handler, which tells them apart by view id.
     */
    @OnClick({R.id.btn_yes, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_yes:
                // The dialog is dismissed first, so the listener runs while the dialog is already
                // closing.
                dismiss();
                yesListener.onClick(view);
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
}
