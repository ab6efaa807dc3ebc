/*
 * Shows IndexBannerItem entries as rounded cover images, each with a badge for online or
 * face-to-face teaching. Tapping a row opens course detail through ImgItemClickListener. Items are
 * replaced through setItems, which redraws everything, and the count is 0 while no list is set.
 */
package com.jalrenia.sdgbjy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.entity.IndexBannerItem
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class RvImgItemAdapter : RecyclerView.Adapter<RvImgItemAdapter.Vh>() {
    class Vh(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Null until setItems runs; assigning it directly skips notifyDataSetChanged.
     */
    @JvmField
    var items: List<IndexBannerItem>? = null

    fun setItems(indexRvImgItemList: List<IndexBannerItem>) {
        items = indexRvImgItemList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0;
    }

    override fun onBindViewHolder(holder: Vh, position: Int) {
        // Reached only after a list is set, because getItemCount returns 0 while items is null.
        val item = items!![position];
        holder.itemView.apply {
            // Rounds all four corners with a 10 pixel radius and no margin; the same fallback
            // covers loading and failure.
            val requestOptions = RequestOptions().placeholder(R.drawable.index_no_net_img)
                .error(R.drawable.index_no_net_img)
                .transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))

            Glide.with(holder.itemView.context)
                .load(item.img_url)
                .apply(requestOptions)
                .into(findViewById<AppCompatImageView>(R.id.app_fg_index_item_rv_img_item_img))

            // Goods of type 3 are face-to-face courses, all others are online
            if (item.good_type != 3) {
                // Both branches set the badge, so a recycled row never keeps the badge of the item
                // it showed before.
                Glide.with(holder.itemView.context)
                    .load(R.drawable.common_on_line)
                    .into(
                        findViewById<AppCompatImageView>(
                            R.id.app_fg_index_item_rv_img_item_icon
                        )
                    )
            } else {
                Glide.with(holder.itemView.context)
                    .load(R.drawable.common_face_to_face_teaching)
                    .into(
                        findViewById<AppCompatImageView>(
                            R.id.app_fg_index_item_rv_img_item_icon
                        )
                    )
            }
            // Each bind attaches a listener holding this row's current item.
            setOnClickListener(ImgItemClickListener(item))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Vh {
        return Vh(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.app_fg_index_item_rv_img_item, parent, false)
        )
    }
}
