/*
 * Describes the VideoIntro entity to ObjectBox: its name, its twenty-four properties with their
 * Java types, which one is the id, the factory that creates VideoIntroCursor and how to read an
 * object's id. All of it lives in static final fields built once when the class loads, and the
 * EntityInfo getters just return them. VideoIntroCursor reads the id of each Property here to
 * address columns when it writes an object.
 */
package com.jalrenia.common.entity;

import androidx.annotation.Keep;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "VideoIntro".
 */
public final class VideoIntro_ implements EntityInfo<VideoIntro> {

public static final String __DB_NAME = "VideoIntro";

public static final int __ENTITY_ID = 8;

public static final String __ENTITY_NAME = "VideoIntro";

public static final Class<VideoIntro> __ENTITY_CLASS = VideoIntro.class;

public static final CursorFactory<VideoIntro> __CURSOR_FACTORY = new VideoIntroCursor.Factory();

@Keep
public static final VideoIntroIdGetter __ID_GETTER = new VideoIntroIdGetter();

// Declared before the properties, which take it as their entity.
public static final VideoIntro_ __INSTANCE = new VideoIntro_();

/**
 * The arguments are the entity, the ordinal, the property id, the Java type and the name. The
 * extra true and "_id" mark _id as the id property and give its stored name.
 */
public static final Property<VideoIntro> _id = new Property<>(__INSTANCE, 0, 1, long.class, "_id", true, "_id");

/**
 * Ordinals run from 0 to 23 in declaration order, while property ids jump around; product_id has
 * ordinal 1 but id 10. Changing an id therefore changes which column VideoIntroCursor writes.
 */
public static final Property<VideoIntro> product_id = new Property<>(__INSTANCE, 1, 10, int.class, "product_id");

public static final Property<VideoIntro> time = new Property<>(__INSTANCE, 2, 2, String.class, "time");

public static final Property<VideoIntro> title = new Property<>(__INSTANCE, 3, 3, String.class, "title");

public static final Property<VideoIntro> try_see = new Property<>(__INSTANCE, 4, 14, int.class, "try_see");

public static final Property<VideoIntro> videoPlayPath = new Property<>(__INSTANCE, 5, 4, String.class, "videoPlayPath");

/**
 * Declared as boolean here; VideoIntroCursor sends it as 1 or 0.
 */
public static final Property<VideoIntro> isPlaying = new Property<>(__INSTANCE, 6, 5, boolean.class, "isPlaying");

public static final Property<VideoIntro> downloadStatus = new Property<>(__INSTANCE, 7, 6, int.class, "downloadStatus");

public static final Property<VideoIntro> downloadErrorMessage = new Property<>(__INSTANCE, 8, 26, String.class, "downloadErrorMessage");

public static final Property<VideoIntro> userId = new Property<>(__INSTANCE, 9, 7, String.class, "userId");

public static final Property<VideoIntro> downloadProgress = new Property<>(__INSTANCE, 10, 8, int.class, "downloadProgress");

public static final Property<VideoIntro> downloadSize = new Property<>(__INSTANCE, 11, 23, String.class, "downloadSize");

public static final Property<VideoIntro> downloadSizeCount = new Property<>(__INSTANCE, 12, 24, String.class, "downloadSizeCount");

/**
 * Apart from _id, downloadVideoSize and subject_id are the only long properties. VideoIntroCursor
 * passes both in the long slots of its mixed write.
 */
public static final Property<VideoIntro> downloadVideoSize = new Property<>(__INSTANCE, 13, 25, long.class, "downloadVideoSize");

public static final Property<VideoIntro> video_filedID = new Property<>(__INSTANCE, 14, 9, String.class, "video_filedID");

public static final Property<VideoIntro> video_url = new Property<>(__INSTANCE, 15, 13, String.class, "video_url");

public static final Property<VideoIntro> subject_id = new Property<>(__INSTANCE, 16, 11, long.class, "subject_id");

public static final Property<VideoIntro> subject_name = new Property<>(__INSTANCE, 17, 28, String.class, "subject_name");

public static final Property<VideoIntro> good_id = new Property<>(__INSTANCE, 18, 27, int.class, "good_id");

public static final Property<VideoIntro> teacher = new Property<>(__INSTANCE, 19, 15, String.class, "teacher");

public static final Property<VideoIntro> tXVodDownloadMediaInfoToJson = new Property<>(__INSTANCE, 20, 16, String.class, "tXVodDownloadMediaInfoToJson");

public static final Property<VideoIntro> rvPosition = new Property<>(__INSTANCE, 21, 18, int.class, "rvPosition");

public static final Property<VideoIntro> isLiveLesson = new Property<>(__INSTANCE, 22, 19, boolean.class, "isLiveLesson");

public static final Property<VideoIntro> refererUrl = new Property<>(__INSTANCE, 23, 20, String.class, "refererUrl");

/**
 * Java cannot create a generic array directly, so this raw Property array needs the unchecked
 * suppression. Entries are in ordinal order, so index i holds the property whose ordinal is i;
 * refererUrl, with ordinal 23, comes last.
 */
@SuppressWarnings("unchecked")
public static final Property<VideoIntro>[] __ALL_PROPERTIES = new Property[]{
_id,
product_id,
time,
title,
try_see,
videoPlayPath,
isPlaying,
downloadStatus,
downloadErrorMessage,
userId,
downloadProgress,
downloadSize,
downloadSizeCount,
downloadVideoSize,
video_filedID,
video_url,
subject_id,
subject_name,
good_id,
teacher,
tXVodDownloadMediaInfoToJson,
rvPosition,
isLiveLesson,
refererUrl
};

/**
 * This is the same object as _id, the property marked true above. getIdProperty and
 * __ALL_PROPERTIES[0] therefore return the identical Property.
 */
public static final Property<VideoIntro> __ID_PROPERTY = _id;

@Override
public Property<VideoIntro>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public Property<VideoIntro> getIdProperty() {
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
public Class<VideoIntro> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public String getDbName() {
    return __DB_NAME;
}

@Override
public CursorFactory<VideoIntro> getCursorFactory() {
    return __CURSOR_FACTORY;
}

@Override
public IdGetter<VideoIntro> getIdGetter() {
    return __ID_GETTER;
}

@Keep
public static final class VideoIntroIdGetter implements IdGetter<VideoIntro> {
@Override
public long getId(VideoIntro object) {
// Reads through get_id(); VideoIntroCursor.getId delegates to this method.
return object.get_id();
}
}}
