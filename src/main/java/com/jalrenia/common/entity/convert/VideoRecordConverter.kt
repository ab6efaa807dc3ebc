package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.Record
import io.objectbox.converter.PropertyConverter
import r2.d_2
import x2.a

class VideoRecordConverter : PropertyConverter<List<Record>?, String> {
    override fun convertToEntityProperty(databaseValue: String?): List<Record>? {
        // Null in the column returns null without parsing, so entities saved without records read
        // back as null.
        return if (databaseValue != null) {
            d_2().o<List<Record>>(
                    databaseValue,
                    object : a<List<Record>>() {}.type
            )
        } else null
    }

    override fun convertToDatabaseValue(entityProperty: List<Record>?): String? {
        return if (entityProperty != null)
            d_2().z(entityProperty)
        else null
    }
}
