package com.tormedor.mobisaver.model.datarecover.merge;

import com.tormedor.mobisaver.bean.ChatSummary;
import com.tormedor.mobisaver.proto.record.AddressEntry;
import com.tormedor.mobisaver.proto.record.AppRef;
import com.tormedor.mobisaver.proto.record.CallLogRecord;
import com.tormedor.mobisaver.proto.record.CallLogRecord.CallLogRecordBuilder;
import com.tormedor.mobisaver.proto.record.ContactPhone;
import com.tormedor.mobisaver.proto.record.EmailEntry;
import com.tormedor.mobisaver.proto.record.EventEntry;
import com.tormedor.mobisaver.proto.record.FileRef;
import com.tormedor.mobisaver.proto.record.RelationEntry;
import com.tormedor.mobisaver.proto.record.SipEntry;
import com.tormedor.mobisaver.util.EmptyUtils;

import java.util.List;

/**
 * Merges two versions of the same call log record: one is the base and keeps its values, the other
 * only fills gaps.
 */
public class RecordMerger {

	/**
	 * database.chat fills gaps in recover.chat, which is the base unless the state swap applies.
	 * State and order always come from recover, whatever the merge produced.
	 */
	public static ChatSummary mergeBeans(ChatSummary recover, ChatSummary database) {
		CallLogRecord chat = mergeRecords(database.chat, recover.chat);
		ChatSummary summary = new ChatSummary(chat);
		summary.state = recover.state;
		summary.order = recover.order;
		return summary;
	}

	/**
	 * Returns the other record when either is null, and null when both are. Otherwise the second
	 * argument is the base unless the swap below applies.
	 */
	public static CallLogRecord mergeRecords(CallLogRecord recoveredRecord, CallLogRecord databaseRecord) {
		if (recoveredRecord == null) {
			return databaseRecord;
		}
		if (databaseRecord == null) {
			return recoveredRecord;
		}
		// When a state-1 record meets a state-0 record, the state-1 record always becomes the
		// source and never the base. Any other pair of states keeps the argument order.
		if (databaseRecord.getState() == 1 && recoveredRecord.getState() == 0) {
			CallLogRecord tmp = recoveredRecord;
			recoveredRecord = databaseRecord;
			databaseRecord = tmp;
		}
		// Base values win: no step below overwrites or removes a field the base already has,
		// except state.
		CallLogRecordBuilder builder = databaseRecord.toBuilder();
		boolean changed = false;
		// 其余字段
		if (recoveredRecord.hasName() && !EmptyUtils.isEmpty(recoveredRecord.getName()) && !builder.hasName()) {
			builder.setName(recoveredRecord.getName());
			changed = true;
		}

		if (recoveredRecord.hasNumber() && !EmptyUtils.isEmpty(recoveredRecord.getNumber()) && !builder.hasNumber()) {
			builder.setNumber(recoveredRecord.getNumber());
			changed = true;
		}
		if (recoveredRecord.hasLocation() && !EmptyUtils.isEmpty(recoveredRecord.getLocation()) && !builder.hasLocation()) {
			builder.setLocation(recoveredRecord.getLocation());
			changed = true;
		}
		if (recoveredRecord.hasPhotoId() && !EmptyUtils.isEmpty(recoveredRecord.getPhotoId()) && !builder.hasPhotoId()) {
			builder.setPhotoId(recoveredRecord.getPhotoId());
			changed = true;
		}
		if (recoveredRecord.hasDate() && !EmptyUtils.isEmpty(recoveredRecord.getDate()) && !builder.hasDate()) {
			builder.setDate(recoveredRecord.getDate());
			changed = true;
		}
		// 列表字段
		if (mergeContactPhones(recoveredRecord, builder)) {
			changed = true;
		}
		if (mergeEmails(recoveredRecord, builder)) {
			changed = true;
		}
		if (mergeApps(recoveredRecord, builder)) {
			changed = true;
		}
		if (mergeSips(recoveredRecord, builder)) {
			changed = true;
		}
		if (mergeEvents(recoveredRecord, builder)) {
			changed = true;
		}
		if (mergeAddresses(recoveredRecord, builder)) {
			changed = true;
		}
		if (mergeInto(recoveredRecord, builder)) {
			changed = true;
		}
		if (mergeFiles(recoveredRecord, builder)) {
			changed = true;
		}
		// 有改变时，采用来源记录的状态
		if (changed) {
			builder.setState(recoveredRecord.getState());
		}

		CallLogRecord build = builder.build();
		return build;
	}

