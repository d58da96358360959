/*
 * Merges two call-log records into one by filling gaps. The base record keeps its own values, and
 * the other record supplies only the scalar fields the base lacks and the list entries the base
 * has no match for. mergeBeans wraps mergeRecords for ChatSummary beans. mergeRecords picks the
 * base, copies missing scalars, then runs eight list mergers that each append to the same builder
 * and report whether they added anything. Any addition makes the result take the other record's
 * deleted flag.
 */
package com.tormedor.mobisaver.model.datarecover.merge;

import com.tormedor.mobisaver.bean.ChatSummary;
import com.tormedor.mobisaver.proto.model.AddressEntry;
import com.tormedor.mobisaver.proto.model.AppRef;
import com.tormedor.mobisaver.proto.model.CallLogRecord;
import com.tormedor.mobisaver.proto.model.ContactPhone;
import com.tormedor.mobisaver.proto.model.EmailEntry;
import com.tormedor.mobisaver.proto.model.EventEntry;
import com.tormedor.mobisaver.proto.model.FileRef;
import com.tormedor.mobisaver.proto.model.RelationEntry;
import com.tormedor.mobisaver.proto.model.SipEntry;
import com.tormedor.mobisaver.util.EmptyUtils;

import java.util.List;

public class RecordMerger {

	/**
	 * database.contact fills gaps in recover.contact, which is the base unless the state swap applies.
	 * State and recoverState always come from recover, whatever the merge produced.
	 */
	public static ChatSummary mergeBeans(ChatSummary recover, ChatSummary database) {
		// Arguments go in database-first, so inside mergeRecords the first parameter is
		// database.contact and recover.contact becomes the builder base.
		CallLogRecord chat = mergeRecords(database.contact, recover.contact);
		ChatSummary summary = new ChatSummary(chat);
		summary.state = recover.state;
		summary.recoverState = recover.recoverState;
		return summary;
	}

