package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.Book
import io.objectbox.converter.PropertyConverter
import r2.d_2
import x2.a

class GiftBookStringsConverter : PropertyConverter<List<Book>?, String> {
    override fun convertToEntityProperty(databaseValue: String?): List<Book>? {
        return if (databaseValue != null) {
            // The anonymous subclass keeps List<Book> in its generic superclass signature, which
            // erasure would drop from a plain class reference.
            d_2().o<List<Book>>(
                    databaseValue,
                    object : a<List<Book>>() {}.type
            )
        } else null
    }

    override fun convertToDatabaseValue(entityProperty: List<Book>?): String? {
        return if (entityProperty != null)
            d_2().z(entityProperty)
        else null
    }
}
