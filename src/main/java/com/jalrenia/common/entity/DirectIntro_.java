/*
 * Describes the DirectIntro entity to ObjectBox: its database name, entity id 12, class,
 * properties, id property, cursor factory and id getter. Each Property has an index matching its
 * position in __ALL_PROPERTIES and a property id that DirectIntroCursor uses when writing. _id is
 * the key, and DirectIntroIdGetter reads it from an object.
 */
package com.jalrenia.common.entity;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.Property;

public final class DirectIntro_ implements EntityInfo<DirectIntro> {
    public static final String __DB_NAME = "DirectIntro";

    /**
     * Entity id 12 identifies this entity within the store's model.
     */
    public static final int __ENTITY_ID = 12;

    public static final String __ENTITY_NAME = "DirectIntro";

    public static final Class<DirectIntro> __ENTITY_CLASS = DirectIntro.class;

    /**
     * Provides the cursor that writes DirectIntro objects. getCursorFactory returns it.
     */
    public static final CursorFactory<DirectIntro> __CURSOR_FACTORY = new DirectIntroCursor.Factory();

    @Internal
    public static final DirectIntroIdGetter __ID_GETTER = new DirectIntroIdGetter();

    /**
     * __INSTANCE is declared before the Property fields because static fields initialize in text
     * order. Each Property receives __INSTANCE when it is built, and it would get null if the
     * order changed.
     */
    public final static DirectIntro_ __INSTANCE = new DirectIntro_();

    /**
     * The true flag marks _id, a long, as the key property.
     */
    public final static Property<DirectIntro> _id = new Property<DirectIntro>(__INSTANCE, 0, 1, long.class, "_id", true, "_id");

    public final static Property<DirectIntro> product_id = new Property<DirectIntro>(__INSTANCE, 1, 2, int.class, "product_id");

    public final static Property<DirectIntro> live_status = new Property<DirectIntro>(__INSTANCE, 2, 3, int.class, "live_status");

    public final static Property<DirectIntro> title = new Property<DirectIntro>(__INSTANCE, 3, 4, String.class, "title");

    public final static Property<DirectIntro> live_room_id = new Property<DirectIntro>(__INSTANCE, 4, 5, int.class, "live_room_id");

    public final static Property<DirectIntro> teacher = new Property<DirectIntro>(__INSTANCE, 5, 6, String.class, "teacher");

    public final static Property<DirectIntro> live_start = new Property<DirectIntro>(__INSTANCE, 6, 7, String.class, "live_start");

    public final static Property<DirectIntro> live_end = new Property<DirectIntro>(__INSTANCE, 7, 8, String.class, "live_end");

    /**
     * live_time has index 8 but property id 14. Any code that writes it must use the id, as
     * DirectIntroCursor does through live_time.id.
     */
    public final static Property<DirectIntro> live_time = new Property<DirectIntro>(__INSTANCE, 8, 14, String.class, "live_time");

    /**
     * subject_id is typed long. DirectIntroCursor passes it in the long slot of its completing
     * collect call.
     */
    public final static Property<DirectIntro> subject_id = new Property<DirectIntro>(__INSTANCE, 9, 9, long.class, "subject_id");

    public final static Property<DirectIntro> try_see = new Property<DirectIntro>(__INSTANCE, 10, 10, int.class, "try_see");

    /**
     * isPlaying is a boolean property. The cursor writes it as the int 1 or 0.
     */
    public final static Property<DirectIntro> isPlaying = new Property<DirectIntro>(__INSTANCE, 11, 11, boolean.class, "isPlaying");

    public final static Property<DirectIntro> video_filedID = new Property<DirectIntro>(__INSTANCE, 12, 12, String.class, "video_filedID");

    public final static Property<DirectIntro> video_url = new Property<DirectIntro>(__INSTANCE, 13, 13, String.class, "video_url");

    /**
     * The order of this array matches each property's index, 0 through 13. getAllProperties
     * returns it as is.
     */
    @SuppressWarnings("unchecked")
    public final static Property<DirectIntro>[] __ALL_PROPERTIES = new Property[]{
            _id,
            product_id,
            live_status,
            title,
            live_room_id,
            teacher,
            live_start,
            live_end,
            live_time,
            subject_id,
            try_see,
            isPlaying,
            video_filedID,
            video_url
    };

    /**
     * _id is returned as the key by getIdProperty.
     */
    public final static Property<DirectIntro> __ID_PROPERTY = _id;

    @Override
    public Property<DirectIntro>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DirectIntro> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DirectIntro> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DirectIntro> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<DirectIntro> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    public static final class DirectIntroIdGetter implements IdGetter<DirectIntro> {
        @Override
        public long getId(DirectIntro object) {
            return object.get_id();
        }
    }
}