	/**
	 * The second parameter is the base that is copied into the builder and keeps its values, while
	 * the first only fills gaps. A null on either side returns the other unchanged, and two nulls
	 * return null.
	 */
	public static CallLogRecord mergeRecords(CallLogRecord recoveredRecord, CallLogRecord databaseRecord) {
		if (recoveredRecord == null) {
			return databaseRecord;
		}
		if (databaseRecord == null) {
			return recoveredRecord;
		}
		// When the base is marked deleted and the other record is not, the two swap so the live
		// record becomes the base. Example: base deleted=1 and other deleted=0 gives a builder
		// from the other record, and the deleted one now only fills gaps.
		if (databaseRecord.getDeleted() == 1 && recoveredRecord.getDeleted() == 0) {
			CallLogRecord tmp = recoveredRecord;
			recoveredRecord = databaseRecord;
			databaseRecord = tmp;
		}
		// All edits go to this builder copy; neither input record is changed.
		CallLogRecord.Builder builder = databaseRecord.toBuilder();
		boolean changed = false;
		// 其余字段
		if (recoveredRecord.hasDisplayName() && !EmptyUtils.isEmpty(recoveredRecord.getDisplayName()) && !builder.hasDisplayName()) {
			builder.setDisplayName(recoveredRecord.getDisplayName());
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
		if (recoveredRecord.hasPhotoPath() && !EmptyUtils.isEmpty(recoveredRecord.getPhotoPath()) && !builder.hasPhotoPath()) {
			builder.setPhotoPath(recoveredRecord.getPhotoPath());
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
		if (mergeRelations(recoveredRecord, builder)) {
			changed = true;
		}
		if (mergeFiles(recoveredRecord, builder)) {
			changed = true;
		}
		// 有改变时，采用来源记录的状态
		if (changed) {
			// Example: base deleted=0 and source deleted=1, where the source has an email the base
			// lacks; the email is appended and the result becomes deleted=1. With no additions the
			// base keeps its own flag.
			builder.setDeleted(recoveredRecord.getDeleted());
		}

		return builder.build();
	}

	/**
	 * Matches on name plus type. A source entry with an empty name is skipped, and an entry is
	 * appended only when no base entry has the same name and the same type, so the same name under
	 * another type is still added. When the base list is empty, the whole source list is copied in
	 * without the name check.
	 */
	private static boolean mergeRelations(CallLogRecord origin, CallLogRecord.Builder builder) {
		boolean mergeChanged = false;
		// 1.拿到merge存储，和原来的数据库存储
		List<RelationEntry> originRelations = origin.getRelationList();
		List<RelationEntry> builderRelations = builder.getRelationList();
		// 2.如果merge存储不为空
		if (!EmptyUtils.isEmpty(originRelations)) {
			// 如果原来的数据库存储为空
			if (EmptyUtils.isEmpty(builderRelations)) {
				// 把merge存储置进去即可
				builder.clearRelation().addAllRelation(originRelations);
				mergeChanged = true;
			} else {
				// 否则就要进行遍历
				mergeChanged = false;
				for (RelationEntry relation : originRelations) {
					// 如果数据无效，直接跳过
					if (relation == null || EmptyUtils.isEmpty(relation.getName())) {
						continue;
					}
					boolean relateContains = false;
					// 找到builder里对应的数据中，是否存在相同数据
					for (RelationEntry relation2 : builderRelations) {
						// Null base entries are passed over, so they never count as a match.
						if (relation2 == null) {
							continue;
						}
						// 若存在，且类型相同，则为存在数据
						if (relation.getName().equals(relation2.getName()) && relation.getType() == relation2.getType()) {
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

		// False when the source list is empty or when every valid source entry already had a match
		// in the base.
		return mergeChanged;
	}

	/**
	 * Same rules as mergeRelations, applied to file references.
	 */
	private static boolean mergeFiles(CallLogRecord origin, CallLogRecord.Builder builder) {
		boolean mergeChanged = false;
		// 1.拿到merge存储，和原来的数据库存储
		List<FileRef> originFiles = origin.getWebsiteList();
		List<FileRef> builderFiles = builder.getWebsiteList();
		// 2.如果merge存储不为空
		if (!EmptyUtils.isEmpty(originFiles)) {
			// 如果原来的数据库存储为空
			if (EmptyUtils.isEmpty(builderFiles)) {
				// 把merge存储置进去即可
				builder.clearWebsite().addAllWebsite(originFiles);
				mergeChanged = true;
			} else {
				// 否则就要进行遍历
				mergeChanged = false;
				// Unlike the empty-base branch, this loop drops source files whose url is empty.
				for (FileRef file : originFiles) {
					// 如果数据无效，直接跳过
					if (file == null || EmptyUtils.isEmpty(file.getUrl())) {
						continue;
					}
					boolean fileContains = false;
					// 找到builder里对应的数据中，是否存在相同数据
					for (FileRef file2 : builderFiles) {
						if (file2 == null) {
							continue;
						}
						// 若存在，且类型相同，则为存在数据
						if (file.getUrl().equals(file2.getUrl()) && file.getType() == file2.getType()) {
							fileContains = true;
							break;
						}
					}
					// 如果，不存在数据，则为实际更改
					if (!fileContains) {
						builder.addWebsite(file);
						mergeChanged = true;
					}
				}
			}
		}

		return mergeChanged;
	}

	/**
	 * Same rules as mergeRelations, applied to events.
	 */
	private static boolean mergeEvents(CallLogRecord origin, CallLogRecord.Builder builder) {
		boolean mergeChanged = false;
		// 1.拿到merge存储，和原来的数据库存储
		List<EventEntry> originEvents = origin.getEventList();
		List<EventEntry> builderEvents = builder.getEventList();
		// 2.如果merge存储不为空
		if (!EmptyUtils.isEmpty(originEvents)) {
			// 如果原来的数据库存储为空
			if (EmptyUtils.isEmpty(builderEvents)) {
				// 把merge存储置进去即可
				builder.clearEvent().addAllEvent(originEvents);
				mergeChanged = true;
			} else {
				// 否则就要进行遍历
				mergeChanged = false;
				// Example: the base holds an event starting at X with type 1; a source event
				// starting at X with type 3 is appended, while one starting at X with type 1 is
				// not.
				for (EventEntry event : originEvents) {
					// 如果数据无效，直接跳过
					if (event == null || EmptyUtils.isEmpty(event.getStartDate())) {
						continue;
					}
					boolean eventContains = false;
					// 找到builder里对应的数据中，是否存在相同数据
					for (EventEntry event2 : builderEvents) {
						if (event2 == null) {
							continue;
						}
						// 若存在，且类型相同，则为存在数据
						if (event.getStartDate().equals(event2.getStartDate()) && event.getType() == event2.getType()) {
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
	 * Same rules as mergeRelations, applied to addresses.
	 */
	private static boolean mergeAddresses(CallLogRecord origin, CallLogRecord.Builder builder) {
		boolean mergeChanged = false;
		// 1.拿到merge存储，和原来的数据库存储
		List<AddressEntry> originAddresss = origin.getAddressList();
		List<AddressEntry> builderAddresss = builder.getAddressList();
		// 2.如果merge存储不为空
		if (!EmptyUtils.isEmpty(originAddresss)) {
			// 如果原来的数据库存储为空
			if (EmptyUtils.isEmpty(builderAddresss)) {
				// 把merge存储置进去即可
				builder.clearAddress().addAllAddress(originAddresss);
				mergeChanged = true;
			} else {
				// 否则就要进行遍历
				mergeChanged = false;
				for (AddressEntry address : originAddresss) {
					// 如果数据无效，直接跳过
					if (address == null || EmptyUtils.isEmpty(address.getFormattedAddress())) {
						continue;
					}
					boolean addressContains = false;
					// 找到builder里对应的数据中，是否存在相同数据
					for (AddressEntry address2 : builderAddresss) {
						if (address2 == null) {
							continue;
						}
						// 若存在，且类型相同，则为存在数据
						if (address.getFormattedAddress().equals(address2.getFormattedAddress()) && address.getType() == address2.getType()) {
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
	 * Same rules as mergeRelations, applied to SIP entries.
	 */
	private static boolean mergeSips(CallLogRecord origin, CallLogRecord.Builder builder) {
		boolean mergeChanged = false;
		// 1.拿到merge存储，和原来的数据库存储
		List<SipEntry> originSips = origin.getSipAddressList();
		List<SipEntry> builderSips = builder.getSipAddressList();
		// 2.如果merge存储不为空
		if (!EmptyUtils.isEmpty(originSips)) {
			// 如果原来的数据库存储为空
			if (EmptyUtils.isEmpty(builderSips)) {
				// 把merge存储置进去即可
				builder.clearSipAddress().addAllSipAddress(originSips);
				mergeChanged = true;
			} else {
				// 否则就要进行遍历
				mergeChanged = false;
				for (SipEntry sip : originSips) {
					// 如果数据无效，直接跳过
					if (sip == null || EmptyUtils.isEmpty(sip.getSipAddress())) {
						continue;
					}
					boolean sipContains = false;
					// 找到builder里对应的数据中，是否存在相同数据
					for (SipEntry sip2 : builderSips) {
						if (sip2 == null) {
							continue;
						}
						// 若存在，且类型相同，则为存在数据
						if (sip.getSipAddress().equals(sip2.getSipAddress()) && sip.getType() == sip2.getType()) {
							sipContains = true;
							break;
						}
					}
					// 如果，不存在数据，则为实际更改
					if (!sipContains) {
						builder.addSipAddress(sip);
						mergeChanged = true;
					}
				}
			}
		}
		return mergeChanged;
	}

	/**
	 * Same rules as mergeRelations, applied to app references.
	 */
	private static boolean mergeApps(CallLogRecord origin, CallLogRecord.Builder builder) {
		boolean mergeChanged = false;
		// 1.拿到merge存储，和原来的数据库存储
		List<AppRef> originApps = origin.getImList();
		List<AppRef> builderApps = builder.getImList();
		// 2.如果merge存储不为空
		if (!EmptyUtils.isEmpty(originApps)) {
			// 如果原来的数据库存储为空
			if (EmptyUtils.isEmpty(builderApps)) {
				// 把merge存储置进去即可
				builder.clearIm().addAllIm(originApps);
				mergeChanged = true;
			} else {
				// 否则就要进行遍历
				mergeChanged = false;
				for (AppRef app : originApps) {
					// 如果数据无效，直接跳过
					if (app == null || EmptyUtils.isEmpty(app.getData())) {
						continue;
					}
					boolean appContains = false;
					// 找到builder里对应的数据中，是否存在相同数据
					for (AppRef app2 : builderApps) {
						if (app2 == null) {
							continue;
						}
						// 若存在，且类型相同，则为存在数据
						if (app.getData().equals(app2.getData()) && app.getProtocol() == app2.getProtocol()) {
							appContains = true;
							break;
						}
					}
					// 如果，不存在数据，则为实际更改
					if (!appContains) {
						builder.addIm(app);
						mergeChanged = true;
					}
				}
			}
		}
		return mergeChanged;
	}

	/**
	 * Same rules as mergeRelations, applied to emails.
	 */
	private static boolean mergeEmails(CallLogRecord origin, CallLogRecord.Builder builder) {
		boolean mergeChanged = false;
		// 1.拿到merge存储，和原来的数据库存储
		List<EmailEntry> originEmails = origin.getEmailList();
		List<EmailEntry> builderEmails = builder.getEmailList();
		// 2.如果merge存储不为空
		if (!EmptyUtils.isEmpty(originEmails)) {
			// 如果原来的数据库存储为空
			if (EmptyUtils.isEmpty(builderEmails)) {
				// 把merge存储置进去即可
				builder.clearEmail().addAllEmail(originEmails);
				mergeChanged = true;
			} else {
				// 否则就要进行遍历
				mergeChanged = false;
				for (EmailEntry email : originEmails) {
					// 如果数据无效，直接跳过
					if (email == null || EmptyUtils.isEmpty(email.getAddress())) {
						continue;
					}
					boolean emailContains = false;
					// 找到builder里对应的数据中，是否存在相同数据
					for (EmailEntry email2 : builderEmails) {
						if (email2 == null) {
							continue;
						}
						// 若存在，且类型相同，则为存在数据
						if (email.getAddress().equals(email2.getAddress()) && email.getType() == email2.getType()) {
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
	 * Same rules as mergeRelations, applied to contact phones; a match needs equal value and equal
	 * type.
	 */
	private static boolean mergeContactPhones(CallLogRecord origin, CallLogRecord.Builder builder) {
		boolean mergeChanged = false;
		// 1.拿到merge存储，和原来的数据库存储
		List<ContactPhone> originContactPhones = origin.getPhoneList();
		List<ContactPhone> builderContactPhones = builder.getPhoneList();
		// 2.如果merge存储不为空
		if (!EmptyUtils.isEmpty(originContactPhones)) {
			// 如果原来的数据库存储为空
			if (EmptyUtils.isEmpty(builderContactPhones)) {
				// 把merge存储置进去即可
				builder.clearPhone().addAllPhone(originContactPhones);
				mergeChanged = true;
			} else {
				// 否则就要进行遍历
				mergeChanged = false;
				// Example: the base has number 1234 with type 2; source 1234 with type 2 matches
				// and is skipped, source 1234 with type 1 is appended, and the method returns
				// true.
				for (ContactPhone phone : originContactPhones) {
					// 如果数据无效，直接跳过
					if (phone == null || EmptyUtils.isEmpty(phone.getNumber())) {
						continue;
					}
					boolean phoneContains = false;
					// 找到builder里对应的数据中，是否存在相同数据
					for (ContactPhone phone2 : builderContactPhones) {
						if (phone2 == null) {
							continue;
						}
						// 若存在，且类型相同，则为存在数据
						if (phone.getNumber().equals(phone2.getNumber()) && phone.getType() == phone2.getType()) {
							phoneContains = true;
							break;
						}
					}
					// 如果，不存在数据，则为实际更改
					if (!phoneContains) {
						builder.addPhone(phone);
						mergeChanged = true;
					}
				}
			}
		}
		return mergeChanged;
	}

}
