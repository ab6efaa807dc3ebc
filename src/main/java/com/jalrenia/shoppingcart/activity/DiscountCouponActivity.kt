/*
 * Shows a pull-to-refresh list of discount coupons and lets the user mark exactly one as chosen.
 * onCreate registers a coupon binder on a MultiTypeAdapter whose items are mItems, attaches it to
 * the RecyclerView and sets a header and a handler on the PtrClassicFrameLayout. A pull asks the
 * presenter for the list. The presenter answers through getDiscountCouponListSuccess or
 * getDiscountCouponListFailure, and both end the refresh. The selection lives in each coupon's
 * ischeck flag inside mItems, so any edit of mItems must be followed by notifyDataSetChanged
 * before it reaches the screen.
 */
package com.jalrenia.shoppingcart.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.MultiTypeAdapter
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.common.adapter.provider.DiscountCouponViewBinder
import com.jalrenia.common.entity.DiscountCoupon
import com.jalrenia.shoppingcart.R
import com.jalrenia.shoppingcart.mvp.contract.DiscountCouponContract
import com.jalrenia.shoppingcart.mvp.model.DiscountCouponModel
import com.jalrenia.shoppingcart.mvp.presenter.DiscountCouponPresenter

import app.util.ToastUtils

import com.jalrenia.support.PtrRefreshHandler

import `in`.srain.cube.views.ptr.PtrClassicDefaultHeader
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout

@Route(path = "/shoppingcart/discountcoupon")
class DiscountCouponActivity : ToolBarActivity<DiscountCouponPresenter, DiscountCouponModel>(), DiscountCouponContract.View {


    val mAdapter = MultiTypeAdapter()
    /**
     * This is the adapter's backing list and holds only DiscountCoupon objects, which the casts in
     * chooseDiscountCoupon rely on.
     */
    val mItems = ArrayList<Any>()

    /**
     * errorMsg is not shown; the toast always uses the fixed failure string.
     */
    override fun getDiscountCouponListFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(getString(R.string.shoppingcart_discount_coupon_failure))
        // A failed pull-to-refresh ends too, so the header does not keep loading.
        findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).refreshComplete()
    }

    override fun getDiscountCouponListSuccess(discountCouponLists: MutableList<DiscountCoupon>) {
        // Clearing first makes a refresh replace the rows rather than append to them: three
        // coupons shown and two fetched leave two rows.
        mItems.clear()
        mItems.addAll(discountCouponLists)
        findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).refreshComplete()
        mAdapter.notifyDataSetChanged()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shoppingcart_ac_discount_coupon)
        // The listener receives the tapped row's position, which is used directly as an index into
        // mItems.
        mAdapter.register(DiscountCoupon::class.java, DiscountCouponViewBinder(0, object : DiscountCouponViewBinder.OnDiscountCouponListener {
            override fun chooseDiscountCoupon(position: Int) {
                // only one coupon can be selected at a time
                for (item in mItems) {
                    (item as DiscountCoupon).ischeck = false
                }
                (mItems[position] as DiscountCoupon).ischeck = true
                // All rows are redrawn, not just the tapped one, because the coupon that was
                // checked before has changed as well.
                findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).refreshComplete()
                mAdapter.notifyDataSetChanged()
            }
        }))
        mAdapter.items = mItems
        findViewById<RecyclerView>(R.id.yun_yang_recycle_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.yun_yang_recycle_view).adapter = mAdapter
        val header = PtrClassicDefaultHeader(this)
        findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).setHeaderView(header)
        findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).addPtrUIHandler(header)
        findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).setPtrHandler(object : PtrRefreshHandler(findViewById<RecyclerView>(R.id.yun_yang_recycle_view)) {
            // Runs on each pull. The header keeps spinning until one of the two result callbacks
            // calls refreshComplete.
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                mPresenter.getDiscountCouponList("uid")
            }

        })
        // sample coupons shown while the list is still empty
        if(mItems.isEmpty()){
            mItems.add(DiscountCoupon(1,156,0,"2010.7.25","2020.1.27",false))
            mItems.add(DiscountCoupon(2,258,1,"2020.1.27","2010.7.25",true))
            mItems.add(DiscountCoupon(2,258,2,"2020.1.27","2010.7.25",true))
            findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).refreshComplete()
            // These rows are added after the adapter was attached, so the adapter must be told to
            // redraw.
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        leftButton?.setOnClickListener {
            onBackPressed()
        }
        return true
    }

    override fun setupToolBarTitle(): String = getString(R.string.shoppingcart_discount_coupon_title)

}
