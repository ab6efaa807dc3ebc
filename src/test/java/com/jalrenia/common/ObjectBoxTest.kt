/*
 * Writes entities into the ObjectBox store kept in AppGlobals and reads them back by the id that
 * put returns. The checks cover plain fields and nested entity lists surviving the round trip.
 */
package com.jalrenia.common

import app.core.AppGlobals
import com.jalrenia.common.entity.Direct
import com.jalrenia.common.entity.DirectIntro
import com.jalrenia.common.entity.Record
import com.jalrenia.common.entity.Video
import com.jalrenia.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

class ObjectBoxTest : AppTest() {

    @Test
    fun storeKeepsAnEntityWithItsConvertedLists() {
        // the store App.onCreate opened
        val store = AppGlobals.boxStore
        val box = store.boxFor(Video::class.java)
        // The Record and DirectIntro objects go in only as list members of their parents, and come
        // back from box.get inside those lists.
        val id = box.put(Video(0, null, listOf(Record(1, "第一章", null)), "会计基础", "u1", 7))
        val read = box.get(id)
        assertEquals("会计基础", read.subject_name)
        assertEquals(7, read.subject_id)
        assertEquals("第一章", read.record!![0].category)
        val live = DirectIntro(0, 31, 2, "直播回放", 301, "王五", "", "", "", 31, 0, false, "f3151", "u")
        val direct = store.boxFor(Direct::class.java).run { get(put(Direct(0, "c1", 2, "", "直播", "直播课", listOf(live)))) }
        assertEquals("f3151", direct.direct!![0].video_filedID)
    }

    @Test
    fun newRecordsAreInsertedEachUnderItsOwnId() {
        val box = AppGlobals.boxStore.boxFor(Record::class.java)
        box.put(Record(category = "第一章"))
        box.put(Record(category = "第二章"))
        // Two puts without an id argument must produce two rows in put order, so each was inserted
        // under a new id instead of replacing the previous one.
        assertEquals(listOf("第一章", "第二章"), box.all.map { it.category })
    }
}
