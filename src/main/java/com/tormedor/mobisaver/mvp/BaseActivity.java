/*
 * Shared Activity base: each activity registers with AppManager on create and is removed on
 * destroy, resume and pause are reported to MobclickAgent, and an optional Presenter is attached
 * in setPresenter and detached in onDestroy. blockTouch swallows all touch input until the next
 * onResume clears it.
 */
package com.tormedor.mobisaver.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.tormedor.mobisaver.util.AppManager;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {
    protected Context context;
    private Presenter presenter;

    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
        if (this.presenter != null) {
            // Attaches at once, so the presenter receives this activity as its view before
            // setPresenter returns; passing null leaves no presenter to detach.
            this.presenter.attach(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        touchBlocked = false;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        AppManager.getInstance().removeActivity(this);
    }

    private boolean touchBlocked = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchBlocked) {
            // Returning true consumes the event, so no view in the window sees it.
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void blockTouch() {
        touchBlocked = true;
    }
}
