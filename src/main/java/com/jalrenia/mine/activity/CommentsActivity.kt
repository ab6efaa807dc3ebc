/*
 * Shows a paged, pull-to-refresh list of comments for one order whose id arrives through ARouter
 * injection. onCreate wraps a MultiTypeAdapter in a load-more wrapper and attaches a scroll
 * listener, a pull-to-refresh header and a retry listener, all of which drive the presenter.
 * initLoadData restarts the presenter at page "1" with the order id, and the presenter reports
 * back through loadDataComplete, which rebuilds the visible list and ends the progress and refresh
 * indicators.
 */
package com.jalrenia.mine.activity

import android.os.Bundle
import android.view.View
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.MultiTypeAdapter
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.mine.R
import com.jalrenia.mine.adapter.provider.CommentsViwBinder
import com.jalrenia.mine.entity.CommentsInfo
import com.jalrenia.mine.mvp.contract.CommentsContract
import com.jalrenia.mine.mvp.model.CommentsModel
import com.jalrenia.mine.mvp.presenter.CommentsPresenter
import com.jalrenia.support.recyclerview.adapter.EndlessRecyclerOnScrollListener
import com.jalrenia.support.recyclerview.adapter.LoadMoreAdapterWrapper
import `in`.srain.cube.views.ptr.PtrClassicDefaultHeader
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlin.jvm.JvmField
import com.alibaba.android.arouter.launcher.ARouter
import com.jalrenia.support.PtrRefreshHandler

/**
 * 类描述: 订单评论 activity
 */
@Route(path = "/mine/comments")
class CommentsActivity : ToolBarActivity<CommentsPresenter, CommentsModel>(), CommentsContract.View {

    /**
     * Stays 0 until ARouter.inject runs in onCreate, so it must be injected before initLoadData
     * reads it.
     */
    @Autowired(name = "mine_ac_comments")
    @JvmField var mOrderId: Int = 0

    @JvmField val mAdapter = MultiTypeAdapter()
    /**
     * Backing list that mAdapter renders directly; it is cleared and refilled on every completed
     * load rather than appended to.
     */
    @JvmField val mItems = ArrayList<Any>()

    lateinit var mAdapterWrapper: LoadMoreAdapterWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_ac_comments)

        // 依赖注入
        ARouter.getInstance().inject(this)

        mAdapter.register(CommentsInfo::class.java, CommentsViwBinder())
        mAdapter.items = mItems
        // 分页
        mAdapterWrapper = LoadMoreAdapterWrapper(this, mAdapter, mPresenter, object : LoadMoreAdapterWrapper.OnClickRetryListener {
            // A failed page load retries the next page, not page 1.
            override fun onClickRetry() {
                showProgress()
                mPresenter.loadDataNext()
            }
        })
        val linearLayoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.yun_yang_recycle_view)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapterWrapper
        // 当滑动的时候
        recyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener(linearLayoutManager, mPresenter) {

            // Fired by the scroll listener as the list nears its end; the presenter is handed to
            // the listener as well.
            override fun onLoadMore() {
                // 调用加载下一页的数据
                mPresenter.loadDataNext()
            }
        })

        // 下拉刷新
        val header = PtrClassicDefaultHeader(this)
        val ptrFrame = findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content)

        ptrFrame.setHeaderView(header)
        ptrFrame.addPtrUIHandler(header)
        ptrFrame.setPtrHandler(object : PtrRefreshHandler(findViewById<RecyclerView>(R.id.yun_yang_recycle_view)) {

            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // Pull-to-refresh restarts from page 1 without showing the progress view, since
                // the header animates instead.
                initLoadData()
            }

        })

        // 失败重试
        setOnRetryListener(View.OnClickListener {
            // The screen-level retry reloads from page 1, unlike the wrapper's retry, which asks
            // for the next page.
            showProgress()
            initLoadData()
        })

        // 第一次加载
        showProgress()
        // Injection has already run above, so mOrderId is set by the time this first load reads
        // it.
        initLoadData()
    }

    /***************************************** 业务处理 ****************************************************/

    /**
     * 初始化加载数据
     */
    private fun initLoadData() {
        val params = ArrayMap<String, Any>()
        // The page number is sent as a string while orderId stays an Int.
        params["page"] = "1"
        params["orderId"] = mOrderId

        // 加载第一页
        mPresenter.initLoadDataParams(params)
        // Parameters must be set before this call, because loadDataFirst runs with them.
        mPresenter.loadDataFirst()
    }

    /**
     * 加载完成
     */
    override fun loadDataComplete(beans: List<CommentsInfo>?) {
        // The beans argument is not used; the list shown is whatever the presenter's getList
        // returns.
        mItems.clear()
        mItems.addAll(mPresenter.getList())
        // Runs after every completed load, including the first load and later pages, where no
        // pull-to-refresh is active.
        findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).refreshComplete()
        mAdapter.notifyDataSetChanged()
        hideProgress()
    }

    /***************************************** toolbar ****************************************************/

    /**
     * 设置标题
     */
    override fun setupToolBarTitle(): String {
        return getString(R.string.mine_ac_comments_value)
    }

    /**
     * 设置左键
     */
    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        leftButton?.setOnClickListener {
            onBackPressed()
        }
        return true
    }

}
