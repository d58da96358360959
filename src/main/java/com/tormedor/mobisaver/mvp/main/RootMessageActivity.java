/*
 * Static help screen that explains root support. It shows a toolbar whose up arrow finishes the
 * activity, and it holds no other state or logic.
 */
package com.tormedor.mobisaver.mvp.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.mvp.BaseActivity;

public class RootMessageActivity extends BaseActivity {

  @BindView(R.id.tl_title) Toolbar mTlTitle;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupViews();
  }

  private void setupViews() {
    setContentView(R.layout.layout_root_tips);
    ButterKnife.bind(this);

    setSupportActionBar(mTlTitle);
    // Enabling the up arrow only draws it; the navigation listener below is what actually closes
    // the screen.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mTlTitle.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }
}
