/*
 * Feeds a tag layout from an in-memory list: setData replaces the whole list and asks for a
 * redraw, and getView reuses a recycled view or inflates mine_item_tag, then writes the item's
 * text and enabled state.
 */
package com.jalrenia.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.jalrenia.common.entity.SpecsDetail
import com.jalrenia.mine.R

/**
 * Tags of one spec row for FlowTagLayout, none of them selected at first. A disabled option is
 * shown but cannot be picked.
 */
open class NoSelectedTagAdapter<T>(private val context: Context) : BaseAdapter() {
    private val mData = ArrayList<T>()

    fun setData(list: List<T>) {
        // The list is replaced, not appended to, so a call with an empty list leaves the adapter
        // with no tags.
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = mData.size

    override fun getItem(position: Int): T = mData[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.mine_item_tag, parent, false)
        val item = mData[position]
        val tv = view.findViewById<TextView>(R.id.mine_item_tag_tv)
        // SpecsDetail items show their value field; any other type falls back to toString.
        tv.text = if (item is SpecsDetail) item.value else item.toString()
        // Set on every bind, so a recycled view never keeps a disabled state from an earlier item;
        // only a SpecsDetail with disabled set ends up disabled.
        view.isEnabled = !(item is SpecsDetail && item.disabled)
        return view
    }
}
