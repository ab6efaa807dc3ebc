/*
 * Renders a short row of teacher names and circular portraits inside a course item. Callers hand
 * the list to setTeachers, which replaces the reference and asks for a full rebind. getItemCount
 * caps the count, so onBindViewHolder only ever sees the first positions of the list.
 */
package com.jalrenia.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalrenia.common.R
import com.jalrenia.common.entity.TeacherInfo
import de.hdodenhof.circleimageview.CircleImageView

class CourseTeacherAdapter : RecyclerView.Adapter<CourseTeacherAdapter.Vh>() {
    @JvmField
    var teachers: List<TeacherInfo>? = null
    override fun onBindViewHolder(holder: Vh, position: Int) {
        // The non-null assertion holds while teachers changes only through setTeachers, because
        // getItemCount returns 0 for null and then no row is bound.
        val info = teachers!![position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.item_course_rv_item_tv_teacher_name)
            .text = info.name
        val teacherImgView =
            holder.itemView.findViewById<CircleImageView>(R.id.item_course_rv_item_img_teacher_header)
        // The default head drawable appears while the portrait loads and again if the load fails.
        Glide.with(holder.itemView).load(info.head_portrait).apply(
            RequestOptions.placeholderOf(R.drawable.head_default).error(R.drawable.head_default)
        ).into(teacherImgView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Vh {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.common_item_course_rv_teacher_header, parent, false)
        return Vh(inflate)
    }

    fun setTeachers(teacherInfos: List<TeacherInfo>?) {
        teachers = teacherInfos
        notifyDataSetChanged()
    }

    // 最多显示 3 位讲师
    override fun getItemCount(): Int {
        if (teachers == null) {
            return 0
        }
        // For example, five teachers give 3 items and two teachers give 2, so teachers after the
        // third are never bound.
        return if (teachers!!.size > 3) 3 else teachers!!.size
    }

    class Vh(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
