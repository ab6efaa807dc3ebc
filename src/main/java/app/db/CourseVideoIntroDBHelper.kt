/*
 * Wraps two boxes of one BoxStore: Video rows per course and VideoIntro rows per lesson, both
 * keyed by subject_id. Reads copy their results into a new ArrayList, so changing a returned list
 * does not alter the store. getInstance builds a new helper on every call, and helpers share state
 * only through the BoxStore.
 */
package app.db

import com.jalrenia.common.entity.Video
import com.jalrenia.common.entity.VideoIntro
import com.jalrenia.common.entity.VideoIntro_
import com.jalrenia.common.entity.Video_

import io.objectbox.BoxStore

/**
 * Offline videos in ObjectBox: one Video per downloaded course (by subject_id) and one VideoIntro
 * per downloaded lesson. Lists come back as ArrayList, which the screens cast to.
 */
class CourseVideoIntroDBHelper private constructor(boxStore: BoxStore) {

    private val videoBox = boxStore.boxFor(Video::class.java)
    private val videoIntroBox = boxStore.boxFor(VideoIntro::class.java)

    val allVideoIntros: List<VideoIntro>
        get() = ArrayList(videoIntroBox.all)

    fun queryAllVideos(): List<Video> = ArrayList(videoBox.all)

    /**
     * subject_id is matched as a long, hence toLong(); with several matches findFirst returns one
     * of them, and it returns null when there are none.
     */
    fun findBySubjectId(subjectId: Int): Video? =
        videoBox.query().equal(Video_.subject_id, subjectId.toLong()).build().findFirst()

    fun insertVideo(video: Video?) {
        // A null video is skipped instead of stored.
        if (video != null) videoBox.put(video)
    }

    fun deleteCourse(video: Video?) {
        if (video != null) videoBox.remove(video)
    }

    fun getVideoIntros(subjectId: Int): List<VideoIntro> =
        ArrayList(videoIntroBox.query().equal(VideoIntro_.subject_id, subjectId.toLong()).build().find())

    /** Inserts, or updates the row with the same _id. */
    fun saveVideoIntro(videoIntro: VideoIntro) {
        videoIntroBox.put(videoIntro)
    }

    fun deleteVideoIntro(videoIntro: VideoIntro) {
        videoIntroBox.remove(videoIntro)
    }

    companion object {
        fun getInstance(boxStore: BoxStore) = CourseVideoIntroDBHelper(boxStore)
    }
}
