/*
 * Shows one course's detail page and drives its purchase flow. onCreate takes the course id from
 * the route or a link, asks the presenter for the course, and keeps the buy button disabled behind
 * a loader. getOnLineCourseIntroSuccess fills the header, pager and gift list, then builds the
 * spec picker sheet and the buy sheet, which share selectSpecsMAP. It also picks the first option
 * of each spec and either requests that spec's price at once or opens the picker. Every complete
 * choice goes through selectSpecsKeyToValue, and its price request ends in
 * getSpecPriceAndVideoSuccess, which sets mCanBuy, mIsBuy, mOrderId and the price, and posts the
 * spec's videos on the event bus. The buy button then opens the learning page, claims a free
 * course, goes to order confirmation through goConfirmOrder, or shows the buy sheet.
 */
package com.jalrenia.mine.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.MultiTypeAdapter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.common.CommonApi
import com.jalrenia.common.adapter.provider.CourseGiftViewBinder
import com.jalrenia.common.entity.AliPaySignEntity
import com.jalrenia.common.entity.CourseDetailInfo
import com.jalrenia.common.entity.CourseVideoAndWareInfo
import com.jalrenia.common.entity.GiftName
import com.jalrenia.common.entity.SpecPriceAndVideo
import com.jalrenia.common.entity.Specs
import com.jalrenia.entity.TabEntity
import com.jalrenia.mine.R
import com.jalrenia.mine.adapter.CourseFragmentAdapter
import com.jalrenia.mine.adapter.provider.SpecsFlowTagViewBinder
import com.jalrenia.mine.mvp.contract.CourseDetailContract
import com.jalrenia.mine.mvp.model.CourseDetailModel
import com.jalrenia.mine.mvp.presenter.CourseDetailPresenter

import app.core.AppGlobals
import app.util.CallUtils
import app.util.CollectionUtils
import app.util.ToastUtils
import app.network.ServiceFactory
import com.jaychang.st.SimpleText
import app.event.CourseEvents.CourseVideoEvent
import app.event.CourseEvents.VideoListEvent
import app.router.NavigationHelper
import app.rx.RxSchedulers

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.mine_ac_bottom_dialog.view.*
import kotlinx.android.synthetic.main.mine_ac_course_detail.*

@Route(path = "/mine/coursedetail")
class CourseDetailActivity : ToolBarActivity<CourseDetailPresenter, CourseDetailModel>(), CourseDetailContract.View {
    // Titles for the four tabs, handed to the tab layout in onCreate. The pager has the same four
    // pages, so a tab index and a page index mean the same thing.
    private val mTabEntities = ArrayList<CustomTabEntity>()

    // Filled by route injection in onCreate, and replaced there by a link's courseId query when
    // one is present. An empty value is sent as 0.
    @Autowired(name = "courselessonid")
    @JvmField
    var mOnLineLessonId: String = ""

    // Adapter and items for the buy sheet built in buyGood. The items are the course's Spec rows,
    // added once the course info arrives.
    private val mAdapterSpecsGoods = MultiTypeAdapter()
    private val mItemsSpecsGoods = ArrayList<Any>()
    // True only when the page was opened from a link with a courseId. It makes back navigation
    // open the main screen.
    private var mSchemeFlag: Boolean = false

    // Assigned at the start of getOnLineCourseIntroSuccess. buyGood, goConfirmOrder, getFreeCourse
    // and getSpecPriceAndVideoSuccess all read it, so they must only run after that callback.
    internal lateinit var mCourseDetailInfo: CourseDetailInfo

    // Chosen option per spec row. The key is the row's position, and the value is the option key
    // and value joined by one space, which selectSpecsKeyToValue later splits at the first space.
    // The choice is complete only when the size equals the number of specs.
    internal lateinit var selectSpecsMAP: ArrayMap<Int, String>

