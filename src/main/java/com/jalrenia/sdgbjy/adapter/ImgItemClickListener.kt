/*
 * Opens the course detail route for a tapped image item, passing the item's view_value under the
 * "courselessonid" key.
 */
package com.jalrenia.sdgbjy.adapter

import android.view.View
import com.jalrenia.sdgbjy.entity.IndexBannerItem
import app.router.NavigationHelper

class ImgItemClickListener(private val item: IndexBannerItem) : View.OnClickListener {
    override fun onClick(view: View?) {
        NavigationHelper.getInstance().navigate(
            "/mine/coursedetail",
            "courselessonid",
            item.view_value
        )
    }
}
