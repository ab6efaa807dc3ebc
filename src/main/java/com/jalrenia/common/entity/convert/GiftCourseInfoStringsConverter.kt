/*
 * Round-trips a nullable CourseInfo list through JSON so ObjectBox can keep it in a single string
 * column, and passes null through unchanged.
 */
package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.CourseInfo
import io.objectbox.converter.PropertyConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class GiftCourseInfoStringsConverter : PropertyConverter<List<CourseInfo>?, String> {

    override fun convertToEntityProperty(databaseValue: String?): List<CourseInfo>? {
        return if (databaseValue != null) {
            // Text that is not valid JSON for a CourseInfo list makes Gson throw rather than
            // return null.
            Gson().fromJson<List<CourseInfo>>(
                    databaseValue,
                    object : TypeToken<List<CourseInfo>>() {}.type
            )
        } else null
    }

    override fun convertToDatabaseValue(entityProperty: List<CourseInfo>?): String? {
        return if (entityProperty != null)
            Gson().toJson(entityProperty)
        else null
    }
}
