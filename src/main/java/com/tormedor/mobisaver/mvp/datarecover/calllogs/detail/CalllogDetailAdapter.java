/*
 * Lists the calls of one group in a RecyclerView, one row per ItemEntry. The constructor sorts the
 * group's own item list and keeps that same list as items. onCreateViewHolder and onBindViewHolder
 * delegate to createItemViewHolder and bindItem. bindItem picks an icon and label from the call
 * type and duration, then shows the formatted duration and date.
 */
package com.tormedor.mobisaver.mvp.datarecover.calllogs.detail;

import android.content.Context;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.ItemEntry;
import com.tormedor.mobisaver.bean.ItemGroup;
import com.tormedor.mobisaver.proto.messages.CallLogEntryProto;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CalllogDetailAdapter extends RecyclerView.Adapter {

    private final Context context;
    private ItemGroup itemGroup;
    /**
     * This is the group's own list object, not a copy, so changes to the group's items show here.
     */
    public List<ItemEntry> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CalllogDetailViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CalllogDetailAdapter(Context context, ItemGroup itemGroup) {
        this.context = context;
        this.itemGroup = itemGroup;
        // The order comes from ItemEntry's compareTo; sorting here reorders the group for every
        // other holder of it.
        Collections.sort(this.itemGroup.items);
        items = this.itemGroup.items;
    }

    public CalllogDetailViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CalllogDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_calllog_detail, parent, false));
    }


    public void bindItem(CalllogDetailViewHolder holder, int position) {
        CallLogEntryProto callLog = items.get(position).record;
        // The duration is in seconds, which is how formatDuration reads it.
        int duration = callLog.getDuration();
        // A new formatter is built on each bind, giving month name, day, year and a 12-hour time
        // with an AM/PM marker.
        DateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy, h:mmaa");
        String time = formatter.format(new Date(callLog.getDate()));
        // An outgoing call with duration 0 counts as failed; any type other than incoming or
        // outgoing is shown as missed.
        if (callLog.getType() == CallLog.Calls.INCOMING_TYPE) {
            holder.mCallFlag.setImageResource(R.drawable.call_incoming);
            holder.mTvFlag.setText(R.string.activity_callllog_Incoming_call);
        } else if (callLog.getType() == CallLog.Calls.OUTGOING_TYPE) {
            if (duration == 0) {
                holder.mCallFlag.setImageResource(R.drawable.call_outgoing_no);
                holder.mTvFlag.setText(R.string.activity_callllog_Failed_call);
            } else {
                holder.mCallFlag.setImageResource(R.drawable.call_outgoing);
                holder.mTvFlag.setText(R.string.activity_callllog_Outgoing_call);
            }
        } else {
            holder.mCallFlag.setImageResource(R.drawable.call_incoming_no);
            holder.mTvFlag.setText(R.string.activity_callllog_Missed_call);
        }
        holder.mTvCallDuration.setText(formatDuration(duration));
        holder.mTvCallTime.setText(time);

    }

    /**
     * Takes seconds and leaves out zero parts. For example, 3725 gives h 1, m 62 - 60 = 2 and s 5,
     * so "1 hour 2 min 5 sec"; 3600 gives "1 hour"; 0 leaves str null.
     */
    private String formatDuration(int dur) {

        int h = dur / 3600;
        // Subtracting the whole hours keeps m in 0..59, so 3725 seconds gives 2 minutes, not 62.
        int m = dur / 60 - 60 * h;
        int s = dur % 60;

        String str = null;

        if (h != 0) {
            if (m != 0) {
                if (s != 0)
                    str = h + " hour " + m + " min " + s + " sec";
                else
                    str = h + " hour " + m + " min";
            } else {
                if (s != 0)
                    str = h + " hour " + s + " sec";
                else
                    str = h + " hour";
            }
        } else {
            if (m != 0) {
                if (s != 0)
                    str = m + " min " + s + " sec";
                else
                    str = m + " min";
            } else {
                if (s != 0)
                    str = s + " sec";
            }
        }
        return str;
    }

    @Override
    public int getItemCount() {
        // The null check gives an empty list rather than a crash.
        return items == null ? 0 : items.size();
    }

    class CalllogDetailViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.im_calllogflag)
        ImageView mCallFlag;
        @BindView(R.id.tv_callflag)
        TextView mTvFlag;
        @BindView(R.id.tv_calldurition)
        TextView mTvCallDuration;
        @BindView(R.id.tv_calltime)
        TextView mTvCallTime;

        public CalllogDetailViewHolder(View itemView) {
            super(itemView);
            // Binding runs the generated holder binding. AutoUtils.auto then applies AutoLayout's
            // screen scaling to the inflated row.
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }

    }
}
