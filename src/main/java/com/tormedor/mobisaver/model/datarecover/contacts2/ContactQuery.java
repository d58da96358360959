/*
 * Finds a raw contact by id that is not flagged deleted and, if the name read from its contact
 * data matches the given name, builds a CallLogRecord for it. Only the first matching row of each
 * query is read. A mismatch, a missing row or any exception yields null, and both cursors are
 * closed in finally.
 */
package com.tormedor.mobisaver.model.datarecover.contacts2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.proto.model.CallLogRecord;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.LogUtils;

public class ContactQuery {

	public static CallLogRecord findRawContact(String deleteId, String deleteName) {
		Cursor rawInfo = null;
		Cursor rawData = null;
			try {
				ContentResolver resolver = App.getInstance()
						.getContentResolver();

				rawInfo = resolver
						.query(ContactsContract.RawContacts.CONTENT_URI, null,
								"_id=? and deleted=0", new String[] { deleteId },
								null);

				if (rawInfo != null && rawInfo.moveToNext()) {
					CallLogRecord.Builder builder = CallLogRecord
							.newBuilder();
					// The raw contact id selects its data rows, and the data1 column of the first
					// row under this mimetype filter is compared as the display name.
					rawData = resolver.query(ContactsContract.Data.CONTENT_URI,
							null,
							"raw_contact_id=? and mimetype_id=7",
							new String[] { deleteId }, null);
					if (rawData != null && rawData.moveToNext()) {
						String display_name = rawData
								.getString(rawData.getColumnIndex("data1"));
						// An empty deleteName never matches, so no record is built.
						if (!EmptyUtils.isEmpty(deleteName) && deleteName.equals(display_name)) {
							builder.setDeleted(0);
							if (!EmptyUtils.isEmpty(deleteId)) {
								// A non-numeric id throws here and ends in the catch, returning
								// null.
								builder.setId(Integer.parseInt(deleteId));
							}
					
							ContactRecoverTask.readContactData(resolver, builder, deleteId);
							return builder.build();
						} else {
							LogUtils.logInfo( "display_name");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (rawData != null)
					rawData.close();
				if (rawInfo != null)
					rawInfo.close();
			}
			return null;
	}

}
