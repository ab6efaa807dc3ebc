/*
 * Renders an IndexBanner row as a full-width, auto-playing carousel, with the same structure as
 * the image banner binder. The loader is attached when the holder is created, and the size and
 * content are set on each bind. Tap handling goes to BannerClickListener, which also gets the
 * holder so it can log analytics with the row's context.
 */
package com.jalrenia.sdgbjy.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.youth.banner.Banner
import com.jalrenia.JalreNiaApp
import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.entity.IndexBanner
import com.jalrenia.common.util.BannerImageLoader

class IndexBannerViewBinder : ItemViewBinder<IndexBanner, IndexBannerViewBinder.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Captured once at construction from the app's device info, so later width changes are not
     * seen.
     */
    private val screenWidth: Int

    init {
        screenWidth = JalreNiaApp.deviceInfo.screenWidth
    }

    override fun onBindViewHolder(holder: ViewHolder, item: IndexBanner) {
        holder.itemView.apply {
            // Full screen width, height 44% of it
            findViewById<ConstraintLayout>(R.id.app_fg_index_item_cl).apply {
                val params = layoutParams
                params.width = screenWidth
                // The product is truncated toward zero: a 1080 px width gives 1080 * 0.44 = 475.2,
                // so the height is 475.
                params.height = (screenWidth * 0.44).toInt()
                layoutParams = params
            }

            holder.itemView.findViewById<Banner>(R.id.app_fg_index_item_banner).apply {
                setBannerStyle(1)
                setIndicatorGravity(7)
                // The delay is in milliseconds, so each slide stays for four seconds before
                // auto-play moves on.
                setDelayTime(4000)
                isAutoPlay(true)
                // Slide positions reported on tap index this list, which is what
                // BannerClickListener relies on.
                setImages(item.mItemList)
                setOnBannerListener(BannerClickListener(item, holder))
                start()
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val holder = ViewHolder(inflater.inflate(R.layout.app_fg_index_item_banner, parent, false))
        // Attached once per holder so every later bind reuses it.
        holder.itemView.findViewById<Banner>(R.id.app_fg_index_item_banner).setImageLoader(BannerImageLoader())
        return holder
    }
}
