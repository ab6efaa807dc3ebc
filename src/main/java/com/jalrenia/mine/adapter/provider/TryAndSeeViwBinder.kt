/*
 * Lists Audition trial lessons with a title and a teacher-and-duration line. A row tap logs the
 * "course_free_trail" event and opens the player route with the audition's good, subject and video
 * file ids. Each bind installs a new TrialClickListener that holds that item, so a recycled row
 * always opens the audition it is showing.
 */
package com.jalrenia.mine.adapter.provider

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.umeng.analytics.MobclickAgent
import com.jalrenia.common.entity.Audition
import com.jalrenia.mine.R
import com.drakeet.multitype.ItemViewBinder
import app.router.NavigationHelper

class TryAndSeeViwBinder : ItemViewBinder<Audition, TryAndSeeViwBinder.ViewHolder>() {
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, item: Audition) {
        holder.apply {
            val tvName = itemView.findViewById<TextView>(R.id.txt_title)
            tvName.text = item.title
            val tvTime = itemView.findViewById<TextView>(R.id.txt_date)
            tvTime.text = "主讲老师：" + item.teacher + "     时长：" + item.time
            itemView.setOnClickListener(TrialClickListener(itemView, item))
        }
    }

    private class TrialClickListener(
        private val itemView: View,
        private val audition: Audition
    )
        : View.OnClickListener {
        override fun onClick(v: View?) {
            MobclickAgent.onEvent(itemView.context, "course_free_trail")
            // Keys and values alternate in the arguments, so each id follows its key and must stay
            // in that order: video_good_id, then video_subject_id, then videoFileId.
            NavigationHelper.getInstance().navigate(
                "/mine/superplayerview",
                "video_good_id",
                audition.good_id,
                "video_subject_id",
                audition.subject_id,
                "videoFileId",
                audition.video_filedID
            )
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.mine_item_online_lesson_period, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
