/*
 * Shows a category's subject courses as an expandable tree in a RecyclerView by flattening the
 * open nodes into one list. loadData asks the presenter for the stored category id's courses, and
 * the success callback replaces the list with the subjects or an empty-state row. Tapping a closed
 * course inserts its children right after it, and tapping an open one removes its visible
 * descendants. Opening a top-level node first closes an open top-level node. mItems is the
 * adapter's backing list, so each insert or removal is paired with a matching notify call.
 */
package com.jalrenia.questionbank.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.MultiTypeAdapter
import com.jalrenia.base.ToolBarLifecycleFragment
import com.jalrenia.common.adapter.provider.CommonEmptyViewBinder
import com.jalrenia.common.entity.CommonEmptyData
import com.jalrenia.questionbank.R
import com.jalrenia.questionbank.adapter.provider.ExamCourseViewProvider
import com.jalrenia.questionbank.entity.ExamCourse
import com.jalrenia.questionbank.entity.QuestionBankSubjectCourse
import com.jalrenia.questionbank.mvp.contract.QuestionBankSubjectContract
import com.jalrenia.questionbank.mvp.model.QuestionBankSubjectModel
import com.jalrenia.questionbank.mvp.presenter.QuestionBankSubjectPresenter

import app.util.CollectionUtils
import app.util.ToastUtils

