/*
 * Shows a list of audition items pushed to it through the app event bus, switching between the
 * list and an empty view. Nothing is loaded here. Each VideoListEvent replaces the rows, and
 * onViewCreated sets the visibility of both views from the rows held at that moment. The bus
 * registration runs from onCreate to onDestroy, so it outlives each view.
 */
package com.jalrenia.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.jalrenia.base.BaseLifecycleFragment
import com.jalrenia.common.entity.Audition
import com.jalrenia.mine.R
import com.jalrenia.mine.adapter.provider.TryAndSeeViwBinder
import app.util.CollectionUtils
import org.greenrobot.eventbus.Subscribe
import app.core.AppGlobals
import app.event.CourseEvents
import org.greenrobot.eventbus.ThreadMode

class TryAndSeeFragment : BaseLifecycleFragment() {
    private val mAdapter = MultiTypeAdapter()

    /**
     * Belongs to the fragment rather than the view, so the rows survive when the view is recreated
     * and are bound again in onViewCreated.
     */
    private val mItems: MutableList<Any> = mutableListOf()

    companion object {
        fun newInstance(): TryAndSeeFragment {
            return TryAndSeeFragment()
        }
    }

    /**
     * Registering here rather than in onViewCreated lets events that arrive while the view is
     * destroyed still update mItems; onDestroy unregisters it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppGlobals.eventBus.register(this)
    }

    /**
     * Rows come only from VideoListEvent, so there is nothing to fetch here.
     */
    override fun loadData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mine_try_and_see_rv, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppGlobals.eventBus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoListEvent(event: CourseEvents.VideoListEvent) {
        // A non-empty list replaces the rows. Otherwise the rows are dropped and the list stays
        // hidden behind the empty view. Without a view only the rows change; onViewCreated shows
        // them.
        if (CollectionUtils.isNotEmpty(event.list)) {
            //更新课程列表
            view?.findViewById<View>(R.id.mine_fg_try_and_see_rv)?.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.mine_fg_try_and_see_empty_view)?.visibility = View.GONE
            mItems.clear()
            mItems.addAll(event.list)
            // For an event with 2 auditions, mItems becomes exactly those 2 even if 5 were shown
            // before.
            mAdapter.notifyDataSetChanged()
        } else {
            //列表为空，展示空视图
            view?.findViewById<View>(R.id.mine_fg_try_and_see_rv)?.visibility = View.GONE
            view?.findViewById<ConstraintLayout>(R.id.mine_fg_try_and_see_empty_view)?.visibility = View.VISIBLE
            mItems.clear()
            // An empty list leaves 0 rows, and onViewCreated will then also show the empty view.
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Audition is the only registered type, so event.list is expected to hold Audition items.
        mAdapter.register(Audition::class.java, TryAndSeeViwBinder())
        mAdapter.items = mItems
        // Each new RecyclerView gets the same mAdapter and mItems, so rows from before the view
        // was recreated appear at once.
        requireView().findViewById<RecyclerView>(R.id.mine_fg_try_and_see_rv).run {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = mAdapter
        }
        // 默认隐藏列表，展示空视图 (rows of an earlier event show)
        requireView().findViewById<View>(R.id.mine_fg_try_and_see_rv).visibility = if (mItems.isEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.mine_fg_try_and_see_empty_view).visibility = if (mItems.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
