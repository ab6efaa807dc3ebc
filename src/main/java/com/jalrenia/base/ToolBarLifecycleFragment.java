/*
 * Pager fragment base: onViewCreated finds the loading, empty and error views in the fragment's
 * own view; each resume of a visible top-level fragment makes the toolbar the activity's action
 * bar and applies this fragment's title and buttons; the first resume also calls loadData.
 */
package com.jalrenia.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.jalrenia.R;

/**
 * Base fragment for pagers that resume only the current page: loadData runs once, on the first
 * resume. Like ToolBarLazyFragment it wires the shared toolbar (its own, else the activity's) and
 * the loading, empty and error views.
 */
public abstract class ToolBarLifecycleFragment<T, E> extends BaseFragment<T, E> implements ISetupToolBar, BaseView {
    public boolean isFirstLoad = true;
    /**
     * Kept apart from the host activity's views, so the state views switch only inside this
     * fragment's layout while the toolbar fields may point into the activity's window.
     */
    private final ToolBarViews mViews = new ToolBarViews();

    /**
     * 子类实现的首次加载内容
     */
    public abstract void loadData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViews.findStateViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible top-level fragment takes over the action bar, again on every resume.
        FragmentActivity activity = getActivity();
        // A hidden fragment or a child of another fragment leaves the toolbar to the page being
        // shown; a host that is not an AppCompatActivity cannot take a support action bar.
        if (!isHidden() && getParentFragment() == null && activity instanceof AppCompatActivity) {
            View rootView = getView();
            // 本页面没有 toolbar 时在整个窗口中查找
            if (rootView == null || rootView.findViewById(R.id.jalrenia_toolbar) == null) {
                rootView = activity.getWindow().getDecorView();
            }
            mViews.setupToolbar((AppCompatActivity) activity, rootView);
            // Right buttons are hidden when this fragment returns false, so switching pages does
            // not keep the previous page's right buttons.
            mViews.applyOwner(this);
        }
        if (isFirstLoad) {
            // Cleared before loadData so a resume during loading cannot start it again.
            isFirstLoad = false;
            loadData();
        }
    }

    /**
     * 设置重试监听器, 点击错误视图时调用
     */
    public void setOnRetryListener(View.OnClickListener retryClickListener) {
        // Stored and read at click time, so calling it before or after contentLoadingError gives
        // the same result.
        mViews.retryListener = retryClickListener;
    }

    @Override
    public void contentLoading() {
        mViews.show(mViews.loading);
    }

    @Override
    public void contentLoadingComplete() {
        mViews.show(mViews.content);
    }

    @Override
    public void contentLoadingEmpty() {
        mViews.show(mViews.loadingEmpty);
    }

    @Override
    public void contentLoadingError() {
        mViews.show(mViews.loadingError);
    }

    @Override
    public View getToolBarLeftButton() {
        return mViews.leftButton;
    }

    @Override
    public View getToolBarRightButton1() {
        return mViews.rightButton1;
    }

    @Override
    public View getToolBarRightButton2() {
        return mViews.rightButton2;
    }

    @Override
    public TextView getToolBarTitle() {
        return mViews.title;
    }
}
