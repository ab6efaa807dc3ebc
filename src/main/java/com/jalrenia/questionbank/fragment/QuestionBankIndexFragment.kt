/*
 * Builds the subject tabs in two phases. onViewCreated attaches a QuestionBankTabFragmentAdapter
 * over the still-empty mSubjects list, and loadData asks the presenter for the subjects. The
 * success callback refills that same list in place, notifies the adapter and only then binds the
 * tab strip to the pager, so the tabs are made from the loaded titles. A failure only shows the
 * message as a toast.
 */
package com.jalrenia.questionbank.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.jalrenia.base.ToolBarLifecycleFragment
import com.jalrenia.questionbank.R
import com.jalrenia.questionbank.adapter.QuestionBankTabFragmentAdapter
import com.jalrenia.questionbank.entity.QuestionBankSubjects
import com.jalrenia.questionbank.entity.Subject
import com.jalrenia.questionbank.mvp.contract.QuestionBankIndexContract
import com.jalrenia.questionbank.mvp.model.QuestionBankIndexModel
import com.jalrenia.questionbank.mvp.presenter.QuestionBankIndexPresenter

import app.util.ToastUtils

/**
 * 题库首页: one tab per subject, each page a QuestionBankFragment with that subject's chapter tree.
 */
class QuestionBankIndexFragment : ToolBarLifecycleFragment<QuestionBankIndexPresenter, QuestionBankIndexModel>()
        , QuestionBankIndexContract.View {

    companion object {
        fun newInstance(): QuestionBankIndexFragment {
            return QuestionBankIndexFragment()
        }
    }

    /**
     * Shared with the adapter; it is cleared and refilled in place.
     */
    private val mSubjects = ArrayList<Subject>()
    /**
     * Set in onViewCreated; the success callback reaches it only while a view exists.
     */
    private lateinit var mAdapter: QuestionBankTabFragmentAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.questionbank_fg_question_bank_index, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // childFragmentManager ties the subject pages to this fragment, so they are restored and
        // destroyed with it.
        mAdapter = QuestionBankTabFragmentAdapter(childFragmentManager, mSubjects)
        view.findViewById<ViewPager>(R.id.questionbank_fg_index_vp_subject).adapter = mAdapter
    }

    override fun loadData() {
        mPresenter.getSubjectTabList()
    }

    override fun getSubjectTabListSuccess(questionBankSubjects: QuestionBankSubjects) {
        // A reply that arrives after the view is gone is dropped, since the pager and the tab
        // strip are gone with it.
        val root = view ?: return
        mSubjects.clear()
        // The adapter was given this list object, so it sees the new subjects without a new
        // adapter being built.
        mSubjects.addAll(questionBankSubjects.subjects)
        mAdapter.notifyDataSetChanged()
        // Tab titles come from the adapter's page titles.
        root.findViewById<SlidingTabLayout>(R.id.questionbank_fg_index_tab_subject)
                .setViewPager(root.findViewById(R.id.questionbank_fg_index_vp_subject))
    }

    override fun getSubjectTabListFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }
}
