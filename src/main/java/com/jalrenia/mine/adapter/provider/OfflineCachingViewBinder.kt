/*
 * Binds VideoIntro items into rows of a multitype RecyclerView list of cached videos, showing a
 * title, a size line, a progress bar, a status line and a selection checkbox. The constructor's
 * type picks one of two row modes: type 1 shows teacher and duration with no progress bar, and any
 * other type is driven by each item's downloadStatus. A row tap either toggles selection, when the
 * item's checkbox is visible, or goes to the listener to download, play or stop, depending on the
 * status. updateItemDownload writes new download fields into the adapter's item and notifies with
 * a payload, which reaches the payload bind that redraws only the download parts of the row. Items
 * checked by tapping are gathered in selectedVideos, one list shared by every row this binder
 * draws.
 */
package com.jalrenia.mine.adapter.provider

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.daimajia.numberprogressbar.NumberProgressBar
import com.jalrenia.common.entity.VideoIntro
import com.jalrenia.mine.R

/**
 * type is fixed per binder and read on every full bind; listenerVideo may be null, and then every
 * tap still updates selection state but no listener call happens.
 */
class OfflineCachingViewBinder(
    private val type: Int,
    private var listenerVideo: OnDownloadVideoClickListener?
) :
    ItemViewBinder<VideoIntro, OfflineCachingViewBinder.ViewHolder>() {
    /**
     * Holds the items checked by tapping rows of this binder; an item is added when a tap turns
     * item.checked on and removed when a tap turns it off.
     */
    internal val selectedVideos = ArrayList<VideoIntro>()

    /**
     * Returns the live list itself, so later taps keep changing what the caller holds and changes
     * made by the caller affect the next removal.
     */
    fun getSelectedVideos(): ArrayList<VideoIntro> {
        return selectedVideos
    }

    // Download status: 0 = waiting/error, 1 = completed, 2 = downloading, 3 = loading
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, item: VideoIntro) {
        // Views are recycled, so every branch below sets visibility, text and the click listener
        // again rather than trusting what the previous item left behind.
        holder.itemView.run {
            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_name).text =
                item.title
            // Default size text; the non-1 branch overwrites it at once with the item's size
            // count.
            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_size).text =
                context.getString(R.string.mine_download_have_downloaded)
            // Type 1 rows hide the progress bar and show the teacher and duration as one
            // concatenated string in the status line.
            if (type == 1) {
                findViewById<NumberProgressBar>(R.id.mine_item_offline_caching_progress).visibility =
                    View.GONE
                findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_status).text =
                    "主讲：" + item.teacher + "  时长：" + item.time
                findViewById<AppCompatCheckBox>(R.id.mine_item_offline_caching_checkbox_download).isChecked =
                    item.checked
                // visibilityCheckBox switches the row between selection mode, where a tap toggles
                // checked, and normal mode, where a tap goes to the listener.
                if (item.visibilityCheckBox) {
                    findViewById<AppCompatCheckBox>(R.id.mine_item_offline_caching_checkbox_download).visibility =
                        View.VISIBLE
                    // The toggle is kept on the item itself, so after the row is recycled and
                    // rebound it still shows the right checked state from item.checked.
                    setOnClickListener {
                        // Example: an unchecked item tapped once becomes checked, is appended to
                        // selectedVideos and reported through onSelectClick; a second tap removes
                        // it and reports onUnSelectClick.
                        item.checked = !item.checked
                        if (item.checked) {
                            selectedVideos.add(item)
                            // The position is read when the tap happens, not captured at bind
                            // time, so it follows rows that moved after binding.
                            listenerVideo?.onSelectClick(item, getPosition(holder))
                        } else {
                            selectedVideos.remove(item)
                            listenerVideo?.onUnSelectClick(item, getPosition(holder))
                        }
                        // Notifying with no payload makes the adapter run the full bind, which
                        // redraws the checkbox from the new item.checked.
                        adapter.notifyItemChanged(getPosition(holder))
                    }
                } else {
                    findViewById<AppCompatCheckBox>(R.id.mine_item_offline_caching_checkbox_download).visibility =
                        View.GONE
                    // In type 1 rows without a checkbox, a tap always asks the listener to play
                    // the file.
                    setOnClickListener {
                        listenerVideo?.onPlayFileClick(item, getPosition(holder))
                    }
                }
            } else {
                // In download mode the progress bar is shown first, and only status 1 hides it
                // again below.
                findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_size).text =
                    item.downloadSizeCount
                findViewById<NumberProgressBar>(R.id.mine_item_offline_caching_progress).run {
                    visibility = View.VISIBLE
                    progress = item.downloadProgress
                }
                findViewById<AppCompatCheckBox>(R.id.mine_item_offline_caching_checkbox_download).isChecked =
                    item.checked
                if (item.visibilityCheckBox) {
                    findViewById<AppCompatCheckBox>(R.id.mine_item_offline_caching_checkbox_download).visibility =
                        View.VISIBLE
                    // In selection mode the status only changes the text; the tap handler set
                    // after this block toggles selection whatever the status is.
                    when (item.downloadStatus) {
                        0 -> {
                            // Status 0 shows the wait text when the item has no error message, and
                            // otherwise shows the error message inside a fixed prefix and suffix.
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_status).text =
                                if (TextUtils.isEmpty(item.downloadErrorMessage)) context.getString(R.string.mine_download_wait_for_the_cache) else "error：" + item.downloadErrorMessage + "，点击重新请求"
                        }
                        1 -> {
                            findViewById<NumberProgressBar>(R.id.mine_item_offline_caching_progress).visibility =
                                View.GONE
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_status).text =
                                context.getString(R.string.mine_download_have_downloaded)
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_size).text =
                                item.downloadSizeCount
                        }
                        2 -> {
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_status).text =
                                context.getString(R.string.mine_download_be_downloading, item.downloadSize)
                        }
                        3 -> {
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_status).text =
                                context.getString(R.string.mine_ac_caching_loading)
                        }
                    }
                    // Same toggle as in type 1 selection mode; it takes over any download, play or
                    // stop handler that was left on the recycled view.
                    setOnClickListener {
                        item.checked = !item.checked
                        if (item.checked) {
                            selectedVideos.add(item)
                            listenerVideo?.onSelectClick(item, getPosition(holder))
                        } else {
                            selectedVideos.remove(item)
                            listenerVideo?.onUnSelectClick(item, getPosition(holder))
                        }
                        adapter.notifyItemChanged(getPosition(holder))
                    }
                } else {
                    findViewById<AppCompatCheckBox>(R.id.mine_item_offline_caching_checkbox_download).visibility =
                        View.GONE
                    // Without the checkbox the tap action follows the status: 0 starts a download,
                    // 1 plays, 2 stops, and 3 clears the handler. For a status outside 0 to 3 no
                    // branch matches, so the text and listener keep what the recycled view last
                    // had.
                    when (item.downloadStatus) {
                        0 -> {
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_status).text =
                                if (TextUtils.isEmpty(item.downloadErrorMessage)) context.getString(R.string.mine_download_wait_for_the_cache) else "error：" + item.downloadErrorMessage + "，点击重新请求"
                            // Status 0 covers both waiting and failed items, so the same tap both
                            // starts a first download and retries after an error.
                            setOnClickListener {
                                listenerVideo?.onDownloadClick(item, getPosition(holder))
                            }
                        }
                        1 -> {
                            findViewById<NumberProgressBar>(R.id.mine_item_offline_caching_progress).visibility =
                                View.GONE
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_status).text =
                                context.getString(R.string.mine_download_have_downloaded)
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_size).text =
                                item.downloadSizeCount
                            // A finished item hides its progress bar, shows the downloaded label
                            // and size, and plays on tap.
                            setOnClickListener {
                                listenerVideo?.onPlayFileClick(item, getPosition(holder))
                            }
                        }
                        2 -> {
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_status).text =
                                context.getString(R.string.mine_download_be_downloading, item.downloadSize)
                            // While downloading, the status text is formatted with
                            // item.downloadSize, and a tap asks the listener to stop.
                            setOnClickListener {
                                listenerVideo?.onStopFileClick(item, getPosition(holder))
                            }
                        }
                        3 -> {
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_status).text =
                                context.getString(R.string.mine_ac_caching_loading)
                            // A row waiting for its URL ignores taps, whatever it did before.
                            setOnClickListener(null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Partial bind that RecyclerView calls with any payloads queued by notifyItemChanged, for
     * example the one that updateItemDownload sends.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: ViewHolder,
        item: VideoIntro,
        payloads: List<Any>
    ) {
        // An empty payload list means a full rebind was requested, so the two-argument bind
        // handles it, including the title and the type 1 branch.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item)
        } else {
            // The payload's content is never inspected and type is not checked, so any payload
            // redraws the row in download mode. The title is left as it was, and so is the size
            // text except where the code below sets it.
            holder.itemView.run {
                findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_size).text =
                    item.downloadSizeCount
                findViewById<NumberProgressBar>(R.id.mine_item_offline_caching_progress).run {
                    visibility = View.VISIBLE
                    progress = item.downloadProgress
                }
                findViewById<AppCompatCheckBox>(R.id.mine_item_offline_caching_checkbox_download).isChecked =
                    item.checked
                // Repeats the download-mode branch of the full bind, so a payload update gives the
                // same text, progress and tap action as a full bind in download mode.
                if (item.visibilityCheckBox) {
                    findViewById<AppCompatCheckBox>(R.id.mine_item_offline_caching_checkbox_download).visibility =
                        View.VISIBLE
                    when (item.downloadStatus) {
                        0 -> {
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_status).text =
                                if (TextUtils.isEmpty(item.downloadErrorMessage)) context.getString(R.string.mine_download_wait_for_the_cache) else "error：" + item.downloadErrorMessage + "，点击重新请求"
                        }
                        1 -> {
                            findViewById<NumberProgressBar>(R.id.mine_item_offline_caching_progress).visibility =
                                View.GONE
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_status).text =
                                context.getString(R.string.mine_download_have_downloaded)
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_size).text =
                                item.downloadSizeCount
                        }
                        2 -> {
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_status).text =
                                context.getString(R.string.mine_download_be_downloading, item.downloadSize)
                        }
                        3 -> {
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_status).text =
                                context.getString(R.string.mine_ac_caching_loading)
                        }
                    }
                    // The listener is set again on each payload update, so a status change from 2
                    // to 1 swaps stop-on-tap for play-on-tap at once.
                    setOnClickListener {
                        item.checked = !item.checked
                        if (item.checked) {
                            selectedVideos.add(item)
                            listenerVideo?.onSelectClick(item, getPosition(holder))
                        } else {
                            selectedVideos.remove(item)
                            listenerVideo?.onUnSelectClick(item, getPosition(holder))
                        }
                        adapter.notifyItemChanged(getPosition(holder))
                    }
                } else {
                    findViewById<AppCompatCheckBox>(R.id.mine_item_offline_caching_checkbox_download).visibility =
                        View.GONE
                    // Example: updateItemDownload(100, 4, 1, size = "20MB") lands here with status
                    // 1, hides the progress bar, shows the downloaded label with 20MB, and makes a
                    // tap call onPlayFileClick.
                    when (item.downloadStatus) {
                        0 -> {
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_status).text =
                                if (TextUtils.isEmpty(item.downloadErrorMessage)) context.getString(R.string.mine_download_wait_for_the_cache) else "error：" + item.downloadErrorMessage + "，点击重新请求"
                            setOnClickListener {
                                listenerVideo?.onDownloadClick(item, getPosition(holder))
                            }
                        }
                        1 -> {
                            findViewById<NumberProgressBar>(R.id.mine_item_offline_caching_progress).visibility =
                                View.GONE
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_status).text =
                                context.getString(R.string.mine_download_have_downloaded)
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_size).text =
                                item.downloadSizeCount
                            setOnClickListener {
                                listenerVideo?.onPlayFileClick(item, getPosition(holder))
                            }
                        }
                        2 -> {
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_status).text =
                                context.getString(R.string.mine_download_be_downloading, item.downloadSize)
                            setOnClickListener {
                                listenerVideo?.onStopFileClick(item, getPosition(holder))
                            }
                        }
                        3 -> {
                            findViewById<AppCompatTextView>(R.id.mine_item_offline_caching_tv_download_status).text =
                                context.getString(R.string.mine_ac_caching_loading)
                            // A row waiting for its URL ignores taps, whatever it did before.
                            setOnClickListener(null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each row inflates its own item layout without attaching it to the parent; RecyclerView adds
     * it later.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view =
            inflater.inflate(R.layout.mine_item_offline_caching_second, parent, false)
        return ViewHolder(view)
    }

    /**
     * Updates the item at an adapter position in place and requests a payload redraw instead of
     * rebinding the whole row.
     */
    fun updateItemDownload(
        progress: Int,
        position: Int,
        downloadStatus: Int,
        path: String = "",
        downloadSize: String = "",
        size: String = "",
        errorMessage: String = ""
    ) {
        // The cast and the index assume that position lies within adapterItems and holds a
        // VideoIntro; otherwise the call throws.
        val video = adapterItems[position] as VideoIntro
        video.downloadProgress = progress
        video.downloadStatus = downloadStatus
        // Every omitted argument overwrites the stored field with its default instead of keeping
        // the earlier value, so callers must pass again any path, size or error they want to keep.
        video.videoPlayPath = path
        video.downloadSize = downloadSize
        video.downloadSizeCount = size
        video.downloadErrorMessage = errorMessage
        // The non-empty payload sends the redraw to the three-argument bind, which skips resetting
        // the title.
        adapter.notifyItemChanged(position, "url")
    }

    /**
     * Holds no view references; each bind looks its views up again with findViewById on itemView.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Receives row taps together with the tapped item and its current adapter position.
     */
    interface OnDownloadVideoClickListener {
        /**
         * Called only in download mode, when the checkbox is hidden and the status is 2.
         */
        fun onStopFileClick(videoIntro: VideoIntro, position: Int)
        fun onDownloadClick(videoIntro: VideoIntro, position: Int)
        fun onPlayFileClick(videoIntro: VideoIntro, position: Int)
        fun onSelectClick(videoIntro: VideoIntro, position: Int)
        fun onUnSelectClick(videoIntro: VideoIntro, position: Int)
    }
}