    // Adapter and items for the spec picker sheet built in selectSpecs. It holds the same Spec
    // rows as the buy sheet.
    private val mAdapterSpecs = MultiTypeAdapter()
    private val mItemsSpecs = ArrayList<Any>()
    // Both sheets exist only once a course with specs has loaded, so onDestroy checks them before
    // dismissing.
    internal lateinit var btnBuyGoods: BottomSheetDialog
    internal lateinit var btnSelectSpecs: BottomSheetDialog
    // True when every spec has exactly one option, or once the picker's confirm button accepted a
    // complete choice. While it is false, the buy button opens the buy sheet, and pages 1 and 2
    // reopen the picker.
    internal var isDefaultSpecs: Boolean = true

    // Rebuilt by selectSpecsKeyToValue from selectSpecsMAP. The option keys are joined with ":"
    // and the values are concatenated. Both strings go to the price request, the free claim,
    // analytics and the order page.
    internal lateinit var selectSpecsValue: StringBuilder
    internal lateinit var specsValue: StringBuilder
    // Set from the price response or from a successful free claim. While mIsBuy is true, the buy
    // button opens the learning page with mOrderId instead of buying.
    internal var mIsBuy: Boolean = false
    internal var mOrderId: Int = 0

    // Gift rows for the gift list. mGiftList keeps the labelled names and is also passed to the
    // order page when gifts are on.
    private val mAdapterGift = MultiTypeAdapter()
    private val mItemsGift = ArrayList<Any>()
    private lateinit var mGiftList: ArrayList<GiftName>

    // 200: can buy, 2024: spec already bought, 2023: unpaid order exists
    internal var mCanBuy = 200

    internal val shareListener: UMShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {
        }

        override fun onResult(platform: SHARE_MEDIA) {
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
        }

