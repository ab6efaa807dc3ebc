/*
 * Describes the CourseWareInfo entity to ObjectBox: its database name, entity id, class,
 * properties, id property, cursor factory and id getter. Each Property takes an index that matches
 * its position in __ALL_PROPERTIES and a separate property id. CourseWareInfoCursor passes the
 * property id to the store. The _id property is the record key, and the id getter reads it from an
 * object.
 */
package com.jalrenia.common.entity;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.Property;

public final class CourseWareInfo_ implements EntityInfo<CourseWareInfo> {
    public static final String __DB_NAME = "CourseWareInfo";

    /**
     * Entity id 1 identifies this entity within the store's model.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "CourseWareInfo";

    public static final Class<CourseWareInfo> __ENTITY_CLASS = CourseWareInfo.class;

    /**
     * Static fields initialize in text order, so __INSTANCE must stay above the Property fields
     * that pass it. If it were moved below them, they would receive null.
     */
    public static final CursorFactory<CourseWareInfo> __CURSOR_FACTORY = new CourseWareInfoCursor.Factory();

    @Internal
    public static final CourseWareInfoIdGetter __ID_GETTER = new CourseWareInfoIdGetter();

    public final static CourseWareInfo_ __INSTANCE = new CourseWareInfo_();

    /**
     * The true flag marks _id, a long, as the id property. Its database name is also "_id".
     */
    public final static Property<CourseWareInfo> _id = new Property<CourseWareInfo>(__INSTANCE, 0, 1, long.class, "_id", true, "_id");

    /**
     * The second argument is the position in __ALL_PROPERTIES and the third is the property id.
     * For id both are 1 and 2.
     */
    public final static Property<CourseWareInfo> id = new Property<CourseWareInfo>(__INSTANCE, 1, 2, int.class, "id");

    public final static Property<CourseWareInfo> name = new Property<CourseWareInfo>(__INSTANCE, 2, 3, String.class, "name");

    /**
     * The index and the id differ here. For type the index is 3 and the id is 8, and
     * CourseWareInfoCursor writes this property under 8 through type.id.
     */
    public final static Property<CourseWareInfo> type = new Property<CourseWareInfo>(__INSTANCE, 3, 8, String.class, "type");

    public final static Property<CourseWareInfo> url = new Property<CourseWareInfo>(__INSTANCE, 4, 9, String.class, "url");

    public final static Property<CourseWareInfo> downloadStatus = new Property<CourseWareInfo>(__INSTANCE, 5, 5, int.class, "downloadStatus");

    /**
     * taskId is a long, which is why the cursor passes it in a long slot while id and
     * downloadStatus use int slots.
     */
    public final static Property<CourseWareInfo> taskId = new Property<CourseWareInfo>(__INSTANCE, 6, 10, long.class, "taskId");

    public final static Property<CourseWareInfo> size = new Property<CourseWareInfo>(__INSTANCE, 7, 6, String.class, "size");

    public final static Property<CourseWareInfo> userId = new Property<CourseWareInfo>(__INSTANCE, 8, 7, String.class, "userId");

    /**
     * The order of this array matches each property's index, 0 through 8.
     */
    @SuppressWarnings("unchecked")
    public final static Property<CourseWareInfo>[] __ALL_PROPERTIES = new Property[]{
            _id,
            id,
            name,
            type,
            url,
            downloadStatus,
            taskId,
            size,
            userId
    };

    /**
     * _id is returned as the key by getIdProperty.
     */
    public final static Property<CourseWareInfo> __ID_PROPERTY = _id;

    @Override
    public Property<CourseWareInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CourseWareInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CourseWareInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CourseWareInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<CourseWareInfo> getEntityClass() {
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
    public static final class CourseWareInfoIdGetter implements IdGetter<CourseWareInfo> {
        @Override
        public long getId(CourseWareInfo object) {
            return object.get_id();
        }
    }
}
