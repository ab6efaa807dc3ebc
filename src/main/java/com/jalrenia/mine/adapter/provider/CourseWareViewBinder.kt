/*
 * Lists course-ware files and lets the user download, open or delete them, depending on each
 * item's downloadStatus. Status 0 shows the not-downloaded label, and a tap asks the listener to
 * download. Status 1 shows the downloaded label; a tap opens the file and a long press asks to
 * delete it. Any other value counts as in progress: the label is hidden, taps are ignored and the
 * progress bar is shown. The binder only reports actions, so the listener must change
 * downloadStatus and have the row rebound for the state to move.
 */
package com.jalrenia.mine.adapter.provider

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.jalrenia.common.entity.CourseWareInfo
import com.jalrenia.mine.R
import com.drakeet.multitype.ItemViewBinder

class CourseWareViewBinder(
    listenerCourseWare: OnDownloadCourseWareClickListener
) : ItemViewBinder<CourseWareInfo, CourseWareViewBinder.ViewHolder>() {
    private var listener: OnDownloadCourseWareClickListener? = listenerCourseWare

    interface OnDownloadCourseWareClickListener {
        fun onDownloadClick(dataFile: CourseWareInfo)
        fun onOpenFileClick(dataFile: CourseWareInfo)
        fun onDelete(dataFile: CourseWareInfo)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CourseWareInfo) {
        holder.itemView.apply {
            findViewById<AppCompatImageView>(R.id.mine_item_course_ware_img).setBackgroundColor(
                Color.WHITE
            )
            findViewById<TextView>(R.id.mine_item_course_ware_tv_name).text = item.name
            findViewById<TextView>(R.id.mine_item_course_ware_tv_file_size).text = item.size
            // Every branch sets the label, both click listeners and the progress bar, because rows
            // are recycled. Without these resets, a row showing status 0 could keep the long-press
            // delete of a file shown there earlier.
            when (item.downloadStatus) {
                0 -> {
                    findViewById<AppCompatTextView>(R.id.mine_item_course_ware_tv_download_status).apply {
                        visibility = View.VISIBLE
                        text = context.getString(R.string.mine_download_did_not_download)
                    }
                    setOnClickListener { listener?.onDownloadClick(item) }
                    setOnLongClickListener(null)
                    findViewById<ProgressBar>(R.id.mine_item_course_ware_progress).visibility =
                        View.GONE
                }
                1 -> {
                    findViewById<AppCompatTextView>(R.id.mine_item_course_ware_tv_download_status).apply {
                        visibility = View.VISIBLE
                        text = context.getString(R.string.mine_download_have_downloaded)
                    }
                    setOnClickListener { listener?.onOpenFileClick(item) }
                    setOnLongClickListener {
                        listener?.onDelete(item)
                        // Returning true consumes the long press, so it is not also handled as a
                        // tap.
                        true
                    }
                    findViewById<ProgressBar>(R.id.mine_item_course_ware_progress).visibility =
                        View.GONE
                }
                else -> {
                    findViewById<AppCompatTextView>(R.id.mine_item_course_ware_tv_download_status).apply {
                        // INVISIBLE keeps the label's space in the row, so the layout does not
                        // shift while the progress bar is visible. The text is still set even
                        // though it is hidden.
                        visibility = View.INVISIBLE
                        text = context.getString(R.string.mine_download_be_downloading)
                    }
                    setOnClickListener(null)
                    setOnLongClickListener(null)
                    findViewById<ProgressBar>(R.id.mine_item_course_ware_progress).visibility =
                        View.VISIBLE
                }
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.mine_item_course_ware, parent, false)
        return ViewHolder(root)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
