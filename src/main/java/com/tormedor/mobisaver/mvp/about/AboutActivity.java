/*
 * Sets up everything in onCreate: views are bound with ButterKnife, the toolbar becomes the action
 * bar, the version line is filled from the package manager, and the link text opens the web screen
 * with the about page address.
 */
package com.tormedor.mobisaver.mvp.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.tormedor.mobisaver.mvp.web.WebActivity;
import com.tormedor.mobisaver.util.ActivityNavigator;

/**
 * About screen: the app's version and a link to its web page. The up arrow finishes it.
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.tl_title)
    Toolbar mTlTitle;
    @BindView(R.id.tv_urlBt)
    TextView tvUrl;
    @BindView(R.id.tv_version)
    TextView mTvVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        setSupportActionBar(mTlTitle);
        // getSupportActionBar() is non-null here because the toolbar was just set as the action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTlTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try {
            // Flag 0 asks only for the basic package info; if the lookup fails, the version text
            // is left unset and the screen still opens.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            mTvVersion.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        tvUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The page address is passed in the bundle under the key "url".
                bundle.putString("url", getString(R.string.url_about));
                ActivityNavigator.startActivity(context, WebActivity.class, bundle);
            }
        });
    }
}
