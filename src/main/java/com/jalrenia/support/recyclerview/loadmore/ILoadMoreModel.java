package com.jalrenia.support.recyclerview.loadmore;

import com.jalrenia.base.BaseModel;
import com.jalrenia.net.http.IPageModel;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Model of a paged list
 */
public interface ILoadMoreModel<T> extends BaseModel {
    /**
     * 加载第 page 页, with the query parameters given to LoadMorePresenter.initLoadDataParams
     */
    Observable<? extends IPageModel<T>> loadData(Map<String, Object> map, int page);
}
