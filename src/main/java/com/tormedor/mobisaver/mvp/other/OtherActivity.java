/*
 * Feedback form that collects an email address and a problem description and posts them as a form
 * to the URL in R.string.url_other. Each field has a length filter and a watcher that shows an
 * "n/max" counter. The watcher enables the send button only when both trimmed fields are
 * non-empty. Tapping send shows a modal progress dialog and enqueues an OkHttp call. The callbacks
 * post back to the main handler to dismiss the dialog, show a toast and reset canSubmit, and
 * onDestroy dismisses the dialog and cancels any pending call.
 */
package com.tormedor.mobisaver.mvp.other;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.tormedor.mobisaver.mvp.web.WebActivity;
import com.tormedor.mobisaver.util.ActivityNavigator;
import com.tormedor.mobisaver.util.Analytics;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.ToastUtils;

import java.io.IOException;

public class OtherActivity extends BaseActivity {

    @BindView(R.id.tl_title)
    Toolbar mTlTitle;
    @BindView(R.id.et_email)
    AppCompatEditText mEtEmail;
    @BindView(R.id.et_problem)
    AppCompatEditText mEtProblem;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.tv_email_count)
    TextView mTvEmailCount;
    @BindView(R.id.tv_problem_count)
    TextView mTvProblemCount;


    /**
     * These caps are enforced by the LengthFilter and shown as the counter's denominator, for
     * example "37/100".
     */
    private int emailMaxLength = 100;
    private int problemMaxLength = 500;
    private ProgressDialog loadingDialog;
    /**
     * Cleared when a request is enqueued and set again by either callback, so a tap while a
     * request is in flight does nothing.
     */
    private boolean canSubmit = true;
    /**
     * Kept so onDestroy can cancel the request.
     */
    private Call pendingCall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_other);
        ButterKnife.bind(this);
        setSupportActionBar(mTlTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTlTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(emailMaxLength)});
        mEtEmail.addTextChangedListener(new TextCounterWatcher(mTvEmailCount, emailMaxLength, mEtEmail));
        mEtProblem.setFilters(new InputFilter[]{new InputFilter.LengthFilter(problemMaxLength)});
        mEtProblem.addTextChangedListener(new TextCounterWatcher(mTvProblemCount, problemMaxLength, mEtProblem));
        // Starts disabled because both fields are empty; after that, updateSendButton drives it.
        mBtnSend.setEnabled(false);
    }

    @OnClick({R.id.rl_content, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The content row opens WebActivity and passes the recovery URL under the "url" key.
            case R.id.rl_content:
                Bundle bundle = new Bundle();
                bundle.putString("url", getString(R.string.url_pc_recovery));
                ActivityNavigator.startActivity(context, WebActivity.class, bundle);
                Analytics.logEvent(context, "click_pc_product");
                break;
            case R.id.btn_send:
                if (!canSubmit) break;
                // The handler repeats the emptiness check on trimmed text rather than relying on
                // the button state; for example "   " trims to "" and sends nothing.
                String email = mEtEmail.getText().toString().trim();
                String problem = mEtProblem.getText().toString().trim();
                if (EmptyUtils.isEmpty(email) || EmptyUtils.isEmpty(problem))
                    break;
                // Indeterminate dialog with no title; it is dismissed by either callback or by
                // onDestroy.
                loadingDialog = ProgressDialog.show(context, null, getString(R.string.activity_other_loading), true);
                sendFeedback(email, problem);
                Analytics.logEvent(context, "click_send_feedback");
                break;
        }
    }


    private void sendFeedback(String email, String problem) {
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("email", email)
                .add("problem", problem)
                .build();
        // FORCE_NETWORK makes OkHttp skip any cache and always contact the server.
        Request request = new Request.Builder()
                .url(getString(R.string.url_other))
                .post(body)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        pendingCall = client.newCall(request);
        pendingCall.enqueue(new Callback() {
            // request failed
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs callbacks on a background thread, so the dialog, toast and flag work
                // is posted to the main handler.
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        ToastUtils.show(getString(R.string.activity_other_fail));
                        canSubmit = true;
                    }
                });
            }

            // response received; an error status takes the failure path
            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, so the response is closed at once, and its status code
                // is still readable afterwards. A non-2xx status such as 500 becomes
                // IOException("HTTP 500") and takes the same path as a network failure.
                response.close();
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        ToastUtils.show(getString(R.string.activity_other_success));
                        // Clearing the fields fires the watchers, which reset both counters to
                        // "0/max" and disable send.
                        mEtEmail.setText("");
                        mEtProblem.setText("");
                        canSubmit = true;
                    }
                });
            }
        });
        // This runs on the main thread, and the callbacks reset the flag through posted runnables
        // that run only after this method returns, so the reset is never overwritten by this line.
        canSubmit = false;
    }


    /**
     * One watcher class serves both fields. It reads the length from the bound edit text rather
     * than from s.
     */
    public class TextCounterWatcher implements TextWatcher {
        private TextView countView;
        private int maxLength;
        private AppCompatEditText editText;

        public TextCounterWatcher(TextView countView, int maxLength, AppCompatEditText editText) {
            this.countView = countView;
            this.maxLength = maxLength;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter uses the untrimmed length, so "  a" shows "3/100", while the send button
            // looks at the trimmed text.
            int len = editText.getText().toString().length();
            countView.setText(len + "/" + maxLength);
            updateSendButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * For example, email "a@b" with problem " " leaves send disabled, because the problem trims to
     * empty.
     */
    private void updateSendButton() {
        String email = mEtEmail.getText().toString().trim();
        String problem = mEtProblem.getText().toString().trim();
        if (!EmptyUtils.isEmpty(email) && !EmptyUtils.isEmpty(problem))
            mBtnSend.setEnabled(true);
        else mBtnSend.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes OkHttp report onFailure for the call, which posts the failure handling
        // to the main handler.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        if (pendingCall != null)
            pendingCall.cancel();
    }
}