        override fun onCancel(platform: SHARE_MEDIA) {
        }
    }

    // Fills the page from the course info and sets up spec selection. Everything after the gift
    // block needs at least one spec. Without specs, nothing here re-enables the buy button that
    // onCreate disabled.
    @SuppressLint("SetTextI18n")
    override fun getOnLineCourseIntroSuccess(courseDetailsInfo: CourseDetailInfo) {
        mCourseDetailInfo = courseDetailsInfo
        mine_ac_course_detail_tv_title.text = courseDetailsInfo.name
        // The date line joins sale time and total hours with a fixed separator and an hours
        // suffix.
        mine_ac_course_detail_tv_date.text = courseDetailsInfo.sale_time + "  |  " + courseDetailsInfo.total_hours + "课时"
        // SimpleText colours only the first occurrence of sale_time_left inside the formatted
        // sentence.
        mine_ac_course_detail_tv_sale_time_left.text = SimpleText.from(getString(R.string.common_tv_sale_time_left, courseDetailsInfo.sale_time_left))
                .first(courseDetailsInfo.sale_time_left)
                .textColor(R.color.jalrenia_color_tv_price)
        mine_ac_course_detail_tv_live_price.text = getString(R.string.common_price_money_string, courseDetailsInfo.display_price)
        mine_ac_course_detail_tv_live_price_old.apply {
            // Assigning the flags gives the original price a strike-through.
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            text = getString(R.string.common_price_money_string_null_blank, courseDetailsInfo.origin_price)
        }
        mine_ac_course_detail_tv_buyer.text = getString(R.string.common_live_people_buy, courseDetailsInfo.sold_total)
        // The pager adapter gets the whole course info. Videos that depend on the chosen spec come
        // later, as CourseVideoEvent and VideoListEvent. With four pages, a limit of 3 keeps every
        // created page alive.
        val courseFragmentAdapter = CourseFragmentAdapter(supportFragmentManager, 0, courseDetailsInfo, 0, 0)
        mine_ac_course_detail_vp.apply {
            adapter = courseFragmentAdapter
            offscreenPageLimit = 3
        }

        // Gifts show only when gift_status is on and the gift list is not empty. If the status is
        // on but the list is empty, the view keeps whatever visibility the layout gives it.
        if (courseDetailsInfo.gift_status) {
            if (CollectionUtils.isNotEmpty(courseDetailsInfo.gift)) {
                mine_ac_course_detail_rv_gift.visibility = View.VISIBLE
                mAdapterGift.register(GiftName::class.java, CourseGiftViewBinder())
                mAdapterGift.items = mItemsGift
                mine_ac_course_detail_rv_gift.apply {
                    layoutManager = LinearLayoutManager(this@CourseDetailActivity)
                    adapter = mAdapterGift
                    // A frozen layout does no further layout or scrolling of its own, and with
                    // nested scrolling off the outer page does the scrolling.
                    isLayoutFrozen = true
                    isNestedScrollingEnabled = false
                }
                // Books come first, then courses, each with a label prefix. For example, two books
                // and one course give three rows in that order.
                if (!courseDetailsInfo.gift.book.isNullOrEmpty()) {
                    for (book in courseDetailsInfo.gift.book) {
                        val value = "书籍：" + book.name
                        mGiftList.add(GiftName(value))
                    }
                }
                if (!courseDetailsInfo.gift.good.isNullOrEmpty()) {
                    for (good in courseDetailsInfo.gift.good) {
                        val value = "课程：" + good.name
                        mGiftList.add(GiftName(value))
                    }
                }
                mItemsGift.addAll(mGiftList)
                mAdapterGift.notifyDataSetChanged()
            }
        } else {
            mine_ac_course_detail_rv_gift.visibility = View.GONE
        }

        if (CollectionUtils.isNotEmpty(courseDetailsInfo.specs)) {
            val specsSize = courseDetailsInfo.specs.size
            // Both sheets register their binders and attach their adapters before the spec rows
            // are added and the adapters notified.
            selectSpecs(specsSize)
            buyGood(specsSize)
            mine_ac_course_detail_tv_specs.setOnClickListener {
                btnSelectSpecs.show()
            }

            // Checks run in this order: a first-login flag sends the user to login; a bought spec
            // opens learning; a displayed price of exactly "¥ 0.00" claims the course free; a
            // confirmed, complete choice goes to goConfirmOrder; anything else shows the buy
            // sheet.
            mine_ac_course_detail_btn_to_buy.setOnClickListener {
                if (AppGlobals.mmkvPrefs.getBoolean("isFirstLogin", true)) {
                    NavigationHelper.getInstance().navigate("/login/login")
                } else {
                    if (mIsBuy) {
                        NavigationHelper.getInstance().navigate("/mine/learncourse", "subject_order_id", mOrderId)
                    } else {
                        // a zero price means the course is free and is claimed directly
                        if (mine_ac_course_detail_tv_live_price.text.toString().trim() == "¥ 0.00") {
                            getFreeCourse()
                        } else {
                            if (isDefaultSpecs) {
                                if (selectSpecsMAP.size == specsSize) {
                                    goConfirmOrder()
                                } else {
                                    btnBuyGoods.show()
                                }
                            } else {
                                btnBuyGoods.show()
                            }
                        }
                    }
                }
            }

            mItemsSpecsGoods.addAll(courseDetailsInfo.specs)
            mAdapterSpecsGoods.notifyDataSetChanged()

            mItemsSpecs.addAll(courseDetailsInfo.specs)
            mAdapterSpecs.notifyDataSetChanged()

            // The default choice is the first option of every spec, which assumes each spec has at
            // least one option. Any spec with two or more options marks the choice as unconfirmed.
            for ((i, specs) in courseDetailsInfo.specs.withIndex()) {
                selectSpecsMAP[i] = specs.list[0].key.toString() + " " + specs.list[0].value
                if (specs.list.size > 1) {
                    isDefaultSpecs = false
                }
            }
            mine_ac_course_detail_vp.currentItem = 0

            // With only single-option specs, the price is requested at once and the button is
            // re-enabled on the response. Otherwise the picker opens and the button is re-enabled
            // here, with no price request until the user confirms.
            if (isDefaultSpecs) {
                selectSpecsKeyToValue(specsSize)
            } else {
                btnSelectSpecs.show()
                if (!mine_ac_course_detail_btn_to_buy.isEnabled) {
                    mine_ac_course_detail_btn_loading.apply {
                        visibility = View.GONE
                        cancelAnimation()
                    }
                    mine_ac_course_detail_btn_to_buy.apply {
                        isEnabled = true
                        text = getString(R.string.mine_tv_buy)
                    }
                }
            }
        }
    }

    // Only a message is shown, so the buy button stays disabled behind the loader from onCreate.
    override fun getOnCourseIntroFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }

    // Builds the spec picker from the shared bottom-sheet layout. The course price and extra text
    // are hidden, and a centred title and a confirm label are shown.
    private fun selectSpecs(specsSize: Int) {
        val bottomDialogView = View.inflate(this, R.layout.mine_ac_bottom_dialog, null)
        btnSelectSpecs = BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme)
        btnSelectSpecs.apply {
            setContentView(bottomDialogView)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        bottomDialogView.mine_ac_bsd_tv_course_name.apply {
            text = getString(R.string.mine_select_specs)
            gravity = Gravity.CENTER
        }
        bottomDialogView.mine_ac_bsd_tv_course_price.visibility = View.GONE
        bottomDialogView.mine_ac_bsd_tv_marked_words.visibility = View.GONE
        bottomDialogView.mine_ac_bsd_btn.text = getString(R.string.mine_btn_confirm)

        // With the binder in its false mode, checking a tag writes that row's entry and unchecking
        // removes it. The map's size is therefore the number of rows with a choice.
        mAdapterSpecs.register(Specs::class.java, SpecsFlowTagViewBinder(false, object : SpecsFlowTagViewBinder.OnTagCheckedModelListener {
            override fun checkTagCheckedModel(position: Int, key: Int, value: String) {
                selectSpecsMAP[position] = "$key $value"
            }

            override fun noCheckTagCheckedModel(position: Int) {
                selectSpecsMAP.remove(position)
            }
        }))
        mAdapterSpecs.items = mItemsSpecs
        bottomDialogView.mine_ac_bsd_rv_specs.apply {
            layoutManager = LinearLayoutManager(this@CourseDetailActivity)
            adapter = mAdapterSpecs
        }

        // Closing the sheet leaves selectSpecsMAP as it is.
        bottomDialogView.mine_ac_bsd_img_clear_error.setOnClickListener {
            btnSelectSpecs.dismiss()
        }

        bottomDialogView.mine_ac_bsd_btn.setOnClickListener {
            // An incomplete choice only gets selectSpecsKeyToValue's message: nothing is asked for
            // and the dialog stays unconfirmed.
            if (selectSpecsMAP.size != specsSize) {
                selectSpecsKeyToValue(specsSize)
                return@setOnClickListener
            }
            // Marking the choice confirmed first means the buy button can then go straight to the
            // order page. The pager then moves to tab 1, and the buy button stays disabled behind
            // the loader until getSpecPriceAndVideoSuccess or its failure re-enables it.
            isDefaultSpecs = true
            selectSpecsKeyToValue(specsSize)
            // Page 1 collapses the app bar through onPageSelected. Because isDefaultSpecs is now
            // true, the picker does not reopen there.
            mine_ac_course_detail_vp.currentItem = 1
            mine_ac_course_detail_btn_to_buy.apply {
                isEnabled = false
                text = ""
            }
            mine_ac_course_detail_btn_loading.apply {
                visibility = View.VISIBLE
                playAnimation()
            }
        }
    }

    // Only a complete choice is turned into strings and priced. For example, with the map {0: "3
    // A", 1: "7 B"}, selectSpecsValue becomes "3:7" and specsValue becomes "AB". The picker closes
    // as soon as the request is sent.
    private fun selectSpecsKeyToValue(specsSize: Int) {
        if (selectSpecsMAP.size == specsSize) {
            selectSpecsValue.clear()
            specsValue.clear()
            // For a single row, no ":" is added: {0: "3 A"} gives "3" and "A".
            if (selectSpecsMAP.size == 1) {
                selectSpecsValue.append(selectSpecsMAP[0]?.substringBefore(" "))
                specsValue.append(selectSpecsMAP[0]?.substringAfter(" "))
            } else {
                // ArrayMap keeps its entries sorted by key hash, and an Int's hash is the Int
                // itself. The loop therefore visits rows in position order, so keys and values
                // line up with the spec order.
                for ((_, value) in selectSpecsMAP) {
                    selectSpecsValue.append(value.substringBefore(" ")).append(":")
                    specsValue.append(value.substringAfter(" "))
                }

                // Removes the ":" left after the last key.
                if (selectSpecsValue.isNotEmpty()) {
                    selectSpecsValue.deleteCharAt(selectSpecsValue.length - 1)
                }
            }
            mine_ac_course_detail_tv_specs.text = getString(R.string.mine_already_select_specs, specsValue.toString())
            // An empty id is sent as 0.
            val lessonId = if (!TextUtils.isEmpty(mOnLineLessonId)) mOnLineLessonId.toInt() else 0
            mPresenter.getSpecPriceAndVideo(lessonId, selectSpecsValue.toString())
            btnSelectSpecs.dismiss()
        } else {
            // On an incomplete choice, only this message is shown and the picker stays open.
            ToastUtils.showShortFormat(getString(R.string.mine_earnest_select_specs))
        }
    }

    override fun getSpecPriceAndVideoFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
        // The buy button leaves the loading state the request put it in, with the label of the
        // spec chosen before.
        mine_ac_course_detail_btn_loading.apply {
            visibility = View.GONE
            cancelAnimation()
        }
        mine_ac_course_detail_btn_to_buy.apply {
            isEnabled = true
            text = getString(if (mIsBuy) R.string.mine_btn_start_course_text else R.string.mine_tv_buy)
        }
    }

    // Takes the loader off the buy button only if it is still disabled, then stores the purchase
    // state that the buy button and goConfirmOrder read.
    override fun getSpecPriceAndVideoSuccess(specPriceAndVideo: SpecPriceAndVideo) {
        if (!mine_ac_course_detail_btn_to_buy.isEnabled) {
            mine_ac_course_detail_btn_loading.apply {
                visibility = View.GONE
                cancelAnimation()
            }
            mine_ac_course_detail_btn_to_buy.apply {
                isEnabled = true
            }
        }
        mCanBuy = specPriceAndVideo.spec_price.can_buy
        mIsBuy = specPriceAndVideo.spec_price.is_buy
        mOrderId = specPriceAndVideo.spec_price.order_id
        // The button label follows is_buy. It reads start-course when the spec is already bought
        // and buy otherwise.
        if (specPriceAndVideo.spec_price.is_buy) {
            mine_ac_course_detail_btn_to_buy.text = getString(R.string.mine_btn_start_course_text)
        } else {
            mine_ac_course_detail_btn_to_buy.text = getString(R.string.mine_tv_buy)
        }
        // With discount_status on, the discounted pay_price is shown; otherwise the plain price
        // is. The buy button's free check and the order page both read this text, so its
        // formatting matters.
        if (mCourseDetailInfo.discount_status) {
            mine_ac_course_detail_tv_live_price.text = getString(R.string.common_price_money, specPriceAndVideo.spec_price.pay_price)
        } else {
            mine_ac_course_detail_tv_live_price.text = getString(R.string.common_price_money, specPriceAndVideo.spec_price.price)
        }

        // An event is posted even when a list is empty, with null in its place. A successful
        // response therefore always sends both events.
        if (CollectionUtils.isNotEmpty(specPriceAndVideo.video)) {
            AppGlobals.eventBus.post(CourseVideoEvent(specPriceAndVideo.video, false, mCourseDetailInfo.good_id))
        } else {
            AppGlobals.eventBus.post(CourseVideoEvent(null, false, mCourseDetailInfo.good_id))
        }

        if (CollectionUtils.isNotEmpty(specPriceAndVideo.audition)) {
            AppGlobals.eventBus.post(VideoListEvent(specPriceAndVideo.audition))
        } else {
            AppGlobals.eventBus.post(VideoListEvent(null))
        }

    }

    override fun getCourseWareInfoSuccess(courseVideoAndWareInfo: CourseVideoAndWareInfo) {

    }

    override fun getCourseWareInfoFailure(errorMsg: String?) {

    }

    // Builds the buy sheet over its own adapter, with the binder in its true mode. Its tag and
    // confirm handlers are separate listener classes that receive the sheet view, this activity
    // and the spec count.
    private fun buyGood(specsSize: Int) {
        val bottomDialogView = View.inflate(this@CourseDetailActivity, R.layout.mine_ac_bottom_dialog, null)
        btnBuyGoods = BottomSheetDialog(this@CourseDetailActivity, R.style.CustomBottomSheetDialogTheme).apply {
            setContentView(bottomDialogView)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        bottomDialogView.mine_ac_bsd_tv_course_name.text = mCourseDetailInfo.name
        bottomDialogView.mine_ac_bsd_tv_course_price.visibility = View.GONE

        mAdapterSpecsGoods.register(Specs::class.java, SpecsFlowTagViewBinder(true, BuyGoodSpecsListener(bottomDialogView, this, specsSize)))
        mAdapterSpecsGoods.items = mItemsSpecsGoods
        bottomDialogView.mine_ac_bsd_rv_specs.apply {
            layoutManager = LinearLayoutManager(this@CourseDetailActivity)
            adapter = mAdapterSpecsGoods
        }

        bottomDialogView.mine_ac_bsd_img_clear_error.setOnClickListener {
            btnBuyGoods.dismiss()
        }

        bottomDialogView.mine_ac_bsd_btn.setOnClickListener(BuyGoodClickListener(bottomDialogView, this, specsSize))
    }

    // Only code 200 leads to the order page. Codes 2024 and 2023 show a message, and any other
    // code does nothing.
    internal fun goConfirmOrder() {
        when (mCanBuy) {
            200 -> {
                // Records a purchase analytics event with the course id, name and chosen spec
                // strings.
                val map = hashMapOf(
                        Pair("course_good_id", mCourseDetailInfo.good_id.toString()),
                        Pair("course_name", mCourseDetailInfo.name),
                        Pair("course_specs_key", selectSpecsValue.toString()),
                        Pair("course_specs_value", specsValue.toString())
                )
                MobclickAgent.onEvent(this, "purchase", map)

                // Every order field is passed as a string. The price is the text currently
                // displayed, not a number from the response.
                val orderCourseInfo = HashMap<String, String>().apply {
                    put("ShoppingCart_confirm_address_course_id", mCourseDetailInfo.good_id.toString())
                    put("ShoppingCart_confirm_address_course_name", mCourseDetailInfo.name)
                    put("ShoppingCart_confirm_address_course_time", mCourseDetailInfo.push_time)

                    put("ShoppingCart_confirm_address_course_specs_key", selectSpecsValue.toString())
                    put("ShoppingCart_confirm_address_course_price_value", specsValue.toString())

                    put("ShoppingCart_confirm_address_course_name_price", mine_ac_course_detail_tv_live_price.text.toString().trim())

                    put("ShoppingCart_confirm_address_course_img", mCourseDetailInfo.img_url)
                    put("ShoppingCart_confirm_address_course_type", mCourseDetailInfo.type.toString())
                    put("ShoppingCart_confirm_address_course_sale_time", mCourseDetailInfo.sale_time)
                    put("ShoppingCart_confirm_address_course_sale_time_left", mCourseDetailInfo.sale_time_left)
                    put("ShoppingCart_confirm_address_course_total_hours", mCourseDetailInfo.total_hours.toString())
                }
                // The gift list is passed only when gifts are on; otherwise null is passed under
                // the same key.
                if (mCourseDetailInfo.gift_status) {
                    NavigationHelper.getInstance().navigate("/shoppingcart/confirmorder",
                            "ShoppingCart_confirm_address_course_info", orderCourseInfo,
                            "ShoppingCart_confirm_address_course_name_is_book", mCourseDetailInfo.has_book,
                            "ShoppingCart_confirm_address_gift_status", mCourseDetailInfo.gift_status,
                            "ShoppingCart_confirm_address_gift_list", mGiftList
                    )
                } else {
                    NavigationHelper.getInstance().navigate("/shoppingcart/confirmorder",
                            "ShoppingCart_confirm_address_course_info", orderCourseInfo,
                            "ShoppingCart_confirm_address_course_name_is_book", mCourseDetailInfo.has_book,
                            "ShoppingCart_confirm_address_gift_status", mCourseDetailInfo.gift_status,
                            "ShoppingCart_confirm_address_gift_list", null
                    )
                }
            }

            2024 -> ToastUtils.showShortFormat(getString(R.string.mine_course_detail_specs_is_buy))

            2023 -> ToastUtils.showShortFormat(getString(R.string.mine_course_detail_order_no_pay))

        }
    }

    // Claims the course through the sign request, sending null as the third argument. Progress
    // shows on subscribe and hides on error or completion, and the subscription joins mRxManage. A
    // response that is not free changes nothing.
    internal fun getFreeCourse() {
        ServiceFactory.createCached(CommonApi::class.java)
                .getAlipaySign(mCourseDetailInfo.good_id.toString(), selectSpecsValue.toString(), null)
                .compose(RxSchedulers.handleResult())
                .subscribe(object : Observer<AliPaySignEntity> {
                    override fun onError(e: Throwable) {
                        ToastUtils.showShortFormat(e.message)
                        hideProgress()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mRxManage.add(d)
                        showProgress()
                    }

                    override fun onNext(t: AliPaySignEntity) {
                        if (t.free) {
                            // Setting mIsBuy makes the next tap on the buy button open the
                            // learning page with this order id.
                            mOrderId = t.order_id
                            mIsBuy = true
                            mine_ac_course_detail_btn_loading.apply {
                                visibility = View.GONE
                                cancelAnimation()
                            }
                            mine_ac_course_detail_btn_to_buy.text = getString(R.string.mine_btn_start_course_text)
                            freeCourseDialog(t.order_id)
                        }
                    }

                    override fun onComplete() {
                        hideProgress()
                    }
                })
    }

    // Tells the user the purchase worked, with one button to view it and one to go back. The
    // confirm listener receives the new order id.
    private fun freeCourseDialog(orderId: Int) {
        CallUtils.showConfirmDialog(supportFragmentManager,
                "提示", "购买成功，请到我的课程中查看", "立即查看", "返回课程列表",
                false, FreeCourseDialogConfirmListener(orderId), FreeCourseDialogCancelListener)
    }

    // Steps run in this order: route injection fills mOnLineLessonId, the lateinit map and
    // builders are created, the page is set up, a link may override the id, and only then is the
    // course requested. The presenter's callbacks use those fields.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_ac_course_detail)
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this)
        selectSpecsMAP = ArrayMap()
        mGiftList = ArrayList()
        selectSpecsValue = StringBuilder()
        specsValue = StringBuilder()
        setSupportActionBar(mine_ac_course_detail_toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(false)
            it.title = ""
        }
        // Keeps the toolbar clear of the status bar and uses dark status-bar icons.
        ImmersionBar.with(this)
                .titleBar(mine_ac_course_detail_toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init()

        mine_ac_course_detail_toolbar_title.text = getString(R.string.mine_course_detail_text)
        // The left toolbar button goes through onBackPressed, so a page opened from a link also
        // returns to the main screen.
        mine_ac_course_detail_toolbar_left_btn.setOnClickListener {
            this.onBackPressed()
        }
        mine_ac_course_detail_toolbar_right_btn.setOnClickListener {
            ShareClickListener(this).onClick(it)
        }

        mine_ac_course_detail_btn_server.setOnClickListener {
            MobclickAgent.onEvent(this, "console")
            NavigationHelper.getInstance().navigate("/mine/customerservice")
        }

        mTabEntities.apply {
            add(TabEntity(getString(R.string.mine_course_info_text_tab), R.mipmap.jalrenia_ic_launcher, R.mipmap.jalrenia_ic_launcher))
            add(TabEntity(getString(R.string.mine_course_text_tab), R.mipmap.jalrenia_ic_launcher, R.mipmap.jalrenia_ic_launcher))
            add(TabEntity(getString(R.string.mine_course_try_and_see_tab), R.mipmap.jalrenia_ic_launcher, R.mipmap.jalrenia_ic_launcher))
            add(TabEntity(getString(R.string.mine_teacher_info_text_tab), R.mipmap.jalrenia_ic_launcher, R.mipmap.jalrenia_ic_launcher))
        }
        mine_ac_course_detail_tab_layout.setTabData(mTabEntities)
        mine_ac_course_detail_tab_layout.setOnTabSelectListener(CourseTabSelectListener(mine_ac_course_detail_tab_layout, this))

        mine_ac_course_detail_vp.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the tab strip in step with swipes. Pages 1 and 2 collapse the app bar and
            // reopen the picker while the choice is unconfirmed; the other pages expand it.
            override fun onPageSelected(position: Int) {
                mine_ac_course_detail_tab_layout.currentTab = position
                if (position == 1 || position == 2) {
                    mine_ac_course_detail_app_bar_layout.setExpanded(false, true)
                    if (!isDefaultSpecs) {
                        btnSelectSpecs.show()
                    }
                } else {
                    mine_ac_course_detail_app_bar_layout.setExpanded(true, true)
                }
            }
        })

        // opened from a scheme link: the course id comes from the query
        val data = intent.data
        // A courseId query replaces the routed id and marks the page as opened from a link.
        data?.let {
            val courseWareId = it.getQueryParameter("courseId")
            courseWareId?.let {
                mOnLineLessonId = it
                mSchemeFlag = true
            }
        }

        // With no id (or no number) from the route or the link, the request uses 0.
        mPresenter.getOnLineCourseIntro(if (TextUtils.isEmpty(mOnLineLessonId)) 0 else mOnLineLessonId.toIntOrNull() ?: 0)

        // The button stays disabled behind the loader until a price response or the picker path
        // enables it.
        mine_ac_course_detail_btn_to_buy.isEnabled = false
        mine_ac_course_detail_btn_loading.apply {
            visibility = View.VISIBLE
            playAnimation()
        }
    }

    // Passes activity results to the share SDK so share flows started from this page can finish.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    // A page opened from a link returns to the main screen and clears the flag; otherwise back
    // behaves normally.
    override fun onBackPressed() {
        if (mSchemeFlag) {
            NavigationHelper.getInstance().navigate("/app/main")
            finish()
            mSchemeFlag = false
        } else {
            super.onBackPressed()
        }
    }

    // Dismisses any sheet that was built, because a dialog still showing when its activity is
    // destroyed leaks its window.
    override fun onDestroy() {
        super.onDestroy()
        if (::btnSelectSpecs.isInitialized) {
            btnSelectSpecs.dismiss()
        }
        if (::btnBuyGoods.isInitialized) {
            btnBuyGoods.dismiss()
        }
    }
}
