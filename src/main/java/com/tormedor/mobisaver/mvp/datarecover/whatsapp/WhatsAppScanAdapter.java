/*
 * Feeds DateGroup rows of a WhatsApp scan into a RecyclerView. Each row shows the group's stamp
 * message, with the presenter's keyword highlighted in the name and the preview, along with the
 * group's item count, its date and a deleted marker. The check widget updates both the presenter's
 * selection counters and the group's own selection. Tapping the row hands the group and the
 * current settings to WhatsAppDetailActivity through static fields.
 */
package com.tormedor.mobisaver.mvp.datarecover.whatsapp;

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
import com.tormedor.mobisaver.proto.chat.ChatMessage;
import com.tormedor.mobisaver.bean.DateGroup;
import com.tormedor.mobisaver.util.TimeUtils;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.ActivityNavigator;
import com.tormedor.mobisaver.helper.TextHighlighter;
import com.tormedor.mobisaver.mvp.datarecover.BaseScanPresenter;
import com.tormedor.mobisaver.mvp.datarecover.whatsapp.detail.WhatsAppDetailActivity;
import com.tormedor.mobisaver.widget.CheckAndStatusView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class WhatsAppScanAdapter extends RecyclerView.Adapter<WhatsAppScanAdapter.MyViewHolder> {
    private final Context context;
    /**
     * The constructor keeps this list as given. Changes the presenter makes to it appear here once
     * the view is notified or refreshed.
     */
    private final List<DateGroup> items;
    private final BaseScanPresenter presenter;

    public WhatsAppScanAdapter(Context context, List<DateGroup> items, BaseScanPresenter presenter) {
        this.context = context;
        this.items = items;
        this.presenter = presenter;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_scan_whatsapp, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DateGroup dateGroup = items.get(position);
        final ChatMessage stamp = dateGroup.stamp;
        String keyword = presenter.getKeyword();
        String name = stamp.getContactName();
        String content = stamp.getContent();

        String talker = stamp.getSenderName();
        // Null name and content become empty strings, so the prefixing and highlighting below
        // never see null.
        if (name == null){
            name = "";
        }
        if (content == null){
            content = "";
        }
        // Example: with talker T and content "hi", the preview becomes "T: hi". With no talker on
        // a message that is not from me, the contact name is used, as in "N: hi". A message from
        // me with no talker shows "hi" unprefixed.
        if (EmptyUtils.isEmpty(talker)){
            if (!stamp.getFromMe()){
                content = name + ": " + content;
            }
        } else {
            content = talker + ": " + content;
        }
        TextHighlighter.highlight(holder.mTvName, keyword, name);
        TextHighlighter.highlight(holder.mTvContent, keyword, content);

        // The count covers every item in the group, which can include items that don't match the
        // keyword.
        holder.mTvCount.setText("(" + dateGroup.items.size() + ")");
        holder.mTvDate.setText(TimeUtils.formatDate(stamp.getTimestamp() / 1000));
        // INVISIBLE, unlike GONE, keeps the icon's space, so rows line up whether or not the
        // marker shows.
        holder.mIvDeleteIcon.setVisibility(dateGroup.hasDeleted ? View.VISIBLE : View.INVISIBLE);

        holder.mSvView.applyState(dateGroup.state, dateGroup.recoverState, true);
        // State 0 selects the whole group and state 2 deselects it. Any other state also selects
        // the whole group, through selectPartialItem. The presenter's counters change before the
        // group's own selection.
        holder.mSvView.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dateGroup.state == 0) {
                    presenter.selectItem();
                    dateGroup.applySelection(true);
                } else if (dateGroup.state == 2) {
                    presenter.deselectItem();
                    dateGroup.applySelection(false);
                } else {
                    presenter.selectPartialItem();
                    dateGroup.applySelection(true);
                }
            }
        });

        holder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen reads its group and settings from these static fields, so both
                // must be set before it starts.
                WhatsAppDetailActivity.record = dateGroup;
                WhatsAppDetailActivity.setting = presenter.getSettings();
                ActivityNavigator.startActivity(context, WhatsAppDetailActivity.class, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return items == null ? 0 : items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_count)
        TextView mTvCount;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.ll_content)
        AutoLinearLayout mLlContent;
        @BindView(R.id.iv_delete_icon)
        ImageView mIvDeleteIcon;
        @BindView(R.id.sv_view)
        CheckAndStatusView mSvView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fields are bound first, then AutoUtils.auto scales the row's views.
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
