/*
 * Lets the user rate a course with stars, pick suggested tags and write a comment, then submits
 * the result through the presenter. onCreate injects the intent extras, sets up the tag grid and
 * rebuilds the tags whenever the star rating changes. listTag holds the selection state and mItems
 * is the adapter's list; both are refilled together with the same objects. The toolbar's publish
 * button checks the rating and the text, then sends either a course evaluation or a live-room
 * evaluation, depending on whether a room id arrived. The presenter reports back through the
 * contract's success and failure callbacks.
 */
package com.jalrenia.mine.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.MultiTypeAdapter
import com.umeng.analytics.MobclickAgent
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.mine.R
import com.jalrenia.mine.adapter.provider.CourseEvaluationViwBinder
import com.jalrenia.mine.entity.CourseEvaluation
import com.jalrenia.mine.mvp.contract.CourseEvaluationContract
import com.jalrenia.mine.mvp.model.CourseEvaluationModel
import com.jalrenia.mine.mvp.presenter.CourseEvaluationPresenter
import com.jalrenia.support.recyclerview.divider.GridLayoutItemDecoration
import app.event.CourseEvents
import app.router.NavigationHelper
import app.core.AppGlobals
import kotlinx.android.synthetic.main.mine_ac_course_evaluation.*
import com.alibaba.android.arouter.launcher.ARouter
import app.util.ToastUtils

@Route(path = "/mine/courseevaluation")
class CourseEvaluationActivity : ToolBarActivity<CourseEvaluationPresenter, CourseEvaluationModel>(), CourseEvaluationContract.View {

    /**
     * Set by ARouter injection in onCreate; it stays 0 when the extra is missing.
     */
    @JvmField
    @Autowired(name = "mine_ac_course_evaluation")
    var mOrderId: Int = 0
    /**
     * A nonzero value routes publishing to the live-room evaluation instead of the order
     * evaluation.
     */
    @JvmField
    @Autowired(name = "mine_ac_tlc_room_id")
    var mRoomId: Int = 0

    /**
     * The whole-star count as text, written by the rating bar; while it is empty or "0",
     * publishing is refused.
     */
    var starRating = ""

    /**
     * mAdapter is bound to mItems by reference, so clearing and refilling mItems followed by a
     * notify updates the grid.
     */
    val mAdapter = MultiTypeAdapter()
    val mItems = ArrayList<Any>()

    /**
     * Each tag list is read from resources the first time its star level is chosen.
     */
    private val arrayOneStar by lazy { resources.getStringArray(R.array.mine_course_evaluation_text_one_star).toList() }
    private val arrayTwoStar by lazy { resources.getStringArray(R.array.mine_course_evaluation_text_two_star).toList() }
    private val arrayThreeStar by lazy { resources.getStringArray(R.array.mine_course_evaluation_text_three_star).toList() }
    private val arrayFourStar by lazy { resources.getStringArray(R.array.mine_course_evaluation_text_four_star).toList() }
    private val arrayFiveStar by lazy { resources.getStringArray(R.array.mine_course_evaluation_text_five_star).toList() }

