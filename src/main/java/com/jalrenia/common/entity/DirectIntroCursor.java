/*
 * Writes DirectIntro objects into an ObjectBox store. Property ids come from DirectIntro_. put
 * splits the seven strings over two collect calls. The first carries title, teacher, live_start
 * and live_end. The completing call carries the other three strings plus the numeric and boolean
 * fields, and it returns the record id, which is stored on the entity.
 */
package com.jalrenia.common.entity;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DirectIntroCursor extends Cursor<DirectIntro> {
    /**
     * Reads the entity's _id through the getter defined in DirectIntro_.
     */
    public static final DirectIntro_.DirectIntroIdGetter ID_GETTER = DirectIntro_.__ID_GETTER;

    /**
     * Property ids are copied from DirectIntro_ and may differ from the property's index. For
     * example, live_time has id 14 although its index is 8.
     */
    public final static int __ID_product_id = DirectIntro_.product_id.id;
    public final static int __ID_title = DirectIntro_.title.id;
    public final static int __ID_live_status = DirectIntro_.live_status.id;
    public final static int __ID_live_room_id = DirectIntro_.live_room_id.id;
    public final static int __ID_teacher = DirectIntro_.teacher.id;
    public final static int __ID_live_start = DirectIntro_.live_start.id;
    public final static int __ID_live_end = DirectIntro_.live_end.id;
    public final static int __ID_live_time = DirectIntro_.live_time.id;
    public final static int __ID_subject_id = DirectIntro_.subject_id.id;
    public final static int __ID_try_see = DirectIntro_.try_see.id;
    public final static int __ID_video_filedID = DirectIntro_.video_filedID.id;
    public final static int __ID_video_url = DirectIntro_.video_url.id;
    public final static int __ID_isPlaying = DirectIntro_.isPlaying.id;


    public DirectIntroCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DirectIntro_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DirectIntro entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DirectIntro entity) {
        // Each local id is either the property id or 0 when the string is null. A 0 id makes the
        // collect call skip that slot, so null strings are never written.
        String title = entity.getTitle();
        int __id3 = title != null ? __ID_title : 0;
        String teacher = entity.getTeacher();
        int __id6 = teacher != null ? __ID_teacher : 0;
        String live_start = entity.getLive_start();
        int __id7 = live_start != null ? __ID_live_start : 0;
        String live_end = entity.getLive_end();
        int __id8 = live_end != null ? __ID_live_end : 0;

        // PUT_FLAG_FIRST begins a chained put. The four string slots of this call hold the first
        // group of strings.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id3, title, __id6, teacher, __id7, live_start, __id8, live_end);

        // live_time, video_filedID and video_url go in the completing call's string slots. The
        // fourth string slot is unused.
        String live_time = entity.getLive_time();
        int __id9 = live_time != null ? __ID_live_time : 0;
        String video_filedID = entity.getVideo_filedID();
        int __id12 = video_filedID != null ? __ID_video_filedID : 0;
        String video_url = entity.getVideo_url();
        int __id13 = video_url != null ? __ID_video_url : 0;

        // Passes the entity's current _id, where 0 means a new object. subject_id goes in the long
        // slot. product_id, live_status, live_room_id, try_see and isPlaying take the int slots,
        // with isPlaying turned into 1 or 0.
        long __assignedId = collect313311(cursor, entity.get_id(),
                PUT_FLAG_COMPLETE,

                __id9, live_time, __id12, video_filedID, __id13, video_url, 0, null,
                __ID_subject_id, entity.getSubject_id(),
                __ID_product_id, entity.getProduct_id(),
                __ID_live_status, entity.getLive_status(),
                __ID_live_room_id, entity.getLive_room_id(),
                __ID_try_see, entity.getTry_see(),
                __ID_isPlaying, entity.isPlaying() ? 1 : 0,
                0, 0.0F, 0, 0.0);

        // Stores the assigned id back on the entity so that a later put updates the same record
        // instead of adding another.
        entity.set_id(__assignedId);
        return __assignedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<DirectIntro> {
        @Override
        public Cursor<DirectIntro> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DirectIntroCursor(tx, cursor, boxStore);
        }
    }
}
