/*
 * Binds each recovered date group to one row built from the group's stamp message: contact name,
 * message text with a sender prefix, message count and date. The presenter's current keyword is
 * highlighted in both the name and the text. Tapping a row's content area puts the group and a new
 * default setting object into static fields of WhatsAppRDActivity, then starts that screen with no
 * extras. The adapter keeps the list by reference, so changes the presenter makes to it appear
 * after notifyDataSetChanged.
 */
package com.tormedor.mobisaver.mvp.datarecover.whatsapp.recovered;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.bean.DateGroup;
import com.tormedor.mobisaver.helper.TextHighlighter;
import com.tormedor.mobisaver.mvp.datarecover.whatsapp.recovered.detail.WhatsAppRDActivity;
import com.tormedor.mobisaver.proto.chat.ChatMessage;
import com.tormedor.mobisaver.util.ActivityNavigator;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.TimeUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * One row per recovered chat, in the WhatsApp scan row's layout without its check box. The row
 * shows the group's stamp message, highlighted by the search keyword; a tap opens the chat.
 */
public class WhatsAppRecoveredAdapter extends RecyclerView.Adapter<WhatsAppRecoveredAdapter.MyViewHolder> {
    private final Context context;
    private final List<DateGroup> items;
    private final WhatsAppRecoveredContract.WhatsAppRecoveredPresenter presenter;

    public WhatsAppRecoveredAdapter(Context context, List<DateGroup> items, WhatsAppRecoveredContract.WhatsAppRecoveredPresenter presenter) {
        this.context = context;
        this.items = items;
        this.presenter = presenter;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scan_whatsapp, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final because the click listener below captures it.
        final DateGroup dateGroup = items.get(position);
        ChatMessage stamp = dateGroup.stamp;
        String keyword = presenter.getKeyword();
        String name = stamp.getContactName();
        String content = stamp.getContent();
        String talker = stamp.getSenderName();
        // A non-empty sender name always becomes the prefix. Without one, incoming messages take
        // the contact name as prefix and the user's own messages stay bare. For example, sender
        // "Ann" and content "hi" give "Ann: hi"; no sender, not from me and contact "Bob" give
        // "Bob: hi".
        if (EmptyUtils.isEmpty(talker)) {
            if (!stamp.getFromMe()) {
                content = name + ": " + content;
            }
        } else {
            content = talker + ": " + content;
        }
        // The highlighter receives the prefixed text, so the prefix is part of the content line it
        // is given.
        TextHighlighter.highlight(holder.mTvName, keyword, name);
        TextHighlighter.highlight(holder.mTvContent, keyword, content);
        // Shows how many messages the group holds, for example "(12)".
        holder.mTvCount.setText("(" + dateGroup.items.size() + ")");
        // The timestamp is divided by 1000 because formatDate takes seconds; for example,
        // 1500000000000 ms becomes 1500000000 s.
        holder.mTvDate.setText(TimeUtils.formatDate(stamp.getTimestamp() / 1000));

        // The listener goes on ll_content rather than the whole row. It is set again on every
        // bind, so a recycled row opens the group it currently shows.
        holder.itemView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The group travels through static fields rather than the intent (the bundle is
                // null), so both fields are set before the start call.
                WhatsAppRDActivity.chat = dateGroup;
                WhatsAppRDActivity.chatSetting = new CommonSettingBean();
                ActivityNavigator.startActivity(context, WhatsAppRDActivity.class, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        TextView mTvCount;
        TextView mTvContent;
        TextView mTvDate;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvCount = itemView.findViewById(R.id.tv_count);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvDate = itemView.findViewById(R.id.tv_date);
            // Hidden once per holder, and no bind shows it again, so recycled rows also stay
            // without it.
            itemView.findViewById(R.id.sv_view).setVisibility(View.GONE);
            AutoUtils.auto(itemView);
        }
    }
}
