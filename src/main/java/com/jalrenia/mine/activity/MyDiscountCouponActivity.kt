/*
 * Lists the user's discount coupons in a pull-to-refresh RecyclerView. onCreate binds a
 * MultiTypeAdapter to the shared mItems list and requests the coupons once, and each pull asks
 * again. getMyDiscountCouponSuccess replaces the whole list, ends the refresh animation and
 * redraws.
 */
package com.jalrenia.mine.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.MultiTypeAdapter
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.common.adapter.provider.DiscountCouponViewBinder
import com.jalrenia.common.entity.DiscountCoupon
import com.jalrenia.mine.R
import com.jalrenia.mine.mvp.contract.MyDiscountCouponContract
import com.jalrenia.mine.mvp.model.MyDiscountCouponModel
import com.jalrenia.mine.mvp.presenter.MyDiscountCouponPresenter
import `in`.srain.cube.views.ptr.PtrClassicDefaultHeader
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import com.jalrenia.support.PtrRefreshHandler
import app.core.AppGlobals

/**
 * 优惠券
 *
 */
@Route(path = "/mine/discountcoupon")
class MyDiscountCouponActivity : ToolBarActivity<MyDiscountCouponPresenter, MyDiscountCouponModel>() , MyDiscountCouponContract.View{
    /**
     * This is the same list object the adapter holds as its items. Clearing and refilling it here
     * changes what the adapter shows after notifyDataSetChanged.
     */
    private val mItems: ArrayList<Any> = arrayListOf()

    private val mAdapter = MultiTypeAdapter()

    override fun getMyDiscountCouponSuccess(discountCoupons: List<DiscountCoupon>) {
        mItems.clear()
        mItems.addAll(discountCoupons)
        val contentLayout:PtrClassicFrameLayout = findViewById(R.id.jalrenia_content)
        // Stops the pull-down indicator, whether the refresh came from a pull or from onCreate's
        // first request.
        contentLayout.refreshComplete()
        mAdapter.notifyDataSetChanged()
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_ac_my_discount_coupon)
        // DiscountCoupon must be registered before items of that class are bound, or the adapter
        // has no binder for them.
        mAdapter.register(DiscountCoupon::class.java, DiscountCouponViewBinder(1, null))
        mAdapter.items = mItems
        val recycleView:RecyclerView = findViewById(R.id.yun_yang_recycle_view)
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        recycleView.layoutManager = linearLayoutManager
        recycleView.adapter = mAdapter
        val header = PtrClassicDefaultHeader(this)
        val contentLayout:PtrClassicFrameLayout = findViewById(R.id.jalrenia_content)
        contentLayout.headerView = header
        // The header is set as the header view and also registered as a UI handler, so it reacts
        // to pull and refresh states.
        contentLayout.addPtrUIHandler(header)
        // PtrRefreshHandler gets the RecyclerView. Each pull repeats the same request, keyed by
        // the stored phone.
        contentLayout.setPtrHandler(object : PtrRefreshHandler(recycleView) {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                mPresenter.getMyDiscountCoupon(AppGlobals.mmkvPrefs.getString("userInfoPhone"))
            }
        })
        // The server knows the user by the login token; the stored phone stands in for the user id.
        mPresenter.getMyDiscountCoupon(AppGlobals.mmkvPrefs.getString("userInfoPhone"))
    }

    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        if (leftButton != null) {
            leftButton.setOnClickListener { _ ->
                onBackPressed()
            }
        }
        return true
    }

    override fun setupToolBarTitle(): String {
        return getString(R.string.mine_my_discount_coupon)
    }
}
