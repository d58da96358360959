/*
 * Wires an OtherActivity to its layout by filling the toolbar, the two edit texts, the send button
 * and the two counter text views. It attaches debouncing click listeners to the send button and
 * the rl_content view, and both call onViewClicked. The two clicked views are stored so unbind can
 * detach their listeners. unbind nulls target before clearing anything, so calling it twice throws
 * IllegalStateException.
 */
package com.tormedor.mobisaver.mvp.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;

public class OtherActivity_ViewBinding implements Unbinder {
  private OtherActivity target;

  private View viewSend;

  private View viewContent;

  @UiThread
  public OtherActivity_ViewBinding(final OtherActivity target, View source) {
    this.target = target;

    View view;
    target.mTlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'mTlTitle'", Toolbar.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", AppCompatEditText.class);
    target.mEtProblem = Utils.findRequiredViewAsType(source, R.id.et_problem, "field 'mEtProblem'", AppCompatEditText.class);
    // The send button is both a field and a click source, so it is found once as a View, cast to
    // Button for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onViewClicked'");
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
    viewSend = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view until
    // the main thread re-enables them, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvEmailCount = Utils.findRequiredViewAsType(source, R.id.tv_email_count, "field 'mTvEmailCount'", TextView.class);
    target.mTvProblemCount = Utils.findRequiredViewAsType(source, R.id.tv_problem_count, "field 'mTvProblemCount'", TextView.class);
    // rl_content has no field in the activity; it is looked up only to attach its listener.
    view = Utils.findRequiredView(source, R.id.rl_content, "method 'onViewClicked'");
    viewContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTlTitle = null;
    target.mEtEmail = null;
    target.mEtProblem = null;
    target.mBtnSend = null;
    target.mTvEmailCount = null;
    target.mTvProblemCount = null;

    // Detaching the listeners means these views no longer reach the activity through target after
    // unbind.
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewContent.setOnClickListener(null);
    viewContent = null;
  }
}
