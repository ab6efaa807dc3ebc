/*
 * Serializes a nullable Book list to JSON for an ObjectBox string column and parses it back,
 * keeping null as null both ways.
 */
package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.Book
import io.objectbox.converter.PropertyConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class GiftBookStringsConverter : PropertyConverter<List<Book>?, String> {
    override fun convertToEntityProperty(databaseValue: String?): List<Book>? {
        return if (databaseValue != null) {
            Gson().fromJson<List<Book>>(
                    databaseValue,
                    object : TypeToken<List<Book>>() {}.type
            )
        } else null
    }

    override fun convertToDatabaseValue(entityProperty: List<Book>?): String? {
        return if (entityProperty != null)
            // An empty list is written as "[]", not null, so it reads back as an empty list.
            Gson().toJson(entityProperty)
        else null
    }
}
