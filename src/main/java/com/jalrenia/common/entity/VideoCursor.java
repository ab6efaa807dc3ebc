/*
 * Writes Video objects into the ObjectBox store. put reads each field from the entity, turns the
 * two lists into strings through the converters held by this cursor, and passes everything to the
 * native collect calls in two steps. The last step returns an id that put sets back on the entity.
 * Video_ hands out the Factory to create a cursor for a transaction.
 */
package com.jalrenia.common.entity;

import androidx.annotation.Keep;

import com.jalrenia.common.entity.convert.VideoDirectConverter;
import com.jalrenia.common.entity.convert.VideoRecordConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

/**
 * Cursor for "Video".
 */
public final class VideoCursor extends Cursor<Video> {
public final VideoDirectConverter directConverter = new VideoDirectConverter();
public final VideoRecordConverter recordConverter = new VideoRecordConverter();


public static final Video_.VideoIdGetter ID_GETTER = Video_.__ID_GETTER;


public static final int __ID_direct = Video_.direct.id;
public static final int __ID_record = Video_.record.id;
public static final int __ID_subject_name = Video_.subject_name.id;
public static final int __ID_userId = Video_.userId.id;
public static final int __ID_subject_id = Video_.subject_id.id;

public VideoCursor(Transaction tx, long cursor, BoxStore boxStore) {
super(tx, cursor, Video_.__INSTANCE, boxStore);
}

@Override
public final long getId(Video entity) {
return ID_GETTER.getId(entity);
}

@Override
public final long put(Video entity) {
List<Direct> direct = entity.getDirect();
// A null field is paired with property id 0 instead of its real id. For the lists, the converter
// is then not called at all. For example, a null record gives __id_record 0 and a null value, so
// recordConverter never receives null.
int __id_direct = direct != null ? __ID_direct : 0;
List<Record> record = entity.getRecord();
int __id_record = record != null ? __ID_record : 0;
String subject_name = entity.getSubject_name();
int __id_subject_name = subject_name != null ? __ID_subject_name : 0;
String userId = entity.getUserId();
int __id_userId = userId != null ? __ID_userId : 0;

// Flag 1 marks this as the first call for the object. The next call passes 2 together with the
// entity's current id, so the two calls must stay in this order.
collect400000(cursor, 0, 1, __id_direct, __id_direct != 0 ? directConverter.convertToDatabaseValue(direct) : null, __id_record, __id_record != 0 ? recordConverter.convertToDatabaseValue(record) : null, __id_subject_name, subject_name, __id_userId, userId);
long __assignedIds = collect004000(cursor, entity.get_id(), 2, __ID_subject_id, entity.getSubject_id(), 0, 0, 0, 0, 0, 0);
// Writing the returned id back leaves the entity holding the id the store used.
entity.set_id(__assignedIds);
return __assignedIds;
}

@Keep
public static final class Factory implements CursorFactory<Video> {
@Override
public Cursor<Video> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
return new VideoCursor(tx, cursor, boxStoreForEntities);
}
}
}
