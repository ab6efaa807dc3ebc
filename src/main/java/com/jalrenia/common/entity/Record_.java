/*
 * Describes the Record entity to ObjectBox: its name, class, id property, cursor factory and three
 * Property constants. Their positions and ids match buildEntityRecord in MyObjectBox. RecordCursor
 * reads __ID_GETTER and the category and videoInfos ids from here when it writes.
 */
package com.jalrenia.common.entity;

import io.objectbox.annotation.apihint.Internal;

import com.jalrenia.common.entity.convert.VideoIntroConverter;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

import io.objectbox.Property;

public final class Record_ implements EntityInfo<Record> {

    public static final String __DB_NAME = "Record";

    public static final Class<Record> __ENTITY_CLASS = Record.class;

    public static final CursorFactory<Record> __CURSOR_FACTORY = new RecordCursor.Factory();

    @Internal
    public static final RecordIdGetter __ID_GETTER = new RecordIdGetter();

    /**
     * Created before the Property fields because each one takes it as its first argument, and
     * static initialisation follows text order.
     */
    public static final Record_ __INSTANCE = new Record_();

    public static final Property<Record> _id = 
            new Property<>(__INSTANCE, 0, 1, long.class, "_id", true,"_id");

    public static final Property<Record> category = 
            new Property<>(__INSTANCE, 1, 2, String.class, "category");

    /**
     * A List in Java, kept as a String column. VideoIntroConverter does the translation, and
     * RecordCursor uses its own instance on put.
     */
    public static final Property<Record> videoInfos = 
            new Property<>(__INSTANCE, 2, 3, String.class, "videoInfos", false,"videoInfos", VideoIntroConverter.class, List.class);

    @Override
    @SuppressWarnings("unchecked")
    public Property<Record>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }
    @Override
    public Property<Record> getIdProperty() {
        return __ID_PROPERTY;
    }
    @Override
    public CursorFactory<Record> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
    @Override
    public IdGetter<Record> getIdGetter() {
        return __ID_GETTER;
    }
    @Override
    public String getDbName() {
        return __DB_NAME;
    }
    @Override
    public Class<Record> getEntityClass() {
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
    public static final class RecordIdGetter implements IdGetter<Record> {
        @Override
        public long getId(Record object) {
            return object.get_id();
        }
    }

    /**
     * Equals Record's entity id in MyObjectBox, which is 10.
     */
    public static final int __ENTITY_ID = 10;

    public static final String __ENTITY_NAME = "Record";

    public static final Property<Record> __ID_PROPERTY = _id;

    /**
     * Entries follow each Property's position argument: 0, 1, 2. getAllProperties returns this
     * same array on every call.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Record> __ALL_PROPERTIES[] = new Property[]{
            _id,
            category,
            videoInfos
    };

}
