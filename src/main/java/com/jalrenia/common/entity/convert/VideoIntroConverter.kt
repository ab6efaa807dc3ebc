/*
 * Converts a nullable VideoIntro list to JSON for an ObjectBox string column and back, and a null
 * value stays null on save and on load.
 */
package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.VideoIntro
import io.objectbox.converter.PropertyConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class VideoIntroConverter : PropertyConverter<List<VideoIntro>?, String> {
    override fun convertToEntityProperty(databaseValue: String?): List<VideoIntro>? {
        return if (databaseValue != null) {
            // Without the TypeToken, erasure would leave Gson with a bare List and untyped map
            // elements.
            Gson().fromJson<List<VideoIntro>>(
                    databaseValue,
                    object : TypeToken<List<VideoIntro>>() {}.type
            )
        } else null
    }



    override fun convertToDatabaseValue(entityProperty: List<VideoIntro>?): String? {
        return if (entityProperty != null)
            Gson().toJson(entityProperty)
        else null
    }
}
