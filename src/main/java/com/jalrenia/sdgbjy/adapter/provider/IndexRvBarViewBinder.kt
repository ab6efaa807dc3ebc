/*
 * Turns an IndexRvBar entry into a row holding a horizontally scrolling nested RecyclerView.
 * onCreateViewHolder inflates the row and attaches the binder-wide adapter once, and
 * onBindViewHolder then only replaces that adapter's items with the entry's rvBarList.
 */
package com.jalrenia.sdgbjy.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.adapter.RvBarItemAdapter
import com.jalrenia.sdgbjy.entity.IndexRvBar

import com.drakeet.multitype.ItemViewBinder

import kotlinx.android.synthetic.main.app_fg_index_item_rv_bar.view.*

class IndexRvBarViewBinder : ItemViewBinder<IndexRvBar, IndexRvBarViewBinder.ViewHolder>() {

    // One adapter serves every holder this binder creates, so all of them show the list from the
    // latest onBindViewHolder call.
    val itemAdapter = RvBarItemAdapter()

    // Nothing is read from the holder, because the list reaches the screen through the adapter
    // that onCreateViewHolder already attached.
    override fun onBindViewHolder(holder: ViewHolder, item: IndexRvBar) {
        itemAdapter.setItems(item.rvBarList)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.app_fg_index_item_rv_bar, parent, false)
        val holder = ViewHolder(view)
        holder.itemView.app_fg_index_item_rv_bar.run {
            // The false argument keeps items in left-to-right order rather than reversing the
            // layout.
            layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
            adapter = this@IndexRvBarViewBinder.itemAdapter
        }
        return holder
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
