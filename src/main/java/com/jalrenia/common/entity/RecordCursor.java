/*
 * Writes Record objects into the store for one transaction. Property ids come from Record_, and
 * VideoIntroConverter turns the videoInfos list into its stored String. Factory creates a cursor
 * of this type for each transaction.
 */
package com.jalrenia.common.entity;

import io.objectbox.annotation.apihint.Internal;

import com.jalrenia.common.entity.convert.VideoIntroConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class RecordCursor extends Cursor<Record> {
    /**
     * Each cursor gets its own converter, and put passes the list through it only when the list is
     * not null.
     */
    public final VideoIntroConverter videoInfosConverter =
            new VideoIntroConverter();

    public static final Record_.RecordIdGetter ID_GETTER = Record_.__ID_GETTER;
    public static final int __ID_category = Record_.category.id;

    public static final int __ID_videoInfos = Record_.videoInfos.id;


    public RecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Record_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Record entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Record entity) {
        String category = entity.getCategory();
        // A null field gets property id 0, so its slot in the call carries no value.
        int __id1 = category != null ? __ID_category : 0;
        List<VideoIntro> videoInfos = entity.getVideoInfos();
        int __id6 = videoInfos != null ? __ID_videoInfos : 0;

        // Record has two stored fields besides _id, so only the first two value slots are filled.
        // Every other id and value is 0 or null.
        long __insertedId = collect313311(cursor, entity.get_id(), 3, __id1, category, __id6, __id6 != 0 ? videoInfosConverter.convertToDatabaseValue(videoInfos) : null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0,0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the returned id back lets later puts of the same object reach the same row.
        entity.set_id(__insertedId);
        return __insertedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<Record> {
        @Override
        public Cursor<Record> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RecordCursor(tx, cursor, boxStore);
        }
    }
}
