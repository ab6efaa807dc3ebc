/*
 * Keeps a single nullable Gift in an ObjectBox string column as JSON text and rebuilds it on load,
 * with null mapping to null.
 */
package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.Gift
import io.objectbox.converter.PropertyConverter
import com.google.gson.Gson

class GiftStringsConverter : PropertyConverter<Gift?, String> {
    override fun convertToEntityProperty(databaseValue: String?): Gift? {
        return if (databaseValue != null) {
            // Gift is not generic, so its class object is enough without a TypeToken.
            Gson().fromJson<Gift>(
                    databaseValue, Gift::class.java
            )
        } else null
    }

    override fun convertToDatabaseValue(entityProperty: Gift?): String? {
        return if (entityProperty != null)
            Gson().toJson(entityProperty)
        else null
    }
}