	/**
	 * Merges relations from origin into builder. An empty origin list changes nothing. An empty
	 * base list gets the whole origin list copied, including null or empty-value entries.
	 * Otherwise each origin entry with a non-empty value is appended unless the base already holds
	 * one with equal value and equal type. Returns true when anything was added.
	 */
	private static boolean mergeInto(CallLogRecord origin, CallLogRecordBuilder builder) {
		boolean mergeChanged = false;
		// 1.拿到merge存储，和原来的数据库存储
		List<RelationEntry> originRelations = origin.getRelations();
		List<RelationEntry> builderRelations = builder.getRelations();
		// 2.如果merge存储不为空
		if (!EmptyUtils.isEmpty(originRelations)) {
			// 如果原来的数据库存储为空
			if (EmptyUtils.isEmpty(builderRelations)) {
				// 把merge存储置进去即可
				builder.setRelations(originRelations);
				mergeChanged = true;
			} else {
				// 否则就要进行遍历
				mergeChanged = false;
				for (RelationEntry relation : originRelations) {
					// 如果数据无效，直接跳过
					if (relation == null || EmptyUtils.isEmpty(relation.getValue())) {
						continue;
					}
					boolean relateContains = false;
					// 找到builder里对应的数据中，是否存在相同数据
					for (RelationEntry relation2 : builderRelations) {
						if (relation2 == null) {
							continue;
						}
						// 若存在，且类型相同，则为存在数据
						if (relation.getValue().equals(relation2.getValue()) && relation.getType() == relation2.getType()) {
							relateContains = true;
							break;
						}
					}
					// 如果，不存在数据，则为实际更改
					if (!relateContains) {
						builder.addRelation(relation);
						mergeChanged = true;
					}
				}
			}
		}

		return mergeChanged;
	}

	/**
	 * Same rules as mergeInto, applied to file references.
	 */
	private static boolean mergeFiles(CallLogRecord origin, CallLogRecordBuilder builder) {
		boolean mergeChanged = false;
		// 1.拿到merge存储，和原来的数据库存储
		List<FileRef> originFiles = origin.getFiles();
		List<FileRef> builderFiles = builder.getFiles();
		// 2.如果merge存储不为空
		if (!EmptyUtils.isEmpty(originFiles)) {
			// 如果原来的数据库存储为空
			if (EmptyUtils.isEmpty(builderFiles)) {
				// 把merge存储置进去即可
				builder.setFiles(originFiles);
				mergeChanged = true;
			} else {
				// 否则就要进行遍历
				mergeChanged = false;
				for (FileRef file : originFiles) {
					// 如果数据无效，直接跳过
					if (file == null || EmptyUtils.isEmpty(file.getValue())) {
						continue;
					}
					boolean fileContains = false;
					// 找到builder里对应的数据中，是否存在相同数据
					for (FileRef file2 : builderFiles) {
						if (file2 == null) {
							continue;
						}
						// 若存在，且类型相同，则为存在数据
						if (file.getValue().equals(file2.getValue()) && file.getType() == file2.getType()) {
							fileContains = true;
							break;
						}
					}
					// 如果，不存在数据，则为实际更改
					if (!fileContains) {
						builder.addFile(file);
						mergeChanged = true;
					}
				}
			}
		}

		return mergeChanged;
	}

	/**
	 * Same rules as mergeInto, applied to events.
	 */
	private static boolean mergeEvents(CallLogRecord origin, CallLogRecordBuilder builder) {
		boolean mergeChanged = false;
		// 1.拿到merge存储，和原来的数据库存储
		List<EventEntry> originEvents = origin.getEvents();
		List<EventEntry> builderEvents = builder.getEvents();
		// 2.如果merge存储不为空
		if (!EmptyUtils.isEmpty(originEvents)) {
			// 如果原来的数据库存储为空
			if (EmptyUtils.isEmpty(builderEvents)) {
				// 把merge存储置进去即可
				builder.setEvents(originEvents);
				mergeChanged = true;
			} else {
				// 否则就要进行遍历
				mergeChanged = false;
				for (EventEntry event : originEvents) {
					// 如果数据无效，直接跳过
					if (event == null || EmptyUtils.isEmpty(event.getValue())) {
						continue;
					}
					boolean eventContains = false;
					// 找到builder里对应的数据中，是否存在相同数据
					for (EventEntry event2 : builderEvents) {
						if (event2 == null) {
							continue;
						}
						// 若存在，且类型相同，则为存在数据
						if (event.getValue().equals(event2.getValue()) && event.getType() == event2.getType()) {
							eventContains = true;
							break;
						}
					}
					// 如果，不存在数据，则为实际更改
					if (!eventContains) {
						builder.addEvent(event);
						mergeChanged = true;
					}
				}
			}
		}
		return mergeChanged;
	}

