package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.SpecsDetail
import io.objectbox.converter.PropertyConverter
import r2.d_2
import x2.a

class SpecsDetailStringsConverter : PropertyConverter<List<SpecsDetail>?, String> {

    override fun convertToEntityProperty(databaseValue: String?): List<SpecsDetail>? {
        return if (databaseValue != null) {
            // Subclassing anonymously records List<SpecsDetail> as a superclass type argument, so
            // the element type is still known at runtime.
            d_2().o<List<SpecsDetail>>(
                    databaseValue,
                    object : a<List<SpecsDetail>>() {}.type
            )
        } else null
    }

    override fun convertToDatabaseValue(entityProperty: List<SpecsDetail>?): String? {
        return if (entityProperty != null)
            d_2().z(entityProperty)
        else null
    }
}
