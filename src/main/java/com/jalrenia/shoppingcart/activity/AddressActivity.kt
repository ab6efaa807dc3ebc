/*
 * Lists the user's shipping addresses in a RecyclerView and lets the user set a default, delete,
 * edit or choose one, or add a new one. mItems backs the adapter and holds either the loaded
 * AddressInfo items or a single EmptyAddress placeholder after a failed load. Loading goes through
 * the presenter on first start, on pull-to-refresh, and after an add or edit screen returns
 * RESULT_OK, and the result arrives in getAddressIntroSuccess or getAddressIntroFailure. Row
 * actions either pass a position to the presenter or read the presenter's addressItemList at that
 * position.
 */
package com.jalrenia.shoppingcart.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.MultiTypeAdapter
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.shoppingcart.R
import com.jalrenia.shoppingcart.adapter.provider.AddressViewBinder
import com.jalrenia.shoppingcart.adapter.provider.EmptyAddressViewBinder
import com.jalrenia.shoppingcart.entity.AddressInfo
import com.jalrenia.shoppingcart.entity.EmptyAddress
import com.jalrenia.shoppingcart.mvp.contract.AddressContract
import com.jalrenia.shoppingcart.mvp.model.AddressModel
import com.jalrenia.shoppingcart.mvp.presenter.AddressPresenter
import `in`.srain.cube.views.ptr.PtrClassicDefaultHeader
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import com.jalrenia.support.PtrRefreshHandler
import app.util.ToastUtils

@Route(path = "/shoppingcart/shippingaddress")
class AddressActivity : ToolBarActivity<AddressPresenter, AddressModel>(), AddressContract.View {
    /**
     * This list is shared with mAdapter by reference, so each change here must be followed by
     * notifyDataSetChanged.
     */
    private val mItems: MutableList<Any> = ArrayList()
    private val mAdapter = MultiTypeAdapter()
    /**
     * One placeholder instance is reused for every failed load.
     */
    private val mEmptyAddress = EmptyAddress()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shoppingcart_ac_address)
        // Each item class needs its own binder registered before items are shown, or the adapter
        // has no binder to draw it.
        mAdapter.register(
            EmptyAddress::class.java,
            EmptyAddressViewBinder()
        )
        mAdapter.register(AddressInfo::class.java, AddressViewBinder(object : AddressViewBinder.OnAddressListener {
            override fun defaultAddress(position: Int) {
                mPresenter.defaultAddress(position)
            }

            override fun deleteAddress(position: Int) {
                mPresenter.deleteAddress(position)
            }

            override fun editAddress(position: Int) {
                // This guards against a tap before the presenter holds any items.
                if (mPresenter.addressItemList.isEmpty()) return
                val intent = Intent(this@AddressActivity, AddOrEditAddressActivity::class.java)
                // Mode 1 makes the child prefill the form and send an update.
                intent.putExtra("ShoppingCart_model_insert_update", 1)
                intent.putExtra(
                    "ShoppingCart_address_info", mPresenter.addressItemList.get(
                        position
                    )
                )
                startActivityForResult(intent, REQUEST_EDIT)
            }

            override fun chooseAddress(position: Int) {
                // The chosen item is written onto the intent that started this screen and returned
                // as the result. The screen closes only when the caller asked for order selection;
                // otherwise it stays open with the result already set.
                intent.putExtra(
                    "ShoppingCart_address_info",
                    mPresenter.addressItemList.get(position)
                )
                setResult(Activity.RESULT_OK, intent)
                if (getIntent().getBooleanExtra("ShoppingCart_address_order_select", false)) finish()
            }

        }))
        mAdapter.items = mItems
        val linearLayoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.yun_yang_recycle_view)
        recyclerView.setLayoutManager(linearLayoutManager)
        recyclerView.setAdapter(mAdapter)
        val header = PtrClassicDefaultHeader(this)
        val ptrFrameLayout = findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content)
        ptrFrameLayout.setHeaderView(header)
        ptrFrameLayout.addPtrUIHandler(header)
        // A pull triggers a full reload, and the header stops spinning only when a load callback
        // calls refreshComplete.
        ptrFrameLayout.setPtrHandler(object :
            PtrRefreshHandler(recyclerView) {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                mPresenter.getAddressIntro()
            }
        })
        if (mItems.isEmpty()) {
            mPresenter.getAddressIntro()
        }

        // 添加新地址
        findViewById<LinearLayoutCompat>(R.id.shoppingcart_ac_address_ll_new_address).setOnClickListener {
            val intent = Intent(this@AddressActivity, AddOrEditAddressActivity::class.java)
            // The child reads its mode from "ShoppingCart_model_insert_update", not from this key,
            // and defaults to 0 there, so it opens in insert mode.
            intent.putExtra("model", 0)
            startActivityForResult(intent, REQUEST_ADD)
        }
    }

    override fun setupToolBarTitle(): String {
        return getString(R.string.shoppingcart_address_administration)
    }

    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        leftButton?.setOnClickListener { onBackPressed() }
        return true
    }

    /**
     * This callback shows a toast only; it does not change mItems or notify the adapter.
     */
    override fun deleteAddressSuccess() {
        ToastUtils.showShortFormat(getString(R.string.shoppingcart_delete_address_success))
    }

    override fun deleteAddressFailure(errorMsg: String?) {
        // It shows a fixed string, and errorMsg is not used.
        ToastUtils.showShortFormat(getString(R.string.shoppingcart_delete_address_failure))
    }

    /**
     * Every row is redrawn from the current mItems without a reload.
     */
    override fun refreshDefaultAddress() {
        mAdapter.notifyDataSetChanged()
    }

    /**
     * An empty result leaves the list with no rows and no placeholder.
     */
    override fun getAddressIntroSuccess(addressLists: List<AddressInfo>) {
        mItems.clear()
        mItems.addAll(addressLists)
        val ptrFrameLayout = findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content)
        ptrFrameLayout.refreshComplete()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Any shown addresses are replaced by the single placeholder row before the message is shown.
     */
    override fun getAddressIntroFailure(errorMsg: String?) {
        mItems.clear()
        mItems.add(mEmptyAddress)
        val ptrFrameLayout = findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content)
        ptrFrameLayout.refreshComplete()
        mAdapter.notifyDataSetChanged()
        ToastUtils.showShortFormat(errorMsg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            // Both codes reload the full list, and canceled results change nothing.
            when (requestCode) {
                REQUEST_ADD -> mPresenter.getAddressIntro()
                REQUEST_EDIT -> mPresenter.getAddressIntro()
            }

        }
    }

    companion object {
        /**
         * These request codes are passed to startActivityForResult so onActivityResult can tell
         * the add and edit screens apart.
         */
        private const val REQUEST_ADD = 0
        private const val REQUEST_EDIT = 1
    }
}
