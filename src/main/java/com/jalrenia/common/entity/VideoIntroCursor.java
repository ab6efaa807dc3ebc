/*
 * Writes VideoIntro objects into the ObjectBox store. put gathers the entity's nine string fields
 * four at a time into three string calls. It then sends the last string with the long and int
 * fields in a mixed call. It ends with a call that carries the remaining ints and both booleans
 * along with the entity's id. That final call returns the id, which put stores on the entity and
 * returns. VideoIntro_ uses the Factory to create a cursor per transaction.
 */
package com.jalrenia.common.entity;

import androidx.annotation.Keep;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "VideoIntro".
 */
public final class VideoIntroCursor extends Cursor<VideoIntro> {
public static final VideoIntro_.VideoIntroIdGetter ID_GETTER = VideoIntro_.__ID_GETTER;


/**
 * These property ids are copied from VideoIntro_ so put can tag each value with its column. They
 * follow the ids declared there, not the field order.
 */
public static final int __ID_product_id = VideoIntro_.product_id.id;
public static final int __ID_time = VideoIntro_.time.id;
public static final int __ID_title = VideoIntro_.title.id;
public static final int __ID_try_see = VideoIntro_.try_see.id;
public static final int __ID_videoPlayPath = VideoIntro_.videoPlayPath.id;
public static final int __ID_isPlaying = VideoIntro_.isPlaying.id;
public static final int __ID_downloadStatus = VideoIntro_.downloadStatus.id;
public static final int __ID_downloadErrorMessage = VideoIntro_.downloadErrorMessage.id;
public static final int __ID_userId = VideoIntro_.userId.id;
public static final int __ID_downloadProgress = VideoIntro_.downloadProgress.id;
public static final int __ID_downloadSize = VideoIntro_.downloadSize.id;
public static final int __ID_downloadSizeCount = VideoIntro_.downloadSizeCount.id;
public static final int __ID_downloadVideoSize = VideoIntro_.downloadVideoSize.id;
public static final int __ID_video_filedID = VideoIntro_.video_filedID.id;
public static final int __ID_video_url = VideoIntro_.video_url.id;
public static final int __ID_subject_id = VideoIntro_.subject_id.id;
public static final int __ID_subject_name = VideoIntro_.subject_name.id;
public static final int __ID_good_id = VideoIntro_.good_id.id;
public static final int __ID_teacher = VideoIntro_.teacher.id;
public static final int __ID_tXVodDownloadMediaInfoToJson = VideoIntro_.tXVodDownloadMediaInfoToJson.id;
public static final int __ID_rvPosition = VideoIntro_.rvPosition.id;
public static final int __ID_isLiveLesson = VideoIntro_.isLiveLesson.id;
public static final int __ID_refererUrl = VideoIntro_.refererUrl.id;

public VideoIntroCursor(Transaction tx, long cursor, BoxStore boxStore) {
super(tx, cursor, VideoIntro_.__INSTANCE, boxStore);
}

@Override
public final long getId(VideoIntro entity) {
return ID_GETTER.getId(entity);
}

@Override
public final long put(VideoIntro entity) {
String time = entity.getTime();
// Each string is sent with its property id only when it is non-null; a null string is paired with
// 0. For example, a VideoIntro with no time sends id 0 and null in the first slot.
int __id_time = time != null ? __ID_time : 0;
String title = entity.getTitle();
int __id_title = title != null ? __ID_title : 0;
String videoPlayPath = entity.getVideoPlayPath();
int __id_videoPlayPath = videoPlayPath != null ? __ID_videoPlayPath : 0;
String downloadErrorMessage = entity.getDownloadErrorMessage();
int __id_downloadErrorMessage = downloadErrorMessage != null ? __ID_downloadErrorMessage : 0;

// Flag 1 opens the write for this object. The next two string calls pass 0, and only the final
// call passes 2 with the entity's id, so the calls must keep this order.
collect400000(cursor, 0, 1, __id_time, time, __id_title, title, __id_videoPlayPath, videoPlayPath, __id_downloadErrorMessage, downloadErrorMessage);

String userId = entity.getUserId();
int __id_userId = userId != null ? __ID_userId : 0;
String downloadSize = entity.getDownloadSize();
int __id_downloadSize = downloadSize != null ? __ID_downloadSize : 0;
String downloadSizeCount = entity.getDownloadSizeCount();
int __id_downloadSizeCount = downloadSizeCount != null ? __ID_downloadSizeCount : 0;
String video_filedID = entity.getVideo_filedID();
int __id_video_filedID = video_filedID != null ? __ID_video_filedID : 0;

collect400000(cursor, 0, 0, __id_userId, userId, __id_downloadSize, downloadSize, __id_downloadSizeCount, downloadSizeCount, __id_video_filedID, video_filedID);

String video_url = entity.getVideo_url();
int __id_video_url = video_url != null ? __ID_video_url : 0;
String subject_name = entity.getSubject_name();
int __id_subject_name = subject_name != null ? __ID_subject_name : 0;
String teacher = entity.getTeacher();
int __id_teacher = teacher != null ? __ID_teacher : 0;
String tXVodDownloadMediaInfoToJson = entity.getTXVodDownloadMediaInfoToJson();
int __id_tXVodDownloadMediaInfoToJson = tXVodDownloadMediaInfoToJson != null ? __ID_tXVodDownloadMediaInfoToJson : 0;

collect400000(cursor, 0, 0, __id_video_url, video_url, __id_subject_name, subject_name, __id_teacher, teacher, __id_tXVodDownloadMediaInfoToJson, tXVodDownloadMediaInfoToJson);

String refererUrl = entity.getRefererUrl();
int __id_refererUrl = refererUrl != null ? __ID_refererUrl : 0;

// Only refererUrl remains, so the other string-type slots get id 0 and null. The numeric fields
// always travel with their real ids, even when their value is zero; they are never paired with 0
// the way null strings are. The trailing zero pairs fill slots this entity does not use.
collect313311(cursor, 0, 0, __id_refererUrl, refererUrl, 0, null, 0, null, 0, null, __ID_downloadVideoSize, entity.getDownloadVideoSize(), __ID_subject_id, entity.getSubject_id(), __ID_product_id, entity.getProduct_id(), __ID_try_see, entity.getTry_see(), __ID_downloadStatus, entity.getDownloadStatus(), __ID_downloadProgress, entity.getDownloadProgress(), 0, 0, 0, 0);
// Booleans go in as 1 for true and 0 for false. This last call passes flag 2 and the entity's
// current id, and it returns the id for the written object.
long __assignedIds = collect004000(cursor, entity.get_id(), 2, __ID_good_id, entity.getGood_id(), __ID_rvPosition, entity.getRvPosition(), __ID_isPlaying, entity.isPlaying() ? 1 : 0, __ID_isLiveLesson, entity.isLiveLesson() ? 1 : 0);
// Storing the id on the entity means a later put of the same object passes that id in the final
// call.
entity.set_id(__assignedIds);
return __assignedIds;
}

@Keep
public static final class Factory implements CursorFactory<VideoIntro> {
@Override
public Cursor<VideoIntro> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
return new VideoIntroCursor(tx, cursor, boxStoreForEntities);
}
}
}
