/*
 * Displays an IndexRvImg entry as a row containing a horizontal nested RecyclerView of images.
 * Creating a holder inflates the row, sets a left-to-right LinearLayoutManager and attaches the
 * binder's single RvImgItemAdapter, and binding hands that adapter the entry's rvImgList.
 */
package com.jalrenia.sdgbjy.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.adapter.RvImgItemAdapter
import com.jalrenia.sdgbjy.entity.IndexRvImg

import com.drakeet.multitype.ItemViewBinder

import kotlinx.android.synthetic.main.app_fg_index_item_rv_img.view.*

class IndexRvImgViewBinder : ItemViewBinder<IndexRvImg, IndexRvImgViewBinder.ViewHolder>() {

    // A single adapter for all holders from this binder; onBindViewHolder swaps its list, so every holder
    // shows the last bound images.
    val itemAdapter = RvImgItemAdapter()

    // The holder goes unused, because the new images show through the adapter attached in
    // onCreateViewHolder.
    override fun onBindViewHolder(holder: ViewHolder, item: IndexRvImg) {
        itemAdapter.setItems(item.rvImgList)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.app_fg_index_item_rv_img, parent, false)
        val holder = ViewHolder(view)
        // The synthetic property finds the nested RecyclerView by id inside this row's itemView.
        holder.itemView.app_fg_index_item_rv_img.run {
            layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
            adapter = this@IndexRvImgViewBinder.itemAdapter
        }
        return holder
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
