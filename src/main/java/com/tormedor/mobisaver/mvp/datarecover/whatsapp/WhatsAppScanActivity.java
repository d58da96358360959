/*
 * Screen for a WhatsApp message scan. It plugs a WhatsAppScanPresenter, a WhatsAppScanAdapter over
 * DateGroup rows, an empty-state icon and a toast text into BaseScanActivity. The recover button
 * opens the list of recovered messages. An Archived event is posted on EventBus after results are
 * shown, and a Deleted event once all tasks finish.
 */
package com.tormedor.mobisaver.mvp.datarecover.whatsapp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.BeanTypes;
import com.tormedor.mobisaver.bean.DateGroup;
import com.tormedor.mobisaver.util.ActivityNavigator;
import com.tormedor.mobisaver.mvp.datarecover.BaseScanActivity;
import com.tormedor.mobisaver.mvp.datarecover.BaseScanPresenter;
import com.tormedor.mobisaver.mvp.datarecover.whatsapp.recovered.WhatsAppRecoveredActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WhatsAppScanActivity extends BaseScanActivity<DateGroup> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRecoverClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startActivity(context, WhatsAppRecoveredActivity.class, null);
            }
        });

    }

    @Override
    public BaseScanPresenter createPresenter() {
        return new WhatsAppScanPresenter();
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<DateGroup> items) {
        // The adapter gets the presenter so that a row's check click updates the shared selection
        // counters and its text highlights the current keyword.
        return new WhatsAppScanAdapter(context, items, getPresenter());
    }

    @Override
    public int getEmptyIcon() {
        return R.drawable.whatsapp_gray;
    }

    @Override
    public int getToastMessageRes() {
        return R.string.activity_whatsapp_toast;
    }

    @Override
    public void onResultsShown() {
        refreshData();
        EventBus.getDefault().post(new BeanTypes.Archived());
    }
    @Override
    public void onAllTasksDone() {
        EventBus.getDefault().post(new BeanTypes.Deleted());
    }
}
