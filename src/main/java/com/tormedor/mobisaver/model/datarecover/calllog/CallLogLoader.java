/*
 * Reads the system call log, newest first, and streams each row to a ScanListener as a serialized
 * CallLogEntryProto. run makes one pass through queryCallLog. That pass reports the total count,
 * then sends each encoded entry followed by an updated progress count, and stops early if the task
 * is cancelled. Any exception ends the pass with onError(-1), and the cursor is closed in every
 * case.
 */
package com.tormedor.mobisaver.model.datarecover.calllog;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.model.datarecover.ScanListener;
import com.tormedor.mobisaver.model.datarecover.base.BaseTask;
import com.tormedor.mobisaver.proto.messages.CallLogEntryProto;

public class CallLogLoader extends BaseTask {
	private final ScanListener callback;

	public CallLogLoader(ScanListener callback) {
		this.callback = callback;
	}

	private void queryCallLog() {
		Cursor cursor = null;
		try {
			ContentResolver resolver = App.getInstance().getContentResolver();
			String[] projection = new String[] { "_id", "duration", "type", "date", "number", "name", "photo_id" };
			cursor = resolver.query(CallLog.Calls.CONTENT_URI, projection, null, null, "date DESC");
			// An empty log makes this false, so only onProgress(0, 0) is sent; a null cursor from
			// the query throws here and ends in onError.
			boolean isValid = cursor.moveToFirst();
			callback.onProgress(0, cursor.getCount());
			int i = 0;
			while (isValid && !isCancelled()) {
				CallLogEntryProto.Builder entryBuilder = CallLogEntryProto.newBuilder();

				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				int photoId = cursor.getInt(cursor.getColumnIndex("photo_id"));
				int type = cursor.getInt(cursor.getColumnIndex("type"));
				int duration = cursor.getInt(cursor.getColumnIndex("duration"));
				// The date is read as text and parsed; a non-numeric value throws and abandons the
				// remaining rows.
				long date = Long.parseLong(cursor.getString(cursor.getColumnIndex("date")));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String number = cursor.getString(cursor.getColumnIndex("number"));

				entryBuilder.setId(id);
				// Calls are grouped by number.
				entryBuilder.setKey(number);
				entryBuilder.setPhotoId(photoId);
				// A row with no cached name uses its number as the display name.
				if (name == null) {
					entryBuilder.setName(number);
				} else {
					entryBuilder.setName(name);
				}
				entryBuilder.setState(0);
				entryBuilder.setNumber(number);
				entryBuilder.setDate(date);
				entryBuilder.setDuration(duration);
				entryBuilder.setType(type);

				CallLogEntryProto entryProto = entryBuilder.build();
				callback.onData(0, entryProto.toByteArray());
				// Progress counts from 1 up to the row count, with one call after each entry is
				// sent.
				callback.onProgress(++i, cursor.getCount());
				isValid = cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(-1);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public void run() {
		queryCallLog();
	}
}
