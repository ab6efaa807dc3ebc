/*
 * Binds ExamCourse items to the rows of a MultiType list that shows a course tree. Each bind looks
 * up the row's views, styles them by childLevel and isExpand, and wires two clicks to the
 * OnClickEvent owner. The indicator icon calls onClick, and the whole row calls gotoExam, both
 * with the holder's current position.
 */
package com.jalrenia.questionbank.adapter.provider

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalrenia.questionbank.R
import com.jalrenia.questionbank.entity.ExamCourse
import com.drakeet.multitype.ItemViewBinder

class ExamCourseViewProvider(private val onClickEvent: OnClickEvent) : ItemViewBinder<ExamCourse, ExamCourseViewProvider.ViewHolder>() {


    @SuppressLint("SetTextI18n")
    public override fun onBindViewHolder(holder: ViewHolder, item: ExamCourse) {
        val itemView = holder.itemView
        val tagImageView = itemView.findViewById<AppCompatImageView>(R.id.questionbank_exam_img_item_course_tag)
        // getPosition(holder) runs inside the listener, so it is evaluated at click time, not bind time.
        tagImageView.setOnClickListener { onClickEvent.onClick(getPosition(holder)) }
        itemView.findViewById<ConstraintLayout>(R.id.questionbank_exam_root_item_course).setOnClickListener { onClickEvent.gotoExam(getPosition(holder)) }

        // Nested rows (childLevel above 0) get the exam background and top-level rows get white.
        // Both branches set it because the holder is reused.
        if (item.childLevel > 0)
            itemView.findViewById<ConstraintLayout>(R.id.questionbank_exam_root_item_course).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.questionbank_bg_exam))
        else
            itemView.findViewById<ConstraintLayout>(R.id.questionbank_exam_root_item_course).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.jalrenia_white))

        val nameTextView = itemView.findViewById<AppCompatTextView>(R.id.questionbank_exam_txt_item_course_name)

        // Reset to VISIBLE first, because a recycled holder may still be INVISIBLE from an earlier
        // leaf row.
        tagImageView.visibility = View.VISIBLE
        if (item.isExpand) {
            tagImageView.setImageResource(R.drawable.questionbank_page_unfold)
        } else {
            tagImageView.setImageResource(R.drawable.questionbank_page_close_up)
        }
        // Nested rows get a 0.9-scaled icon and 14sp text, while top-level rows get full scale and
        // 16sp text.
        if (item.childLevel > 0) {
            tagImageView.scaleX = 0.9f
            tagImageView.scaleY = 0.9f
            nameTextView.textSize = 14f
        } else {
            tagImageView.scaleX = 1f
            tagImageView.scaleY = 1f
            nameTextView.textSize = 16f
        }

        // Courses without children show no expand indicator
        if (item.list == null) {
            tagImageView.visibility = View.INVISIBLE
        } else if (item.list != null && item.list!!.isEmpty()) {
            tagImageView.visibility = View.INVISIBLE
        }

        // Indent by nesting level; leaf rows take back one step for the hidden indicator
        val context = itemView.context
        // Example with margin m: childLevel 2 with a visible icon gives 2m, and the same level
        // without children gives m.
        var leftPadding = context.resources.getDimensionPixelSize(R.dimen.questionbank_course_margin) * item.childLevel
        if (tagImageView.visibility == View.INVISIBLE)
            leftPadding -= context.resources.getDimensionPixelSize(R.dimen.questionbank_course_margin)
        tagImageView.setPadding(leftPadding, 0, 0, 0)
        nameTextView.text = item.name
        val progressTextView = itemView.findViewById<AppCompatTextView>(R.id.questionbank_exam_txt_item_course_progress)
        // For 3 done out of 10 questions, the text reads "3 / 10 题  |   " followed by proportion
        // unchanged.
        progressTextView.text = "${item.user_three_num} / ${item.question_three_num} 题  |   ${item.proportion}"
    }

    public override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        val root = inflater.inflate(R.layout.questioinbank_fg_rv_item_exam_course, parent, false)
        return ViewHolder(root)
    }

    class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Positions come from getPosition at click time, so they match the list as it is when clicked.
     */
    interface OnClickEvent {
        fun onClick(position: Int)
        fun gotoExam(position: Int)
    }

}
