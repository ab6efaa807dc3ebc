/*
 * Converts a nullable SpecsDetail list to and from JSON so ObjectBox can store it as one string,
 * and null in either direction yields null.
 */
package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.SpecsDetail
import io.objectbox.converter.PropertyConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SpecsDetailStringsConverter : PropertyConverter<List<SpecsDetail>?, String> {

    override fun convertToEntityProperty(databaseValue: String?): List<SpecsDetail>? {
        return if (databaseValue != null) {
            Gson().fromJson<List<SpecsDetail>>(
                    databaseValue,
                    object : TypeToken<List<SpecsDetail>>() {}.type
            )
        } else null
    }

    override fun convertToDatabaseValue(entityProperty: List<SpecsDetail>?): String? {
        return if (entityProperty != null)
            // A new default Gson is built on each call, so reading and writing use the same
            // default field mapping.
            Gson().toJson(entityProperty)
        else null
    }
}
