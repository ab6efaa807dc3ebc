/*
 * Shows a pull-to-refresh list of locally stored course videos, with one row per stored Video,
 * built as a CourseInfo from its subject name and id. All loading goes through getLocalDataList,
 * which queries the database on an IO thread and rebuilds the list on the main thread. A load runs
 * once the storage permissions are granted, on every pull-down, and whenever a
 * CourseEvents.VideoEvent arrives. The activity registers with the event bus at the end of
 * onCreate and unregisters in onDestroy. mItems is the same list object the adapter holds, so it
 * is changed in place and then followed by notifyDataSetChanged.
 */
package com.jalrenia.mine.activity

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppGlobals
import app.util.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.MultiTypeAdapter
import com.tbruyelle.rxpermissions2.RxPermissions
import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.common.adapter.provider.CourseViewBinder
import com.jalrenia.common.entity.CourseInfo
import com.jalrenia.common.entity.Video
import com.jalrenia.mine.R
import com.jalrenia.support.PtrRefreshHandler
import org.greenrobot.eventbus.Subscribe
import `in`.srain.cube.views.ptr.PtrClassicDefaultHeader
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.event.CourseEvents
import app.db.CourseVideoIntroDBHelper
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/mine/offlinevideo")
class OfflineVideoActivity : ToolBarActivity<BasePresenter<Any, Any>, BaseModel>() {

    /**
     * The first access happens inside the query body, so the helper is first obtained on the IO
     * thread rather than in onCreate.
     */
    private val mCourseVideoIntroDBHelper: CourseVideoIntroDBHelper by lazy {
        CourseVideoIntroDBHelper.getInstance(AppGlobals.boxStore)
    }

    val mAdapter = MultiTypeAdapter()
    val mItems = arrayListOf<Any>()

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_ac_offline_video)
        mAdapter.register(CourseInfo::class.java, CourseViewBinder(1))
        mAdapter.items = mItems
        findViewById<RecyclerView>(R.id.yun_yang_recycle_view).apply {
            layoutManager = LinearLayoutManager(this@OfflineVideoActivity)
            adapter = mAdapter
        }
        //下拉刷新
        val ptrHeader = PtrClassicDefaultHeader(this@OfflineVideoActivity)
        findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).apply {
            headerView = ptrHeader
            addPtrUIHandler(ptrHeader)
            setPtrHandler(object : PtrRefreshHandler(this@OfflineVideoActivity.findViewById<RecyclerView>(R.id.yun_yang_recycle_view)) {
                // A pull-down reloads the whole list, and the header stays visible until onNext or
                // onError calls refreshComplete.
                override fun onRefreshBegin(frame: PtrFrameLayout?) {
                    getLocalDataList()
                }
            })
        }
        // The first load waits for both storage permissions. If they are refused, only a toast is
        // shown, and the list stays empty until a pull-down or a video event triggers a load.
        RxPermissions(this)
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe { granted ->
                if (granted) {
                    getLocalDataList()
                } else {
                    ToastUtils.showShortFormat("缺少文件操作权限")
                }

            }
        AppGlobals.eventBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppGlobals.eventBus.unregister(this)
    }

    /**
     * Any video event, whatever it carries, causes a full reload, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoEvent(event: CourseEvents.VideoEvent) {
        getLocalDataList()
    }

    fun getLocalDataList() {
        // Emits the whole video list once and then completes. An exception from the query is
        // passed to onError, so it shows the error state instead of being thrown.
        Observable.create(ObservableOnSubscribe<List<Video>> {
            try {
                it.onNext(mCourseVideoIntroDBHelper.queryAllVideos())
                it.onComplete()
            } catch (e: Exception) {
                it.onError(e)
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<Video>> {
                override fun onError(e: Throwable) {
                    contentLoadingError()
                    findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).refreshComplete()
                }

                override fun onSubscribe(d: Disposable) {
                    mRxManage.add(d)
                    contentLoading()
                }

                override fun onNext(dataFiles: List<Video>) {
                    // Each video becomes one row in query order, so three stored videos give three
                    // rows, and duplicate subjects are not merged.
                    val list = arrayListOf<CourseInfo>()
                    dataFiles.forEach {
                        list.add(CourseInfo(it.subject_name, it.subject_id))
                    }
                    mItems.clear()
                    mItems.addAll(list)
                    mAdapter.notifyDataSetChanged()
                    findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).refreshComplete()
                    // A successful query that returns no videos shows the empty state rather than
                    // the content.
                    if (mItems.isEmpty()) {
                        contentLoadingEmpty()
                    } else {
                        contentLoadingComplete()
                    }
                }

                // Nothing is left to do here, because onNext has already ended the refresh and set
                // the content state.
                override fun onComplete() {

                }
            })
    }

    override fun setupToolBarTitle(): String = getString(R.string.mine_title_offline_caching)

    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        // leftButton may be null, in which case no listener is attached.
        leftButton?.setOnClickListener {
            onBackPressed()
        }
        return true
    }
}
