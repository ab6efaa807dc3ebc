/*
 * Declares the comments presenter; it adds no members to CommentsContract.Presenter.
 */
package com.jalrenia.mine.mvp.presenter

import com.jalrenia.mine.mvp.contract.CommentsContract

class CommentsPresenter : CommentsContract.Presenter() {
}
