/*
 * Adapts the presenter's shown ChatSummary list to contact rows. Each row shows the name and
 * numbers highlighted by the presenter's keyword, the avatar, a deleted marker and a check/status
 * view. Tapping the check box writes the view's check state into the summary and updates the
 * presenter's counts. Tapping the row stores the summary in a static field on the detail activity
 * and opens that activity.
 */
package com.tormedor.mobisaver.mvp.datarecover.contact;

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
import com.tormedor.mobisaver.bean.ChatSummary;
import com.tormedor.mobisaver.helper.TextHighlighter;
import com.tormedor.mobisaver.mvp.datarecover.BaseScanPresenter;
import com.tormedor.mobisaver.mvp.datarecover.contact.detail.ContactDetailActivity;
import com.tormedor.mobisaver.proto.model.CallLogRecord;
import com.tormedor.mobisaver.util.ActivityNavigator;
import com.tormedor.mobisaver.util.ImageLoader;
import com.tormedor.mobisaver.widget.CheckAndStatusView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ContactScanAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Held by reference, not copied, so each bind reads whatever the list holds at that moment.
     */
    private final List<ChatSummary> items;
    private final BaseScanPresenter callback;

    public ContactScanAdapter(Context context, List<ChatSummary> items, BaseScanPresenter callback) {
        super();
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that the RecyclerView adds the row itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scan_contact, parent, false));
    }

    public void bindItemHolder(MyViewHolder holder, int position) {
        final ChatSummary chatSummary = items.get(position);
        final CallLogRecord contact = chatSummary.contact;
        // Any nonzero deleted flag shows the deleted icon.
        holder.mIvDeleteIcon.setVisibility(contact.getDeleted() == 0 ? View.GONE : View.VISIBLE);
        String keyword = callback.getKeyword();
        TextHighlighter.highlight(holder.mTvName, keyword, contact.getDisplayName());
        TextHighlighter.highlight(holder.mTvNumber, keyword, chatSummary.numbers);
        ImageLoader.loadUserAvatar(holder.mIvPhoto, contact.getPhotoPath());

        // The view is given both the check state and the recover state of the summary.
        holder.mSvView.setState(chatSummary.state, chatSummary.recoverState);
        holder.mSvView.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The summary takes whatever state the view reports, and any nonzero state, full
                // or partial, counts as a selection.
                chatSummary.state = holder.mSvView.getCheckedStatus();
                if (chatSummary.state != 0) {
                    callback.selectItem();
                } else {
                    callback.deselectItem();
                }
            }
        });

        holder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展开详情
                ContactDetailActivity.currentRecord = chatSummary;
                ActivityNavigator.startActivity(context, ContactDetailActivity.class, null);

            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_photo)
        ImageView mIvPhoto;
        @BindView(R.id.iv_delete_icon)
        ImageView mIvDeleteIcon;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_number)
        TextView mTvNumber;
        @BindView(R.id.ll_content)
        AutoLinearLayout mLlContent;
        @BindView(R.id.sv_view)
        CheckAndStatusView mSvView;

        /**
         * Fields are bound first, then AutoUtils.auto rescales the row's sizes for the screen.
         */
        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            AutoUtils.auto(view);
        }
    }
}
