package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.Specs
import io.objectbox.converter.PropertyConverter
import r2.d_2
import x2.a

class SpecsStringsConverter : PropertyConverter<List<Specs>?, String> {

    /**
     * A null column yields a null list, not an empty one, so every caller must handle null.
     */
    override fun convertToEntityProperty(databaseValue: String?): List<Specs>? {
        return if (databaseValue != null) {
            d_2().o<List<Specs>>(
                    databaseValue,
                    object : a<List<Specs>>() {}.type
            )
        } else null
    }

    override fun convertToDatabaseValue(entityProperty: List<Specs>?): String? {
        return if (entityProperty != null)
            d_2().z(entityProperty)
        else null
    }
}
