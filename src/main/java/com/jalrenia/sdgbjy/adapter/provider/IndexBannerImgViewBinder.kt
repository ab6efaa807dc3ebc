/*
 * A MultiType binder that renders an IndexBannerImg row as a full-width, auto-playing image
 * carousel. onCreateViewHolder inflates the layout and attaches a BannerImageLoader once per
 * holder. onBindViewHolder sizes the container from the screen width, configures the banner, hands
 * it the item's mItemList and starts it. Taps go to BannerImgClickListener.
 */
package com.jalrenia.sdgbjy.adapter.provider

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.jalrenia.JalreNiaApp
import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.entity.IndexBannerImg
import android.view.View
import com.jalrenia.common.util.BannerImageLoader

class IndexBannerImgViewBinder : ItemViewBinder<IndexBannerImg, IndexBannerImgViewBinder.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Read once from the app's device info when the binder is built, so a later width change is
     * not picked up.
     */
    private val screenWidth: Int

    init {
        screenWidth = JalreNiaApp.deviceInfo.screenWidth;
    }

    override fun onBindViewHolder(holder: ViewHolder, item: IndexBannerImg) {
        holder.itemView.apply {
            // Full screen width, height a quarter of it
            findViewById<ConstraintLayout>(R.id.app_fg_index_item_cl).apply {
                val params = layoutParams
                params.width = screenWidth
                // The division is integer and runs first, so the remainder is dropped: a 1086 px
                // width gives 1086 / 8 = 135, then 135 * 2 = 270, not 271.
                params.height = screenWidth / 8 * 2
                layoutParams = params
            }

            holder.itemView.findViewById<Banner>(R.id.app_fg_index_item_banner).apply {
                setBannerStyle(0)
                setBannerAnimation(Transformer.ZoomOut)
                setIndicatorGravity(7)
                isAutoPlay(true)
                // The images and the listener are set before start(), which builds the slides from
                // them.
                setImages(item.mItemList)
                setOnBannerListener(BannerImgClickListener(item))
                start()
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val holder =
            ViewHolder(inflater.inflate(R.layout.app_fg_index_item_banner_img, parent, false))
        // Set here, once per holder, so rebinds reuse the loader instead of creating one per bind.
        holder.itemView.findViewById<Banner>(R.id.app_fg_index_item_banner).setImageLoader(BannerImageLoader())
        return holder
    }
}
