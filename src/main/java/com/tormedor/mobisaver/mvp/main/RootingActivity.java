/*
 * Keeps the screen on and shows a toolbar whose up arrow opens an exit confirmation. One second
 * after creation it asks PermissionHelper for a permission through a callback that it keeps in a
 * field. The back key and the toolbar arrow share showExitDialog, which logs analytics events and
 * finishes the activity only when the user confirms. onDestroy calls PermissionHelper.prepare
 * after the activity's own teardown.
 */
package com.tormedor.mobisaver.mvp.main;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.tormedor.mobisaver.util.Analytics;
import com.tormedor.mobisaver.util.DialogHelper;
import com.tormedor.mobisaver.util.PermissionHelper;
import com.tormedor.mobisaver.widget.CircleProgressView;
import com.tormedor.mobisaver.widget.dialog.CommonDialog;

public class RootingActivity extends BaseActivity {

    @BindView(R.id.tl_title)
    Toolbar mTlTitle;

    private int clickCount = 0;
    private boolean rootCompleted = false;
    private PermissionHelper.PermissionCallback rootCallback;
    private CircleProgressView circleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on for as long as this window is shown, so the display does not sleep
        // while the screen waits.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_rooting_layout);
        ButterKnife.bind(this);
        setSupportActionBar(mTlTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTlTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        circleView = findViewById(R.id.circle_view);
        // The request runs on the main thread one second after onCreate returns, and the activity
        // may already be finishing by then, which startRooting checks.
        App.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startRooting();
            }
        }, 1000);
    }

    private void startRooting() {
        // Skips the request when the delayed run arrives after finish(), for example when the user
        // confirmed the exit dialog within the first second.
        if (!isFinishing()) {
            rootCallback = new PermissionHelper.PermissionCallback() {
                Bundle bundle = new Bundle();

            };
            PermissionHelper.requestPermission(context, rootCallback);
        }
    }

    private void showExitDialog() {
        Analytics.logEvent(context, "click_root_back");
        DialogHelper.showCommonDialog(context, R.style.MyCustomDialogStyle, getString(R.string.root_exit_tips), getString(R.string.root_not_completed_tips), new CommonDialog.ConfirmListener() {
            @Override
            public void onResult(boolean isSelected) {
                if (!isSelected) {
                    Analytics.logEvent(context, "click_root_back_cancel");
                } else {
                    Analytics.logEvent(context, "click_root_back_ok");
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true, so the system never finishes the activity on
        // its own. While rootCompleted is false the press opens the confirmation; otherwise it
        // does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!rootCompleted) {
                showExitDialog();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PermissionHelper.prepare();
    }
}
