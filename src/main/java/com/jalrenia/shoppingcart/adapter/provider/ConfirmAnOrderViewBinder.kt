/*
 * Binds each OrderCourse into an order row. The row shows an image, a label icon chosen by type,
 * the name, time and hours, the spec and the price, plus a nested gift list. Each ViewHolder owns
 * a MultiTypeAdapter and an ArrayList, and onCreateViewHolder wires them to the nested
 * RecyclerView once. Binding only refills that list and notifies the adapter, so the list object
 * must never be replaced. CourseGiftViewBinder draws each GiftName in that list.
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
import com.jalrenia.common.entity.GiftName
import com.jalrenia.shoppingcart.R
import com.jalrenia.shoppingcart.entity.OrderCourse

import com.drakeet.multitype.ItemViewBinder

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * des:订单
 */
class ConfirmAnOrderViewBinder : ItemViewBinder<OrderCourse, ConfirmAnOrderViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ConfirmAnOrderViewBinder.ViewHolder {
        val root = inflater.inflate(R.layout.shoppingcart_item_rv_course_price, parent, false)
        // Creation runs once for each view holder, and the nested setup is not repeated when the
        // row is rebound to another order.
        val viewHolder = ViewHolder(root)
        viewHolder.itemView.findViewById<RecyclerView>(R.id.shoppingcart_item_order_rv_gift).apply {
            // The GiftName binder is registered before any items reach the adapter, because
            // MultiTypeAdapter needs a binder for each item class it shows.
            viewHolder.giftAdapter.register(GiftName::class.java, CourseGiftViewBinder())
            // giftItems is handed over here. onBindViewHolder refills that same list and then
            // notifies giftAdapter.
            viewHolder.giftAdapter.items = viewHolder.giftItems
            // The LinearLayoutManager defaults to a vertical list.
            layoutManager =
                LinearLayoutManager(viewHolder.itemView.context)
            adapter = viewHolder.giftAdapter
        }
        return viewHolder
    }

    /**
     * The lint check is suppressed because the time line below joins sale_time, a separator,
     * total_hours and a fixed suffix by string concatenation.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ConfirmAnOrderViewBinder.ViewHolder, item: OrderCourse) {
        // The image uses the same drawable while loading and on failure, and all corners are
        // rounded with radius 10 and margin 0.
        val itemView = holder.itemView
        //显示课程图片
        Glide.with(itemView.context)
            .load(item.img_url)
            .apply(
                RequestOptions.placeholderOf(R.drawable.index_no_net_banner_img)
                    .error(R.drawable.index_no_net_banner_img)
                    .transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))
            )
            .into(itemView.findViewById<AppCompatImageView>(R.id.shoppingcart_item_order_img_product))
        //显示课程标签（是否是面授）
        if (item.type == 3) {
            // Only type 3 loads common_face_to_face_teaching. Any other value, unknown ones
            // included, falls to common_on_line.
            Glide.with(itemView.context)
                .load(R.drawable.common_face_to_face_teaching)
                .into(itemView.findViewById<AppCompatImageView>(R.id.shoppingcart_item_order_img_label))
        } else {
            Glide.with(itemView.context)
                .load(R.drawable.common_on_line)
                .into(itemView.findViewById<AppCompatImageView>(R.id.shoppingcart_item_order_img_label))
        }
        //显示课程名称
        itemView.findViewById<AppCompatTextView>(R.id.shoppingcart_item_order_tv_lesson_name).text =
            item.courseName
        //显示上课时间和课时
        itemView.findViewById<AppCompatTextView>(R.id.shoppingcart_item_order_tv_lesson_time).text =
            item.sale_time + "      |      " + item.total_hours + "\u8bfe\u65f6"
        //显示课程规格
        itemView.findViewById<AppCompatTextView>(R.id.shoppingcart_item_order_tv_sale_time_left).text =
            itemView.context.getString(R.string.common_tv_course_spec, item.courseSpecs)
        //显示课程价格
        itemView.findViewById<AppCompatTextView>(R.id.shoppingcart_item_order_tv_price).text =
            item.coursePrice
        //判断是否显示赠品列表
        // The row's own list drops the gifts of the order it showed before.
        holder.giftItems.clear()
        // With courseGiftStatus true and a null giftList, the divider shows but the nested list
        // stays empty.
        if (item.courseGiftStatus) {
            itemView.findViewById<View>(R.id.shoppingcart_item_order_view_line).visibility =
                View.VISIBLE
            // ?: turns a null giftList into an empty list, so addAll adds nothing instead of
            // failing.
            holder.giftItems.addAll(item.giftList ?: emptyList<GiftName>())
        } else {
            itemView.findViewById<View>(R.id.shoppingcart_item_order_view_line).visibility =
                View.GONE
        }
        // This runs in both branches, so when gifts are off the nested list redraws empty after
        // the clear above.
        holder.giftAdapter.notifyDataSetChanged()
    }


    /**
     * Each row has its own gift adapter and list.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val giftAdapter = MultiTypeAdapter()
        /**
         * The list is typed Any so it matches the item list type of MultiTypeAdapter.
         */
        val giftItems = ArrayList<Any>()
    }
}
