/*
 * Shows one SMS conversation as a chat list, with incoming messages in left bubbles and outgoing
 * ones in right bubbles. getItemViewType picks the layout from the message direction, and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder fills the body, a day header,
 * the time, a trash icon and a check control. Each check click writes the new state into its
 * TimedItem and tells the presenter, which keeps the selection count and the recover button in
 * step.
 */
package com.tormedor.mobisaver.mvp.datarecover.sms.detail;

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
import com.tormedor.mobisaver.bean.TimedItem;
import com.tormedor.mobisaver.util.TimeUtils;
import com.tormedor.mobisaver.widget.CheckAndStatusView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class SmsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   /**
    * Stored without copying, so later changes made through the caller's reference show up here
    * once the list is refreshed.
    */
   public List<TimedItem> items;
   private final Context context;
   /**
    * Receives onItemChecked and onItemUnchecked from the row click listeners.
    */
   private SmsDetailContract.SmsDetailPresenter presenter;

   public SmsDetailAdapter(Context context, List<TimedItem> items,
                           SmsDetailContract.SmsDetailPresenter presenter) {
      this.context = context;
      this.items = items;
      this.presenter = presenter;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Type 1 means incoming. Every other value, including 0 for outgoing or missing messages,
      // gets the right-hand layout.
      if (viewType == 1) {
         return new SmsLeftDetailViewHolder(
                 LayoutInflater.from(context).
                         inflate(R.layout.item_sms_leftdetail, parent, false));
      } else {
         return new SmsRightDetailViewHolder(
                 LayoutInflater.from(context).
                         inflate(R.layout.item_sms_rightdetail, parent, false));
      }
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Final so the click listener below can write the checked state back into this exact item.
      final TimedItem item = items.get(position);
      final SmsInfo sms = item.sms;
      switch (getItemViewType(position)) {
         case 1:
            final SmsLeftDetailViewHolder leftHolder = ((SmsLeftDetailViewHolder) holder);
            leftHolder.mTvLeftContent.setText(sms.getBody());
            // formatDate gets the date divided by 1000, while formatTime below gets it unchanged;
            // for example, 86400000 is passed to formatDate as 86400.
            String date = TimeUtils.formatDate(sms.getDate() / 1000L);
            // the date header is shown only when the day differs from the previous message
            leftHolder.mSmsTime.setVisibility(View.GONE);
            // Equal formatted day strings mean the same day, so the header stays hidden; a new day
            // shows it.
            if (position > 0) {
               String preDate = TimeUtils.formatDate(items.get(position - 1).sms.getDate() / 1000L);
               if (!date.equals(preDate)) {
                  leftHolder.mSmsTime.setVisibility(View.VISIBLE);
                  leftHolder.mSmsTime.setText(date);
               }
            } else if (position == 0) {
               leftHolder.mSmsTime.setVisibility(View.VISIBLE);
               leftHolder.mSmsTime.setText(date);
            }
            leftHolder.mSmsTime.setText(date);
            leftHolder.mLeftTime.setText(TimeUtils.formatTime(sms.getDate()));
            leftHolder.mLeftTime.setContentDescription(TimeUtils.formatTime(sms.getDate()));
            // INVISIBLE instead of GONE keeps the icon's space, so rows with and without it keep
            // the same layout.
            leftHolder.mLeftTrash.setVisibility(sms.getStatus() == 1 ? View.VISIBLE : View.INVISIBLE);
            // The control is restored from the item on every bind, so a recycled holder does not
            // carry over another row's state.
            leftHolder.mCheckStatus.applyState(item.state, item.recoverState, true);
            leftHolder.mCheckStatus.setOnCheckClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  // State 0 counts as unchecked and any other value as checked; the presenter is
                  // told only when recoverState is not 1, though the item's state is updated
                  // either way.
                  item.state = leftHolder.mCheckStatus.getCheckedStatus();
                  if (item.recoverState != 1) {
                     if (item.state != 0) {
                        presenter.onItemChecked();
                     } else {
                        presenter.onItemUnchecked();
                     }
                  }
               }
            });
            break;
         // Outgoing message: the same steps as case 1, applied to the right-hand views.
         case 0:
            final SmsRightDetailViewHolder rightHolder = (SmsRightDetailViewHolder) holder;
            rightHolder.mTvRightContent.setText(sms.getBody());
            // Day header logic matches the left case: hidden by default, shown for the first row
            // or on a change of day.
            String dates = TimeUtils.formatDate(sms.getDate() / 1000L);
            rightHolder.mSmsRightTime.setVisibility(View.GONE);
            if (position > 0) {
               String prevDate = TimeUtils.formatDate(items.get(position - 1).sms.getDate() / 1000L);
               if (!dates.equals(prevDate)) {
                  rightHolder.mSmsRightTime.setVisibility(View.VISIBLE);
                  rightHolder.mSmsRightTime.setText(dates);
               }
            } else if (position == 0) {
               rightHolder.mSmsRightTime.setVisibility(View.VISIBLE);
               rightHolder.mSmsRightTime.setText(dates);
            }
            rightHolder.mSmsRightTime.setText(dates);
            rightHolder.mRightTime.setText(TimeUtils.formatTime(sms.getDate()));
            rightHolder.mRightTime.setContentDescription(TimeUtils.formatTime(sms.getDate()));
            rightHolder.mRightTrash.setVisibility(sms.getStatus() == 1 ? View.VISIBLE : View.INVISIBLE);
            // Reapplies this item's state, and the listener below replaces the previous row's
            // listener, so clicks always act on the current item.
            rightHolder.mRightCheckStatus.applyState(item.state, item.recoverState, true);
            rightHolder.mRightCheckStatus.setOnCheckClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  item.state = rightHolder.mRightCheckStatus.getCheckedStatus();
                  if (item.recoverState != 1) {
                     if (item.state != 0) {
                        presenter.onItemChecked();
                     } else {
                        presenter.onItemUnchecked();
                     }
                  }
               }
            });
            break;
      }
   }

   // 0: right-hand bubble, 1: left-hand bubble
   @Override
   public int getItemViewType(int position) {
      int code;
      // A null list or a null sms falls back to 0, the right-hand layout; otherwise outgoing gives
      // 0 and incoming gives 1.
      if (items == null) {
         code = 0;
      } else {
         SmsInfo sms = items.get(position).sms;
         if (sms == null) {
            code = 0;
         } else {
            code = sms.getOutgoing() ? 0 : 1;
         }
      }
      return code;
   }

   @Override
   public int getItemCount() {
      // A null list counts as empty, so nothing is bound.
      return items == null ? 0 : items.size();
   }

   /**
    * Holder for incoming rows; its annotated fields are filled through
    * SmsDetailAdapter$SmsLeftDetailViewHolder_ViewBinding.
    */
   class SmsLeftDetailViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.tv_smstime)
      TextView mSmsTime;
      @BindView(R.id.cb_smscheck_left)
      CheckAndStatusView mCheckStatus;
      @BindView(R.id.im_lefttrash)
      ImageView mLeftTrash;
      @BindView(R.id.tv_smscontent_left)
      TextView mTvLeftContent;
      @BindView(R.id.tv_lefttime)
      TextView mLeftTime;

      public SmsLeftDetailViewHolder(View itemView) {
         super(itemView);
         // Binding happens in the constructor, so every field is set before onBindViewHolder reads
         // it.
         ButterKnife.bind(this, itemView);
         AutoUtils.auto(itemView);
      }
   }

   /**
    * Holder for outgoing rows, filled through
    * SmsDetailAdapter$SmsRightDetailViewHolder_ViewBinding.
    */
   class SmsRightDetailViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.tv_smsrighttime)
      TextView mSmsRightTime;
      @BindView(R.id.cb_sms_checkright)
      CheckAndStatusView mRightCheckStatus;
      @BindView(R.id.im_righttrash)
      ImageView mRightTrash;
      @BindView(R.id.tv_smscontent_right)
      TextView mTvRightContent;
      @BindView(R.id.tv_righttime)
      TextView mRightTime;

      public SmsRightDetailViewHolder(View itemView) {
         super(itemView);
         ButterKnife.bind(this, itemView);
         AutoUtils.auto(itemView);
      }
   }
}
