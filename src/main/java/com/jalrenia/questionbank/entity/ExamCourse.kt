package com.jalrenia.questionbank.entity

import com.google.gson.annotations.SerializedName

/**
 * @describe：试卷科目
 */
data class ExamCourse(val id: String,
                      val name: String,
                      @SerializedName("children") var list: List<ExamCourse>?,
                      val has_children: String,
                      val user_three_num: Int,/*完成*/
                      val question_three_num: Int,/*总数*/
                      val proportion: String,/*得分*/
                      var childLevel: Int,
                      var isExpand: Boolean)
