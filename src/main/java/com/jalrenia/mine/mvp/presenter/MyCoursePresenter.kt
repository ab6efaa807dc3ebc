package com.jalrenia.mine.mvp.presenter

import com.jalrenia.mine.mvp.contract.MyCourseContract

/**
 * <p>功能描述：我的课程页面Presenter类</p>
 */

class MyCoursePresenter : MyCourseContract.Presenter()
