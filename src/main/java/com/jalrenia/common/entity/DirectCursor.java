/*
 * Writes Direct objects into an ObjectBox store. The class id, start time, title and category
 * strings go in a first collect call. The DirectIntro list is turned into a single string by
 * DirectIntroConverter and sent with live_status in the completing call. The assigned id is then
 * stored back on the entity.
 */
package com.jalrenia.common.entity;

import io.objectbox.annotation.apihint.Internal;

import com.jalrenia.common.entity.convert.DirectIntroConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class DirectCursor extends Cursor<Direct> {
    /**
     * Reads the entity's _id through the getter defined in Direct_.
     */
    public static final Direct_.DirectIdGetter ID_GETTER = Direct_.__ID_GETTER;


    /**
     * Property ids come from Direct_. Passing 0 instead of one of these ids makes the collect call
     * skip that slot.
     */
    public final static int __ID_class_id = Direct_.class_id.id;
    public final static int __ID_start_time = Direct_.start_time.id;
    public final static int __ID_title = Direct_.title.id;
    public final static int __ID_category = Direct_.category.id;

    public final static int __ID_live_status = Direct_.live_status.id;
    public final static int __ID_direct = Direct_.direct.id;


    public DirectCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Direct_.__INSTANCE, boxStore);
    }

    /**
     * Each cursor owns its own converter, which turns the DirectIntro list into the stored string.
     */
    public final DirectIntroConverter directConverter = new DirectIntroConverter();

    @Override
    public final long getId(Direct entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Direct entity) {
        String class_id = entity.getClass_id();
        int __id1 = class_id != null ? __ID_class_id : 0;
        String start_time = entity.getStart_time();
        int __id2 = start_time != null ? __ID_start_time : 0;
        String title = entity.getTitle();
        int __id3 = title != null ? __ID_title : 0;
        String category = entity.getCategory();
        int __id4 = category != null ? __ID_category : 0;

        // The first of the chained calls, carrying up to four strings. A null string has id 0 and
        // is not written.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, class_id, __id2, start_time, __id3, title, __id4, category);

        List<DirectIntro> direct = entity.getDirect();
        int __id5 = direct != null ? __ID_direct : 0;
        // The converter is called only when the list is non-null. A null list leaves both the id
        // and the value at 0 and null, so the direct property is not written.
        String direct_str = __id5 != 0 ? directConverter.convertToDatabaseValue(direct) : null;

        // Completes the put using the entity's current _id, where 0 means a new object. The direct
        // string goes in the first string slot and live_status in the first int slot. The
        // remaining slots are zeros.
        long __assignedId = collect313311(cursor, entity.get_id(),
                PUT_FLAG_COMPLETE,

                __id5, direct_str, 0, null, 0, null, 0, null,
                __ID_live_status, entity.getLive_status(),
                0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);

        // Stores the assigned id back on the entity so that a later put updates the same record.
        entity.set_id(__assignedId);
        return __assignedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<Direct> {
        @Override
        public Cursor<Direct> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DirectCursor(tx, cursor, boxStore);
        }
    }
}
