package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.DirectIntro
import com.jalrenia.common.entity.VideoIntro
import io.objectbox.converter.PropertyConverter
import r2.d_2
import x2.a

/**
 * Stores a nullable list as one String column; a null list and a null column map onto each other
 * in both directions.
 */
class DirectIntroConverter : PropertyConverter<List<DirectIntro>?, String> {

    override fun convertToEntityProperty(databaseValue: String?): List<DirectIntro>? {
        return if (databaseValue != null) {
            d_2().o<List<DirectIntro>>(
                    databaseValue,
                    object : a<List<VideoIntro>>() {}.type
            )
        } else null
    }

    override fun convertToDatabaseValue(entityProperty: List<DirectIntro>?): String? {
        return if (entityProperty != null)
            d_2().z(entityProperty)
        else null
    }
}
