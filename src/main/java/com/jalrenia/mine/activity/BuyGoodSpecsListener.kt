/*
 * Tracks the user's spec picks in the course detail bottom sheet. Once each spec category has one,
 * it asks the server for that combination's price, purchase state and videos. Picks live in the
 * activity's selectSpecsMAP, keyed by tag position: a second pick at the same position replaces
 * the first, and unchecking removes it. Results are written back into the activity (mCanBuy,
 * mIsBuy, mOrderId), where BuyGoodClickListener later reads them. Both the page's and the sheet's
 * buy buttons are locked behind a loading animation while the request runs, and the video lists go
 * out over the event bus.
 */
package com.jalrenia.mine.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.jalrenia.common.entity.SpecPriceAndVideo
import com.jalrenia.mine.MineApi
import com.jalrenia.mine.R
import com.jalrenia.mine.adapter.provider.SpecsFlowTagViewBinder
import app.util.CollectionUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import app.core.AppGlobals
import app.event.CourseEvents
import app.network.ServiceFactory
import app.rx.RxSchedulers

/**
 * specsSize is the number of spec categories; a request is sent only when the map holds that many
 * entries.
 */
class BuyGoodSpecsListener(private val sheetView: View,
                           private val activity: CourseDetailActivity,
                           private val specsSize: Int) : SpecsFlowTagViewBinder.OnTagCheckedModelListener {
    override fun checkTagCheckedModel(position: Int, categoryId: Int, specsName: String) {
        // Entries are stored as "categoryId name", so the text before the first space is the id
        // and everything after it, spaces included, is the name.
        activity.selectSpecsMAP[position] = "$categoryId $specsName"
        val checkedNum = activity.selectSpecsMAP.size
        if (checkedNum == specsSize) {
            // Both builders are cleared first, so a repeated full selection rebuilds them instead
            // of appending to the previous result.
            activity.selectSpecsValue.clear()
            activity.specsValue.clear()
            if (checkedNum == 1) {//单规格
                // With one category, the entry is read at key 0, the position of the only tag
                // group, and its id and name go in unchanged.
                activity.selectSpecsValue.append(activity.selectSpecsMAP[0]?.substringBefore(" "))
                activity.specsValue.append(activity.selectSpecsMAP[0]?.substringAfter(" "))
            } else {            //多规格
                // Example: entries "12 Red" and "15 Large" give selectSpecsValue "12:15:" and
                // specsValue "RedLarge", in the map's iteration order; names are joined with no
                // separator.
                for ((_, value) in activity.selectSpecsMAP) {
                    activity.selectSpecsValue.append(value.substringBefore(" ")).append(":")
                    activity.specsValue.append(value.substringAfter(" "))
                }
                // Drops the trailing colon, turning "12:15:" into "12:15"; the guard avoids
                // deleting at index -1 when nothing was appended.
                if (activity.selectSpecsValue.isNotEmpty()) {
                    activity.selectSpecsValue.deleteCharAt(activity.selectSpecsValue.length - 1)
                }
            }

            // The page's spec line shows the joined names through a format string.
            activity.findViewById<TextView>(R.id.mine_ac_course_detail_tv_specs).text = activity.getString(R.string.mine_already_select_specs, activity.specsValue.toString())

            // The lesson id string is parsed as an Int, and 0 is sent when it is null or empty.
            ServiceFactory.createCached(MineApi::class.java)
                    .getSpecsPriceAndVideos(if (!TextUtils.isEmpty(activity.mOnLineLessonId)) activity.mOnLineLessonId!!.toInt() else 0, activity.selectSpecsValue.toString())
                    .compose(RxSchedulers.handleResult())
                    .subscribe(object : Observer<SpecPriceAndVideo> {
                        // On failure the page shows it as for the spec dialog's request (a toast,
                        // the buy button out of its loading state), and the sheet's button follows.
                        override fun onError(e: Throwable) {
                            activity.getSpecPriceAndVideoFailure(e.message)
                            sheetView.findViewById<LottieAnimationView>(R.id.mine_ac_bsd_btn_loading).run {
                                visibility = View.GONE
                                cancelAnimation()
                            }
                            sheetView.findViewById<QMUIRoundButton>(R.id.mine_ac_bsd_btn).apply {
                                isEnabled = true
                                text = activity.findViewById<AppCompatButton>(R.id.mine_ac_course_detail_btn_to_buy).text
                            }
                        }

                        override fun onComplete() {
                        }

                        // The disposable is held in the activity's mRxManage along with its other
                        // subscriptions.
                        override fun onSubscribe(d: Disposable) {
                            activity.mRxManage.add(d)
                            // Marks that a spec combination has been requested, so
                            // CourseTabSelectListener stops opening the spec dialog for tabs 1 and
                            // 2. It is set at subscription, so it stays true even after a failed
                            // request.
                            activity.isDefaultSpecs = true
                            sheetView.findViewById<LottieAnimationView>(R.id.mine_ac_bsd_btn_loading).run {
                                visibility = View.VISIBLE
                                playAnimation()
                            }
                            // Empty text leaves room for the loading animation; the label is set
                            // again in onNext or onError.
                            sheetView.findViewById<QMUIRoundButton>(R.id.mine_ac_bsd_btn).apply {
                                isEnabled = false
                                text = ""
                            }
                            activity.findViewById<LottieAnimationView>(R.id.mine_ac_course_detail_btn_loading).run {
                                visibility = View.VISIBLE
                                playAnimation()
                            }
                            activity.findViewById<AppCompatButton>(R.id.mine_ac_course_detail_btn_to_buy).apply {
                                isEnabled = false
                                text = ""
                            }
                        }

                        // Purchase state from the response drives BuyGoodClickListener: with
                        // mIsBuy set, the next click opens the learning page with mOrderId.
                        override fun onNext(specPriceAndVideo: SpecPriceAndVideo) {
                            activity.mCanBuy = specPriceAndVideo.spec_price.can_buy
                            activity.mIsBuy = specPriceAndVideo.spec_price.is_buy
                            activity.mOrderId = specPriceAndVideo.spec_price.order_id
                            sheetView.findViewById<LottieAnimationView>(R.id.mine_ac_bsd_btn_loading).run {
                                visibility = View.GONE
                                cancelAnimation()
                            }
                            sheetView.findViewById<QMUIAlphaButton>(R.id.mine_ac_bsd_btn).apply {
                                isEnabled = true
                            }
                            activity.findViewById<LottieAnimationView>(R.id.mine_ac_course_detail_btn_loading).run {
                                visibility = View.GONE
                                cancelAnimation()
                            }
                            activity.findViewById<AppCompatButton>(R.id.mine_ac_course_detail_btn_to_buy).apply {
                                isEnabled = true
                                // Both buttons get the same label: the start-course text for an
                                // owned spec, the buy text otherwise.
                                if (specPriceAndVideo.spec_price.is_buy) {
                                    text = activity.getString(R.string.mine_btn_start_course_text)
                                    sheetView.findViewById<QMUIRoundButton>(R.id.mine_ac_bsd_btn).text = activity.getString(R.string.mine_btn_start_course_text)
                                } else {
                                    text = activity.getString(R.string.mine_tv_buy)
                                    sheetView.findViewById<QMUIRoundButton>(R.id.mine_ac_bsd_btn).text = activity.getString(R.string.mine_tv_buy)
                                }
                            }

                            sheetView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.mine_ac_bsd_tv_course_price).run {
                                visibility = View.VISIBLE
                            }
                            // With a discount the pay price is shown, otherwise the list price, on
                            // both the page and the sheet. The sheet's text is what
                            // BuyGoodClickListener compares with "¥ 0.00".
                            if (activity.mCourseDetailInfo.discount_status) {
                                activity.findViewById<AppCompatTextView>(R.id.mine_ac_course_detail_tv_live_price).text = activity.getString(R.string.common_price_money, specPriceAndVideo.spec_price.pay_price)
                                sheetView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.mine_ac_bsd_tv_course_price).text = activity.getString(R.string.common_price_money, specPriceAndVideo.spec_price.pay_price)
                            } else {
                                activity.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.mine_ac_course_detail_tv_live_price).text = activity.getString(R.string.common_price_money, specPriceAndVideo.spec_price.price)
                                sheetView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.mine_ac_bsd_tv_course_price).text = activity.getString(R.string.common_price_money, specPriceAndVideo.spec_price.price)
                            }

                            // An empty video list is posted as null, so receivers see a single
                            // no-videos case.
                            if (CollectionUtils.isNotEmpty(specPriceAndVideo.video)) {
                                AppGlobals.eventBus.post(CourseEvents.CourseVideoEvent(specPriceAndVideo.video,false,activity.mCourseDetailInfo.good_id))
                            } else {
                                AppGlobals.eventBus.post(CourseEvents.CourseVideoEvent(null,false,activity.mCourseDetailInfo.good_id))
                            }
                            // Moves the pager to page 1 after posting the videos.
                            activity.findViewById<ViewPager>(R.id.mine_ac_course_detail_vp).run {
                                currentItem = 1
                            }

                            // The audition list follows the same rule: empty becomes null.
                            if (CollectionUtils.isNotEmpty(specPriceAndVideo.audition)) {
                                AppGlobals.eventBus.post(CourseEvents.VideoListEvent(specPriceAndVideo.audition))
                            } else {
                                AppGlobals.eventBus.post(CourseEvents.VideoListEvent(null))
                            }
                        }
                    })
        }
    }

    /**
     * Unchecking a tag drops its position, so the map falls below specsSize and no request runs
     * until that category is picked again.
     */
    override fun noCheckTagCheckedModel(position: Int) {
        activity.selectSpecsMAP.remove(position)
    }

}
