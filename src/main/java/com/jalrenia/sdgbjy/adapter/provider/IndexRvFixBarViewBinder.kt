/*
 * Renders an IndexRvBar entry in the same row layout as the horizontal bar binder, but lays the
 * nested items out as a four-column grid. The adapter is attached once at creation, and each bind
 * swaps in the entry's rvBarList.
 */
package com.jalrenia.sdgbjy.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.adapter.RvBarItemAdapter
import com.jalrenia.sdgbjy.entity.IndexRvBar

import com.drakeet.multitype.ItemViewBinder

import kotlinx.android.synthetic.main.app_fg_index_item_rv_bar.view.*

class IndexRvFixBarViewBinder : ItemViewBinder<IndexRvBar, IndexRvFixBarViewBinder.ViewHolder>() {

    // Every holder this binder creates shares this adapter, so each one shows the most recently
    // bound rvBarList.
    val itemAdapter = RvBarItemAdapter()

    override fun onBindViewHolder(holder: ViewHolder, item: IndexRvBar) {
        itemAdapter.setItems(item.rvBarList)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.app_fg_index_item_rv_bar, parent, false)
        val holder = ViewHolder(view)
        holder.itemView.app_fg_index_item_rv_bar.run {
            // Four spans in the default vertical direction, so 10 items fill rows of 4, 4 and 2.
            layoutManager = GridLayoutManager(holder.itemView.context, 4)
            adapter = this@IndexRvFixBarViewBinder.itemAdapter
        }
        return holder
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
