/*
 * Inflates a fixed row from shoppingcart_empty_address for each EmptyAddress item and binds no
 * data from the item.
 */
package com.jalrenia.shoppingcart.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalrenia.shoppingcart.R
import com.jalrenia.shoppingcart.entity.EmptyAddress

import com.drakeet.multitype.ItemViewBinder

/**
 * des:新增地址数据绑定类
 */
class EmptyAddressViewBinder : ItemViewBinder<EmptyAddress, EmptyAddressViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmptyAddressViewBinder.ViewHolder {

        // The view is not attached, so RecyclerView can add it.
        val root = inflater.inflate(R.layout.shoppingcart_empty_address, parent, false)
        return EmptyAddressViewBinder.ViewHolder(root)
    }

    /**
     * No field of the item is used, so a reused view never needs resetting.
     */
    override fun onBindViewHolder(holder: EmptyAddressViewBinder.ViewHolder, item: EmptyAddress) {
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
