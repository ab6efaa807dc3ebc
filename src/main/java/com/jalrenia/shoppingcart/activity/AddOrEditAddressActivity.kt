/*
 * Shows a form for a consignee, phone, region and street address, and sends it to the presenter as
 * either a new address or an update to an existing one. The mode and the existing AddressInfo come
 * from the launching intent, and in update mode the form and the three region fields are
 * prefilled. Tapping the region text opens an AddressPickTask, whose callback fills mProvince,
 * mCity and mCounty and stores their area IDs in mmkvPrefs. Tapping save checks the form, builds a
 * parameter map and calls insertAddress or updateAddress. The presenter answers through the four
 * success and failure callbacks, and a success sets RESULT_OK and closes the screen.
 */
package com.jalrenia.shoppingcart.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.collection.ArrayMap
import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.shoppingcart.R
import com.jalrenia.shoppingcart.entity.AddressInfo
import com.jalrenia.shoppingcart.mvp.contract.AddOrEditAddressContract
import com.jalrenia.shoppingcart.mvp.model.AddOrEditAddressModel
import com.jalrenia.shoppingcart.mvp.presenter.AddOrEditAddressPresenter
import com.jalrenia.support.addresstask.AddressPickTask
import app.core.AppGlobals
import app.util.ToastUtils

