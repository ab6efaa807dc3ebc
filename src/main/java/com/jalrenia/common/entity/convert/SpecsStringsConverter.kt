/*
 * Lets ObjectBox persist a nullable Specs list as JSON in a string column and rebuild it on read,
 * keeping null as null.
 */
package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.Specs
import io.objectbox.converter.PropertyConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SpecsStringsConverter : PropertyConverter<List<Specs>?, String> {

    override fun convertToEntityProperty(databaseValue: String?): List<Specs>? {
        return if (databaseValue != null) {
            // The anonymous TypeToken captures List<Specs>, so Gson builds Specs elements and not
            // generic maps.
            Gson().fromJson<List<Specs>>(
                    databaseValue,
                    object : TypeToken<List<Specs>>() {}.type
            )
        } else null
    }

    override fun convertToDatabaseValue(entityProperty: List<Specs>?): String? {
        return if (entityProperty != null)
            Gson().toJson(entityProperty)
        else null
    }
}
