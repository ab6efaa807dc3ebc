/*
 * Describes the Direct entity to ObjectBox: its stored name, class, id property, cursor factory
 * and one Property per stored field. Each Property carries its position in __ALL_PROPERTIES and
 * the property id that buildEntityDirect in MyObjectBox gives the same field. The two files must
 * therefore agree on every number.
 */
package com.jalrenia.common.entity;

import io.objectbox.annotation.apihint.Internal;

import com.jalrenia.common.entity.convert.DirectIntroConverter;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

import io.objectbox.Property;

public final class Direct_ implements EntityInfo<Direct> {

    public static final String __DB_NAME = "Direct";

    public static final Class<Direct> __ENTITY_CLASS = Direct.class;

    public static final CursorFactory<Direct> __CURSOR_FACTORY = new DirectCursor.Factory();

    @Internal
    public static final DirectIdGetter __ID_GETTER = new DirectIdGetter();

    /**
     * The singleton is created before the Property fields below because each of them takes
     * __INSTANCE as its first argument. Static fields initialise in text order, so moving this
     * line below them would hand them null.
     */
    public static final Direct_ __INSTANCE = new Direct_();

    /**
     * The second and third arguments are the position in __ALL_PROPERTIES (0) and the model
     * property id (1). The true argument marks this as the id property.
     */
    public static final Property<Direct> _id = 
            new Property<>(__INSTANCE, 0, 1, long.class, "_id", true,"_id");

    public static final Property<Direct> class_id = 
            new Property<>(__INSTANCE, 1, 2, String.class, "class_id");

    public static final Property<Direct> live_status = 
            new Property<>(__INSTANCE, 2, 3, int.class, "live_status");

    public static final Property<Direct> start_time = 
            new Property<>(__INSTANCE, 3, 4, String.class, "start_time");

    public static final Property<Direct> title = 
            new Property<>(__INSTANCE, 4, 5, String.class, "title");

    public static final Property<Direct> category = 
            new Property<>(__INSTANCE, 5, 6, String.class, "category");

    /**
     * Held in memory as a List and stored as a String column. The DirectIntroConverter class named
     * here translates in both directions.
     */
    public static final Property<Direct> direct = 
            new Property<>(__INSTANCE, 6, 7, String.class, "direct", false,"direct", DirectIntroConverter.class, List.class);

    @Override
    @SuppressWarnings("unchecked")
    public Property<Direct>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }
    @Override
    public Property<Direct> getIdProperty() {
        return __ID_PROPERTY;
    }
    @Override
    public CursorFactory<Direct> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
    @Override
    public IdGetter<Direct> getIdGetter() {
        return __ID_GETTER;
    }
    @Override
    public String getDbName() {
        return __DB_NAME;
    }
    @Override
    public Class<Direct> getEntityClass() {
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

    /**
     * Lets the store read a Direct object's id through get_id.
     */
    @Internal
    public static final class DirectIdGetter implements IdGetter<Direct> {
        @Override
        public long getId(Direct object) {
            return object.get_id();
        }
    }

    /**
     * Must equal the id that MyObjectBox.buildEntityDirect gives Direct, which is 9.
     */
    public static final int __ENTITY_ID = 9;

    public static final String __ENTITY_NAME = "Direct";

    public static final Property<Direct> __ID_PROPERTY = _id;

    /**
     * Entries follow each Property's position argument, 0 to 6. getAllProperties hands out this
     * same array on every call.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Direct> __ALL_PROPERTIES[] = new Property[]{
            _id,
            class_id,
            live_status,
            start_time,
            title,
            category,
            direct
    };

}
