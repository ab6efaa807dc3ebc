/*
 * Binds each AddressInfo into an address row and sends every tap on that row to the
 * OnAddressListener given to the constructor. On each bind, the item's default flag sets the
 * switch, the status colour and whether the default area takes clicks. The name, the phone and a
 * location string built from four address fields are then filled in. The binder keeps no state for
 * each row, so every bind must overwrite whatever a recycled view showed for its last item.
 */
package com.jalrenia.shoppingcart.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.jalrenia.shoppingcart.R
import com.jalrenia.shoppingcart.entity.AddressInfo

import com.drakeet.multitype.ItemViewBinder

/**
 * des:地址数据绑定类
 */
class AddressViewBinder(listener: OnAddressListener) :
    ItemViewBinder<AddressInfo, AddressViewBinder.ViewHolder>() {

    /**
     * This is nullable and set once in init from the constructor argument. Every callback calls it
     * with ?., so a null here makes taps do nothing.
     */
    private var listener: OnAddressListener? = null

    init {
        this.listener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AddressViewBinder.ViewHolder {

        // attachToRoot is false because RecyclerView adds the view itself; parent only supplies
        // layout params.
        val root = inflater.inflate(R.layout.shoppingcart_address_administration, parent, false)
        return AddressViewBinder.ViewHolder(root)
    }

    override fun onBindViewHolder(holder: AddressViewBinder.ViewHolder, item: AddressInfo) {
        // Both branches below set the switch, the colour and the default-area listener. A recycled
        // view that last showed the default address gets a listener again, and the reverse clears
        // it.
        val root = holder.itemView
        //根据状态显示
        if (item.default) {
            root.findViewById<SwitchCompat>(R.id.shoppingcart_address_switch).setChecked(true)
            root.findViewById<View>(R.id.shoppingcart_address_view_status).setBackgroundResource(R.color.jalrenia_green)
            // With a null listener, tapping the default area of the current default row calls
            // nothing.
            root.findViewById<LinearLayoutCompat>(R.id.shoppingcart_address_ll_default)
                .setOnClickListener(null)
        } else {
            root.findViewById<SwitchCompat>(R.id.shoppingcart_address_switch).setChecked(false)
            root.findViewById<View>(R.id.shoppingcart_address_view_status).setBackgroundResource(R.color.jalrenia_yellow)
            root.findViewById<LinearLayoutCompat>(R.id.shoppingcart_address_ll_default)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // getPosition(holder) is evaluated when the click happens, not at bind time.
                        listener?.defaultAddress(
                            getPosition(
                                holder
                            )
                        )
                    }
                })
        }
        //收件人姓名
        root.findViewById<AppCompatTextView>(R.id.shoppingcart_address_name).setText(item.receive_name)
        //电话
        root.findViewById<AppCompatTextView>(R.id.shoppingcart_address_phone).setText(item.receive_phone)
        //详细地址
        root.findViewById<AppCompatTextView>(R.id.shoppingcart_address_text).text =
            root.context.getString(
                R.string.shoppingcart_ac_address_location,
                item.province,
                item.city,
                item.town,
                item.address
            )
        //选择一个地址
        root.setOnClickListener(object : View.OnClickListener {
            // The row root handles taps that no child with its own listener consumes, such as the
            // edit and delete labels.
            override fun onClick(v: View?) {
                listener?.chooseAddress(getPosition(holder))
            }
        })
        //编辑
        root.findViewById<AppCompatTextView>(R.id.shoppingcart_address_tv_edit)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.editAddress(getPosition(holder))
                }
            })
        //删除
        root.findViewById<AppCompatTextView>(R.id.shoppingcart_address_tv_delete)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.deleteAddress(getPosition(holder))
                }
            })
    }


    /**
     * Nothing is cached here, so views are looked up with findViewById on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Each callback receives getPosition(holder), taken at click time. defaultAddress fires only from rows
     * whose item is not the default.
     */
    public interface OnAddressListener {
        fun defaultAddress(position: Int)
        fun chooseAddress(position: Int)
        fun editAddress(position: Int)
        fun deleteAddress(position: Int)
    }
}
