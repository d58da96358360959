/*
 * Result screen shown after a root attempt. It reads the rootResult extra and fills the icon,
 * title, info text and button label for success, a known failure or an unknown failure. On success
 * it posts RootSucceedEvent on the default EventBus. The button's current label then decides
 * whether a tap retries rooting or simply closes the screen.
 */
package com.tormedor.mobisaver.mvp.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.util.ActivityNavigator;
import com.tormedor.mobisaver.util.Analytics;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.zhy.autolayout.AutoLinearLayout;

import org.greenrobot.eventbus.EventBus;

public class RootFinishActivity extends BaseActivity {

  @BindView(R.id.tl_title) Toolbar mTlTitle;
  @BindView(R.id.iv_icon) ImageView mImageRoot;
  @BindView(R.id.root_finish_title) TextView mTvFinishTitle;
  @BindView(R.id.root_finish_info) TextView mTvFinishInfo;
  @BindView(R.id.info_fail) AutoLinearLayout mAlInfoFail;
  @BindView(R.id.bt_retry) Button mBtRetry;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupContent();
  }

  private void setupContent() {
    setContentView(R.layout.activity_root_finish);
    ButterKnife.bind(this);

    setSupportActionBar(mTlTitle);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mTlTitle.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    // The launching intent must carry extras with a rootResult string: succeed and failed select
    // their screens, and any other value falls through to the unknown-failure screen.
    final String state = getIntent().getExtras().getString("rootResult");

    if (state.equals("succeed")) {
      RootSucceedEvent rootSucceedEvent = new RootSucceedEvent();
      // The event goes to whatever is subscribed on the default bus before this screen shows its
      // success state.
      EventBus.getDefault().post(rootSucceedEvent);
      showSuccess();
      Analytics.logEvent(context, "app_SDKroot_paid");

    } else if (state.equals("failed")) {
      showFailure();
    } else {
      showUnknownFailure();
    }
  }

  private void showSuccess() {
    mBtRetry.setText(getString(R.string.activity_scan_ok));

    mAlInfoFail.setVisibility(View.INVISIBLE);
    mImageRoot.setImageResource(R.drawable.root_success);
    mTvFinishTitle.setText(getString(R.string.root_succeeded_title));
    mTvFinishInfo.setText(getString(R.string.root_succeeded_tips));
  }

  private void showFailure() {

    mBtRetry.setText(getString(R.string.root_fail_retry));

    mAlInfoFail.setVisibility(View.VISIBLE);
    mImageRoot.setImageResource(R.drawable.root_fail);
    mTvFinishTitle.setText(getString(R.string.root_failed_title));
    mTvFinishInfo.setText(getString(R.string.root_failed_tips1));
  }

  /**
   * Same as showFailure except that the extra failure info stays hidden and the tip text differs.
   */
  private void showUnknownFailure() {

    mBtRetry.setText(getString(R.string.root_fail_retry));

    mAlInfoFail.setVisibility(View.INVISIBLE);
    mImageRoot.setImageResource(R.drawable.root_fail);
    mTvFinishTitle.setText(getString(R.string.root_failed_title));
    mTvFinishInfo.setText(getString(R.string.root_failed_tips2));
  }

  /**
   * The action comes from the label set earlier. The retry label opens RootingActivity and closes
   * this screen, while the OK label only closes it. If both string resources ever held the same
   * text, the retry branch would win.
   */
  @OnClick(R.id.bt_retry) public void onViewClicked(View view) {

    String buttonStr = mBtRetry.getText().toString();
    if (buttonStr.equals(getString(R.string.root_fail_retry))) {
      Analytics.logEvent(context, "click_root_retry");
      ActivityNavigator.startActivity(context, RootingActivity.class, null);
      finish();

    } else if (buttonStr.equals(getString(R.string.activity_scan_ok))) {
      finish();
    }
  }

  /**
   * Marker event with no data; subscribers react only to its type.
   */
  public static class RootSucceedEvent {

  }
}
