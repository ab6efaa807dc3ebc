/*
 * Stores and lists downloaded courseware rows in one box; every getInstance call makes a new
 * wrapper over the given store.
 */
package app.db

import com.jalrenia.common.entity.CourseWareInfo

import io.objectbox.BoxStore

/**
 * Downloaded courseware files in ObjectBox, one CourseWareInfo row per download.
 */
class CourseWareDBHelper private constructor(boxStore: BoxStore) {

    private val box = boxStore.boxFor(CourseWareInfo::class.java)

    /**
     * The box's list is returned as is, not copied into an ArrayList.
     */
    val courseWareInfo: List<CourseWareInfo>
        get() = box.all

    fun insert(info: CourseWareInfo) {
        box.put(info)
    }

    fun delete(info: CourseWareInfo) {
        box.remove(info)
    }

    companion object {
        fun getInstance(boxStore: BoxStore) = CourseWareDBHelper(boxStore)
    }
}
