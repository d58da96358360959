/*
 * Restores one saved contact record into the Android contacts provider. The task reads the record
 * from a ChatSummary at construction. run checks for cancellation and skips records flagged as not
 * deleted. Otherwise it builds a ContentProviderOperation list: a raw contact insert at index 0,
 * then one data-row insert per present field, each tied to that raw contact by back reference. The
 * list goes to the provider in a single applyBatch call on ContactsContract.AUTHORITY. The outcome
 * reaches the DataRecoverCallback as onSuccess or an error code instead of an exception.
 */
package com.tormedor.mobisaver.model.datarecover.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.provider.ContactsContract;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.proto.model.AddressEntry;
import com.tormedor.mobisaver.proto.model.AppRef;
import com.tormedor.mobisaver.proto.model.CallLogRecord;
import com.tormedor.mobisaver.proto.model.ContactPhone;
import com.tormedor.mobisaver.proto.model.EmailEntry;
import com.tormedor.mobisaver.proto.model.EventEntry;
import com.tormedor.mobisaver.proto.model.FileRef;
import com.tormedor.mobisaver.proto.model.NicknameEntry;
import com.tormedor.mobisaver.proto.model.OrganizationEntry;
import com.tormedor.mobisaver.proto.model.RelationEntry;
import com.tormedor.mobisaver.proto.model.SipEntry;
import com.tormedor.mobisaver.bean.ChatSummary;
import com.tormedor.mobisaver.model.datarecover.DataRecoverCallback;
import com.tormedor.mobisaver.model.datarecover.base.BaseTask;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.FileUtils;
import com.tormedor.mobisaver.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactRestoreTask  extends BaseTask {

    /**
     * Record to restore, copied from the ChatSummary once at construction; the summary is not read
     * again.
     */
    private CallLogRecord contact;
    /**
     * Receives the result of run: onSuccess, or onError with a code.
     */
    private DataRecoverCallback callback;

    /**
     * Reads chatSummary.contact right away, so a null chatSummary fails here rather than in run. A
     * null contact field only fails later, inside restoreContact's try, and surfaces as
     * onError(-100) unless the task was cancelled first.
     */
    public ContactRestoreTask(ChatSummary chatSummary, DataRecoverCallback callback) {
        this.callback = callback;
        this.contact = chatSummary.contact;
    }

    /**
     * Does the whole restore on whatever thread calls run; cancellation and failures come back
     * through the callback, not as thrown exceptions.
     */
    @Override
    public void run() {
        restoreContact(contact, callback);
    }

    /**
     * Steps run in a fixed order: cancel check, existence check, batch build, then one applyBatch.
     * Nothing is written to the provider before applyBatch, and each path ends with a callback
     * call.
     */
    private void restoreContact(CallLogRecord contact, DataRecoverCallback callback) {
        try {

            // isCancelled is consulted only here, before any work; a cancel that arrives later
            // does not stop the batch from being built or applied.
            if (isCancelled()){
                // -1: task was canceled
                callback.onError(-1);
                return;

            }

            // The ContentResolver comes from the App singleton, so the task needs no Context of
            // its own.
            ContentResolver contentResolver = App.getInstance().getContentResolver();

            //1. Check contact exist ?
            if (contact.hasDeleted() && contact.getDeleted() == 0) {

                // A record whose deleted field is present and equals 0 counts as still in the
                // contacts database: it is logged and reported as success with no insert. If the
                // field is absent or nonzero, for example deleted = 1, the code falls through and
                // inserts a new contact.
                LogUtils.logInfo(contact.getDisplayName() + "----exist" );
                callback.onSuccess();
                return;
            }

            //2. Build Operations
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            // Must run first on the empty list. Every data row resolves RAW_CONTACT_ID from the
            // result at index 0, so any other insert in that slot would attach the rows to the
            // wrong ID.
            addRawContact(contact, ops);
            // May add no rows at all; a record with no usable fields still produces a batch
            // holding only the raw contact insert.
            addOperations(contact, ops);

            //3. inser contact
            contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);

            //4. callback restore success
            callback.onSuccess();

        }catch (Exception e){
            // Any exception from the steps above lands here and becomes onError(-100), including
            // one thrown by applyBatch or while building the operations.
            e.printStackTrace();
            // -100: unexpected failure
            callback.onError(-100);
        }
    }




    /**
     * Each helper checks its own data and adds nothing when the field is missing or empty. The
     * calls are therefore independent, and their order only sets the row order in the batch, not
     * which contact the rows join.
     */
    private void addOperations(CallLogRecord contact, List<ContentProviderOperation> ops) {

        addName(contact,ops);

        addOrganization(contact,ops);

        addNote(contact,ops);

        addPhones(contact,ops);

        addEmails(contact, ops);

        addInstantMessages(contact,ops);

        addSipAddresses(contact,ops);

        addPostalAddresses(contact,ops);

        addEvents(contact,ops);

        addWebsites(contact,ops);

        addRelations(contact,ops);

        // Photo comes last and is the only helper that reads from a file rather than from the
        // record alone.
        addPhoto(contact,ops);



    }

    /**
     * Reads the image bytes from the stored path into the Photo.PHOTO blob column. Both
     * hasPhotoPath and a non-empty path are required, so an empty-string path adds no row.
     */
    private void addPhoto(CallLogRecord contact, List<ContentProviderOperation> ops) {
        if (contact.hasPhotoPath() && !EmptyUtils.isEmpty(contact.getPhotoPath())){
            byte[] photo = FileUtils.readFileBytes(contact.getPhotoPath());
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photo)
                    .build());
        }

    }

    /**
     * One Relation row per non-null entry, with name, type and label copied unchanged. Null
     * entries are skipped, and a list that EmptyUtils reports empty adds nothing.
     */
    private void addRelations(CallLogRecord contact, List<ContentProviderOperation> ops) {
        List<RelationEntry> relations = contact.getRelationList();
        if (!EmptyUtils.isEmpty(relations)){

            for (RelationEntry entry : relations){
                if (entry != null){
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Relation.NAME, entry.getName())//data1
                            .withValue(ContactsContract.CommonDataKinds.Relation.LABEL, entry.getLabel())//data3
                            .withValue(ContactsContract.CommonDataKinds.Relation.TYPE, entry.getType())//data2
                            .build());
                }
            }


        }
    }

    /**
     * Each non-null FileRef becomes a Website row holding only its URL; no website type or label
     * is written.
     */
    private void addWebsites(CallLogRecord contact, List<ContentProviderOperation> ops) {
        List<FileRef> websites = contact.getWebsiteList();
        if (!EmptyUtils.isEmpty(websites)){
            for(FileRef ref : websites){
                if (ref != null){
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Website.DATA, ref.getUrl())
                            .build());
                }
            }
        }

    }

    /**
     * Event rows keep the start date exactly as stored, so its text format is whatever the record
     * carries.
     */
    private void addEvents(CallLogRecord contact, List<ContentProviderOperation> ops) {
        List<EventEntry> events = contact.getEventList();
        if (!EmptyUtils.isEmpty(events)){
            for (EventEntry entry : events){
                if (entry != null){
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Event.START_DATE, entry.getStartDate())//data1
                            .withValue(ContactsContract.CommonDataKinds.Event.LABEL, entry.getLabel())//data3
                            .withValue(ContactsContract.CommonDataKinds.Event.TYPE, entry.getType())//data2
                            .build());
                }
            }
        }
    }

    /**
     * Each non-null entry gives one row carrying both the formatted address and its separate
     * parts, so the provider receives both forms exactly as saved.
     */
    private void addPostalAddresses(CallLogRecord contact, List<ContentProviderOperation> ops) {
        List<AddressEntry> postals = contact.getAddressList();
        if (!EmptyUtils.isEmpty(postals)){
            for (AddressEntry ref : postals){
                if (ref != null){
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, ref.getFormattedAddress())//data1
                            .withValue(ContactsContract.CommonDataKinds.StructuredPostal.LABEL, ref.getLabel())//data3
                            .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ref.getType())//data2
                            .withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, ref.getStreet())//data4
                            .withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, ref.getCity())//data7
                            .withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, ref.getRegion())//data8
                            .withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, ref.getPostcode())//data9
                            .withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,ref.getCountry())//data10
                            .build());
                }
            }
        }
    }

    /**
     * One SipAddress row per non-null entry, holding only the address.
     */
    private void addSipAddresses(CallLogRecord contact, List<ContentProviderOperation> ops) {
        List<SipEntry> sipEntrys = contact.getSipAddressList();
        if (!EmptyUtils.isEmpty(sipEntrys)){
            for (SipEntry ref : sipEntrys){
                if (ref != null){
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS, ref.getSipAddress())
                            .build());
                }
            }
        }
    }

    /**
     * Each non-null AppRef becomes an Im row with its handle and protocol value; no label, type or
     * custom-protocol column is set.
     */
    private void addInstantMessages(CallLogRecord contact, List<ContentProviderOperation> ops) {
        List<AppRef> imEntrys = contact.getImList();
        if (!EmptyUtils.isEmpty(imEntrys)){
            for(AppRef ref : imEntrys){
                if (ref != null){
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Im.DATA, ref.getData())//data1
                            .withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ref.getProtocol())//data5
                            .build());
                }
            }
        }
    }

    /**
     * One Email row per non-null entry, with address, type and label taken from the entry.
     */
    private void addEmails(CallLogRecord contact, List<ContentProviderOperation> ops) {
        List<EmailEntry> emails = contact.getEmailList();
        if (!EmptyUtils.isEmpty(emails)){
            for(EmailEntry emailEntry : emails){
                if (emailEntry != null){
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, emailEntry.getAddress())//data1
                            .withValue(ContactsContract.CommonDataKinds.Email.LABEL, emailEntry.getLabel())//data3
                            .withValue(ContactsContract.CommonDataKinds.Email.TYPE, emailEntry.getType())//data2
                            .build());
                }
            }
        }

    }

    /**
     * One Phone row per non-null entry; number, type and label are copied as stored, with no
     * normalising of the number.
     */
    private void addPhones(CallLogRecord contact, List<ContentProviderOperation> ops) {
        List<ContactPhone> phones = contact.getPhoneList();
        if (!EmptyUtils.isEmpty(phones)){
            for(ContactPhone phone : phones){
                if (phone != null){
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.getNumber())//data1
                            .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, phone.getLabel())//data3
                            .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, phone.getType())//data2
                            .build());
                }
            }
        }


    }

    /**
     * Adds a Note row only when the note field is present and non-empty.
     */
    private void addNote(CallLogRecord contact, List<ContentProviderOperation> ops) {
        if (contact.hasNote() && !EmptyUtils.isEmpty(contact.getNote())){
            String note = contact.getNote();
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Note.NOTE, note)//data1
                    .build());
        }
    }

    /**
     * Only the first organization entry is restored. With an organization count of 2, only
     * getOrganization(0) is written and the second entry is dropped.
     */
    private void addOrganization(CallLogRecord contact, List<ContentProviderOperation> ops) {
        if (contact.getOrganizationCount() > 0){
            OrganizationEntry organizationEntry = contact.getOrganization(0);
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, organizationEntry.getCompany())//data1
                    .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, organizationEntry.getTitle())//data4
                    .withValue(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, organizationEntry.getDepartment())//data5
                    .withValue(ContactsContract.CommonDataKinds.Organization.JOB_DESCRIPTION, organizationEntry.getJobDescription())//data6
                    .withValue(ContactsContract.CommonDataKinds.Organization.SYMBOL,organizationEntry.getSymbol())//data7
                    .withValue(ContactsContract.CommonDataKinds.Organization.PHONETIC_NAME, organizationEntry.getPhoneticName())//data8
                    .withValue(ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION, organizationEntry.getOfficeLocation())//data9
                    .withValue(ContactsContract.CommonDataKinds.Organization.PHONETIC_NAME_STYLE, organizationEntry.getPhoneticNameStyle())//data10
                    .build());
        }
    }

    /**
     * The name row takes DISPLAY_NAME from the record itself and the other parts from the first
     * name entry (empty parts when there is none); a nickname is written only when that entry
     * holds one.
     */
    private void addName(CallLogRecord contact, List<ContentProviderOperation> ops) {
        // With neither a name entry nor a display name, the contact gets no StructuredName row and
        // no Nickname row.
        if (contact.getNicknameCount() > 0 || contact.hasDisplayName()){



            // With no name entries but a display name, the default instance is used. Its
            // hasNickname is false, so a record holding only a display name gets a name row and no
            // Nickname row.
            NicknameEntry nicknameEntry = contact.getNicknameCount() > 0 ? contact.getNickname(0) : NicknameEntry.getDefaultInstance();



            ContentProviderOperation contentProviderOperation = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getDisplayName())
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, nicknameEntry.getGivenName())
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, nicknameEntry.getFamilyName())
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.PREFIX,nicknameEntry.getPrefix())
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, nicknameEntry.getMiddleName())
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.SUFFIX,nicknameEntry.getSuffix())
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME,nicknameEntry.getPhoneticGivenName())
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME,nicknameEntry.getPhoneticMiddleName())
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME,nicknameEntry.getPhoneticFamilyName())
                    .build();

            // The Nickname row is queued before the StructuredName row. Both resolve
            // RAW_CONTACT_ID from index 0, so this order does not change which contact they join.
            if (nicknameEntry.hasNickname()){
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Nickname.NAME, nicknameEntry.getNickname())
                        .build());
            }


            ops.add(contentProviderOperation);
        }
    }

    /**
     * restoreContact calls this on a fresh, empty list, which keeps this insert at position 0. _ID
     * is set to null, and this code supplies no account name or type.
     */
    private void addRawContact(CallLogRecord contact, List<ContentProviderOperation> ops) {
        // Raw contact row; the other rows refer back to its ID (index 0)
        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts._ID,
                        null)
                .build());
    }
}
