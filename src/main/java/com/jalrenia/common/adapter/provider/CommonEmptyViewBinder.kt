/*
 * Turns a CommonEmptyData item into an empty-state row for a MultiType list. onCreateViewHolder
 * inflates the empty-content layout once per holder. The holder keeps no view fields, so each
 * onBindViewHolder looks up the text and image views again and fills them from the item.
 */
package com.jalrenia.common.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalrenia.common.R
import com.jalrenia.common.entity.CommonEmptyData
import com.drakeet.multitype.ItemViewBinder

class CommonEmptyViewBinder : ItemViewBinder<CommonEmptyData, CommonEmptyViewBinder.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(
        holder: ViewHolder, commonEmptyData: CommonEmptyData
    ) {
        val itemView = holder.itemView
        itemView.findViewById<AppCompatTextView>(R.id.common_empty_tv_des).text =
            commonEmptyData.content
        /**
         * Glide shows the no-content drawable while img loads and again when the load fails, so a
         * bad or missing image still leaves a picture in the row.
         */
        Glide.with(itemView.context)
            .load(commonEmptyData.img)
            .placeholder(R.drawable.common_no_content)
            .error(R.drawable.common_no_content)
            .into(itemView.findViewById<AppCompatImageView>(R.id.common_empty_img))
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup
    ): ViewHolder {
        val rowView = layoutInflater.inflate(R.layout.common_empty_content, viewGroup, false)
        return ViewHolder(rowView)
    }
}
