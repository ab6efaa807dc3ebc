package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.VideoIntro
import io.objectbox.converter.PropertyConverter
import r2.d_2
import x2.a

/**
 * Round-trips a nullable list through one String column; null maps to null both ways, so no empty
 * string is stored.
 */
class VideoIntroConverter : PropertyConverter<List<VideoIntro>?, String> {
    override fun convertToEntityProperty(databaseValue: String?): List<VideoIntro>? {
        return if (databaseValue != null) {
            d_2().o<List<VideoIntro>>(
                    databaseValue,
                    object : a<List<VideoIntro>>() {}.type
            )
        } else null
    }



    override fun convertToDatabaseValue(entityProperty: List<VideoIntro>?): String? {
        return if (entityProperty != null)
            d_2().z(entityProperty)
        else null
    }
}
