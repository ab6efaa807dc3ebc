/*
 * Stores a nullable Direct list as one JSON string in an ObjectBox column and parses it back on
 * load, with null kept as null.
 */
package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.Direct
import io.objectbox.converter.PropertyConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class VideoDirectConverter : PropertyConverter<List<Direct>?, String> {
    override fun convertToEntityProperty(databaseValue: String?): List<Direct>? {
        return if (databaseValue != null) {
            Gson().fromJson<List<Direct>>(
                    databaseValue,
                    object : TypeToken<List<Direct>>() {}.type
            )
        } else null
    }

    override fun convertToDatabaseValue(entityProperty: List<Direct>?): String? {
        // An empty list is stored as "[]" and reads back as an empty list, unlike a null list.
        return if (entityProperty != null)
            Gson().toJson(entityProperty)
        else null
    }
}
