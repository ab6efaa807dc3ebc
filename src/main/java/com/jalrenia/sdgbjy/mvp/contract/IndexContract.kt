/*
 * Declares the roles for loading index data: the presenter subscribes to the model's Observable of
 * IndexData and hands the view either the data or an error message.
 */
package com.jalrenia.sdgbjy.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.sdgbjy.entity.IndexData

import io.reactivex.Observable

class IndexContract {

    interface View : BaseView {
  
        fun getIndexDataSuccess(indexData: IndexData)

        fun getIndexDataFailure(errorMsg: String?)

    }

    interface Model : BaseModel {
  
        fun getIndexData(): Observable<IndexData>

    }

    abstract class Presenter : BasePresenter<View, Model>() {
  
        abstract fun getIndexData()

    }
}
