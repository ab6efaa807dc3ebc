/*
 * Supplies a row inflated from the mine_item_img_my_course layout for each ImgViewBinder item.
 * onBindViewHolder writes nothing to it, so every such row shows only what the layout itself
 * defines.
 */
package com.jalrenia.mine.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalrenia.mine.R
import com.jalrenia.mine.entity.ImgViewBinder
import com.drakeet.multitype.ItemViewBinder

class MyCourseImgViewBinder : ItemViewBinder<ImgViewBinder, MyCourseImgViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.mine_item_img_my_course,parent,false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ImgViewBinder) {

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
