/*
 * Describes the Video entity to ObjectBox: its name, six properties with their types and ids, the
 * id property, the cursor factory and an id getter. These are all kept in static final fields that
 * the EntityInfo getters return. Two of the properties are lists on the entity but strings in the
 * store. VideoCursor bridges that gap with its own instances of the converter classes named here.
 */
package com.jalrenia.common.entity;

import androidx.annotation.Keep;

import com.jalrenia.common.entity.convert.VideoDirectConverter;
import com.jalrenia.common.entity.convert.VideoRecordConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

/**
 * Properties for entity "Video".
 */
public final class Video_ implements EntityInfo<Video> {

public static final String __DB_NAME = "Video";

public static final int __ENTITY_ID = 11;

public static final String __ENTITY_NAME = "Video";

public static final Class<Video> __ENTITY_CLASS = Video.class;

public static final CursorFactory<Video> __CURSOR_FACTORY = new VideoCursor.Factory();

@Keep
public static final VideoIdGetter __ID_GETTER = new VideoIdGetter();

// Declared before the properties, which take it as their entity.
public static final Video_ __INSTANCE = new Video_();

public static final Property<Video> _id = new Property<>(__INSTANCE, 0, 1, long.class, "_id", true, "_id");

/**
 * The stored type is String while the entity type is List, and VideoDirectConverter is named as
 * the converter. VideoCursor writes this column only after passing the list through its own
 * VideoDirectConverter.
 */
public static final Property<Video> direct = new Property<>(__INSTANCE, 1, 2, String.class, "direct", false, "direct", VideoDirectConverter.class, List.class);

public static final Property<Video> record = new Property<>(__INSTANCE, 2, 3, String.class, "record", false, "record", VideoRecordConverter.class, List.class);

public static final Property<Video> subject_name = new Property<>(__INSTANCE, 3, 4, String.class, "subject_name");

public static final Property<Video> userId = new Property<>(__INSTANCE, 4, 6, String.class, "userId");

/**
 * subject_id is the only int property and is declared last, with ordinal 5 and id 5. VideoCursor
 * writes it in its final call, together with the entity id.
 */
public static final Property<Video> subject_id = new Property<>(__INSTANCE, 5, 5, int.class, "subject_id");

@SuppressWarnings("unchecked")
public static final Property<Video>[] __ALL_PROPERTIES = new Property[]{
_id,
direct,
record,
subject_name,
userId,
subject_id
};

public static final Property<Video> __ID_PROPERTY = _id;

@Override
public Property<Video>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public Property<Video> getIdProperty() {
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
public Class<Video> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public String getDbName() {
    return __DB_NAME;
}

@Override
public CursorFactory<Video> getCursorFactory() {
    return __CURSOR_FACTORY;
}

@Override
public IdGetter<Video> getIdGetter() {
    return __ID_GETTER;
}

@Keep
public static final class VideoIdGetter implements IdGetter<Video> {
@Override
public long getId(Video object) {
// VideoCursor.getId reaches this method through its ID_GETTER field.
return object.get_id();
}
}}
