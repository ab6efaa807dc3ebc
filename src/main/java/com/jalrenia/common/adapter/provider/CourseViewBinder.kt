/*
 * Binds a CourseInfo into a text-based course row whose content and tap target depend on the type
 * fixed at construction. With type 1 the row shows only the course name, and a tap opens the
 * offline video item screen keyed by subjectId. Any other type shows time, price, sales count,
 * discount and gift badges and a teacher list, and a tap opens course detail keyed by id.
 * onCreateViewHolder prepares the teacher list only for types other than 1, and onBindViewHolder
 * stores the CourseInfo as the row tag that onClick reads.
 */
package com.jalrenia.common.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrenia.common.R
import com.jalrenia.common.adapter.CourseTeacherAdapter
import com.jalrenia.common.entity.CourseInfo
import com.jalrenia.support.recyclerview.NoTouchRecyclerView
import com.drakeet.multitype.ItemViewBinder
import app.router.NavigationHelper

// type 为 1 时只显示课程名，点击进入离线视频页；否则显示完整课程信息
class CourseViewBinder(@JvmField val type: Int) :
    ItemViewBinder<CourseInfo, CourseViewBinder.ViewHolder>(), View.OnClickListener {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onClick(v: View?) {
        /**
         * The tag is the CourseInfo stored in onBindViewHolder; any other tag makes this cast fail.
         */
        val courseInfo = v!!.tag as CourseInfo
        /**
         * The route depends on the binder's type, not on the course, so every row of one binder
         * leads to the same kind of screen.
         */
        if (type == 1) {
            NavigationHelper.getInstance()
                .navigate(
                    "/mine/offlinevideoitem",
                    "subject_id",
                    courseInfo.subjectId
                )
        } else {
            NavigationHelper.getInstance().navigate(
                "/mine/coursedetail", "courselessonid",
                courseInfo.id.toString()
            )
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, courseInfo: CourseInfo) {
        val itemView = holder.itemView
        val context = itemView.context
        itemView.findViewById<AppCompatTextView>(R.id.shoppingcart_item_order_tv_lesson_name).text =
            courseInfo.name
        itemView.tag = courseInfo
        itemView.setOnClickListener(this)
        // Type 1 hides five views, the teacher list among them. The other branch shows only the
        // four text and line views again, because onCreateViewHolder already made the teacher list
        // visible.
        if (type == 1) {
            itemView.findViewById<AppCompatTextView>(R.id.item_course_tv_lesson_price).visibility =
                View.GONE
            itemView.findViewById<AppCompatTextView>(R.id.item_course_tv_lesson_is_buy).visibility =
                View.GONE
            itemView.findViewById<AppCompatTextView>(R.id.shoppingcart_item_order_tv_lesson_time).visibility =
                View.GONE
            itemView.findViewById<View>(R.id.shoppingcart_item_order_view_line).visibility =
                View.GONE
            itemView.findViewById<NoTouchRecyclerView>(R.id.item_course_rv_lesson_teacher_header).visibility =
                View.GONE
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.item_course_tv_lesson_price).visibility =
                View.VISIBLE
            itemView.findViewById<AppCompatTextView>(R.id.item_course_tv_lesson_is_buy).visibility =
                View.VISIBLE
            itemView.findViewById<AppCompatTextView>(R.id.shoppingcart_item_order_tv_lesson_time).visibility =
                View.VISIBLE
            itemView.findViewById<View>(R.id.shoppingcart_item_order_view_line).visibility =
                View.VISIBLE
            // push_time is shown exactly as the course holds it, with no formatting here.
            itemView.findViewById<AppCompatTextView>(R.id.shoppingcart_item_order_tv_lesson_time).text =
                courseInfo.push_time
            itemView.findViewById<AppCompatTextView>(R.id.item_course_tv_lesson_price).text =
                context.getString(
                    R.string.common_price_money_string, courseInfo.display_price
                )
            itemView.findViewById<AppCompatTextView>(R.id.item_course_tv_lesson_is_buy).text =
                context.getString(R.string.common_course_people_buy, courseInfo.sold_total)
            // The discount and gift badges are switched both on and off, so a recycled row never
            // keeps a badge from the course it showed before.
            if (courseInfo.isDiscount_status) {
                itemView.findViewById<AppCompatTextView>(R.id.item_course_tv_lesson_discount_in_limited_time).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.item_course_tv_lesson_discount_in_limited_time).visibility =
                    View.GONE
            }
            if (courseInfo.isGift_status) {
                itemView.findViewById<AppCompatTextView>(R.id.item_course_tv_lesson_tv_complimentary).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.item_course_tv_lesson_tv_complimentary).visibility =
                    View.GONE
            }
            // As in the picture card, a new adapter on each bind drops the previous course's
            // teachers. It relies on the horizontal layout manager that onCreateViewHolder set.
            val teacherAdapter = CourseTeacherAdapter()
            itemView.findViewById<NoTouchRecyclerView>(R.id.item_course_rv_lesson_teacher_header).adapter =
                teacherAdapter
            teacherAdapter.setTeachers(courseInfo.teachers)
        }
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup
    ): ViewHolder {
        val rowView = layoutInflater.inflate(R.layout.common_rv_item_course, viewGroup, false)
        val viewHolder = ViewHolder(rowView)
        // Only rows that show teachers get a horizontal layout manager; type 1 rows hide the list
        // in onBindViewHolder.
        if (type != 1) {
            val teacherRecycleView =
                viewHolder.itemView.findViewById<NoTouchRecyclerView>(R.id.item_course_rv_lesson_teacher_header)
            teacherRecycleView.visibility = View.VISIBLE
            val context = viewHolder.itemView.context
            // The horizontal manager is not reversed, so the first teacher in the list sits at the
            // start edge.
            teacherRecycleView.layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        return viewHolder
    }
}
