/*
 * Supplies the call-log parts that BaseScanActivity asks for: an adapter bound to the presenter, a
 * CallLogPresenter, spacing between rows and the empty-state icon.
 */
package com.tormedor.mobisaver.mvp.datarecover.calllogs;

import android.support.v7.widget.RecyclerView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.ItemGroup;
import com.tormedor.mobisaver.mvp.datarecover.BaseScanActivity;
import com.tormedor.mobisaver.mvp.datarecover.BaseScanPresenter;
import com.tormedor.mobisaver.widget.decoration.HeaderSpacingDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * Scan screen that lists call log results, one ItemGroup row per number.
 */
public class CalllogScanActivity extends BaseScanActivity<ItemGroup> implements CalllogContract.CalllogScanView {

    @Override
    public RecyclerView.Adapter createAdapter(List<ItemGroup> items) {
        // The adapter gets the presenter so that row clicks can update its selection counters and
        // rows can read its keyword.
        return new CalllogScanAdapter(context, items, getPresenter());
    }

    @Override
    public BaseScanPresenter createPresenter() {
        return new CallLogPresenter();
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // The 20-unit gap is scaled to the screen width by AutoUtils.
        return new HeaderSpacingDecoration(AutoUtils.getPercentWidthSize(20));
    }

    @Override
    public int getEmptyIcon() {
        return R.drawable.call_detail;
    }
}
