/*
 * Shows the courses of one category in a RecyclerView, with a popup menu that changes the sort
 * order and reloads from page one. Each load builds a query map and passes it to the presenter.
 * loadDataComplete then copies the presenter's list into mItems, which is the same list the
 * MultiTypeAdapter renders. Scrolling to the end, or tapping retry in the load-more wrapper, asks
 * the presenter for the next page. The popup's selected index, mPosition, is shared by the click
 * handler and TextAdapter so the current choice can be shown.
 */
package com.jalrenia.sdgbjy.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.MultiTypeAdapter
import com.jalrenia.base.ToolBarLifecycleFragment
import com.jalrenia.common.adapter.provider.CommonEmptyViewBinder
import com.jalrenia.common.adapter.provider.CourseImgViewBinder
import com.jalrenia.common.entity.CommonEmptyData
import com.jalrenia.common.entity.CourseInfo
import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.mvp.contract.ChannelCourseFmLoadContract
import com.jalrenia.sdgbjy.mvp.model.ChannelCourseFmLoadModel
import com.jalrenia.sdgbjy.mvp.presenter.ChannelCourseFmLoadPresenter
import com.jalrenia.support.recyclerview.adapter.EndlessRecyclerOnScrollListener
import com.jalrenia.support.recyclerview.adapter.LoadMoreAdapterWrapper

import app.router.NavigationHelper

import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUINormalPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

import com.jalrenia.utils.SizeUtils

