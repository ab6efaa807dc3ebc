/*
 * Reuses the load-more presenter unchanged to page channel courses.
 */
package com.jalrenia.sdgbjy.mvp.presenter

import com.jalrenia.sdgbjy.mvp.contract.ChannelCourseFmLoadContract

class ChannelCourseFmLoadPresenter : ChannelCourseFmLoadContract.Presenter()
