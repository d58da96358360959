/*
 * Entry screen with a toolbar and two clickable views; the toolbar arrow simply finishes it.
 * onRootOperate dispatches on the view id. The information text opens RootMessageActivity on top
 * of this screen. The retry button starts RootingActivity and finishes this one, so going back
 * from there does not return here. Each branch logs an analytics event before navigating.
 */
package com.tormedor.mobisaver.mvp.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.tormedor.mobisaver.util.ActivityNavigator;
import com.tormedor.mobisaver.util.Analytics;

public class StartRootActivity extends BaseActivity {

    @BindView(R.id.tl_title)
    Toolbar mTlTitle;

    @BindView(R.id.root_information)
    TextView mTvWhatIsRoot;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // setContentView must come before ButterKnife.bind, because the binder looks up the ids in
        // the inflated layout.
        setContentView(R.layout.activity_start_root);
        ButterKnife.bind(this);

        setSupportActionBar(mTlTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTlTitle.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @OnClick({R.id.root_information, R.id.bt_retry})
    public void onRootOperate(View view) {
        // Both bound views reach this method through the generated binding; any other id falls to
        // default and does nothing.
        switch (view.getId()) {
            case R.id.root_information:
                Analytics.logEvent(context, "click_root_help");
                ActivityNavigator.startActivity(context, RootMessageActivity.class, null);
                break;
            case R.id.bt_retry:
                Analytics.logEvent(context, "click_root_start");
                ActivityNavigator.startActivity(context, RootingActivity.class, null);
                finish();
                break;
            default:
                break;
        }
    }


}
