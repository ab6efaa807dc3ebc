/*
 * Shows each GiftName as a one-line text row in a MultiType list, and each bind writes the gift's
 * name into the row's text view.
 */
package com.jalrenia.common.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.jalrenia.common.R
import com.jalrenia.common.entity.GiftName
import com.drakeet.multitype.ItemViewBinder

class CourseGiftViewBinder : ItemViewBinder<GiftName, CourseGiftViewBinder.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ViewHolder, giftName: GiftName) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.common_item_gift_tv_text).text =
            giftName.name
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup
    ): ViewHolder {
        // Passing false keeps the inflated row detached, so the RecyclerView can attach it itself.
        val rowView = layoutInflater.inflate(R.layout.common_item_gift, viewGroup, false)

        return ViewHolder(rowView)
    }
}
