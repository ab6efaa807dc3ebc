/*
 * Binds DiscountCoupon items into RecyclerView rows for a MultiType adapter and picks one of two
 * row layouts by couponType. onCreateViewHolder inflates the layout, then onBindViewHolder fills
 * the price and styles the row by coupon status. For type 0 it also syncs the radio button, and it
 * reports taps to the listener as a row position. couponType is read by both methods, so a binder
 * instance keeps one layout choice for its whole life.
 */
package com.jalrenia.common.adapter.provider

import android.annotation.SuppressLint
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.jalrenia.common.R
import com.jalrenia.common.entity.DiscountCoupon

import com.drakeet.multitype.ItemViewBinder

/**
 * couponType is fixed at construction. With a null listener, taps on a row do nothing.
 */
class DiscountCouponViewBinder(val couponType: Int, private var listener: OnDiscountCouponListener?) : ItemViewBinder<DiscountCoupon, DiscountCouponViewBinder.ViewHolder>() {

    /**
     * Callback that receives the adapter position of the coupon row that was tapped.
     */
    interface OnDiscountCouponListener {

        fun chooseDiscountCoupon(position: Int)

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @RequiresApi(Build.VERSION_CODES.M)
    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, item: DiscountCoupon) {
        val context = holder.itemView.context
        holder.itemView.run {
            // The price is formatted into the string resource, with item.price as its argument.
            findViewById<AppCompatTextView>(R.id.common_item_discount_coupon_tv_price).text = context.getString(R.string.common_discount_coupon_price_money, item.price)
            // 0: usable, 1: already used, anything else: expired
            when (item.discountCouponStatus) {
                // Each branch sets the same views: deduction text, color and gravity, time
                // visibility, and background. Recycled holders keep the previous item's styling,
                // so a branch that skipped one would show stale state. For example, this branch
                // must set the time back to VISIBLE after an expired row hid it.
                0 -> {
                    findViewById<AppCompatTextView>(R.id.common_item_discount_coupon_tv_deduction).text = context.getString(R.string.common_discount_coupon_deduction)
                    findViewById<AppCompatTextView>(R.id.common_item_discount_coupon_tv_deduction).setTextColor(ContextCompat.getColor(context, R.color.common_discount_coupon_tv_color_deduction))
                    findViewById<AppCompatTextView>(R.id.common_item_discount_coupon_tv_deduction).gravity = Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.common_item_discount_coupon_tv_time).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.common_item_discount_coupon_tv_time).text = context.getString(R.string.common_discount_coupon_time, item.startTime, item.endTime)
                    findViewById<ConstraintLayout>(R.id.common_item_discount_coupon_content).setBackgroundResource(R.drawable.common_discount_coupon)
                }
                // Used and expired rows share the gray color, centered text, hidden time and
                // past_due background; they differ only in the label.
                1 -> {
                    findViewById<AppCompatTextView>(R.id.common_item_discount_coupon_tv_deduction).text = context.getString(R.string.common_have_already_used)
                    findViewById<AppCompatTextView>(R.id.common_item_discount_coupon_tv_deduction).setTextColor(ContextCompat.getColor(context, R.color.common_tv_time_gray))
                    findViewById<AppCompatTextView>(R.id.common_item_discount_coupon_tv_deduction).gravity = Gravity.CENTER
                    findViewById<AppCompatTextView>(R.id.common_item_discount_coupon_tv_time).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.common_item_discount_coupon_content).setBackgroundResource(R.drawable.common_discount_coupon_past_due)
                }
                else -> {
                    findViewById<AppCompatTextView>(R.id.common_item_discount_coupon_tv_deduction).text = context.getString(R.string.common_already_expired)
                    findViewById<AppCompatTextView>(R.id.common_item_discount_coupon_tv_deduction).setTextColor(ContextCompat.getColor(context, R.color.common_tv_time_gray))
                    findViewById<AppCompatTextView>(R.id.common_item_discount_coupon_tv_deduction).gravity = Gravity.CENTER
                    findViewById<AppCompatTextView>(R.id.common_item_discount_coupon_tv_time).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.common_item_discount_coupon_content).setBackgroundResource(R.drawable.common_discount_coupon_past_due)
                }
            }
            // type 0 uses the selectable layout that has a radio button
            if (couponType == 0) {
                // The checked state is written on every bind, so a recycled row shows the state of
                // its current item. The other layout is never searched for the radio button.
                findViewById<AppCompatRadioButton>(R.id.common_item_discount_coupon_rb).isChecked = item.ischeck
            }
            // A new listener replaces the old one on each bind. getPosition(holder) is evaluated when the
            // click happens, not when the row is bound.
            setOnClickListener {
                // When listener is null, the safe call makes the tap a no-op.
                listener?.chooseDiscountCoupon(getPosition(holder))
            }
        }
    }

    /**
     * Only 0 selects the selectable layout; any other couponType gets the my_discount_coupon
     * layout.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        if (couponType == 0) {
            return ViewHolder(inflater.inflate(R.layout.common_item_rv_discount_coupon, parent, false))
        } else {
            return ViewHolder(inflater.inflate(R.layout.common_item_rv_my_discount_coupon, parent, false))
        }
    }

}
