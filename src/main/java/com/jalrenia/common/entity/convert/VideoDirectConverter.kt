package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.Direct
import io.objectbox.converter.PropertyConverter
import r2.d_2
import x2.a

class VideoDirectConverter : PropertyConverter<List<Direct>?, String> {
    override fun convertToEntityProperty(databaseValue: String?): List<Direct>? {
        return if (databaseValue != null) {
            // The anonymous subclass carries List<Direct> in its superclass signature, keeping the
            // element type that erasure removes.
            d_2().o<List<Direct>>(
                    databaseValue,
                    object : a<List<Direct>>() {}.type
            )
        } else null
    }

    override fun convertToDatabaseValue(entityProperty: List<Direct>?): String? {
        return if (entityProperty != null)
            d_2().z(entityProperty)
        else null
    }
}
