/*
 * Renders an IndexImg row as a single rounded image loaded from item.resAds. Tapping the image
 * starts the WeChat mini program flow in ImgClickListener. One set of request options is built per
 * binder and shared by every bind.
 */
package com.jalrenia.sdgbjy.adapter.provider

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.entity.IndexImg
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import android.view.View

class IndexImgViewBinder : ItemViewBinder<IndexImg, IndexImgViewBinder.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Built once and reused for each row: a 20 pixel corner radius on all corners, no margin, and
     * one fallback drawable for both loading and error.
     */
    private val requestOptions = RequestOptions()
        .placeholder(R.drawable.jalrenia_no_content)
        .error(R.drawable.jalrenia_no_content)
        .transform(RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL))

    override fun onBindViewHolder(holder: ViewHolder, item: IndexImg) {
        holder.itemView.apply {
            // also returns the image view, so the click listener sits on the image rather than the
            // whole row; the listener gets the item view only to reach its context.
            findViewById<AppCompatImageView>(R.id.app_fg_index_item_img).also {
                Glide.with(context)
                    .load(item.resAds)
                    .apply(requestOptions)
                    .into(it)
            }.setOnClickListener(ImgClickListener(holder.itemView))
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.app_fg_index_item_img, parent, false))
    }
}
