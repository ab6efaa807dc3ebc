/*
 * Renders a Space item as a blank, full-width gap whose height comes from item.span in dp, with 16
 * dp used when no positive span is set.
 */
package com.jalrenia.common.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalrenia.common.R
import com.jalrenia.common.entity.Space
import com.jalrenia.utils.SizeUtils

import com.drakeet.multitype.ItemViewBinder

class SpaceViewProvider : ItemViewBinder<Space, SpaceViewProvider.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ViewHolder, item: Space) {
        /**
         * The default is written back into the item, so a span of 0 or below becomes 16F for this
         * and every later bind.
         */
        if (item.span <= 0) item.span = 16F
        /**
         * Replaces the widget's layout params on each bind, converting span from dp to pixels for
         * the height.
         */
        holder.itemView.findViewById<android.widget.Space>(R.id.common_item_space_widget).layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(item.span))
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.common_item_space, parent, false))
    }

}
