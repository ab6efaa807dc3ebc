/*
 * Shows an IndexTitle entry as a header row with a search view and a login view. Binding writes
 * the title into the search view and attaches two stateless listener objects, which ask the router
 * for "/app/search" or "/login/login" when tapped.
 */
package com.jalrenia.sdgbjy.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.entity.IndexTitle

import com.drakeet.multitype.ItemViewBinder

import app.router.NavigationHelper

import kotlinx.android.synthetic.main.app_fg_index_item_title.view.*

class IndexTitleViewBinder : ItemViewBinder<IndexTitle, IndexTitleViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: IndexTitle) {
        holder.itemView.apply {
            app_fg_index_tv_search.text =item.title
            // Both listeners are Kotlin objects, so each bind reuses the same instance instead of
            // allocating one per row.
            app_fg_index_tv_search.setOnClickListener(SearchClickListener)
            app_fg_index_tv_login.setOnClickListener(LoginClickListener)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.app_fg_index_item_title, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    object SearchClickListener : View.OnClickListener {
        /**
         * The clicked view is ignored, so every tap goes to the same route whatever row it came
         * from.
         */
        override fun onClick(v: View?) {
            NavigationHelper.getInstance()
                    .navigate("/app/search")
        }
    }

    object LoginClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            NavigationHelper.getInstance()
                    .navigate("/login/login")
        }
    }
}
