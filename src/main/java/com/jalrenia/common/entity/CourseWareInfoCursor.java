/*
 * Writes CourseWareInfo objects into an ObjectBox store. Property ids come from CourseWareInfo_.
 * put sends the name, type, url and size strings in a first collect call. It then sends userId,
 * taskId, id and downloadStatus in a completing call, which returns the record id and stores it
 * back on the entity.
 */
package com.jalrenia.common.entity;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class CourseWareInfoCursor extends Cursor<CourseWareInfo> {
    /**
     * Reads the entity's _id field through the getter defined in CourseWareInfo_.
     */
    public static final CourseWareInfo_.CourseWareInfoIdGetter ID_GETTER = CourseWareInfo_.__ID_GETTER;

    /**
     * Property ids are taken from CourseWareInfo_. A slot passed with id 0 is skipped by the
     * collect calls.
     */
    public final static int __ID_name = CourseWareInfo_.name.id;
    public final static int __ID_type = CourseWareInfo_.type.id;
    public final static int __ID_size = CourseWareInfo_.size.id;
    public final static int __ID_url = CourseWareInfo_.url.id;

    public final static int __ID_id = CourseWareInfo_.id.id;
    public final static int __ID_downloadStatus = CourseWareInfo_.downloadStatus.id;
    public final static int __ID_userId = CourseWareInfo_.userId.id;
    public final static int __ID_taskId = CourseWareInfo_.taskId.id;

    public CourseWareInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CourseWareInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CourseWareInfo entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(CourseWareInfo entity) {
        String name = entity.getName();
        // A null string gives an id of 0, so that property is left out of the write and no null is
        // sent.
        int __id1 = name != null ? __ID_name : 0;
        String type = entity.getType();
        int __id2 = type != null ? __ID_type : 0;
        String url = entity.getUrl();
        int __id3 = url != null ? __ID_url : 0;
        String size = entity.getSize();
        int __id4 = size != null ? __ID_size : 0;

        // PUT_FLAG_FIRST starts a put that spans several calls. This call carries only four string
        // slots.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, name, __id2, type, __id3, url, __id4, size);

        String userId = entity.getUserId();
        int __id5 = userId != null ? __ID_userId : 0;

        // The completing call passes the current _id, where 0 means a new object. It fills one
        // string slot, then taskId as a long and id and downloadStatus as ints. The unused slots
        // are zeros.
        long __assignedId = collect313311(cursor, entity.get_id(),
                PUT_FLAG_COMPLETE,

                __id5, userId, 0, null, 0, null, 0, null,
                __ID_taskId, entity.getTaskId(),
                __ID_id, entity.getId(),
                __ID_downloadStatus, entity.getDownloadStatus(),
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);

        // Stores the assigned id on the entity so that a later put of the same object updates that
        // record instead of inserting a new one.
        entity.set_id(__assignedId);
        return __assignedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<CourseWareInfo> {
        @Override
        public Cursor<CourseWareInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CourseWareInfoCursor(tx, cursor, boxStore);
        }
    }
}
