/*
 * Shows one downloadable lesson per row, with its title, lecturer and duration, and lets the user
 * tick lessons for download by tapping the row. The binder keeps the shared selectedVideos list in
 * step with each item's checked flag. It holds at most 30 entries and only accepts URLs ending in
 * .m3u8. Each change goes to the optional listener with the row's current position, and then the
 * row is redrawn.
 */
package com.jalrenia.mine.adapter.provider

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ToastUtils
import com.jalrenia.common.entity.VideoIntro
import com.jalrenia.mine.R
import com.drakeet.multitype.ItemViewBinder

class ChooseToDownloadCoursesViewBinder(
    private var listenerVideo: OnChooseVideoClickListener?
) : ItemViewBinder<VideoIntro, ChooseToDownloadCoursesViewBinder.ViewHolder>() {
    /**
     * Selection shared by every row this binder draws. An item is added only after it is checked
     * and passes the .m3u8 test, and it is removed when it is unchecked.
     */
    val selectedVideos = arrayListOf<VideoIntro>()

    interface OnChooseVideoClickListener {
        fun onSelectClick(videoIntro: VideoIntro, position: Int)
        fun onUnSelectClick(videoIntro: VideoIntro, position: Int)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, item: VideoIntro) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.mine_item_choose_to_download_course_name).text =
                item.title
            findViewById<TextView>(R.id.mine_item_choose_to_download_course_long_time).text =
                context.getString(R.string.mine_lecturer, item.teacher) + "   " +
                        context.getString(R.string.mine_long_time, item.time)
            val checkboxDownload =
                findViewById<CheckBox>(R.id.mine_item_choose_to_download_course_checkbox_download)
            // The checkbox only mirrors item.checked. Taps are handled on the whole row, and the
            // box is refreshed by the notifyItemChanged call below.
            checkboxDownload.isChecked = item.checked
            setOnClickListener {

                // At most 30 videos may be selected at once
                if (selectedVideos.contains(item) || selectedVideos.size < 30) {
                    item.checked = !item.checked
                    if (item.checked) {
                        // Only .m3u8 videos can be chosen for download
                        if (item.video_url.endsWith(".m3u8")) {
                            selectedVideos.add(item)
                            listenerVideo?.onSelectClick(item, getPosition(holder))
                        } else {
                            ToastUtils.showShortFormat(context.getString(R.string.mine_video_format_no_choose))
                            // Flip back so the rejected video stays unchecked before the row is
                            // refreshed.
                            item.checked = !item.checked
                        }
                    } else {
                        selectedVideos.remove(item)
                        listenerVideo?.onUnSelectClick(item, getPosition(holder))
                    }


                    adapter.notifyItemChanged(getPosition(holder))
                } else {
                    ToastUtils.showShortFormat(
                        context.getString(R.string.mine_choose_to_download_all_select, 30)
                    )
                }

            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.mine_item_choose_to_download_course, parent, false)
        return ViewHolder(root)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
