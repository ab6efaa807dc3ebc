/*
 * Maps a nullable TeacherInfo list to JSON text for one ObjectBox string property and back again,
 * passing null through in both directions.
 */
package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.TeacherInfo
import io.objectbox.converter.PropertyConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class TeacherInfoStringsConverter : PropertyConverter<List<TeacherInfo>?, String> {
    override fun convertToEntityProperty(databaseValue: String?): List<TeacherInfo>? {
        return if (databaseValue != null) {
            // Malformed stored text makes Gson throw here, so the error shows up when the entity
            // is loaded.
            Gson().fromJson<List<TeacherInfo>>(
                    databaseValue,
                    object : TypeToken<List<TeacherInfo>>() {}.type
            )
        } else null
    }

    override fun convertToDatabaseValue(entityProperty: List<TeacherInfo>?): String? {
        return if (entityProperty != null)
            Gson().toJson(entityProperty)
        else null
    }
}