class QuestionBankFragment : ToolBarLifecycleFragment<QuestionBankSubjectPresenter, QuestionBankSubjectModel>()
        , QuestionBankSubjectContract.View {

    companion object {

        /**
         * The id goes through ArgumentDelegate, so it is kept in the arguments Bundle and not in a
         * plain field.
         */
        fun newInstance(category_id: String): QuestionBankFragment {
            val fragment = QuestionBankFragment()
            fragment.mCategoryId = category_id
            return fragment
        }

    }

    /**
     * 分类id，保存在 Fragment 参数中
     */
    private var mCategoryId: String by ArgumentDelegate(this)
    private val mAdapter = MultiTypeAdapter()
    /**
     * Flat backing list handed to mAdapter as its items; it holds ExamCourse rows of any depth, or
     * one CommonEmptyData row.
     */
    val mItems = ArrayList<Any>()

    override fun getSubjectCourseByCategoryIdFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }

    /**
     * Clears first, so a repeated load replaces rows and never appends; an empty subject list
     * shows a single placeholder row.
     */
    override fun getSubjectCourseByCategoryIdSuccess(questionBankSubjectCourse: QuestionBankSubjectCourse) {
        mItems.clear()
        if (CollectionUtils.isNotEmpty(questionBankSubjectCourse.subjects)) {
            mItems.addAll(questionBankSubjectCourse.subjects)
        } else {
            mItems.add(CommonEmptyData(R.drawable.common_no_content, "暂无内容"))
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun loadData() {
        // mCategoryId must already be set, as newInstance does, because the delegate reads it back
        // from the arguments.
        mPresenter.getSubjectCourseByCategoryId(mCategoryId)
    }

    private fun testDataSubjectCourse() {
        val leafNodes = ArrayList<ExamCourse>()
        for (i in 0..3) {
            val item = ExamCourse(i.toString(), "name$i", null, "yes", 0, 0, "10%", 0, false)
            leafNodes.add(item)
        }
        val branchNodes = ArrayList<ExamCourse>()
        for (i in 0..3) {
            val item = ExamCourse(i.toString(), "name$i", leafNodes, "yes", 0, 0, "10%", 0, false)
            branchNodes.add(item)
        }
        val rootNodes = ArrayList<ExamCourse>()
        for (i in 0..3) {
            val item = ExamCourse(i.toString(), "name$i", branchNodes, "yes", 0, 0, "10%", 0, false)
            rootNodes.add(item)
        }
        mItems.clear()
        mItems.addAll(rootNodes)
        mAdapter.notifyDataSetChanged()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each class placed in mItems needs a registered binder; ExamCourse rows get click
        // callbacks that expand, collapse or show a toast.
        mAdapter.register(CommonEmptyData::class.java, CommonEmptyViewBinder())
        mAdapter.register(ExamCourse::class.java, ExamCourseViewProvider(object : ExamCourseViewProvider.OnClickEvent {
            override fun gotoExam(position: Int) {
                // Checks the bounds and the row type, since the position may no longer match after
                // rows were inserted or removed (-1 for a row being removed).
                if (position in mItems.indices && mItems[position] is ExamCourse) {
                    ToastUtils.showShortFormat("跳转专项智能练习")
                }
            }

            override fun onClick(position: Int) {
                if (position in mItems.indices && mItems[position] is ExamCourse) {
                    val realNode = mItems[position] as ExamCourse
                    // An open node collapses with its open descendants; a closed node expands by
                    // one level only.
                    if (realNode.isExpand) {
                        closeNode(realNode, position)
                    } else {
                        // These record the rows removed by closing another top-level node, so the
                        // tapped node's index can be shifted afterwards.
                        var closeCount = 0
                        var lastNodePosition = 0
                        if (realNode.childLevel == 0) {
                            // 一级节点展开前先收起已展开的一级节点
                            val index = firstExpandNodePosition()
                            if (index >= 0) {
                                lastNodePosition = index
                                closeCount = closeNode(mItems[index] as ExamCourse, index)
                            }
                        }
                        val count: Int
                        val items = realNode.list
                        if (items?.isNotEmpty() == true) {
                            count = items.size
                            realNode.isExpand = true
                            for (i in 0 until count) {
                                val item = items[i]
                                // Children sit one level deeper than their parent; only childLevel
                                // 0 rows trigger the close-others step.
                                item.childLevel = realNode.childLevel + 1
                                // If the closed node was above the tapped one, the tapped row
                                // moved up by closeCount. For example, node 2 is open with 3
                                // children and node 6 is tapped: it now sits at 3, so its children
                                // go to 6+0+1-3 = 4, 5 and so on. When lastNodePosition >=
                                // position, nothing above moved and there is no shift.
                                mItems.add(position + i + 1 - (if (lastNodePosition >= position) 0 else closeCount), item)
                            }
                            // Rebinds the parent at its shifted index so it redraws as open, then
                            // announces the inserted block just below it.
                            mAdapter.notifyItemChanged(position - (if (lastNodePosition >= position) 0 else closeCount))
                            if (realNode.list?.isNotEmpty() == true)
                                mAdapter.notifyItemRangeInserted(position + 1 - (if (lastNodePosition >= position) 0 else closeCount), count)
                        } else {
                            // A node without children is a leaf, so a tap shows the practice toast
                            // and does not expand.
                            ToastUtils.showShortFormat("跳转专项智能练习")
                        }
                    }
                }
            }
        }))
        mAdapter.items = mItems
        // The view from onCreateView already exists when this callback runs.
        val rvExamIntelligent = view!!.findViewById<RecyclerView>(R.id.questionbank_fg_index_rv_exam)
        rvExamIntelligent.layoutManager = LinearLayoutManager(requireActivity())
        rvExamIntelligent.adapter = mAdapter
        val itemAnimator: RecyclerView.ItemAnimator? = rvExamIntelligent.itemAnimator
        itemAnimator?.let {
            // A zero change duration makes the parent's rebind instant, while inserts and removals
            // animate briefly.
            it.changeDuration = 0
            it.removeDuration = 60
            it.addDuration = 60
            it.moveDuration = 120
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.questionbank_fg_index, container, false)
    }

    override fun onDestroyView() {
        // The field-held adapter lets go of the list that goes with this view.
        requireView().findViewById<RecyclerView>(R.id.questionbank_fg_index_rv_exam).adapter = null
        super.onDestroyView()
    }


    private fun closeNode(node: ExamCourse, position: Int): Int {
        // Counting also marks every open descendant closed, so a later reopen starts again with
        // one level.
        val closeCount = expandChildCount(node) // 重置count 然后收起
        node.isExpand = false
        val items = node.list
        if (items?.isNotEmpty() == true) {
            var removeIndex: Int
            var i = closeCount
            // Removes from the bottom up, position+closeCount down to position+1, so each removal
            // leaves the indices still to remove unchanged. With position 2 and closeCount 3, it
            // removes 5, then 4, then 3.
            while (i > 0) {
                removeIndex = position + i
                mItems.removeAt(removeIndex)
                i--
            }
        }
        mAdapter.notifyItemChanged(position)
        mAdapter.notifyItemRangeRemoved(position + 1, closeCount)
        // Callers use this count to shift indices that lay below the removed block.
        return closeCount
    }

    /**
     * count展开的子节点数量
     */
    private fun expandChildCount(node: ExamCourse): Int {
        val nodeList = node.list
        if (nodeList?.isNotEmpty() == true) {
            var closeCount = 0
            // Each child is one visible row, and an open child adds its own visible subtree
            // recursively. For example, child A is open with 2 closed children and child B is
            // closed: the total is (2+1)+1 = 4.
            for (item in nodeList) {
                if (item.isExpand) {
                    closeCount += expandChildCount(item) + 1
                    item.isExpand = false
                } else {
                    closeCount += 1
                }
            }
            return closeCount
        }
        return 1
    }

    /**
     * @return Int 符合条件的节点index，没有时为 -1
     */
    private fun firstExpandNodePosition(): Int {
        val count = mItems.size
        var item: Any
        for (i in 0 until count) {
            item = mItems[i]
            if (item is ExamCourse) {
                // Scans from the top and returns the first open row at level 0; open deeper rows
                // are ignored.
                if (item.isExpand && item.childLevel == 0) {
                    return i
                }
            }
        }
        return -1
    }
}
