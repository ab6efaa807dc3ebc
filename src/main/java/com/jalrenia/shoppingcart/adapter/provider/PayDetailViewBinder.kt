/*
 * Binds a CourseDetailInfo into a course price row: a rounded product image, a label image chosen
 * by type, the name, sale time with hours, spec, price and an optional nested list of gifts.
 * onCreateViewHolder connects each holder's gift RecyclerView to that holder's MultiTypeAdapter
 * and list once. After that, onBindViewHolder only refills the list and notifies the adapter, or
 * hides the gift area. Gifts are GiftName entries drawn by CourseGiftViewBinder.
 */
package com.jalrenia.shoppingcart.adapter.provider

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.MultiTypeAdapter
import com.jalrenia.common.adapter.provider.CourseGiftViewBinder
import com.jalrenia.common.entity.CourseDetailInfo
import com.jalrenia.common.entity.GiftName
import com.jalrenia.shoppingcart.R
import com.drakeet.multitype.ItemViewBinder
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import app.util.CollectionUtils

/**
 * giftAdapter and gifts belong to each holder, not to the binder. No two rows this binder
 * creates share an adapter or a list.
 */
class PayDetailViewBinder : ItemViewBinder<CourseDetailInfo, PayDetailViewBinder.ViewHolder>() {

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, item: CourseDetailInfo) {
        holder.itemView.apply {
            // One drawable serves as both placeholder and error image. All four corners are
            // rounded with radius 10 and margin 0.
            Glide.with(context)
                .load(item.img_url)
                .apply(
                    RequestOptions.placeholderOf(R.drawable.index_no_net_banner_img)
                        .error(R.drawable.index_no_net_banner_img)
                        .transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))
                )
                .into(findViewById<AppCompatImageView>(R.id.shoppingcart_item_order_img_product))
            // Type 3 gets the face-to-face label; every other type, unknown ones included, gets
            // the online label.
            when (item.type) {
                3 -> {
                    //面授课
                    Glide.with(context)
                        .load(R.drawable.common_face_to_face_teaching)
                        .into(findViewById<AppCompatImageView>(R.id.shoppingcart_item_order_img_label))
                }
                else -> {
                    //线上课
                    Glide.with(context)
                        .load(R.drawable.common_on_line)
                        .into(findViewById<AppCompatImageView>(R.id.shoppingcart_item_order_img_label))
                }
            }
            findViewById<AppCompatTextView>(R.id.shoppingcart_item_order_tv_lesson_name).text = item.name
            // Built by concatenation: a sale_time of "x" and total_hours of 24 give "x      |
            // 24课时".
            findViewById<AppCompatTextView>(R.id.shoppingcart_item_order_tv_lesson_time).text =
                item.sale_time + "      |      " + item.total_hours + "课时"
            findViewById<AppCompatTextView>(R.id.shoppingcart_item_order_tv_sale_time_left).text =
                context.getString(R.string.common_tv_course_spec, item.spec)
            findViewById<AppCompatTextView>(R.id.shoppingcart_item_order_tv_price).text =
                context.getString(R.string.common_price_money, item.total_money)
            // When gift_status is true but gift is empty, the line and list are hidden as without
            // gifts.
            if (item.gift_status) {
                // Gifts are collected in temp first and copied into holder.gifts only afterwards.
                val temp = ArrayList<GiftName>()
                // The line and the gift list are shown only when CollectionUtils.isNotEmpty
                // accepts item.gift; a null book or good list inside it is skipped below.
                if (CollectionUtils.isNotEmpty(item.gift)) {
                    findViewById<View>(R.id.shoppingcart_item_order_view_line).visibility =
                        View.VISIBLE
                    findViewById<RecyclerView>(R.id.shoppingcart_item_order_rv_gift).visibility =
                        View.VISIBLE
                    // Books come first and courses second, each with its kind as a prefix: one
                    // book A and one course B give [书籍：A, 课程：B].
                    item.gift.book?.apply {
                        if (isNotEmpty()) {
                            for (bookInfo in this) {
                                temp.add(GiftName("书籍：${bookInfo.name}"))
                            }
                        }
                    }
                    item.gift.good?.apply {
                        if (isNotEmpty()) {
                            for (good in this) {
                                temp.add(GiftName("课程：${good.name}"))
                            }
                        }
                    }

                    // This replaces what the row's gifts held for the course it showed before.
                    holder.gifts.clear()
                    holder.gifts.addAll(temp)
                    // A full refresh is used because the whole list content has been replaced.
                    holder.giftAdapter.notifyDataSetChanged()
                } else {
                    findViewById<View>(R.id.shoppingcart_item_order_view_line).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.shoppingcart_item_order_rv_gift).visibility =
                        View.GONE
                }
            } else {
                // With gift_status false the gift area is hidden; holder.gifts keeps its old
                // entries, but they are not visible.
                findViewById<View>(R.id.shoppingcart_item_order_view_line).visibility = View.GONE
                findViewById<RecyclerView>(R.id.shoppingcart_item_order_rv_gift).visibility =
                    View.GONE
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.shoppingcart_item_rv_course_price, parent, false)
        val holder = ViewHolder(root)
        holder.itemView.apply {
            //设置多type
            val giftRv =
                findViewById<RecyclerView>(R.id.shoppingcart_item_order_rv_gift)
            // giftAdapter is configured here because this is where the gift RecyclerView is
            // created. Each holder's RecyclerView is given its own giftAdapter.
            holder.giftAdapter.register(GiftName::class.java, CourseGiftViewBinder())
            holder.giftAdapter.items = holder.gifts
            giftRv.apply {
                // LinearLayoutManager lays the gifts out as a vertical list by default.
                layoutManager = LinearLayoutManager(holder.itemView.context)
                adapter = holder.giftAdapter
            }
        }
        return holder
    }

    /**
     * Each holder creates its own adapter and gift list when it is constructed.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //礼品列表
        val giftAdapter = MultiTypeAdapter()
        /**
         * This is the same list object that onCreateViewHolder assigns to giftAdapter.items, so
         * refilling it and notifying giftAdapter updates the shown gifts.
         */
        val gifts = mutableListOf<Any>()
    }
}
