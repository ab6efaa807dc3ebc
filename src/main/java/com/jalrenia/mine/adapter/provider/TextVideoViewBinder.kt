/*
 * Inflates the video-and-text item layout for ImgViewBinder entries. Binding writes nothing, so
 * every row shows only what the layout itself holds.
 */
package com.jalrenia.mine.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalrenia.mine.R
import com.jalrenia.mine.entity.ImgViewBinder
import com.drakeet.multitype.ItemViewBinder

class TextVideoViewBinder: ItemViewBinder<ImgViewBinder, TextVideoViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.mine_item_video_text, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ImgViewBinder) {

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