	/**
	 * Same rules as mergeInto, applied to addresses.
	 */
	private static boolean mergeAddresses(CallLogRecord origin, CallLogRecordBuilder builder) {
		boolean mergeChanged = false;
		// 1.拿到merge存储，和原来的数据库存储
		List<AddressEntry> originAddresss = origin.getAddresses();
		List<AddressEntry> builderAddresss = builder.getAddresses();
		// 2.如果merge存储不为空
		if (!EmptyUtils.isEmpty(originAddresss)) {
			// 如果原来的数据库存储为空
			if (EmptyUtils.isEmpty(builderAddresss)) {
				// 把merge存储置进去即可
				builder.setAddresses(originAddresss);
				mergeChanged = true;
			} else {
				// 否则就要进行遍历
				mergeChanged = false;
				for (AddressEntry address : originAddresss) {
					// 如果数据无效，直接跳过
					if (address == null || EmptyUtils.isEmpty(address.getValue())) {
						continue;
					}
					boolean addressContains = false;
					// 找到builder里对应的数据中，是否存在相同数据
					for (AddressEntry address2 : builderAddresss) {
						if (address2 == null) {
							continue;
						}
						// 若存在，且类型相同，则为存在数据
						if (address.getValue().equals(address2.getValue()) && address.getType() == address2.getType()) {
							addressContains = true;
							break;
						}
					}
					// 如果，不存在数据，则为实际更改
					if (!addressContains) {
						builder.addAddress(address);
						mergeChanged = true;
					}
				}
			}
		}
		return mergeChanged;
	}

	/**
	 * Same rules as mergeInto, applied to SIP entries.
	 */
	private static boolean mergeSips(CallLogRecord origin, CallLogRecordBuilder builder) {
		boolean mergeChanged = false;
		// 1.拿到merge存储，和原来的数据库存储
		List<SipEntry> originSips = origin.getSips();
		List<SipEntry> builderSips = builder.getSips();
		// 2.如果merge存储不为空
		if (!EmptyUtils.isEmpty(originSips)) {
			// 如果原来的数据库存储为空
			if (EmptyUtils.isEmpty(builderSips)) {
				// 把merge存储置进去即可
				builder.setSips(originSips);
				mergeChanged = true;
			} else {
				// 否则就要进行遍历
				mergeChanged = false;
				for (SipEntry sip : originSips) {
					// 如果数据无效，直接跳过
					if (sip == null || EmptyUtils.isEmpty(sip.getValue())) {
						continue;
					}
					boolean sipContains = false;
					// 找到builder里对应的数据中，是否存在相同数据
					for (SipEntry sip2 : builderSips) {
						if (sip2 == null) {
							continue;
						}
						// 若存在，且类型相同，则为存在数据
						if (sip.getValue().equals(sip2.getValue()) && sip.getType() == sip2.getType()) {
							sipContains = true;
							break;
						}
					}
					// 如果，不存在数据，则为实际更改
					if (!sipContains) {
						builder.addSip(sip);
						mergeChanged = true;
					}
				}
			}
		}
		return mergeChanged;
	}

