package com.jalrenia.common

import app.core.AppGlobals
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
        val id = box.put(Video(0, null, listOf(Record(1, "第一章", null)), "会计基础", "u1", 7))
        val read = box.get(id)
        assertEquals("会计基础", read.subject_name)
        assertEquals(7, read.subject_id)
        assertEquals("第一章", read.record!![0].category)
    }
}
