/*
 * Shows a list of courses as a pull-to-refresh list whose first row is an image row, followed by
 * the presenter's course entries. The first load, the page retry, a pull-down and a course
 * evaluation event all go through initLoadData, which hands the presenter page "1" and asks for
 * the first page. Scrolling toward the end and the load-more retry ask for the next page instead.
 * loadDataComplete rebuilds the rows from the presenter's list, ends the pull-down refresh and
 * hides progress. The fragment listens on the app event bus only between onViewCreated and
 * onDestroyView.
 */
package com.jalrenia.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.MultiTypeAdapter
import com.jalrenia.base.ToolBarLifecycleFragment
import com.jalrenia.mine.R
import com.jalrenia.mine.adapter.provider.MyCourseImgViewBinder
import com.jalrenia.mine.adapter.provider.MyCourseViewBinder
import com.jalrenia.mine.entity.ImgViewBinder
import com.jalrenia.mine.entity.MyCourseInfo
import com.jalrenia.mine.mvp.contract.MyCourseContract
import com.jalrenia.mine.mvp.model.MyCourseModel
import com.jalrenia.mine.mvp.presenter.MyCoursePresenter
import com.jalrenia.support.recyclerview.adapter.EndlessRecyclerOnScrollListener
import com.jalrenia.support.recyclerview.adapter.LoadMoreAdapterWrapper
import org.greenrobot.eventbus.Subscribe
import `in`.srain.cube.views.ptr.PtrClassicDefaultHeader
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import app.core.AppGlobals
import com.jalrenia.support.PtrRefreshHandler
import app.event.CourseEvents
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述:我的课程
 */
@Route(path = "/mine/mycourse")
class MyCourseFragment : ToolBarLifecycleFragment<MyCoursePresenter, MyCourseModel>(),
    MyCourseContract.View {
    /**
     * Set in onViewCreated and used as the RecyclerView adapter; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapterWrapper: LoadMoreAdapterWrapper
    private val mAdapter = MultiTypeAdapter()
    /**
     * After each load, index 0 holds an ImgViewBinder row and the presenter's courses follow in
     * order, so 3 courses give 4 rows.
     */
    private val mItems: MutableList<Any> = mutableListOf()

    companion object {
        fun newInstance() = MyCourseFragment()
    }

    /**
     * Every reload path comes here, so each one sends page "1" as a String and calls
     * loadDataFirst, after the params have been handed over.
     */
    private fun initLoadData() {
        val params = ArrayMap<String, Any?>()
        params["page"] = "1"
        mPresenter.initLoadDataParams(params)
        mPresenter.loadDataFirst()
    }

    override fun loadData() {
        showProgress()
        initLoadData()
    }

    /**
     * Replaces the rows rather than appending to them, so what is shown is the presenter's current
     * list plus the image row on top.
     */
    override fun loadDataComplete(beans: MutableList<MyCourseInfo>?) {
        mItems.clear()
        mItems.add(ImgViewBinder())
        mItems.addAll(mPresenter.list)
        // requireView throws if the view is gone, so this callback needs a live view;
        // refreshComplete ends the pull-down started in onRefreshBegin.
        requireView().let { view ->
            view.findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).refreshComplete()
        }
        mAdapter.notifyDataSetChanged()
        hideProgress()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mine_fg_my_course, container, false)
    }

    /**
     * Runs on the main thread, so it can touch views; it reloads page one only when the base
     * class's isFirstLoad is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: CourseEvents.CourseEvaluationSuccessEvent) {
        if (!isFirstLoad) {
            showProgress()
            initLoadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and released in onDestroyView, so events that arrive while the fragment
        // has no view are not received.
        AppGlobals.eventBus.register(this)
        mAdapter.run {
            // The binders must match what mItems holds: ImgViewBinder for the first row and
            // MyCourseInfo for the course rows.
            register(ImgViewBinder::class.java, MyCourseImgViewBinder())
            register(MyCourseInfo::class.java, MyCourseViewBinder())
            //设置数据列表
            items = mItems
        }
        mAdapterWrapper =
            LoadMoreAdapterWrapper(
                requireActivity(),
                mAdapter,
                mPresenter,
                object : LoadMoreAdapterWrapper.OnClickRetryListener {
                    // Retrying a failed load-more asks for the next page again instead of
                    // reloading from page one.
                    override fun onClickRetry() {
                        showProgress()
                        mPresenter.loadDataNext()
                    }
                })

        val linearLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.yun_yang_recycle_view).run {
            layoutManager = linearLayoutManager
            adapter = mAdapterWrapper
            addOnScrollListener(object :
                EndlessRecyclerOnScrollListener(linearLayoutManager, mPresenter) {
                override fun onLoadMore() {
                    mPresenter.loadDataNext()
                }
            })
        }
        val header = PtrClassicDefaultHeader(requireContext())
        requireView().findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).run {
            headerView = header
            addPtrUIHandler(header)
            // The handler is given the RecyclerView; a pull-down reloads from page one through
            // initLoadData without calling showProgress.
            setPtrHandler(object : PtrRefreshHandler(requireView().findViewById(R.id.yun_yang_recycle_view)) {
                override fun onRefreshBegin(frame: PtrFrameLayout?) {
                    initLoadData()
                }
            })
        }
        // The page-level retry reloads from page one and shows the progress view, unlike the
        // load-more retry above.
        setOnRetryListener(View.OnClickListener {
            showProgress()
            initLoadData()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register in onViewCreated, so a new view registers again.
        AppGlobals.eventBus.unregister(this)
    }
}
