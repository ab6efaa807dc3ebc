/*
 * Startup ad screen. It hides the status bar, requests the startup ad and loads its image. When
 * the request completes or fails, it starts a 3.5 second countdown on the skip label and then
 * opens the main screen. If the request fails, the local splash image is shown instead. Tapping
 * the label leaves at once, and onDestroy cancels any running countdown.
 */
package com.jalrenia.sdgbjy.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.sdgbjy.AppApi
import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.entity.Ads

import app.network.ServiceFactory
import app.util.CollectionUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import app.router.NavigationHelper

import app.rx.RxSchedulers

@Route(path = "/app/ads")
class AdsActivity : ToolBarActivity<BasePresenter<BaseView, BaseModel>, BaseModel>() {

    /**
     * Stays null until the startup request completes or fails. The skip button and onDestroy cancel
     * it only if it is set.
     */
    var countDownTimer: CountDownTimer? = null

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_ac_ads)


        // Any earlier bar settings are reset before the status bar is hidden, so only the hide
        // flag applies on this screen.
        ImmersionBar.with(this).reset()
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .init()

        ServiceFactory.createCached(AppApi::class.java).startUp()
            .compose(RxSchedulers.handleResult())
            .subscribe(object : Observer<Ads> {
                override fun onComplete() {
                    // Ticks come every 1000 ms from 3500 ms. The label shows whole seconds by
                    // integer division, so 3500 shows 3, 2500 shows 2 and 1500 shows 1, and then
                    // onFinish navigates.
                    countDownTimer = object : CountDownTimer(3500, 1000) {
                        override fun onFinish() {
                            findViewById<AppCompatTextView>(R.id.ads_tv).text =
                                getString(R.string.mine_skip_ads)
                            NavigationHelper.getInstance().navigate("/app/main")
                            finish()
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            findViewById<AppCompatTextView>(R.id.ads_tv).text = getString(
                                R.string.mine_skip_ads_mill,
                                (millisUntilFinished / 1000).toInt()
                            )
                        }
                    }.start()
                }

                override fun onError(e: Throwable) {
                    // On failure the local splash image is shown instead of an ad, and the same
                    // countdown leads on to main.
                    Glide.with(this@AdsActivity).asBitmap().load(R.drawable.app_ac_launcher_splash)
                        .into(findViewById<AppCompatImageView>(R.id.ads_img))
                    // Calling onComplete directly reuses the same countdown. RxJava does not
                    // deliver onComplete after onError, so the timer starts only once.
                    onComplete()
                }

                override fun onSubscribe(d: Disposable) {
                    // The subscription is kept in mRxManage together with this screen's other
                    // subscriptions.
                    mRxManage.add(d)
                }

                override fun onNext(ads: Ads) {
                    // The image is loaded only when both the Ads object and its ads field are
                    // non-empty. Otherwise the image view keeps what the layout gives it.
                    if (CollectionUtils.isNotEmpty(ads) && CollectionUtils.isNotEmpty(ads.ads)) {
                        Glide.with(this@AdsActivity).asBitmap().load(ads.ads.img_url)
                            .placeholder(R.drawable.app_ac_launcher_splash)
                            .error(R.drawable.app_ac_launcher_splash)
                            .into(findViewById<AppCompatImageView>(R.id.ads_img))
                    }
                }
            })

        // If tapped before the request finishes, countDownTimer is still null. The safe call then
        // skips the cancel, and the tap only navigates and finishes.
        findViewById<AppCompatTextView>(R.id.ads_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                countDownTimer?.cancel()
                NavigationHelper.getInstance().navigate("/app/main")
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending onFinish from opening main and calling finish after this
        // screen is already gone, for example after the back button.
        countDownTimer?.cancel()
    }
}
