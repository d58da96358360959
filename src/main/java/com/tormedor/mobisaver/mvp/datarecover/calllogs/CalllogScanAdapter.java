/*
 * Binds each group from the presenter's shown list to a row and highlights the presenter's current
 * keyword in the name and number. The check box first updates the presenter's counters, then the
 * group's own selection. A tap on the row body passes the group to the detail screen through a
 * static field and opens it. The list is the one the presenter holds, so the presenter's changes
 * show once the view is notified.
 */
package com.tormedor.mobisaver.mvp.datarecover.calllogs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.ItemGroup;
import com.tormedor.mobisaver.helper.TextHighlighter;
import com.tormedor.mobisaver.mvp.datarecover.BaseScanPresenter;
import com.tormedor.mobisaver.mvp.datarecover.calllogs.detail.CalllogDetailActivity;
import com.tormedor.mobisaver.proto.messages.CallLogEntryProto;
import com.tormedor.mobisaver.util.ActivityNavigator;
import com.tormedor.mobisaver.util.TimeUtils;
import com.tormedor.mobisaver.widget.CheckAndStatusView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * One row per ItemGroup (one number): name, number, date of the latest call, number of calls,
 * a deleted icon when the group holds a deleted call, and the check/status view.
 */
public class CalllogScanAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * The adapter only reads this list and never copies or edits it.
     */
    private final List<ItemGroup> items;
    private final BaseScanPresenter presenter;

    public CalllogScanAdapter(Context context, List<ItemGroup> items, BaseScanPresenter presenter) {
        this.context = context;
        this.items = items;
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scan_calllog, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // position indexes the shown list directly; there are no header or footer rows.
        final ItemGroup group = items.get(position);
        // record is the group's latest call.
        CallLogEntryProto record = group.record;
        String keyword = presenter.getKeyword();
        TextHighlighter.highlight(holder.mTvName, keyword, record.getName());
        TextHighlighter.highlight(holder.mTvNumber, keyword, record.getNumber());
        // The count is the number of calls in the group, e.g. a group of three calls shows "(3)".
        holder.mTvCount.setText("(" + group.items.size() + ")");
        // The record's date is divided by 1000 before formatting, e.g. 1500000000000 becomes
        // 1500000000.
        holder.mTvDate.setText(TimeUtils.formatDate(record.getDate() / 1000));
        holder.mIvDeleteIcon.setVisibility(group.hasDeleted ? View.VISIBLE : View.GONE);

        holder.mSvView.applyState(group.state, group.recoverState, true);
        // The presenter's counters change before the group's own selection.
        holder.mSvView.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a fully checked group (state 2) is unchecked; a group that is partly
                // checked (1) or unchecked (0) becomes fully checked.
                if (group.state == 2) {
                    presenter.deselectItem();
                    group.applySelection(false);
                } else {
                    presenter.selectItem();
                    group.applySelection(true);
                }
            }
        });

        holder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen reads the group from this static field.
                CalllogDetailActivity.currentRecord = group;
                ActivityNavigator.startActivity(context, CalllogDetailActivity.class, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sv_view)
        CheckAndStatusView mSvView;
        @BindView(R.id.ll_content)
        AutoLinearLayout mLlContent;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_count)
        TextView mTvCount;
        @BindView(R.id.tv_number)
        TextView mTvNumber;
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.iv_delete_icon)
        ImageView mIvDeleteIcon;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // AutoUtils rescales the inflated row's sizes for the screen after the views are
            // bound.
            AutoUtils.auto(view);
        }
    }
}
