/*
 * Writes TeacherInfo objects into the store within a transaction, using the property ids held in
 * TeacherInfo_. put gathers the three strings and three ints into one call, gets back the row id
 * and writes it into the entity. Factory builds a cursor of this type for each transaction.
 */
package com.jalrenia.common.entity;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class TeacherInfoCursor extends Cursor<TeacherInfo> {
    public static final TeacherInfo_.TeacherInfoIdGetter ID_GETTER = TeacherInfo_.__ID_GETTER;

    public static final int __ID_id = TeacherInfo_.id.id;

    public static final int __ID_name = TeacherInfo_.name.id;

    public static final int __ID_brief = TeacherInfo_.brief.id;

    public static final int __ID_star_rating = TeacherInfo_.star_rating.id;

    public static final int __ID_teaching_time = TeacherInfo_.teaching_time.id;

    public static final int __ID_head_portrait = TeacherInfo_.head_portrait.id;


    public TeacherInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TeacherInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TeacherInfo entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(TeacherInfo entity) {
        String name = entity.getName();
        // A null string gets property id 0, leaving its slot empty.
        int __id2 = name != null ? __ID_name : 0;
        String brief = entity.getBrief();
        int __id3 = brief != null ? __ID_brief : 0;
        String head_portrait = entity.getHead_portrait();
        int __id6 = head_portrait != null ? __ID_head_portrait : 0;

        // The three strings fill the string slots. The three ints go into numeric slots whose ids
        // are always set, so a 0 there is stored as a real value. The byte-array slot and all
        // remaining slots are 0 or null.
        long __insertedId = collect313311(cursor, entity.get_id(), 3, __id2, name, __id3, brief, __id6, head_portrait, 0, null,__ID_id,entity.getId(),__ID_star_rating,entity.getStar_rating(), __ID_teaching_time, entity.getTeaching_time(), 0, 0, 0, 0, 0, 0, 0,0,0,0);
        entity.set_id(__insertedId);
        return __insertedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<TeacherInfo> {
        @Override
        public Cursor<TeacherInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TeacherInfoCursor(tx, cursor, boxStore);
        }
    }
}
