/*
 * Turns a list of FileItem rows, each wrapping a ChatMessage, into chat bubbles. Messages from the
 * user use the my layout and the rest use the other layout; getItemViewType picks the type and
 * onCreateViewHolder builds the row. onBindViewHolder works through the shared
 * WhatsAppDetailItemHolder interface to write the content and time, a date header wherever the
 * formatted date changes, a group label on the first row, the delete icon and the check state. A
 * check tap stores the new state in the FileItem and tells the presenter to select or deselect.
 */
package com.tormedor.mobisaver.mvp.datarecover.whatsapp.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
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
import com.tormedor.mobisaver.bean.FileItem;
import com.tormedor.mobisaver.util.ActivityNavigator;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.ResourceUtils;
import com.tormedor.mobisaver.util.TimeUtils;
import com.tormedor.mobisaver.util.ToastUtils;
import com.tormedor.mobisaver.mvp.datarecover.whatsapp.detail.members.WhatsAppMembersActivity;
import com.tormedor.mobisaver.widget.CheckAndStatusView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class WhatsAppDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<FileItem> items;
    private final WhatsAppDetailContract.WhatsAppDetailPresenter presenter;
    /**
     * When true, rows hide their check view and copy their text on long press.
     */
    private boolean readOnly = false;

    public WhatsAppDetailAdapter(Context context, List<FileItem> items, WhatsAppDetailContract.WhatsAppDetailPresenter presenter, boolean readOnly) {
        this.context = context;
        this.items = items;
        this.presenter = presenter;
        this.readOnly = readOnly;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the other-message layout; any other type, including 2, inflates the
        // my-message layout.
        return viewType == 1 ? new WhatsAppDetailAdapter.OtherViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_scan_whatsapp_detail_other, parent, false)) : new WhatsAppDetailAdapter.MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_scan_whatsapp_detail_my, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FileItem item = this.items.get(position);
        final ChatMessage message = item.source;
        // Stays null only for a type other than 1 or 2, which getItemViewType does not return.
        WhatsAppDetailAdapter.WhatsAppDetailItemHolder holderRef = null;
        switch (this.getItemViewType(position)) {
            case 1:
                WhatsAppDetailAdapter.OtherViewHolder otherHolder = (WhatsAppDetailAdapter.OtherViewHolder) holder;
                holderRef = otherHolder;
                // Falls back to the raw address when the contact has no name.
                if (EmptyUtils.isEmpty(message.getContactName())) {
                    otherHolder.mTvName.setText(message.getAddress());
                } else {
                    otherHolder.mTvName.setText(message.getContactName());
                }
                break;
            case 2:
                WhatsAppDetailAdapter.MyViewHolder myHolder = (WhatsAppDetailAdapter.MyViewHolder) holder;
                holderRef = myHolder;
        }

        holderRef.getContentView().setText(message.getContent());
        // The timestamp is divided by 1000 for formatDate but passed whole to formatTime below, so
        // the two helpers take different scales.
        String time = TimeUtils.formatDate(message.getTimestamp() / 1000L);
        // Both headers are reset to GONE first because holders are recycled; without this, a
        // reused row could keep a header it showed for another position.
        holderRef.getDateView().setVisibility(View.GONE);
        holderRef.getGroupView().setVisibility(View.GONE);
        // A date header appears only where the formatted date differs from the previous row's.
        // With dates A, A, B at positions 0 to 2, position 0 shows A, position 1 shows nothing and
        // position 2 shows B.
        if (position > 0) {
            String lastTime = TimeUtils.formatDate(this.items.get(position - 1).source.getTimestamp() / 1000L);
            if (!time.equals(lastTime)) {
                holderRef.getDateView().setVisibility(View.VISIBLE);
                holderRef.getDateView().setText(time);
            }
        } else if (position == 0) {
            holderRef.getDateView().setVisibility(View.VISIBLE);
            holderRef.getDateView().setText(time);
            // The label is shown only for a non-empty group name that differs, ignoring case, from
            // the message address; tapping it opens WhatsAppMembersActivity with the group name as
            // EXTRA_PARAM.
            if (!message.getAddress().equalsIgnoreCase(message.getGroupName()) && !EmptyUtils.isEmpty(message.getGroupName())) {
                holderRef.getGroupView().setText(message.getGroupName());
                holderRef.getGroupView().setVisibility(View.VISIBLE);
                holderRef.getGroupView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString(WhatsAppMembersActivity.EXTRA_PARAM, message.getGroupName());
                        ActivityNavigator.startActivity(WhatsAppDetailAdapter.this.context, WhatsAppMembersActivity.class, bundle);
                    }
                });
            }
        }
        if (this.readOnly) {
            // Copies the trimmed content as plain text with no label and consumes the long press.
            holderRef.getContentLayout().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ((ClipboardManager) WhatsAppDetailAdapter.this.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, message.getContent().trim()));
                    ToastUtils.show(ResourceUtils.getString(R.string.activity_whatsapp_detail_copy_tip));
                    return true;
                }
            });
            holderRef.getCheckView().setVisibility(View.GONE);
        }

        // The date text is written for every row, but the visibility chosen above decides whether
        // it is seen.
        holderRef.getDateView().setText(time);
        holderRef.getTimeView().setText(TimeUtils.formatTime(message.getTimestamp()));
        // INVISIBLE rather than GONE keeps the icon's space, so bubbles line up whether or not the
        // type is 1.
        holderRef.getDeleteIcon().setVisibility(message.getType() == 1 ? View.VISIBLE : View.INVISIBLE);
        // Restores the saved state and progress on the recycled check view before a new listener
        // is attached.
        holderRef.getCheckView().applyState(item.state, item.progress, true);
        // A final copy for the listener, since holderRef is reassigned above.
        final WhatsAppDetailAdapter.WhatsAppDetailItemHolder checkHolder = holderRef;
        holderRef.getCheckView().setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read back from the view after the tap. Nonzero calls selectMessage
                // and zero calls deselectMessage.
                item.state = checkHolder.getCheckView().getCheckedStatus();
                if (item.state != 0) {
                    WhatsAppDetailAdapter.this.presenter.selectMessage();
                } else {
                    WhatsAppDetailAdapter.this.presenter.deselectMessage();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // With no list or no message, the my-message type 2 is the default.
        if (this.items == null) {
            type = 2;
        } else {
            ChatMessage message = this.items.get(position).source;
            if (message == null) {
                type = 2;
            } else {
                // own messages use the "my" layout, others the "other" layout
                type = message.getFromMe() ? 2 : 1;
            }
        }

        return type;
    }

    /**
     * Both holder types expose their views through this, so onBindViewHolder can bind the common
     * parts once, after the switch.
     */
    interface WhatsAppDetailItemHolder {
        AutoLinearLayout getContentLayout();

        TextView getDateView();

        CheckAndStatusView getCheckView();

        TextView getContentView();

        ImageView getDeleteIcon();

        TextView getTimeView();

        TextView getGroupView();
    }

    class OtherViewHolder extends RecyclerView.ViewHolder implements WhatsAppDetailItemHolder {
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.sv_view)
        CheckAndStatusView mSvView;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.iv_delete_icon)
        ImageView mIvDeleteIcon;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_group)
        TextView mTvGroup;
        @BindView(R.id.ll_content)
        AutoLinearLayout mLlContent;

        public AutoLinearLayout getContentLayout() {
            return this.mLlContent;
        }

        public TextView getDateView() {
            return this.mTvDate;
        }

        public CheckAndStatusView getCheckView() {
            return this.mSvView;
        }

        public TextView getContentView() {
            return this.mTvContent;
        }

        public ImageView getDeleteIcon() {
            return this.mIvDeleteIcon;
        }

        public TextView getTimeView() {
            return this.mTvTime;
        }

        public TextView getGroupView() {
            return this.mTvGroup;
        }

        /**
         * ButterKnife.bind fills the fields from itemView, then AutoUtils.auto rescales the
         * inflated item's sizes for the screen.
         */
        public OtherViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }

    /**
     * Has the same views as OtherViewHolder minus the name view; getItemViewType picks it for
     * messages whose getFromMe() is true.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements WhatsAppDetailItemHolder {
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.sv_view)
        CheckAndStatusView mSvView;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.iv_delete_icon)
        ImageView mIvDeleteIcon;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_group)
        TextView mTvGroup;
        @BindView(R.id.ll_content)
        AutoLinearLayout mLlContent;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }

        public AutoLinearLayout getContentLayout() {
            return this.mLlContent;
        }

        public TextView getDateView() {
            return this.mTvDate;
        }

        public CheckAndStatusView getCheckView() {
            return this.mSvView;
        }

        public TextView getContentView() {
            return this.mTvContent;
        }

        public ImageView getDeleteIcon() {
            return this.mIvDeleteIcon;
        }

        public TextView getTimeView() {
            return this.mTvTime;
        }

        public TextView getGroupView() {
            return this.mTvGroup;
        }
    }
}
