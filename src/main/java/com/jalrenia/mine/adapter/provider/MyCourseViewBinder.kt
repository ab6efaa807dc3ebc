/*
 * Binds one MyCourseInfo into a course row: name, sale time with hour count, a horizontal strip of
 * teachers, a round progress view with a learned-percentage label, and an evaluation area that
 * shows only after some learning. A row tap goes through the binder-wide onClick, which reads the
 * item back from the view tag and opens the learn screen by order_id. The evaluation text gets its
 * own listener on each bind, and that listener picks the comments screen or the evaluation form.
 * onCreateViewHolder must give the teacher RecyclerView its horizontal layout manager, because
 * binding only swaps its adapter.
 */
package com.jalrenia.mine.adapter.provider

import android.annotation.SuppressLint
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.umeng.analytics.MobclickAgent
import com.jalrenia.common.adapter.CourseTeacherAdapter
import com.jalrenia.common.view.JalreNiaProgressView
import com.jalrenia.mine.R
import com.jalrenia.mine.entity.MyCourseInfo
import com.jalrenia.support.recyclerview.NoTouchRecyclerView
import com.drakeet.multitype.ItemViewBinder
import app.router.NavigationHelper
import com.jaychang.st.SimpleText

/**
 * One binder instance is the click listener for every row it binds, so per-row data comes from the
 * view tag and not from a field.
 */
class MyCourseViewBinder : ItemViewBinder<MyCourseInfo, MyCourseViewBinder.ViewHolder>(), View.OnClickListener {

    @SuppressLint("SetTextI18n")
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: ViewHolder, item: MyCourseInfo) {
        holder.apply {
            val tvName = itemView.findViewById<AppCompatTextView>(R.id.item_course_tv_lesson_name)
            tvName.text = item.name
            val tvTimes = itemView.findViewById<AppCompatTextView>(R.id.item_course_tv_lesson_time)
            tvTimes.text = item.sale_time + "  |  " + item.total_hours + "课时"
            val lessonTeacherHeader =
                itemView.findViewById<NoTouchRecyclerView>(R.id.item_course_rv_lesson_teacher_header)
            // A new teacher adapter is built on every bind, so a recycled row never keeps the
            // previous item's teachers.
            val innerAdapter = CourseTeacherAdapter()
            lessonTeacherHeader.adapter = innerAdapter
            innerAdapter.setTeachers(item.teachers)
            // onClick casts this tag back to MyCourseInfo, so the tag has to be set on every bind
            // and must not hold any other type.
            itemView.tag = item
            itemView.setOnClickListener(this@MyCourseViewBinder)
            val roundProgressBar =
                itemView.findViewById<JalreNiaProgressView>(R.id.item_course_rv_lesson_round_progress_bar)

            // Progress stays 0 when total_hours or learned is zero, so there is no division by
            // zero; for example 3 learned of 40 gives 7.5, and 1 of 200 gives 0.5, which is raised
            // to 1.
            var progress = 0f
            if (item.total_hours != 0 && item.learned != 0) {
                progress = item.learned.toFloat() / item.total_hours.toFloat() * 100
                // Show at least 1% once any lesson has been learned
                if (progress <= 1f && progress > 0f) {
                    progress = 1f
                }
            }
            // The colour depends only on equality, so a finished course such as 40 of 40 is drawn
            // blue. A course with 0 hours and 0 learned also takes the blue branch, with progress
            // 0.
            if (item.total_hours == item.learned) {
                roundProgressBar.setProgressColor(
                    ContextCompat.getColor(
                        roundProgressBar.context,
                        R.color.mine_progress_blue_round
                    )
                )
            } else {
                roundProgressBar.setProgressColor(
                    ContextCompat.getColor(
                        roundProgressBar.context,
                        R.color.mine_progress_green_round
                    )
                )
            }
            roundProgressBar.setProgress(progress)

            val tvLessonHistory =
                itemView.findViewById<AppCompatTextView>(R.id.item_course_rv_lesson_tv_course_history_total)

            // The percentage is truncated to an int (7.5 shows as 7), and the same number is
            // formatted into the resource and searched for as "7%". That first match is styled
            // large and the learn label small.
            tvLessonHistory.text =
                SimpleText.from(itemView.context.getString(R.string.mine_course_history, progress.toInt()))
                    .first("${progress.toInt()}%").textColor(R.color.mine_tv_black_color).size(20)
                    .first(itemView.context.getString(R.string.mine_course_history_learn))
                    .textColor(R.color.mine_tv_learn_course).size(10)

            // Visibility is set in both branches because rows are recycled; without the else, a
            // reused row would keep an earlier item's visible evaluation area.
            if (item.learned > 0) {
                val groupEvaluation =
                    itemView.findViewById<Group>(R.id.item_course_rv_lesson_group_course_evaluation)
                groupEvaluation.visibility = View.VISIBLE
                val lastTimeTv =
                    itemView.findViewById<AppCompatTextView>(R.id.item_course_rv_lesson_last_time)
                lastTimeTv.text =
                    itemView.context.getString(R.string.mine_last_learned, item.last_learned)
            } else {
                val groupEvaluation =
                    itemView.findViewById<Group>(R.id.item_course_rv_lesson_group_course_evaluation)
                groupEvaluation.visibility = View.GONE
            }
            val tvCourseEvaluation =
                itemView.findViewById<AppCompatTextView>(R.id.item_course_rv_lesson_course_evaluation)
            // A new listener is created on each bind and captures this item, so a tap always acts
            // on the order the row is showing now.
            tvCourseEvaluation.setOnClickListener(
                EvaluationClickListener(
                    itemView,
                    this@MyCourseViewBinder,
                    item
                )
            )
        }
    }

    /**
     * Chooses the target by evaluation_status. An evaluated order logs "course_evaluate" and opens
     * the comments screen, and any other order opens the evaluation form; both pass order_id.
     */
    private class EvaluationClickListener(
        private val itemView: View,
        private val binder: MyCourseViewBinder,
        private val info: MyCourseInfo
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (info.evaluation_status) { //已评价
                MobclickAgent.onEvent(itemView.context, "course_evaluate")
                NavigationHelper
                    .getInstance()
                    .navigate("/mine/comments", "mine_ac_comments", info.order_id)
            } else {    //未评价
                NavigationHelper.getInstance()
                    .navigate("/mine/courseevaluation", "mine_ac_course_evaluation", info.order_id)
            }
        }
    }

    override fun onClick(view: View) {
        val item = view.tag as MyCourseInfo
        NavigationHelper.getInstance().navigate(
            "/mine/learncourse",
            "subject_order_id",
            item.order_id
        )
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.mine_item_my_course, parent, false)
        val holder = ViewHolder(itemView)
        val headerRv =
            holder.itemView.findViewById<NoTouchRecyclerView>(R.id.item_course_rv_lesson_teacher_header)
        // The layout manager is set once per holder here, which is why onBindViewHolder can attach
        // a fresh adapter without setting it again.
        headerRv.layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
        return holder
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
