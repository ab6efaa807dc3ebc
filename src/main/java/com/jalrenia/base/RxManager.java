/*
 * Collects subscriptions in one CompositeDisposable, so an owner can cancel all of them with a
 * single clear call.
 */
package com.jalrenia.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 管理订阅: 页面或 presenter 销毁时一起取消
 */
public class RxManager {
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * 记录一个订阅, 以便之后取消
     */
    public void add(Disposable d) {
        // A subscription added after clear is kept and is cancelled by the next clear.
        mDisposables.add(d);
    }

    /**
     * 取消全部订阅. The manager stays usable, so later subscriptions can still be added.
     */
    public void clear() {
        mDisposables.clear();
    }
}
