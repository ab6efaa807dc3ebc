/*
 * Persists a nullable Record list as a JSON string in ObjectBox and parses it back on read, with
 * null mapping to null both ways.
 */
package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.Record
import io.objectbox.converter.PropertyConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class VideoRecordConverter : PropertyConverter<List<Record>?, String> {
    override fun convertToEntityProperty(databaseValue: String?): List<Record>? {
        return if (databaseValue != null) {
            Gson().fromJson<List<Record>>(
                    databaseValue,
                    object : TypeToken<List<Record>>() {}.type
            )
        } else null
    }

    override fun convertToDatabaseValue(entityProperty: List<Record>?): String? {
        return if (entityProperty != null)
            // Each call builds a new default Gson, so this converter shares no configuration with
            // the other converters.
            Gson().toJson(entityProperty)
        else null
    }
}