class ChannelCourseFragment :
    ToolBarLifecycleFragment<ChannelCourseFmLoadPresenter, ChannelCourseFmLoadModel>(),
    ChannelCourseFmLoadContract.View {

    /**
     * Kept in the arguments bundle under the key "mCategoryId", so the value stays with the
     * fragment's arguments when the fragment is recreated.
     */
    private var mCategoryId: Int by ArgDelegate(this)

    companion object {
        // Setting the property through the delegate creates the arguments bundle, so newInstance
        // is the way to give the fragment its category.
        fun newInstance(category_id: Int): ChannelCourseFragment {
            val fragment = ChannelCourseFragment()
            fragment.mCategoryId = category_id
            return fragment
        }
    }

    private var mAdapter: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * The adapter is given this exact list, so clearing and refilling it changes what the
     * RecyclerView displays.
     */
    private var mItems: ArrayList<Any> = arrayListOf()
    lateinit var mAdapterWrapper: LoadMoreAdapterWrapper

    private var mNormalPopup: QMUIPopup? = null
    /**
     * Index of the chosen sort entry; the default 0 matches the "hot"/"desc" order that loadData
     * uses.
     */
    private var mPosition: Int = 0

    /**
     * Every call restarts at page "1" with the given sort field and direction, then asks the
     * presenter for the first page.
     */
    private fun initLoadData(orderby: String, asc: String) {
        val map = ArrayMap<String, Any>()
        map["category_id"] = mCategoryId.toString()
        map["page"] = "1"
        map["orderby"] = orderby
        map["asc"] = asc
        mPresenter.initLoadDataParams(map)
        mPresenter.loadDataFirst()
    }

    override fun loadData() {
        initLoadData("hot", "desc")
    }

    /**
     * Rebuilds the list from the presenter's list, not from beans.
     */
    override fun loadDataComplete(beans: List<CourseInfo>?) {
        mItems.clear()
        if (mPresenter.getList().isNotEmpty()) {
            mItems.addAll(mPresenter.getList())
        } else {
            // An empty result becomes one placeholder item, which is shown by
            // CommonEmptyViewBinder.
            mItems.add(CommonEmptyData(R.drawable.common_no_content, "暂无内容"))
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.app_fg_channel_course, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val edit = requireView().findViewById<AppCompatTextView>(R.id.app_fg_channel_course_edit)
        edit.setOnClickListener { NavigationHelper.getInstance().navigate("/app/search") }

        val menu = requireView().findViewById<AppCompatImageView>(R.id.app_fg_channel_course_menu)
        menu.setOnClickListener {
            // The order of the string array entries must match the position cases handled in
            // onItemClick.
            val arrays = resources.getStringArray(R.array.app_popup_string)
            val dataSource =
                arrayListOf<String>().apply { addAll(arrays) }
            val adapter = TextAdapter(dataSource, requireContext())

            // The popup list is 160dp wide and 300dp tall, and it is shown anchored to the tapped
            // menu icon.
            mNormalPopup =
                QMUIPopups.listPopup(
                    context,
                    SizeUtils.dp2px(
                        context,
                        160
                    ),
                    SizeUtils.dp2px(
                        context,
                        300
                    ),
                    adapter,
                    object : AdapterView.OnItemClickListener {
                        override fun onItemClick(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // mPosition is stored before notifyDataSetChanged, so getView
                            // re-evaluates which row is enabled.
                            mPosition = position
                            adapter.notifyDataSetChanged()
                            // Scrolls the list back to the top, because the new order is loaded
                            // from the first page.
                            requireView().findViewById<RecyclerView>(R.id.app_fg_channel_course_rv)
                                .smoothScrollToPosition(0)
                            // Example: position 3 gives initLoadData("price", "asc"), so cheapest
                            // first. Positions outside 0 to 3 change the highlight but trigger no
                            // reload.
                            when (position) {
                                0 -> initLoadData("hot", "desc")
                                1 -> initLoadData("push_time", "desc")
                                2 -> initLoadData("price", "desc")
                                3 -> initLoadData("price", "asc")
                            }
                            mNormalPopup?.dismiss()
                        }
                    }
                ).animStyle(QMUINormalPopup.ANIM_GROW_FROM_CENTER).preferredDirection(QMUINormalPopup.DIRECTION_TOP)
                    .shadow(true).dimAmount(0.6f)
                    .radius(SizeUtils.dp2px(
                    context,
                    5
                )).show(it)
        }

        // mItems only ever holds these two types, so both need a registered binder.
        mAdapter.register(CommonEmptyData::class.java, CommonEmptyViewBinder())
        mAdapter.register(CourseInfo::class.java, CourseImgViewBinder())
        mAdapter.items = mItems
        // The wrapper gets the presenter and a retry callback; a retry click requests the next
        // page again.
        mAdapterWrapper = LoadMoreAdapterWrapper(
            requireContext(),
            mAdapter, mPresenter,
            object : LoadMoreAdapterWrapper.OnClickRetryListener {
                override fun onClickRetry() {
                    mPresenter.loadDataNext()
                }
            })

        val layoutManager = LinearLayoutManager(activity)
        val rv = requireView().findViewById<RecyclerView>(R.id.app_fg_channel_course_rv)
        rv.layoutManager = layoutManager
        // The RecyclerView is given the wrapper, not mAdapter directly.
        rv.adapter = mAdapterWrapper
        // The listener is built from the same layout manager and presenter, and it calls
        // onLoadMore to fetch the next page.
        rv.addOnScrollListener(
            object : EndlessRecyclerOnScrollListener(layoutManager, mPresenter) {
                override fun onLoadMore() {
                    mPresenter.loadDataNext()
                }
            }
        )
    }

    /**
     * An inner class, so getView can read the fragment's current mPosition.
     */
    inner class TextAdapter(private val mData: ArrayList<String>, private val mContext: Context) :
        BaseAdapter() {
        override fun getCount(): Int {
            return mData.size
        }

        override fun getItem(position: Int): Any {
            return mData[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses convertView when one is given and keeps the ViewHolder in the view's tag, so
         * findViewById runs only when a row is first inflated.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View
            val holder: ViewHolder
            if (convertView == null) {
                view = View.inflate(mContext, R.layout.app_simple_list_item, null);

                holder = ViewHolder(view);
                view.tag = holder;
            } else {
                view = convertView;
                holder = view.tag as ViewHolder
            }
            holder.tv.text = mData[position]
            // Only the row at mPosition is enabled, which lets the item layout set the current
            // sort choice apart from the others.
            holder.tv.isEnabled = mPosition == position
            return view
        }

        inner class ViewHolder(view: View) {
            var tv: TextView = view.findViewById(R.id.text)
        }
    }

    /**
     * Adds nothing beyond the base class teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
