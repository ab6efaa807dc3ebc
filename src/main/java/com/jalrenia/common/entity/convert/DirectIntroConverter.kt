/*
 * Stores a nullable DirectIntro list in one ObjectBox string column as JSON and parses it back on
 * load, with null mapping to null both ways.
 */
package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.DirectIntro
import io.objectbox.converter.PropertyConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DirectIntroConverter : PropertyConverter<List<DirectIntro>?, String> {

    override fun convertToEntityProperty(databaseValue: String?): List<DirectIntro>? {
        return if (databaseValue != null) {
            // The TypeToken subclass keeps the element type past erasure, so the elements come
            // back as DirectIntro.
            Gson().fromJson<List<DirectIntro>>(
                    databaseValue,
                    object : TypeToken<List<DirectIntro>>() {}.type
            )
        } else null
    }

    override fun convertToDatabaseValue(entityProperty: List<DirectIntro>?): String? {
        return if (entityProperty != null)
            Gson().toJson(entityProperty)
        else null
    }
}
