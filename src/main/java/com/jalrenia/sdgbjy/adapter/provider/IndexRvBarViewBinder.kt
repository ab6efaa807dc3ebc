package com.jalrenia.sdgbjy.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.adapter.RvBarItemAdapter
import com.jalrenia.sdgbjy.entity.IndexRvBar

import binder.ItemViewBinder

import kotlinx.android.synthetic.main.app_fg_index_item_rv_bar.view.*

class IndexRvBarViewBinder : ItemViewBinder<IndexRvBar, IndexRvBarViewBinder.ViewHolder>() {

    // One adapter serves every holder this binder creates, so all of them show the list from the
    // latest bindItem call.
    val adapter = RvBarItemAdapter()

    override fun bindItem(holder: ViewHolder, item: IndexRvBar) {
        adapter.setItems(item.rvBarList)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.app_fg_index_item_rv_bar, parent, false)
        val holder = ViewHolder(view)
        holder.itemView.app_fg_index_item_rv_bar.run {
            layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
            // The qualifier is needed: inside run, a bare adapter means the RecyclerView's own
            // property, not the binder's.
            adapter = this@IndexRvBarViewBinder.adapter
        }
        return holder
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
