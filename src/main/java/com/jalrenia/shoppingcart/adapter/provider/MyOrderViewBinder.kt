/*
 * Binds one MyOrderInfo into an order row of a multi-type RecyclerView list and passes user
 * actions back through OnDeleteOrderListener. For status 0 the row shows total_money, a live
 * countdown from time_left, a cancel button and a green pay button that calls continuePay. For
 * statuses 1, 2 and 3 it shows paid_money, hides the countdown and the cancel button, and its blue
 * detail button opens PayDetailActivity. Each holder keeps its own CountDownTimer, and the binder
 * also collects these timers in timers so that cancelAllTimers can stop them from outside.
 */
package com.jalrenia.shoppingcart.adapter.provider

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.CountDownTimer
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.umeng.analytics.MobclickAgent
import com.jalrenia.shoppingcart.R
import com.jalrenia.shoppingcart.activity.PayDetailActivity
import com.jalrenia.shoppingcart.entity.MyOrderInfo
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.drakeet.multitype.ItemViewBinder
import com.jaychang.st.SimpleText
import app.util.DateUtils
import app.util.ToastUtils

/**
 * The listener given here receives the cancel and continue-pay actions from every row this binder
 * binds.
 */
class MyOrderViewBinder(listener: OnDeleteOrderListener) :
    ItemViewBinder<MyOrderInfo, MyOrderViewBinder.ViewHolder>() {

    /**
     * Set once in init from the constructor argument; the shown code never reassigns it.
     */
    private var listener: OnDeleteOrderListener? = null

    /**
     * Keyed by the hashCode of a row's countdown TextView. A recycled holder keeps the same
     * TextView, so rebinding it replaces its earlier entry instead of adding a new one.
     */
    private val timers = SparseArray<CountDownTimer>()

    init {
        this.listener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        val root = inflater.inflate(R.layout.shoppingcart_my_order, parent, false)
        return ViewHolder(root)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The countdown last started for this row. Binding a status from 0 to 3 cancels it first,
         * so a countdown from an earlier order stops writing into the reused TextView.
         */
        var timer: CountDownTimer? = null
    }

    interface OnDeleteOrderListener {
        /**
         * 继续支付
         *
         * @param orderId 订单id
         */
        fun continuePay(orderId: Int)

        /**
         * 取消订单
         *
         * @param position 该订单的position
         * @param orderId 订单id
         */
        fun cancelOrder(position: Int, orderId: Int)
    }

    /**
     * 绑定数据
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: MyOrderViewBinder.ViewHolder, item: MyOrderInfo) {
        // One flag per bound row, set when this status-0 order has no time left. Both click handlers
        // read it at click time, not at bind time.
        var timedOut = false
        holder.itemView.apply {
            val number = findViewById<AppCompatTextView>(R.id.shoppingcart_ac_my_order_tv_number)
            number.text =
                context.getString(R.string.shoppingcart_my_order_number_string, item.order_code)
            val courseName = findViewById<AppCompatTextView>(R.id.shoppingcart_ac_my_order_tv_course_name)
            courseName.text = item.good_name
            val downTime = findViewById<AppCompatTextView>(R.id.shoppingcart_ac_my_order_tv_down_time)
            downTime.text =
                context.getString(R.string.shoppingcart_my_order_down_time_string, item.create_time)
            val course_specs =
                findViewById<AppCompatTextView>(R.id.shoppingcart_ac_my_order_tv_course_spces)
            course_specs.text =
                context.getString(R.string.shoppingcart_my_order_course_specs, item.spec)
            // For a status outside 0 to 3, the price, countdown and buttons keep what the holder
            // last showed; only the texts above and the detail click listener below are updated.
            when (item.status) {
                0 -> {
                    val orderMoney =
                        findViewById<AppCompatTextView>(R.id.shoppingcart_ac_my_order_down_tv_price_money)
                    orderMoney.text =
                        context.getString(R.string.shoppingcart_price_price, item.total_money)
                    val timeTv =
                        findViewById<AppCompatTextView>(R.id.shoppingcart_ac_my_order_down_tv_time)
                    timeTv.visibility = View.VISIBLE
                    //倒计时
                    val time = item.time_left * DateUtils.MILLIS_PER_SECOND
                    // The holder may come from another status-0 row whose timer is still running;
                    // without this cancel, two timers would write into the same TextView.
                    holder.timer?.cancel()
                    // A time_left of 0 or less starts no timer and marks the order as timed out at
                    // once.
                    if (time > 0) {
                        // Counts down from time in steps of DateUtils.MILLIS_PER_SECOND; onTick
                        // receives the milliseconds that are left.
                        holder.timer = object : CountDownTimer(time.toLong(), DateUtils.MILLIS_PER_SECOND.toLong()) {
                            override fun onTick(l: Long) {
                                // Only fields 1 and 2 of the colon-split result are shown, so
                                // formatDuration must return at least three colon-separated
                                // fields.
                                val countTime = DateUtils.formatDuration(l)
                                val split = countTime.split(":")
                                // Each first(...) styles the first place its field appears in the
                                // formatted string, with size 14, the time text colour and the
                                // time background colour.
                                timeTv.text = SimpleText
                                    .from(
                                        context.getString(
                                            R.string.shoppingcart_order_auto_time_cancel,
                                            " ${split[1]}  :  ${split[2]} "
                                        )
                                    )
                                    .first(split[1])
                                    .size(14)
                                    .textColor(R.color.shoppingcart_my_order_time_tv_color)
                                    .background(
                                        R.color.shoppingcart_my_order_time_tv_color_bg,
                                        2
                                    )
                                    .first(split[2])
                                    .size(14)
                                    .textColor(R.color.shoppingcart_my_order_time_tv_color)
                                    .background(
                                        R.color.shoppingcart_my_order_time_tv_color_bg,
                                        2
                                    )
                            }

                            override fun onFinish() {
                                timeTv.text =
                                    context.getString(R.string.shoppingcart_order_has_a_timeout)
                                // CountDownTimer calls back on the thread that created it, here
                                // the main thread, so a later click sees this value and shows the
                                // timeout toast instead of calling the listener.
                                timedOut = true
                            }
                        }.start()
                        // Stored so that cancelAllTimers can stop this countdown as well.
                        timers.put(timeTv.hashCode(), holder.timer)
                    } else {
                        timeTv.text = context.getString(R.string.shoppingcart_order_has_a_timeout)
                        timedOut = true
                    }
                    //取消订单
                    findViewById<QMUIRoundButton>(R.id.shoppingcart_ac_my_order_cancel).apply {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            if (timedOut) {
                                ToastUtils.showShortFormat(
                                    context.getString(R.string.shoppingcart_order_has_a_timeout)
                                )
                            } else {
                                // The analytics event is sent only when the order has not timed
                                // out.
                                MobclickAgent.onEvent(holder.itemView.context, "cancel_order")
                                listener?.apply {
                                    // getPosition(holder) is read when the click happens, so it
                                    // gives the row's position at that moment, not at bind time.
                                    cancelOrder(getPosition(holder), item.order_id)
                                }
                            }
                        }
                    }
                    //继续支付
                    findViewById<QMUIRoundButton>(R.id.shoppingcart_ac_my_order_btn_detail).apply {
                        // Status 0 turns the shared detail button into a pay button with a green
                        // fill and a green stroke of width 1.
                        text = context.getString(R.string.shoppingcart_my_order_btn_detail_pay)
                        // The cast throws if the button's background drawable is not a QMUIRoundButtonDrawable.
                        val background = background as QMUIRoundButtonDrawable
                        background.setBgData(
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    context,
                                    R.color.shoppingcart_tv_color_green
                                )
                            )
                        )
                        background.setStrokeData(
                            1, ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    context,
                                    R.color.shoppingcart_tv_color_green
                                )
                            )
                        )
                    }
                }
                // These statuses show paid_money instead of total_money.
                1, 2, 3 -> {
                    // A recycled holder stops the countdown of the unpaid order it showed before.
                    holder.timer?.cancel()
                    val orderMoney =
                        findViewById<AppCompatTextView>(R.id.shoppingcart_ac_my_order_down_tv_price_money)
                    orderMoney.text =
                        context.getString(R.string.shoppingcart_price_price, item.paid_money)
                    findViewById<AppCompatTextView>(R.id.shoppingcart_ac_my_order_down_tv_time).visibility =
                        View.GONE
                    // INVISIBLE rather than GONE keeps the cancel button's space in the layout.
                    findViewById<QMUIRoundButton>(R.id.shoppingcart_ac_my_order_cancel).visibility =
                        View.INVISIBLE
                    findViewById<QMUIRoundButton>(R.id.shoppingcart_ac_my_order_btn_detail).apply {
                        text = context.getString(R.string.shoppingcart_my_order_btn_detail)
                        val background = background as QMUIRoundButtonDrawable
                        background.setBgData(
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    context,
                                    R.color.shoppingcart_my_order_btn_bg_blue
                                )
                            )
                        )
                        background.setStrokeData(
                            1, ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    context,
                                    R.color.shoppingcart_my_order_btn_bg_blue
                                )
                            )
                        )
                    }
                }
            }

            //查看详情
            findViewById<QMUIRoundButton>(R.id.shoppingcart_ac_my_order_btn_detail).setOnClickListener {
                // timedOut is set only in the status 0 branch, so for statuses 1 to 3 this check
                // always falls through to the when.
                if (timedOut) {
                    ToastUtils.showShortFormat(
                        context.getString(R.string.shoppingcart_order_has_a_timeout)
                    )
                } else {
                    when (item.status) {
                        0 -> {
                            listener?.apply {
                                continuePay(item.order_id)
                            }
                        }
                        1, 2, 3 -> {
                            // The order id goes under pay_detail_orderId, together with typePay
                            // set to true.
                            context.startActivity(
                                Intent(context, PayDetailActivity::class.java).apply {
                                    putExtra("pay_detail_orderId", item.order_id)
                                    putExtra("typePay", true)
                                })
                        }
                    }
                }
            }
        }
    }

    /**
     * 取消定时器
     */
    fun cancelAllTimers() {
        // The size is read once and no entries are removed. Timers that were already cancelled,
        // for example on rows rebound to other orders, are just cancelled again.
        val size = timers.size()
        for (i in 0 until size) {
            timers[timers.keyAt(i)]?.cancel()
        }
    }
}
