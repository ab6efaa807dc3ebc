package com.jalrenia.common.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.jalrenia.common.R
import com.jalrenia.common.entity.GiftName
import i2.d_2

/**
 * A gift row shows only the gift's name.
 */
class CourseGiftViewBinder : d_2<GiftName, CourseGiftViewBinder.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun g(holder: ViewHolder, giftName: GiftName) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.common_item_gift_tv_text).text =
            giftName.name
    }

    override fun p(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup
    ): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        val rowView = layoutInflater.inflate(R.layout.common_item_gift, viewGroup, false)

        return ViewHolder(rowView)
    }
}