@Route(path = "/shoppingcart/addoreditaddress")
class AddOrEditAddressActivity : ToolBarActivity<AddOrEditAddressPresenter, AddOrEditAddressModel>(),
    AddOrEditAddressContract.View {
    /**
     * These hold the region picked last, or the region rebuilt from the edited item; save is
     * refused while any of the three is null.
     */
    private var mProvince: Province? = null
    private var mCity: City? = null
    private var mCounty: County? = null
    /**
     * This is the address being edited, read from the intent; it is null in insert mode or when
     * the caller passed no item.
     */
    private var addressItem: AddressInfo? = null
    /**
     * 0 means insert; onCreate and the title treat any other value as update, but only 1 makes the
     * picker receive the item's names.
     */
    private var model = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shoppingcart_ac_add_or_edit_address)
        // A missing extra yields 0, so the screen opens in insert mode unless the caller sets this
        // key.
        model = intent.getIntExtra("ShoppingCart_model_insert_update", 0)
        addressItem = intent.getParcelableExtra("ShoppingCart_address_info")
        if (model == 0) {
            findViewById<TextView>(R.id.shoppingcart_add_address_btn_save_edit).text =
                getString(R.string.shoppingcart_address_save)
        } else {
            findViewById<TextView>(R.id.shoppingcart_add_address_btn_save_edit).text =
                getString(R.string.shoppingcart_address_confirm)
            addressItem?.let {
                findViewById<AppCompatEditText>(R.id.shoppingcart_add_address_edit_consignee).setText(it.receive_name)
                findViewById<AppCompatEditText>(R.id.shoppingcart_add_address_edit_phone).setText(it.receive_phone)
                findViewById<TextView>(R.id.shoppingcart_add_address_tv_text_location).text =
                    getString(R.string.shoppingcart_address_city, it.province, it.city, it.town)
                findViewById<AppCompatEditText>(R.id.shoppingcart_add_address_edit_shipping_address).setText(
                    it.address
                )
                // This rebuilds the region objects so save passes its check without a new pick;
                // the names come from the item, and the IDs are whatever the last complete pick
                // stored in mmkvPrefs.
                mProvince = Province(AppGlobals.mmkvPrefs.getString("addressProvinceId"), it.province)
                mCity = City(AppGlobals.mmkvPrefs.getString("addressCityId"), it.city)
                mCounty = County(AppGlobals.mmkvPrefs.getString("addressCountyId"), it.town)
            }
        }
        findViewById<AppCompatTextView>(R.id.shoppingcart_add_address_tv_text_location).setOnClickListener {
            val task = AddressPickTask(this@AddOrEditAddressActivity)
            task.setHideProvince(false)
            task.setHideCounty(false)
            task.setCallback(object : AddressPickTask.Callback {
                override fun onAddressInitFailed() {

                }

                // Any of the three may arrive null, and the fields are assigned anyway, so a
                // partial pick clears a prefilled region and blocks save until a full pick is
                // made.
                override fun onAddressPicked(province: Province?, city: City?, county: County?) {
                    mProvince = province
                    mCity = city
                    mCounty = county
                    if (mProvince != null && mCity != null && mCounty != null) {
                        // IDs are stored only when all three are present, so a later edit can
                        // rebuild the region objects in onCreate.
                        AppGlobals.mmkvPrefs.put("addressProvinceId", mProvince!!.areaId)
                        AppGlobals.mmkvPrefs.put("addressCityId", mCity!!.areaId)
                        AppGlobals.mmkvPrefs.put("addressCountyId", mCounty!!.areaId)
                        findViewById<TextView>(R.id.shoppingcart_add_address_tv_text_location).text =
                            this@AddOrEditAddressActivity.getString(
                                R.string.shoppingcart_address_city,
                                mProvince!!.areaName,
                                mCity!!.areaName,
                                mCounty!!.areaName
                            )
                    }
                }

            })
            // In update mode the item's current province, city and town names go to execute; in
            // insert mode it runs with no arguments.
            if (model == 1) {
                task.execute(addressItem?.province, addressItem?.city, addressItem?.town)
            } else {
                task.execute()
            }
        }
        // 保存并编辑
        findViewById<AppCompatTextView>(R.id.shoppingcart_add_address_btn_save_edit).setOnClickListener {
            val consignee: String =
                findViewById<AppCompatEditText>(R.id.shoppingcart_add_address_edit_consignee).text.toString()
            val phoneNumber: String =
                findViewById<AppCompatEditText>(R.id.shoppingcart_add_address_edit_phone).text.toString()
            val addressDetail: String =
                findViewById<AppCompatEditText>(R.id.shoppingcart_add_address_edit_shipping_address).text.toString()
            // For example, a filled form with no region picked in insert mode fails here and only
            // shows the toast, and no request is sent.
            if (TextUtils.isEmpty(consignee) ||
                TextUtils.isEmpty(phoneNumber) ||
                TextUtils.isEmpty(addressDetail) ||
                mProvince == null ||
                mCity == null ||
                mCounty == null
            ) {
                ToastUtils.showShortFormat("信息填写不完整")
            } else {
                // The keys match the AddressInfo fields read back in onCreate, and the region
                // values are area names, not the stored IDs.
                val params: MutableMap<String, String> = ArrayMap()
                params["receive_name"] = consignee
                params["receive_phone"] = phoneNumber
                params["address"] = addressDetail
                params["province"] = mProvince!!.areaName
                params["city"] = mCity!!.areaName
                params["town"] = mCounty!!.areaName
                // add
                if (model == 0) {
                    mPresenter.insertAddress(params)
                }
                // update
                else {
                    // The id falls back to 0 when the screen was opened in update mode without an
                    // item.
                    mPresenter.updateAddress(if (addressItem != null) addressItem!!.id else 0, params)
                }
            }
        }
    }

    override fun setupToolBarTitle(): String {
        return getString(if (model == 0) R.string.shoppingcart_add_address else R.string.shoppingcart_edit_address)
    }

    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        leftButton?.setOnClickListener { onBackPressed() }
        return true
    }

    override fun insertAddressSuccess() {
        ToastUtils.showShortFormat(getString(R.string.shoppingcart_insert_address_success))
        // RESULT_OK tells the launching screen to reload its list before this screen closes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The screen stays open, so the user can correct the form and save again.
     */
    override fun insertAddressFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }

    override fun updateAddressSuccess() {
        ToastUtils.showShortFormat(getString(R.string.shoppingcart_update_address_success))
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun updateAddressFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }
}
