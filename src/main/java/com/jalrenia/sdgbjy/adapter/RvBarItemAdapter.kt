/*
 * Shows IndexRvBarItem entries as a title plus a Glide-loaded icon, and wires each row to a
 * BarItemClickListener. Data arrives through setItems, which replaces the whole list and redraws
 * every row. Before the first call the adapter reports zero items.
 */
package com.jalrenia.sdgbjy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.entity.IndexRvBarItem

class RvBarItemAdapter : RecyclerView.Adapter<RvBarItemAdapter.Vh>() {
    class Vh(itemView: View) : RecyclerView.ViewHolder(itemView)

    @JvmField
    var items: List<IndexRvBarItem>? = null

    fun setItems(indexRvBarItemList: List<IndexRvBarItem>) {
        items = indexRvBarItemList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0;
    }

    override fun onBindViewHolder(holder: Vh, position: Int) {
        // getItemCount returns 0 while items is null, so binding, and this !!, is only reached
        // once a list is set.
        val item = items!![position];
        holder.itemView.apply {
            findViewById<TextView>(R.id.app_fg_index_item_rv_bar_item_tv_text).text=item.title
            // The same fallback image is shown while the icon loads and when loading fails.
            val requestOptions = RequestOptions().placeholder(R.drawable.app_index_rv_bar_no_net_img)
                .error(R.drawable.app_index_rv_bar_no_net_img)
            Glide.with(this)
                .load(item.icon)
                .apply(requestOptions)
                .into(findViewById<AppCompatImageView>(R.id.app_fg_index_item_rv_bar_item_img))
            // A new listener is attached on each bind, so the item and position it captures match
            // what this row now shows.
            setOnClickListener(BarItemClickListener(item, position, holder))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Vh {
        return Vh(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.app_fg_index_item_rv_bar_item, parent, false)
        )
    }
}
