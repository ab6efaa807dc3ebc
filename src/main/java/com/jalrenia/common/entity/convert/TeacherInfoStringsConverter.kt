package com.jalrenia.common.entity.convert

import com.jalrenia.common.entity.TeacherInfo
import io.objectbox.converter.PropertyConverter
import r2.d_2
import x2.a

class TeacherInfoStringsConverter : PropertyConverter<List<TeacherInfo>?, String> {
    override fun convertToEntityProperty(databaseValue: String?): List<TeacherInfo>? {
        return if (databaseValue != null) {
            d_2().o<List<TeacherInfo>>(
                    databaseValue,
                    object : a<List<TeacherInfo>>() {}.type
            )
        } else null
    }

    /**
     * Only a non-null list is serialized; null stays null in the column, so null and empty lists
     * remain distinguishable.
     */
    override fun convertToDatabaseValue(entityProperty: List<TeacherInfo>?): String? {
        return if (entityProperty != null)
            d_2().z(entityProperty)
        else null
    }
}
