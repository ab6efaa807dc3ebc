/*
 * Describes the TeacherInfo entity to ObjectBox: its stored name, its seven properties with their
 * Java types, which one is the id, how to build a cursor and how to read an object's id.
 * Everything sits in static final fields built once when the class loads, and the EntityInfo
 * getters only return them, so the single __INSTANCE serves every caller. Each property's id is
 * the number a cursor uses to address that column when it writes.
 */
package com.jalrenia.common.entity;

import androidx.annotation.Keep;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "TeacherInfo".
 */
public final class TeacherInfo_ implements EntityInfo<TeacherInfo> {

public static final String __DB_NAME = "TeacherInfo";

public static final int __ENTITY_ID = 3;

public static final String __ENTITY_NAME = "TeacherInfo";

public static final Class<TeacherInfo> __ENTITY_CLASS = TeacherInfo.class;

public static final CursorFactory<TeacherInfo> __CURSOR_FACTORY = new TeacherInfoCursor.Factory();

@Keep
public static final TeacherInfoIdGetter __ID_GETTER = new TeacherInfoIdGetter();

// Declared before the properties, which take it as their entity.
public static final TeacherInfo_ __INSTANCE = new TeacherInfo_();

/**
 * Only _id is marked as the id property, by the true argument. Its second argument, 0, is its
 * ordinal and matches its slot in __ALL_PROPERTIES. The third argument is its property id.
 */
public static final Property<TeacherInfo> _id = new Property<>(__INSTANCE, 0, 1, long.class, "_id", true, "_id");

/**
 * Ordinal and property id vary independently: id has ordinal 1 but property id 7. Neither can be
 * worked out from the other or from declaration order.
 */
public static final Property<TeacherInfo> id = new Property<>(__INSTANCE, 1, 7, int.class, "id");

public static final Property<TeacherInfo> name = new Property<>(__INSTANCE, 2, 2, String.class, "name");

public static final Property<TeacherInfo> brief = new Property<>(__INSTANCE, 3, 8, String.class, "brief");

public static final Property<TeacherInfo> star_rating = new Property<>(__INSTANCE, 4, 9, int.class, "star_rating");

public static final Property<TeacherInfo> teaching_time = new Property<>(__INSTANCE, 5, 5, int.class, "teaching_time");

public static final Property<TeacherInfo> head_portrait = new Property<>(__INSTANCE, 6, 11, String.class, "head_portrait");

@SuppressWarnings("unchecked")
public static final Property<TeacherInfo>[] __ALL_PROPERTIES = new Property[]{
_id,
id,
name,
brief,
star_rating,
teaching_time,
head_portrait
};

public static final Property<TeacherInfo> __ID_PROPERTY = _id;

@Override
public Property<TeacherInfo>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public Property<TeacherInfo> getIdProperty() {
    return __ID_PROPERTY;
}

@Override
public String getEntityName() {
    return __ENTITY_NAME;
}

@Override
public int getEntityId() {
    return __ENTITY_ID;
}

@Override
public Class<TeacherInfo> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public String getDbName() {
    return __DB_NAME;
}

@Override
public CursorFactory<TeacherInfo> getCursorFactory() {
    return __CURSOR_FACTORY;
}

@Override
public IdGetter<TeacherInfo> getIdGetter() {
    return __ID_GETTER;
}

@Keep
public static final class TeacherInfoIdGetter implements IdGetter<TeacherInfo> {
@Override
public long getId(TeacherInfo object) {
// Reads the _id field directly. The Video and VideoIntro getters go through get_id() instead.
return object._id;
}
}}
