/*
 * Reads the raw contacts not flagged deleted from the contacts provider, turns each into a
 * protobuf record and streams it to a ScanListener. run calls recoverContacts, which walks the raw
 * contacts in primary sort-key order and sets each one's id and deleted flag. For each contact,
 * readDisplayName then looks up the aggregate display name. After that, readContactData dispatches
 * each data row by mimetype to a read method that copies non-empty columns into the shared
 * builder. Each record is serialised and passed to onData, followed by a progress callback, and
 * cancellation is checked only between contacts.
 */
package com.tormedor.mobisaver.model.datarecover.contacts2;

import android.content.ContentResolver;
import android.database.Cursor;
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
import com.tormedor.mobisaver.model.datarecover.ScanListener;
import com.tormedor.mobisaver.model.datarecover.base.BaseTask;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.FileUtils;
import com.tormedor.mobisaver.util.LogUtils;
import com.tormedor.mobisaver.util.StoragePaths;

import java.io.File;

public class ContactRecoverTask extends BaseTask {

    /**
     * Receives the opening progress, each serialised record, per-contact progress and at most one
     * error code, all on whichever thread calls run.
     */
    private final ScanListener listener;

    public ContactRecoverTask(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        recoverContacts();
    }

    public void recoverContacts() {
        Cursor rawContactCursor = null;
        try {
            ContentResolver resolver = App.getInstance().getContentResolver();
            // Deleted raw contacts are excluded by the query itself, not filtered in the loop.
            String selection = ContactsContract.RawContacts.DELETED + "=0";
            rawContactCursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, selection, null, ContactsContract.RawContacts.SORT_KEY_PRIMARY);
            // A null cursor returns silently, so the listener gets no progress, data or error
            // callback at all.
            if (rawContactCursor == null) {
                return;
            }
            // The total is the cursor row count, reported before any record so the listener knows
            // the range; progress then climbs from 1 towards it.
            listener.onProgress(0, rawContactCursor.getCount());
            int progress = 0;
            // isCancelled is checked after moveToNext, once per contact, so a contact already
            // being read is finished and delivered. Leaving on cancel sends no onError, so the
            // listener just sees progress stop.
            while (rawContactCursor.moveToNext() && !isCancelled()) {
                LogUtils.logInfo("RawContacts" + rawContactCursor.getCount());
                CallLogRecord.Builder builder = CallLogRecord.newBuilder();

                // With DELETED=0 in the selection this column reads "0". A non-numeric value here
                // or in the id throws from parseInt, which the outer catch turns into onError(-1),
                // ending the whole scan.
                String deleted = rawContactCursor.getString(rawContactCursor.getColumnIndex(ContactsContract.RawContacts.DELETED));
                if (!EmptyUtils.isEmpty(deleted)) {
                    builder.setDeleted(Integer.parseInt(deleted));
                }

                String id = rawContactCursor.getString(rawContactCursor.getColumnIndex(ContactsContract.RawContacts._ID));
                if (!EmptyUtils.isEmpty(id)) {
                    builder.setId(Integer.parseInt(id));
                }
                // Order matters here. The aggregate display name is set first, and a
                // structured-name row read by readContactData may overwrite it. readPhoto also
                // relies on the id set just above for its file name.
                readDisplayName(resolver, builder, id);
                readContactData(resolver, builder, id);

                // A fresh builder per contact means nothing carries over between records. Failures
                // inside the two helpers are caught there, so a partly filled record is still sent
                // here.
                listener.onData(0, builder.build().toByteArray());
                progress++;
                // progress counts delivered records, e.g. after the third of 10 contacts the
                // listener gets (3, 10).
                if (progress <= rawContactCursor.getCount()) {
                    listener.onProgress(progress, rawContactCursor.getCount());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only exceptions not caught by the helpers reach here, and -1 is the single error
            // code sent.
            listener.onError(-1);
        } finally {
            if (rawContactCursor != null) {
                rawContactCursor.close();
            }
        }
    }

    /**
     * Matches the aggregate contact whose name is taken from this raw contact. A raw contact that
     * does not supply its aggregate's name matches nothing here and gets no display name from this
     * step. Only the first match is read, and any failure, including a null cursor, is swallowed
     * so the caller carries on.
     */
    public static void readDisplayName(ContentResolver resolver, CallLogRecord.Builder builder, String rawContactId) {
        Cursor cursor = null;

        try {
            cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null,
                    ContactsContract.Contacts.NAME_RAW_CONTACT_ID + "=" + rawContactId
                    , null, null);
            if (cursor.moveToNext()) {
                String DisplayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if (!EmptyUtils.isEmpty(DisplayName)) {
                    builder.setDisplayName(DisplayName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads all data rows of one raw contact in provider order and hands each to the method for
     * its mimetype. Repeated kinds such as several phones add several entries, while the note and
     * display name keep the last non-empty value. An exception in any read method, e.g. parseInt
     * on a non-numeric type, is caught here and ends reading for this contact. The rows read so
     * far stay in the builder.
     */
    public static void readContactData(ContentResolver resolver, CallLogRecord.Builder builder, String rawContactId) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.Data.CONTENT_URI, null,
                    ContactsContract.Data.RAW_CONTACT_ID + "=" + rawContactId, null, null);
            while (cursor.moveToNext()) {
                String mimeType = cursor.getString(cursor.getColumnIndex("mimetype"));
                // An empty mimetype returns at once, so later rows of this contact are not read.
                if (EmptyUtils.isEmpty(mimeType)) {
                    return;
                }
                // A new entry builder per row keeps a nickname row and a structured-name row from
                // merging into one entry.
                NicknameEntry.Builder nicknameEntryBuilder = NicknameEntry.newBuilder();
                switch (mimeType) {
                    case ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE:
                        readPhoto(builder, cursor);
                        break;

                    case ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE:
                        readNickname(builder, cursor, nicknameEntryBuilder);
                        break;

                    case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
                        readStructuredName(builder, cursor, nicknameEntryBuilder);
                        break;
                    case ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE:
                        readRelation(builder, cursor);
                        break;
                    case ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE:
                        readWebsite(builder, cursor);
                        break;
                    case ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE:
                        readEvent(builder, cursor);
                        break;
                    case ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE:
                        readPostalAddress(builder, cursor);
                        break;
                    case ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE:
                        readIm(builder, cursor);
                        break;
                    case ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE:
                        readSipAddress(builder, cursor);
                        break;
                    case ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE:
                        readOrganization(builder, cursor);
                        break;
                    case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                        readEmail(builder, cursor);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                        readPhone(builder, cursor);
                        break;
                    case ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE:
                        // Reads the data1 column directly; only a non-empty note replaces the one
                        // already held.
                        String note = cursor.getString(cursor.getColumnIndex("data1"));
                        if (!EmptyUtils.isEmpty(note)) {
                            builder.setNote(note);
                        }
                        break;
                    default:
                        break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes the photo bytes to the face directory as the builder's id plus ".jpg", so this
     * depends on setId having run first. With no id set, the protobuf default 0 gives "0.jpg". The
     * path is recorded only when the write returns 0, and nothing is recorded when the blob or
     * directory is empty.
     */
    public static void readPhoto(CallLogRecord.Builder builder, Cursor cursor) {
        byte[] photoBytes = cursor.getBlob(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
        if (!EmptyUtils.isEmpty(photoBytes)) {
            String face_dir = StoragePaths.getFaceDir();
            if (!EmptyUtils.isEmpty(face_dir)) {
                File file = new File(face_dir, builder.getId() + ".jpg");
                int result = FileUtils.writeBytesToFile(photoBytes, file.getAbsolutePath());
                if (result == 0) {
                    builder.setPhotoPath(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Only a non-empty nickname adds an entry; otherwise the passed entry builder is left
     * untouched and dropped.
     */
    public static void readNickname(CallLogRecord.Builder builder, Cursor cursor, NicknameEntry.Builder nicknameEntryBuilder) {
        String nickname = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));
        if (!EmptyUtils.isEmpty(nickname)) {
            nicknameEntryBuilder.setNickname(nickname);
            builder.addNickname(nicknameEntryBuilder);
        }
    }

    /**
     * Columns data1 to data9 are read by column name, with data8 feeding the phonetic middle name
     * and data9 the phonetic family name. data1 goes to the record's display name, not the entry,
     * yet it still counts toward adding one. So a row holding only data1 adds an entry with no
     * name parts.
     */
    public static void readStructuredName(CallLogRecord.Builder builder, Cursor cursor, NicknameEntry.Builder nicknameEntryBuilder) {
        // set when any of the name columns holds a value
        boolean newNick = false;
        String DISPLAY_NAME_PRIMARY = cursor.getString(cursor.getColumnIndex("data1"));
        String GIVEN_NAME = cursor.getString(cursor.getColumnIndex("data2"));
        String FAMILY_NAME = cursor.getString(cursor.getColumnIndex("data3"));
        String PREFIX = cursor.getString(cursor.getColumnIndex("data4"));
        String MIDDLE_NAME = cursor.getString(cursor.getColumnIndex("data5"));
        String SUFFIX = cursor.getString(cursor.getColumnIndex("data6"));
        String PHONETIC_GIVEN_NAME = cursor.getString(cursor.getColumnIndex("data7"));
        String PHONETIC_FAMILY_NAME = cursor.getString(cursor.getColumnIndex("data9"));
        String PHONETIC_MIDDLE_NAME = cursor.getString(cursor.getColumnIndex("data8"));

        if (!EmptyUtils.isEmpty(DISPLAY_NAME_PRIMARY)) {
            newNick = true;
            builder.setDisplayName(DISPLAY_NAME_PRIMARY);
        }

        if (!EmptyUtils.isEmpty(GIVEN_NAME)) {
            nicknameEntryBuilder.setGivenName(GIVEN_NAME);
            newNick = true;
        }
        if (!EmptyUtils.isEmpty(FAMILY_NAME)) {
            nicknameEntryBuilder.setFamilyName(FAMILY_NAME);
            newNick = true;
        }
        if (!EmptyUtils.isEmpty(PREFIX)) {
            nicknameEntryBuilder.setPrefix(PREFIX);
            newNick = true;
        }
        if (!EmptyUtils.isEmpty(MIDDLE_NAME)) {
            nicknameEntryBuilder.setMiddleName(MIDDLE_NAME);
            newNick = true;
        }
        if (!EmptyUtils.isEmpty(SUFFIX)) {
            nicknameEntryBuilder.setSuffix(SUFFIX);
            newNick = true;
        }
        if (!EmptyUtils.isEmpty(PHONETIC_GIVEN_NAME)) {
            nicknameEntryBuilder.setPhoneticGivenName(PHONETIC_GIVEN_NAME);
            newNick = true;
        }

        if (!EmptyUtils.isEmpty(PHONETIC_MIDDLE_NAME)) {
            nicknameEntryBuilder.setPhoneticMiddleName(PHONETIC_MIDDLE_NAME);
            newNick = true;
        }

        if (!EmptyUtils.isEmpty(PHONETIC_FAMILY_NAME)) {
            nicknameEntryBuilder.setPhoneticFamilyName(PHONETIC_FAMILY_NAME);
            newNick = true;
        }
        if (newNick) {
            builder.addNickname(nicknameEntryBuilder);
        }
    }

    /**
     * Unlike the nickname path, a relation entry is added even when all three columns are empty,
     * and unset fields keep their protobuf defaults. TYPE must parse as an int, or the exception
     * ends readContactData for this contact.
     */
    public static void readRelation(CallLogRecord.Builder builder, Cursor cursor) {

        //构建电话簿联系人
        String NAME = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Relation.NAME));
        String LABEL = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Relation.LABEL));
        String TYPE = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Relation.TYPE));
        RelationEntry.Builder relationBuilder = RelationEntry.newBuilder();
        if (!EmptyUtils.isEmpty(NAME)) {
            relationBuilder.setName(NAME);
        }
        if (!EmptyUtils.isEmpty(LABEL)) {
            relationBuilder.setLabel(LABEL);
        }
        if (!EmptyUtils.isEmpty(TYPE)) {
            relationBuilder.setType(Integer.parseInt(TYPE));
        }
        builder.addRelation(relationBuilder);
    }

    /**
     * Website rows become FileRef entries holding URL, label and numeric type, each copied only
     * when non-empty. One entry is added per row regardless.
     */
    public static void readWebsite(CallLogRecord.Builder builder, Cursor cursor) {

//构建电话簿联系人
        String URL = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));
        String LABEL = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.LABEL));
        String TYPE = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.TYPE));
        FileRef.Builder fileBuilder = FileRef.newBuilder();
        if (!EmptyUtils.isEmpty(URL)) {
            fileBuilder.setUrl(URL);
        }
        if (!EmptyUtils.isEmpty(LABEL)) {
            fileBuilder.setLabel(LABEL);
        }
        if (!EmptyUtils.isEmpty(TYPE)) {
            fileBuilder.setType(Integer.parseInt(TYPE));
        }
        builder.addWebsite(fileBuilder);
    }

    /**
     * The start date is kept as the provider's text, not parsed, so any date format passes through
     * unchanged; only TYPE is converted to an int.
     */
    public static void readEvent(CallLogRecord.Builder builder, Cursor cursor) {
//构建电话簿联系人
        String START_DATE = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
        String LABEL = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.LABEL));
        String TYPE = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE));
        EventEntry.Builder eventBuilder = EventEntry.newBuilder();
        if (!EmptyUtils.isEmpty(START_DATE)) {
            eventBuilder.setStartDate(START_DATE);
        }
        if (!EmptyUtils.isEmpty(LABEL)) {
            eventBuilder.setLabel(LABEL);
        }
        if (!EmptyUtils.isEmpty(TYPE)) {
            eventBuilder.setType(Integer.parseInt(TYPE));
        }
        builder.addEvent(eventBuilder);
    }

    /**
     * Both the formatted address and its separate parts are copied as stored, so a reader gets
     * whichever the provider filled; none is rebuilt from the others.
     */
    public static void readPostalAddress(CallLogRecord.Builder builder, Cursor cursor) {
//构建电话簿联系人
        String DATA = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
        String LABEL = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.LABEL));
        String TYPE = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
        String STREET = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
        String CITY = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
        String REGION = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
        String POSTCODE = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
        String COUNTRY = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));

        AddressEntry.Builder addressBuilder = AddressEntry.newBuilder();
        if (!EmptyUtils.isEmpty(DATA)) {
            addressBuilder.setFormattedAddress(DATA);
        }
        if (!EmptyUtils.isEmpty(LABEL)) {
            addressBuilder.setLabel(LABEL);
        }
        if (!EmptyUtils.isEmpty(TYPE)) {
            addressBuilder.setType(Integer.parseInt(TYPE));
        }
        if (!EmptyUtils.isEmpty(STREET)) {
            addressBuilder.setStreet(STREET);
        }
        if (!EmptyUtils.isEmpty(CITY)) {
            addressBuilder.setCity(CITY);
        }
        if (!EmptyUtils.isEmpty(REGION)) {
            addressBuilder.setRegion(REGION);
        }
        if (!EmptyUtils.isEmpty(POSTCODE)) {
            addressBuilder.setPostcode(POSTCODE);
        }
        if (!EmptyUtils.isEmpty(COUNTRY)) {
            addressBuilder.setCountry(COUNTRY);
        }
        builder.addAddress(addressBuilder);
    }

    /**
     * The handle and label are copied as text, and PROTOCOL is parsed as an int, so a non-numeric
     * protocol ends this contact's data reading.
     */
    public static void readIm(CallLogRecord.Builder builder, Cursor cursor) {

//构建电话簿联系人
        String DATA = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));
        String LABEL = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.LABEL));
        String PROTOCOL = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL));
        AppRef.Builder appBuilder = AppRef.newBuilder();
        if (!EmptyUtils.isEmpty(DATA)) {
            appBuilder.setData(DATA);
        }
        if (!EmptyUtils.isEmpty(LABEL)) {
            appBuilder.setLabel(LABEL);
        }
        if (!EmptyUtils.isEmpty(PROTOCOL)) {
            appBuilder.setProtocol(Integer.parseInt(PROTOCOL));
        }
        builder.addIm(appBuilder);
    }

    /**
     * Same shape as the other typed entries: address and label as text, and a type that must be
     * numeric.
     */
    public static void readSipAddress(CallLogRecord.Builder builder, Cursor cursor) {

        //构建电话簿联系人
        String SIP_ADDRESS = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS));
        String LABEL = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.SipAddress.LABEL));
        String TYPE = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.SipAddress.TYPE));
        SipEntry.Builder sipBuilder = SipEntry.newBuilder();
        if (!EmptyUtils.isEmpty(SIP_ADDRESS)) {
            sipBuilder.setSipAddress(SIP_ADDRESS);
        }
        if (!EmptyUtils.isEmpty(LABEL)) {
            sipBuilder.setLabel(LABEL);
        }
        if (!EmptyUtils.isEmpty(TYPE)) {
            sipBuilder.setType(Integer.parseInt(TYPE));
        }
        builder.addSipAddress(sipBuilder);
    }

    /**
     * All nine columns stay text, including the phonetic name style, so nothing here can throw
     * from parsing. An entry is added even when every column is empty.
     */
    public static void readOrganization(CallLogRecord.Builder builder, Cursor cursor) {

        //构建电话簿联系人
        String LABEL = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.LABEL));
        String COMPANY = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
        String TITLE = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
        String DEPARTMENT = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DEPARTMENT));
        String JOB_DESCRIPTION = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.JOB_DESCRIPTION));
        String SYMBOL = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.SYMBOL));
        String PHONETIC_NAME = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.PHONETIC_NAME));
        String OFFICE_LOCATION = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION));
        String PHONETIC_NAME_STYLE = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.PHONETIC_NAME_STYLE));

        OrganizationEntry.Builder organizationBuilder = OrganizationEntry.newBuilder();
        if (!EmptyUtils.isEmpty(LABEL)) {
            organizationBuilder.setLabel(LABEL);
        }
        if (!EmptyUtils.isEmpty(COMPANY)) {
            organizationBuilder.setCompany(COMPANY);
        }
        if (!EmptyUtils.isEmpty(TITLE)) {
            organizationBuilder.setTitle(TITLE);
        }
        if (!EmptyUtils.isEmpty(DEPARTMENT)) {
            organizationBuilder.setDepartment(DEPARTMENT);
        }
        if (!EmptyUtils.isEmpty(JOB_DESCRIPTION)) {
            organizationBuilder.setJobDescription(JOB_DESCRIPTION);
        }
        if (!EmptyUtils.isEmpty(SYMBOL)) {
            organizationBuilder.setSymbol(SYMBOL);
        }
        if (!EmptyUtils.isEmpty(PHONETIC_NAME)) {
            organizationBuilder.setPhoneticName(PHONETIC_NAME);
        }
        if (!EmptyUtils.isEmpty(OFFICE_LOCATION)) {
            organizationBuilder.setOfficeLocation(OFFICE_LOCATION);
        }
        if (!EmptyUtils.isEmpty(PHONETIC_NAME_STYLE)) {
            organizationBuilder.setPhoneticNameStyle(PHONETIC_NAME_STYLE);
        }

        builder.addOrganization(organizationBuilder);
    }

    /**
     * Several email rows give several entries in row order, each with address, label and a numeric
     * type.
     */
    public static void readEmail(CallLogRecord.Builder builder, Cursor cursor) {

        //构建邮件簿联系人
        String DATA = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
        String LABEL = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL));
        String TYPE = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
        EmailEntry.Builder emailBuilder = EmailEntry.newBuilder();
        if (!EmptyUtils.isEmpty(DATA)) {
            emailBuilder.setAddress(DATA);
        }
        if (!EmptyUtils.isEmpty(LABEL)) {
            emailBuilder.setLabel(LABEL);
        }
        if (!EmptyUtils.isEmpty(TYPE)) {
            emailBuilder.setType(Integer.parseInt(TYPE));
        }
        builder.addEmail(emailBuilder);
    }

    /**
     * The number is stored as the provider holds it, spaces included, unlike the keys built in
     * ContactPhoneMap; TYPE is parsed as an int.
     */
    public static void readPhone(CallLogRecord.Builder builder, Cursor cursor) {
        //构建电话簿联系人
        String NUMBER = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        String LABEL = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
        String TYPE = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

        ContactPhone.Builder phoneBuilder = ContactPhone.newBuilder();
        if (!EmptyUtils.isEmpty(NUMBER)) {
            phoneBuilder.setNumber(NUMBER);
        }
        if (!EmptyUtils.isEmpty(LABEL)) {
            phoneBuilder.setLabel(LABEL);
        }
        if (!EmptyUtils.isEmpty(TYPE)) {
            phoneBuilder.setType(Integer.parseInt(TYPE));
        }
        builder.addPhone(phoneBuilder);
    }
}