    /**
     * Rebuilt with fresh, unselected entries on every rating change, so earlier tag picks are
     * discarded.
     */
    var listTag = ArrayList<CourseEvaluation>()

    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        leftButton?.setOnClickListener { onBackPressed() }
        return true
    }

    /**
     * Turns the second right button into a plain "publish" text button, with no drawables and in
     * the accent colour.
     */
    override fun setupToolBarRightButton2(rightButton2: View?): Boolean {
        rightButton2?.let {
            (rightButton2 as TextView).run {
                text = context.getString(R.string.mine_ac_course_evaluation_publish)
                setCompoundDrawables(null, null, null, null)
                setTextColor(ContextCompat.getColor(this@CourseEvaluationActivity, R.color.jalrenia_colorAccent))
                setOnClickListener {
                    // Collects the selected tags in list order and joins them with commas; for
                    // example, picking the first and third of "A", "B", "C" gives "A,C", and no
                    // picks gives an empty string.
                    val sbTag = ArrayList<String>()
                    listTag.forEach {
                        if (it.isSelect) {
                            sbTag.add(it.tag)
                        }
                    }
                    val tag = sbTag.joinToString(",")
                    val content = mine_ac_course_evaluation_edit_content.text.toString().trim()
                    // Checks run in order: the rating first, then the trimmed content. The
                    // presenter is called only when both pass.
                    if (TextUtils.isEmpty(starRating) || starRating == "0") {
                        ToastUtils.showShortFormat("请选择评论星级")
                    } else if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShortFormat("评论内容不能为空")
                    } else {
                        // A room id of 0 means no room extra arrived, so the order id is used.
                        if (mRoomId == 0) {
                            mPresenter.courseEvaluation(mOrderId, starRating, tag, content)
                        } else {
                            mPresenter.liveCourseEvaluation(mRoomId, starRating, tag, content)
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * On success, the server's message is shown, the main screen is opened with changeTab set to
     * 1, and a CourseEvaluationSuccessEvent is posted on the app event bus. Unlike the live path,
     * this activity is not finished here.
     */
    override fun courseEvaluationSuccess(noWarpHttpModel: NoWarpHttpModel) {
        ToastUtils.showShortFormat(noWarpHttpModel.message)
        NavigationHelper.getInstance().navigate("/app/main", "changeTab", 1)
        AppGlobals.eventBus.post(CourseEvents.CourseEvaluationSuccessEvent())
    }

    override fun courseEvaluationFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }

    override fun liveCourseEvaluationFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }

    /**
     * Shows the server's message, logs the "post_evaluation" analytics event and closes the
     * screen.
     */
    override fun liveCourseEvaluationSuccess(noWarpHttpModel: NoWarpHttpModel) {
        ToastUtils.showShortFormat(noWarpHttpModel.message)
        MobclickAgent.onEvent(this, "post_evaluation")
        finish()
    }

    override fun setupToolBarTitle(): String {
        return getString(R.string.mine_course_evaluation_title)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_ac_course_evaluation)
        // Injection runs here, before any click can read mOrderId or mRoomId.
        ARouter.getInstance().inject(this)

        // A tag toggle writes its state into listTag at the clicked position. This works because
        // mItems holds the same CourseEvaluation objects as listTag, in the same order.
        mAdapter.register(CourseEvaluation::class.java, CourseEvaluationViwBinder(listener = object : CourseEvaluationViwBinder.OnTagListener {
            override fun chooseTag(position: Int, checked: Boolean) {
                listTag[position].isSelect = checked
                mAdapter.notifyDataSetChanged()
            }
        }))
        mAdapter.items = mItems
        mine_ac_course_evaluation_rv.apply {
            addItemDecoration(GridLayoutItemDecoration(20, 3))
            // Tags are laid out three per row.
            layoutManager = GridLayoutManager(this@CourseEvaluationActivity, 3)
            adapter = mAdapter
        }
        // rating.toInt() truncates, so 3.5 stores "3". The when below matches only the exact
        // values 1.0 to 5.0, so a half-star or zero rating updates starRating but leaves the
        // caption and the tags as they were.
        mine_ac_course_evaluation_rating_bar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            starRating = rating.toInt().toString()
            when (rating.toDouble()) {
                // Every branch does the same steps with its own caption and tag array: it replaces
                // listTag with new entries, copies them into mItems and refreshes the grid.
                1.0 -> {
                    mine_ac_course_evaluation_tv_text.text = getString(R.string.mine_course_evaluation_text_one_star)
                    listTag.clear()
                    arrayOneStar.forEach {
                        listTag.add(CourseEvaluation(it))
                    }
                    mItems.clear()
                    mItems.addAll(listTag)
                    mAdapter.notifyDataSetChanged()
                }
                2.0 -> {
                    mine_ac_course_evaluation_tv_text.text = getString(R.string.mine_course_evaluation_text_two_star)
                    listTag.clear()
                    arrayTwoStar.forEach {
                        listTag.add(CourseEvaluation(it))
                    }
                    mItems.clear()
                    mItems.addAll(listTag)
                    mAdapter.notifyDataSetChanged()
                }
                3.0 -> {
                    mine_ac_course_evaluation_tv_text.text = getString(R.string.mine_course_evaluation_text_three_star)
                    listTag.clear()
                    arrayThreeStar.forEach {
                        listTag.add(CourseEvaluation(it))
                    }
                    mItems.clear()
                    mItems.addAll(listTag)
                    mAdapter.notifyDataSetChanged()
                }
                4.0 -> {
                    mine_ac_course_evaluation_tv_text.text = getString(R.string.mine_course_evaluation_text_four_star)
                    listTag.clear()
                    arrayFourStar.forEach {
                        listTag.add(CourseEvaluation(it))
                    }
                    mItems.clear()
                    mItems.addAll(listTag)
                    mAdapter.notifyDataSetChanged()

                }
                5.0 -> {
                    mine_ac_course_evaluation_tv_text.text = getString(R.string.mine_course_evaluation_text_five_star)
                    listTag.clear()
                    arrayFiveStar.forEach {
                        listTag.add(CourseEvaluation(it))
                    }
                    mItems.clear()
                    mItems.addAll(listTag)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

}
