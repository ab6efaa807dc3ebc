package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.CourseInfo
import io.objectbox.converter.PropertyConverter
import r2.d_2
import x2.a

class GiftCourseInfoStringsConverter : PropertyConverter<List<CourseInfo>?, String> {

    override fun convertToEntityProperty(databaseValue: String?): List<CourseInfo>? {
        return if (databaseValue != null) {
            d_2().o<List<CourseInfo>>(
                    databaseValue,
                    object : a<List<CourseInfo>>() {}.type
            )
        } else null
    }

    /**
     * A null list is written as a null column rather than as serialized text, so it reads back as
     * null, never empty.
     */
    override fun convertToDatabaseValue(entityProperty: List<CourseInfo>?): String? {
        return if (entityProperty != null)
            d_2().z(entityProperty)
        else null
    }
}
