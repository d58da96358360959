/*
 * Renders a contact's fields as one list built from a raw List of mixed model objects, and picks
 * each row's type from the object's class. Phone, email and address rows use a layout with an
 * icon. Every other kind uses a plain layout with two divider variants. Each bind method casts its
 * object, sets the value and the label, then calls updateIcon or updateDivider. Both of those look
 * at the previous row's type, so items of one kind must sit next to each other. The list belongs
 * to the activity, which fills it and then calls notifyDataSetChanged.
 */
package com.tormedor.mobisaver.mvp.datarecover.contact.detail;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.proto.model.AddressEntry;
import com.tormedor.mobisaver.proto.model.AppRef;
import com.tormedor.mobisaver.proto.model.ContactPhone;
import com.tormedor.mobisaver.proto.model.EmailEntry;
import com.tormedor.mobisaver.proto.model.EventEntry;
import com.tormedor.mobisaver.proto.model.FileRef;
import com.tormedor.mobisaver.proto.model.NicknameEntry;
import com.tormedor.mobisaver.proto.model.OrganizationEntry;
import com.tormedor.mobisaver.proto.model.RelationEntry;
import com.tormedor.mobisaver.proto.model.SipEntry;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.ResourceUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ContactDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type ids. getItemViewType returns them, and onCreateViewHolder and onBindViewHolder
     * switch on them. Only equality matters, so 4 and 5 being swapped in order changes nothing.
     */
    private final int TYPE_PHONE = 1;
    private final int TYPE_EMAIL = 2;
    private final int TYPE_ADDRESS = 3;
    private final int TYPE_WEBSITE = 5;
    private final int TYPE_EVENT = 4;
    private final int TYPE_IM = 6;
    private final int TYPE_SIP = 7;
    private final int TYPE_RELATION = 8;
    private final int TYPE_ORGANIZATION = 9;
    private final int TYPE_NOTE = 10;
    private final int TYPE_NICKNAME = 11;

    private final Context context;
    /**
     * The same list object the activity fills. The adapter keeps the reference, so the activity's
     * adds appear after a notify call.
     */
    private final List items;

    public ContactDetailAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Types 1 to 3 get the icon layout. Any other value, including unknown ones, gets the plain
     * layout, which matches the holder casts in onBindViewHolder.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_PHONE:
            case TYPE_EMAIL:
            case TYPE_ADDRESS: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_contact_detail_first, parent, false);
                return new FirstViewHolder(view);
            }
            default: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_contact_detail_second, parent, false);
                return new SecondViewHolder(view);
            }
        }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder vhItem, int position) {
        // The type is worked out again from the item, so the cast to FirstViewHolder or
        // SecondViewHolder matches the holder created for that same type.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_PHONE: {
                bindPhone((FirstViewHolder) vhItem, position, itemViewType);
                break;
            }
            case TYPE_EMAIL: {
                bindEmail((FirstViewHolder) vhItem, position, itemViewType);
                break;
            }
            case TYPE_ADDRESS: {
                bindAddress((FirstViewHolder) vhItem, position, itemViewType);
                break;
            }
            case TYPE_WEBSITE: {
                bindWebsite((SecondViewHolder) vhItem, position);
                break;
            }
            case TYPE_EVENT: {
                bindEvent((SecondViewHolder) vhItem, position);
                break;
            }
            case TYPE_IM: {
                bindIm((SecondViewHolder) vhItem, position);
                break;
            }
            case TYPE_SIP: {
                bindSip((SecondViewHolder) vhItem, position);
                break;
            }
            case TYPE_RELATION: {
                bindRelation((SecondViewHolder) vhItem, position);
                break;
            }
            case TYPE_ORGANIZATION: {
                bindOrganization((SecondViewHolder) vhItem, position);
                break;
            }
            case TYPE_NOTE: {
                bindNote((SecondViewHolder) vhItem, position);
                break;
            }
            case TYPE_NICKNAME: {
                bindNickname((SecondViewHolder) vhItem, position);
                break;
            }
        }
    }

    /**
     * Nickname rows use a fixed label and the divider rule shared by all plain rows.
     */
    private void bindNickname(SecondViewHolder vhItem, int position) {
        NicknameEntry item = (NicknameEntry) items.get(position);
        vhItem.mTvValue.setText(item.getNickname());
        vhItem.mTvType.setText(R.string.activity_contact_detail_nickname);
        updateDivider(position, vhItem);
    }

    /**
     * Any String item lands here and is labelled as a note.
     */
    private void bindNote(SecondViewHolder vhItem, int position) {
        String item = (String) items.get(position);
        vhItem.mTvValue.setText(item);
        vhItem.mTvType.setText(R.string.activity_contact_detail_note);
        updateDivider(position, vhItem);
    }

    /**
     * Joins the non-empty parts in company, title, department order with commas. For example,
     * company "A", no title and department "B" give "A,B". All parts empty give an empty string.
     */
    private void bindOrganization(SecondViewHolder vhItem, int position) {
        OrganizationEntry item = (OrganizationEntry) items.get(position);
        String value = "";
        if (!EmptyUtils.isEmpty(item.getCompany())) value += item.getCompany();
        if (!EmptyUtils.isEmpty(item.getTitle())) value += (value.isEmpty() ? "" : ",") + item.getTitle();
        if (!EmptyUtils.isEmpty(item.getDepartment())) value += (value.isEmpty() ? "" : ",") + item.getDepartment();
        vhItem.mTvValue.setText(value);
        vhItem.mTvType.setText(R.string.activity_contact_detail_organization);
        updateDivider(position, vhItem);
    }

    private void bindRelation(SecondViewHolder vhItem, int position) {
        RelationEntry item = (RelationEntry) items.get(position);
        vhItem.mTvValue.setText(item.getName());
        // Maps the stored type code to a platform label resource and then resolves it to text. IM
        // protocol, event, address, email and phone labels follow the same pattern.
        int type = Relation.getTypeLabelResource(item.getType());
        vhItem.mTvType.setText(ResourceUtils.getString(type));
        updateDivider(position, vhItem);
    }

    private void bindSip(SecondViewHolder vhItem, int position) {
        SipEntry item = (SipEntry) items.get(position);
        vhItem.mTvValue.setText(item.getSipAddress());
        vhItem.mTvType.setText(R.string.activity_contact_detail_sip);
        updateDivider(position, vhItem);
    }

    private void bindIm(SecondViewHolder vhItem, int position) {
        AppRef item = (AppRef) items.get(position);
        vhItem.mTvValue.setText(item.getData());
        int type = Im.getProtocolLabelResource(item.getProtocol());
        vhItem.mTvType.setText(ResourceUtils.getString(type));
        updateDivider(position, vhItem);
    }

    private void bindEvent(SecondViewHolder vhItem, int position) {
        EventEntry item = (EventEntry) items.get(position);
        vhItem.mTvValue.setText(item.getStartDate());
        int type = Event.getTypeResource(item.getType());
        vhItem.mTvType.setText(ResourceUtils.getString(type));
        updateDivider(position, vhItem);
    }

    private void bindWebsite(SecondViewHolder vhItem, int position) {
        FileRef item = (FileRef) items.get(position);
        vhItem.mTvValue.setText(item.getUrl());
        vhItem.mTvType.setText(R.string.activity_contact_detail_website);
        updateDivider(position, vhItem);
    }

    private void bindAddress(FirstViewHolder vhItem, int position, int itemViewType) {
        AddressEntry item = (AddressEntry) items.get(position);

        updateIcon(position, itemViewType, vhItem, R.drawable.place_detail);

        vhItem.mTvValue.setText(item.getFormattedAddress());
        int type = StructuredPostal.getTypeLabelResource(item.getType());
        vhItem.mTvType.setText(ResourceUtils.getString(type));
    }

    private void bindEmail(FirstViewHolder vhItem, int position, int itemViewType) {
        EmailEntry item = (EmailEntry) items.get(position);

        updateIcon(position, itemViewType, vhItem, R.drawable.email_detail);

        vhItem.mTvValue.setText(item.getAddress());
        int type = Email.getTypeLabelResource(item.getType());
        vhItem.mTvType.setText(ResourceUtils.getString(type));
    }

    /**
     * A phone row shows the call icon only at the start of a run, with the number as value and the
     * platform phone type label.
     */
    private void bindPhone(FirstViewHolder vhItem, int position, int itemViewType) {
        ContactPhone item = (ContactPhone) items.get(position);

        updateIcon(position, itemViewType, vhItem, R.drawable.call_detail);

        vhItem.mTvValue.setText(item.getNumber());
        int type = Phone.getTypeLabelResource(item.getType());
        vhItem.mTvType.setText(ResourceUtils.getString(type));
    }

    /**
     * Chooses between the two divider views. After a phone, email or address row the first divider
     * shows; otherwise the second one does. For example, a nickname at position 4 after a phone
     * row gets the first divider. At position 0, or after a note, it gets the second. Both
     * visibilities are set every time because holders are reused.
     */
    private void updateDivider(int position, SecondViewHolder vhItem) {
        if (position != 0 && (getItemViewType(position - 1) == TYPE_PHONE
                || getItemViewType(position - 1) == TYPE_EMAIL
                || getItemViewType(position - 1) == TYPE_ADDRESS)
                ) {
            vhItem.mViewDividerFirst.setVisibility(View.VISIBLE);
            vhItem.mViewDividerSecond.setVisibility(View.GONE);
        } else {
            vhItem.mViewDividerFirst.setVisibility(View.GONE);
            vhItem.mViewDividerSecond.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the kind's icon only on the first row of a run of the same type. Later rows in the run
     * hide it with INVISIBLE, which keeps its space so values stay aligned, and they drop the
     * divider. For example, with email, phone, phone: position 0 shows the email icon with no
     * divider. Position 1 shows the phone icon with a divider. Position 2 shows no icon and no
     * divider.
     */
    private void updateIcon(int position, int itemViewType, FirstViewHolder vhItem, int iconRes) {
        if (position - 1 >= 0 && getItemViewType(position - 1) == itemViewType) {
            vhItem.mIvIcon.setVisibility(View.INVISIBLE);
            vhItem.mViewDivider.setVisibility(View.GONE);
        } else {
            vhItem.mIvIcon.setImageResource(iconRes);
            vhItem.mIvIcon.setVisibility(View.VISIBLE);
            if (position != 0) vhItem.mViewDivider.setVisibility(View.VISIBLE);
            else vhItem.mViewDivider.setVisibility(View.GONE);
        }
    }

    @Override public int getItemCount() {
        // A null list gives zero rows, so no bind or type lookup happens for it.
        return items == null ? 0 : items.size();
    }

    /**
     * Checks the classes in a fixed order and returns the first match. Any String counts as a note
     * row.
     */
    @Override public int getItemViewType(int position) {
        if (items.get(position) instanceof ContactPhone) {
            return TYPE_PHONE;
        } else if (items.get(position) instanceof EmailEntry) {
            return TYPE_EMAIL;
        } else if (items.get(position) instanceof AddressEntry) {
            return TYPE_ADDRESS;
        } else if (items.get(position) instanceof FileRef) {
            return TYPE_WEBSITE;
        } else if (items.get(position) instanceof EventEntry) {
            return TYPE_EVENT;
        } else if (items.get(position) instanceof AppRef) {
            return TYPE_IM;
        } else if (items.get(position) instanceof SipEntry) {
            return TYPE_SIP;
        } else if (items.get(position) instanceof RelationEntry) {
            return TYPE_RELATION;
        } else if (items.get(position) instanceof OrganizationEntry) {
            return TYPE_ORGANIZATION;
        } else if (items.get(position) instanceof String) {
            return TYPE_NOTE;
        } else if (items.get(position) instanceof NicknameEntry) {
            return TYPE_NICKNAME;
        }
        // Anything else also falls back to the nickname type, so bindNickname's cast needs every
        // item to be one of the listed classes.
        return TYPE_NICKNAME;
    }

    /**
     * Holder for the icon layout used by phone, email and address rows. Its fields are filled by
     * ButterKnife.bind before AutoUtils.auto is applied to the view.
     */
    class FirstViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon) ImageView mIvIcon;
        @BindView(R.id.tv_value) TextView mTvValue;
        @BindView(R.id.tv_type) TextView mTvType;
        @BindView(R.id.view_divider) View mViewDivider;

        public FirstViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            AutoUtils.auto(view);
        }
    }

    /**
     * Holder for the plain layout used by every other kind. One of its two dividers is shown on
     * each row.
     */
    class SecondViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_value) TextView mTvValue;
        @BindView(R.id.view_divider_first) View mViewDividerFirst;
        @BindView(R.id.tv_type) TextView mTvType;
        @BindView(R.id.view_divider_second) View mViewDividerSecond;

        public SecondViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            AutoUtils.auto(view);
        }
    }
}
