/*
 * Common base for fragments: onCreate builds the presenter through BasePresenter.create, progress
 * calls are forwarded to the host activity when it is a BaseView, and onDestroy cancels the
 * fragment's own subscriptions and the presenter's.
 */
package com.jalrenia.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base fragment. Creates the presenter and model named by the type arguments, as ToolBarActivity
 * does, and shows its progress through the hosting activity's dialog.
 */
public abstract class BaseFragment<T, E> extends Fragment {
    public T mPresenter;
    public RxManager mRxManage = new RxManager();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment's runtime class is inspected, so a subclass of ToolBarLifecycleFragment<P,
        // M> gets P and M; for an abstract P, mPresenter stays null.
        mPresenter = BasePresenter.create(this);
    }

    /**
     * 显示加载
     */
    public void showProgress() {
        showProgress(true);
    }

    /**
     * 隐藏加载
     */
    public void hideProgress() {
        showProgress(false);
    }

    /**
     * 显示或隐藏加载; without a BaseView activity nothing is shown
     */
    public void showProgress(boolean show) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseView) {
            if (show) {
                ((BaseView) activity).showProgress();
            } else {
                ((BaseView) activity).hideProgress();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Subscriptions added to mRxManage are disposed before the presenter's and before the
        // fragment finishes destroying.
        mRxManage.clear();
        if (mPresenter instanceof BasePresenter) ((BasePresenter<?, ?>) mPresenter).onDestroy();
        super.onDestroy();
    }
}