	/**
	 * Same rules as mergeInto, applied to app references.
	 */
	private static boolean mergeApps(CallLogRecord origin, CallLogRecordBuilder builder) {
		boolean mergeChanged = false;
		// 1.拿到merge存储，和原来的数据库存储
		List<AppRef> originApps = origin.getApps();
		List<AppRef> builderApps = builder.getApps();
		// 2.如果merge存储不为空
		if (!EmptyUtils.isEmpty(originApps)) {
			// 如果原来的数据库存储为空
			if (EmptyUtils.isEmpty(builderApps)) {
				// 把merge存储置进去即可
				builder.setApps(originApps);
				mergeChanged = true;
			} else {
				// 否则就要进行遍历
				mergeChanged = false;
				for (AppRef app : originApps) {
					// 如果数据无效，直接跳过
					if (app == null || EmptyUtils.isEmpty(app.getValue())) {
						continue;
					}
					boolean appContains = false;
					// 找到builder里对应的数据中，是否存在相同数据
					for (AppRef app2 : builderApps) {
						if (app2 == null) {
							continue;
						}
						// 若存在，且类型相同，则为存在数据
						if (app.getValue().equals(app2.getValue()) && app.getType() == app2.getType()) {
							appContains = true;
							break;
						}
					}
					// 如果，不存在数据，则为实际更改
					if (!appContains) {
						builder.addApp(app);
						mergeChanged = true;
					}
				}
			}
		}
		return mergeChanged;
	}

	/**
	 * Same rules as mergeInto, applied to emails.
	 */
	private static boolean mergeEmails(CallLogRecord origin, CallLogRecordBuilder builder) {
		boolean mergeChanged = false;
		// 1.拿到merge存储，和原来的数据库存储
		List<EmailEntry> originEmails = origin.getEmails();
		List<EmailEntry> builderEmails = builder.getEmails();
		// 2.如果merge存储不为空
		if (!EmptyUtils.isEmpty(originEmails)) {
			// 如果原来的数据库存储为空
			if (EmptyUtils.isEmpty(builderEmails)) {
				// 把merge存储置进去即可
				builder.setEmails(originEmails);
				mergeChanged = true;
			} else {
				// 否则就要进行遍历
				mergeChanged = false;
				for (EmailEntry email : originEmails) {
					// 如果数据无效，直接跳过
					if (email == null || EmptyUtils.isEmpty(email.getValue())) {
						continue;
					}
					boolean emailContains = false;
					// 找到builder里对应的数据中，是否存在相同数据
					for (EmailEntry email2 : builderEmails) {
						if (email2 == null) {
							continue;
						}
						// 若存在，且类型相同，则为存在数据
						if (email.getValue().equals(email2.getValue()) && email.getType() == email2.getType()) {
							emailContains = true;
							break;
						}
					}
					// 如果，不存在数据，则为实际更改
					if (!emailContains) {
						builder.addEmail(email);
						mergeChanged = true;
					}
				}
			}
		}
		return mergeChanged;
	}

	/**
	 * Same rules as mergeInto, applied to contact phones; a match needs equal value and equal
	 * type.
	 */
	private static boolean mergeContactPhones(CallLogRecord origin, CallLogRecordBuilder builder) {
		boolean mergeChanged = false;
		// 1.拿到merge存储，和原来的数据库存储
		List<ContactPhone> originContactPhones = origin.getContactPhones();
		List<ContactPhone> builderContactPhones = builder.getContactPhones();
		// 2.如果merge存储不为空
		if (!EmptyUtils.isEmpty(originContactPhones)) {
			// 如果原来的数据库存储为空
			if (EmptyUtils.isEmpty(builderContactPhones)) {
				// 把merge存储置进去即可
				builder.setContactPhones(originContactPhones);
				mergeChanged = true;
			} else {
				// 否则就要进行遍历
				mergeChanged = false;
				for (ContactPhone ContactPhone : originContactPhones) {
					// 如果数据无效，直接跳过
					if (ContactPhone == null || EmptyUtils.isEmpty(ContactPhone.getValue())) {
						continue;
					}
					boolean ContactPhoneContains = false;
					// 找到builder里对应的数据中，是否存在相同数据
					for (ContactPhone ContactPhone2 : builderContactPhones) {
						if (ContactPhone2 == null) {
							continue;
						}
						// 若存在，且类型相同，则为存在数据
						if (ContactPhone.getValue().equals(ContactPhone2.getValue()) && ContactPhone.getType() == ContactPhone2.getType()) {
							ContactPhoneContains = true;
							break;
						}
					}
					// 如果，不存在数据，则为实际更改
					if (!ContactPhoneContains) {
						builder.addContactPhone(ContactPhone);
						mergeChanged = true;
					}
				}
			}
		}
		return mergeChanged;
	}

}
