/*
 * Groups five typed lists, a discount_name string and one AdsX value; the generated equality and
 * copy cover all seven fields.
 */
package com.jalrenia.sdgbjy.entity

import com.jalrenia.common.entity.CourseInfo

data class IndexData(
    val banner: List<Banner>,
    val category: List<Category>,
    val discount: List<Discount>,
    val discount_name: String,
    val goods: List<CourseInfo>,
    val recommend: List<Recommend>,
    val pop: AdsX
)
