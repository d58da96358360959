/*
 * Shows one row per FolderNode from a scan and routes row taps to the presenter and to the detail
 * screen. Row text comes from the node's stamp message, the count from its sortedChildren, and the
 * trash icon from its deleted flag. Name and body highlight the presenter's current keyword. The
 * check control calls onItemChecked or onItemUnchecked on the presenter before updating the node.
 * The adapter keeps the list it was given, not a copy, so callers change that list and then
 * notify.
 */
package com.tormedor.mobisaver.mvp.datarecover.sms;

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
import com.tormedor.mobisaver.proto.sms.SmsInfo;
import com.tormedor.mobisaver.bean.FolderNode;
import com.tormedor.mobisaver.helper.TextHighlighter;
import com.tormedor.mobisaver.mvp.datarecover.BaseScanPresenter;
import com.tormedor.mobisaver.mvp.datarecover.sms.detail.SmsDetailActivity;
import com.tormedor.mobisaver.util.ActivityNavigator;
import com.tormedor.mobisaver.widget.CheckAndStatusView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SmsScanAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<FolderNode> items;
    /**
     * Supplies the search keyword, the settings and the selection callbacks used by every row.
     */
    private final BaseScanPresenter presenter;

    public SmsScanAdapter(Context context, List<FolderNode> items, BaseScanPresenter presenter) {
        this.context = context;
        this.items = items;
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is ignored.
        return createSmsViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createSmsViewHolder is the only holder factory used.
        bindSmsViewHolder((SmsViewHolder) holder, position);
    }

    public SmsViewHolder createSmsViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_scan_sms, parent, false);
        return new SmsViewHolder(itemView);
    }
    public void bindSmsViewHolder(SmsViewHolder holder, int position){
        final FolderNode folder = items.get(position);
        final SmsInfo sms = folder.stamp;
        String smsName = sms.getName();
        String smsBody = sms.getBody();
        String searchText = presenter.getKeyword();//搜索框的参数
        //高亮数据中与搜索相同的字段
        TextHighlighter.highlight(holder.mTvSmsName, searchText, smsName);
        // Shows the number of child messages, e.g. a node with 3 children shows "(3)".
        holder.mTvSmsCount.setText("("+ folder.sortedChildren.size() +")");
        // The content description gets the plain name text.
        holder.mTvSmsName.setContentDescription(sms.getName());
        TextHighlighter.highlight(holder.mTvSmsBody, searchText, smsBody);
        // Formats the stamp's millisecond timestamp as yyyy-MM-dd in the device's default time
        // zone, dropping the time of day.
        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(sms.getDate()));
        holder.mTvSmsTime.setText(time);
        holder.mImTrash.setVisibility(folder.hasDeleted ? View.VISIBLE : View.GONE);
        // The box is drawn from both the selection state and the recovery state.
        holder.mCbSms.applyState(folder.state, folder.recoverState, true);
        holder.mCbSms.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nodes with recoverState 1 ignore check clicks. State 0 selects, state 2 deselects
                // through onItemUnchecked, and any other state selects. The presenter is told before the
                // node changes its own selection.
                if(folder.recoverState != 1){
                    if(folder.state == 0){
                        presenter.onItemChecked(folder);
                        folder.applySelection(true);

                    }else if(folder.state == 2){
                        presenter.onItemUnchecked(folder);
                        folder.applySelection(false);

                    }else {
                        presenter.onItemChecked(folder);
                        folder.applySelection(true);

                    }
                }
            }
        });
        holder.mAlSmsToDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The node and settings reach SmsDetailActivity through static fields, so both
                // must be assigned before the activity starts; each later tap overwrites them.
                SmsDetailActivity.currentThread = folder;
                SmsDetailActivity.currentSettings = presenter.getSettings();
                ActivityNavigator.startActivity(context, SmsDetailActivity.class, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    class SmsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_sms)
        CheckAndStatusView mCbSms;
        @BindView(R.id.tv_name)
        TextView mTvSmsName;
        @BindView(R.id.tv_smscounts)
        TextView mTvSmsCount;
        @BindView(R.id.im_trash)
        ImageView mImTrash;
        @BindView(R.id.tv_body)
        TextView mTvSmsBody;
        @BindView(R.id.tv_time)
        TextView mTvSmsTime;
        @BindView(R.id.al_smstodetail)
        AutoLinearLayout mAlSmsToDetail;

        public SmsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Applies the autolayout library's screen scaling to the newly inflated row.
            AutoUtils.auto(itemView);
        }
    }
}
