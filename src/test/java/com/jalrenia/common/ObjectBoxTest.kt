package com.jalrenia.common

import com.jalrenia.common.entity.MyObjectBox
import com.jalrenia.common.entity.Record
import com.jalrenia.common.entity.Video
import com.jalrenia.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class ObjectBoxTest : AppTest() {

    @Test
    fun storeKeepsAnEntityWithItsConvertedLists() {
        val store = MyObjectBox.builder().androidContext(RuntimeEnvironment.getApplication()).build()
        val box = store.boxFor(Video::class.java)
        val id = box.put(Video(0, null, listOf(Record(1, "第一章", null)), "会计基础", "u1", 7))
        val read = box.get(id)
        store.close()
        store.deleteAllFiles()
        assertEquals("会计基础", read.subject_name)
        assertEquals(7, read.subject_id)
        assertEquals("第一章", read.record!![0].category)
    }
}
