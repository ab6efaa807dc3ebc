/*
 * Binds a CourseInfo into a picture-led course card in a MultiType list and opens the course
 * detail screen when the card is tapped. onCreateViewHolder gives each row's nested teacher list a
 * horizontal layout manager. onBindViewHolder fills the cover, type label, time, price, sales and
 * countdown text, then attaches a new CourseTeacherAdapter holding the course's teachers. onClick
 * reads only the CourseInfo stored as the row's view tag, so a row must be bound before a tap on
 * it can be handled.
 */
package com.jalrenia.common.adapter.provider

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalrenia.common.R
import com.jalrenia.common.adapter.CourseTeacherAdapter
import com.jalrenia.common.entity.CourseInfo
import com.jalrenia.support.recyclerview.NoTouchRecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.jaychang.st.SimpleText
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import app.router.NavigationHelper

/**
 * One binder instance is the click listener for all of its rows, and the row's tag tells it which
 * course was tapped.
 */
class CourseImgViewBinder : ItemViewBinder<CourseInfo, CourseImgViewBinder.ViewHolder>(), View.OnClickListener {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onClick(v: View?) {
        /**
         * The tag is the CourseInfo stored in onBindViewHolder; any other tag makes this cast fail.
         */
        val courseInfo = v!!.tag as CourseInfo
        /**
         * The course id goes to the /mine/coursedetail route as a string under the courselessonid
         * key.
         */
        NavigationHelper.getInstance().navigate(
            "/mine/coursedetail",
            "courselessonid",
            courseInfo.id.toString()
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, courseInfo: CourseInfo) {
        val itemView = holder.itemView
        val context = itemView.context
        itemView.findViewById<AppCompatTextView>(R.id.item_course_tv_lesson_name).text =
            courseInfo.name
        // The cover gets rounded corners of radius 10 with no margin on all four corners, and the
        // banner placeholder covers both loading and failure.
        Glide.with(context)
            .load(courseInfo.img_url)
            .apply(
                RequestOptions.placeholderOf(R.drawable.index_no_net_banner_img)
                    .error(R.drawable.index_no_net_banner_img)
                    .transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))
            )
            .into(itemView.findViewById<AppCompatImageView>(R.id.item_course_img_product))
        // Only type 3 gets the face-to-face label, and every other value, including ones not
        // listed anywhere, shows the online label.
        if (courseInfo.type != 3) {
            Glide.with(context).load(R.drawable.common_on_line)
                .into(itemView.findViewById<AppCompatImageView>(R.id.item_course_img_label))
        } else {
            Glide.with(context).load(R.drawable.common_face_to_face_teaching)
                .into(itemView.findViewById<AppCompatImageView>(R.id.item_course_img_label))
        }
        // The tag has to be set on every bind because holders are recycled, otherwise a tap would
        // open the course that was bound to the row before.
        itemView.tag = courseInfo
        itemView.setOnClickListener(this)
        // For example, sale_time "S" and total_hours 12 give "S      |      12课时", with six spaces
        // on each side of the bar.
        itemView.findViewById<AppCompatTextView>(R.id.item_course_tv_lesson_time).text =
            courseInfo.sale_time + "      |      " + courseInfo.total_hours + "课时"
        itemView.findViewById<AppCompatTextView>(R.id.item_course_tv_lesson_price).text =
            context.getString(R.string.common_price_money_string, courseInfo.display_price)
        itemView.findViewById<AppCompatTextView>(R.id.item_course_tv_lesson_is_buy).text =
            context.getString(R.string.common_course_people_buy, courseInfo.sold_total)
        // SimpleText colours only the first match of sale_time_left inside the formatted sentence
        // with the price colour, and the rest of the sentence stays unstyled.
        itemView.findViewById<AppCompatTextView>(R.id.item_course_tv_sale_time_left).text =
            SimpleText.from(
                context.getString(
                    R.string.common_tv_sale_time_left, courseInfo.sale_time_left
                )
            ).first(courseInfo.sale_time_left).textColor(R.color.jalrenia_color_tv_price)
        // A new adapter on every bind replaces the one a recycled row held, so teachers from an
        // earlier course do not carry over. setTeachers then limits the row to three heads.
        val teacherAdapter = CourseTeacherAdapter()
        itemView.findViewById<NoTouchRecyclerView>(R.id.item_course_rv_lesson_teacher_header).adapter =
            teacherAdapter
        teacherAdapter.setTeachers(courseInfo.teachers)
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup
    ): ViewHolder {
        // The horizontal layout manager is set once per created row; onBindViewHolder only swaps
        // in a new adapter.
        val rowView = layoutInflater.inflate(R.layout.common_rv_item_course_new_img, viewGroup, false)
        val viewHolder = ViewHolder(rowView)
        val teacherRecycleView =
            viewHolder.itemView.findViewById<NoTouchRecyclerView>(R.id.item_course_rv_lesson_teacher_header)
        val context = viewHolder.itemView.context
        teacherRecycleView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        return viewHolder
    }
}
