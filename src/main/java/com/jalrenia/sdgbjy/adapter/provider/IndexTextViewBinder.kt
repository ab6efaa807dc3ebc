/*
 * Binds an IndexText entry to a row that shows its text in one view. Creation only inflates the
 * layout, and every bind rewrites item.text because rows are reused.
 */
package com.jalrenia.sdgbjy.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.entity.IndexText

import com.drakeet.multitype.ItemViewBinder

import kotlinx.android.synthetic.main.app_fg_index_item_text.view.*

class IndexTextViewBinder : ItemViewBinder<IndexText, IndexTextViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: IndexText) {
        holder.itemView.app_fg_index_item_text.text = item.text
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Passing false lets the RecyclerView attach the row itself while parent still supplies
        // the layout params.
        val view = inflater.inflate(R.layout.app_fg_index_item_text, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
