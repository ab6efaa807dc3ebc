/*
 * Defers a subclass's first data load until the fragment both has its view and has been marked
 * visible to the user. It swaps between content, loading, empty and error panels, and on resume
 * installs a toolbar as the host activity's action bar. onViewCreated and setUserVisibleHint both
 * call onLazyLoad, which runs lazyLoad at most once per instance. onResume looks up the toolbar
 * again and asks the subclass hooks to fill in the title and buttons. Each contentLoading method
 * makes one of the four panels visible and hides the other three.
 */
package com.jalrenia.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.jalrenia.R;

public abstract class ToolBarLazyFragment<T extends BasePresenter, E extends BaseModel> extends BaseFragment<T, E> implements ISetupToolBar, BaseView {
    public TextView mTitle;
    public View mLeftButton;
    public View mRightButton1;
    public View mRightButton2;
    public Toolbar mToolbar;
    public ActionBar mActionBar;
    public View yun_yang_content;
    public View yun_yang_loading;
    public View yun_yang_loading_empty;
    public View yun_yang_loading_error;
    public View.OnClickListener mOnRetryListener;
    /**
     * These three flags gate the lazy load; isFirstLoad starts true and is cleared just before
     * lazyLoad runs, so later visibility changes never trigger a second load.
     */
    public boolean isVisibleToUser = false;
    public boolean isViewCreated = false;
    public boolean isFirstLoad = true;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A layout may lack any of these four panels; findViewById then returns null, and every
        // state method below checks for null before touching a panel.
        yun_yang_content = view.findViewById(R.id.jalrenia_content);//主体内容
        yun_yang_loading = view.findViewById(R.id.jalrenia_loading);//loading
        yun_yang_loading_empty = view.findViewById(R.id.jalrenia_loading_empty);//数据为空
        yun_yang_loading_error = view.findViewById(R.id.jalrenia_loading_error);//加载错误
        // This reference is overwritten in onResume, which searches the fragment view first and
        // then the whole window.
        mToolbar = (Toolbar) view.findViewById(R.id.jalrenia_toolbar);
        // 页面视图初始化完毕
        isViewCreated = true;

        // 视图初始化完毕才可以做懒加载
        onLazyLoad();
    }

    /**
     * 初始化toolbar
     */
    private ActionBar initToolbar(FragmentActivity activity) {
        // Returns null when no toolbar was found or getSupportActionBar yields null; callers check
        // for null before using it.
        ActionBar actionBar = null;
        if (mToolbar != null) {
            ((AppCompatActivity) activity).setSupportActionBar(mToolbar);
            actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                // 不显示返回按钮
                actionBar.setDisplayHomeAsUpEnabled(false);
                // 不显示App标题
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
        return actionBar;
    }

    /**
     * 懒加载
     */
    private void onLazyLoad() {
        // Example: if setUserVisibleHint(true) arrives before the view exists, isViewCreated is
        // still false, so nothing runs; onViewCreated later sets it and calls again, and only then
        // does lazyLoad fire.
        if (isVisibleToUser && isViewCreated && isFirstLoad) {
            isFirstLoad = false;
            lazyLoad();
        }
    }

    /**
     * 子类实现的懒加载内容
     */
    public abstract void lazyLoad();


    /**
     * 内容开始加载
     */
    @Override
    public void contentLoading() {
        // Shows only the loading panel, so content from a previous load is hidden until a
        // completion, empty or error call.
        if (yun_yang_loading != null) yun_yang_loading.setVisibility(View.VISIBLE);//loading
        if (yun_yang_content != null)
            yun_yang_content.setVisibility(View.GONE);//主体内容
        if (yun_yang_loading_empty != null)
            yun_yang_loading_empty.setVisibility(View.GONE);//数据为空
        if (yun_yang_loading_error != null)
            yun_yang_loading_error.setVisibility(View.GONE);//加载错误

    }

    /**
     * 内容加载完成
     */
    @Override
    public void contentLoadingComplete() {
        if (yun_yang_loading != null) yun_yang_loading.setVisibility(View.GONE);//loading
        if (yun_yang_content != null)
            yun_yang_content.setVisibility(View.VISIBLE);//主体内容
        if (yun_yang_loading_empty != null)
            yun_yang_loading_empty.setVisibility(View.GONE);//数据为空
        if (yun_yang_loading_error != null)
            yun_yang_loading_error.setVisibility(View.GONE);//加载错误
    }

    /**
     * 内容加载为空
     */
    @Override
    public void contentLoadingEmpty() {
        if (yun_yang_loading != null) yun_yang_loading.setVisibility(View.GONE);//loading
        if (yun_yang_content != null)
            yun_yang_content.setVisibility(View.GONE);//主体内容
        if (yun_yang_loading_empty != null)
            yun_yang_loading_empty.setVisibility(View.VISIBLE);//数据为空
        if (yun_yang_loading_error != null)
            yun_yang_loading_error.setVisibility(View.GONE);//加载错误
    }

    /**
     * 内容加载错误
     */
    @Override
    public void contentLoadingError() {
        if (yun_yang_loading != null) yun_yang_loading.setVisibility(View.GONE);//loading
        if (yun_yang_content != null)
            yun_yang_content.setVisibility(View.GONE);//主体内容
        if (yun_yang_loading_empty != null)
            yun_yang_loading_empty.setVisibility(View.GONE);//数据为空
        if (yun_yang_loading_error != null) {
            yun_yang_loading_error.setVisibility(View.VISIBLE);//加载错误
            // A new listener replaces the old one each time the error panel is shown. It reads
            // mOnRetryListener at click time, so a retry listener set after the error appears
            // still takes effect.
            yun_yang_loading_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRetryListener != null) {
                        mOnRetryListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * 设置重试监听器
     *
     * @param retryClickListener 点击重试监听器
     */
    public void setOnRetryListener(View.OnClickListener retryClickListener) {
        // A null value is allowed; error-panel clicks then do nothing.
        this.mOnRetryListener = retryClickListener;
    }

    /**
     * 设置左侧显示返回按钮
     */
    public void displayHomeAsUp() {
        // Does nothing until onResume has set mActionBar, so calling it earlier has no effect; the
        // navigation click delegates to the activity's back handling.
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    public void hideHomeAsUp() {
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored before onLazyLoad so the check there sees the new visibility.
        this.isVisibleToUser = isVisibleToUser;

        // 视图初始化完毕并且是第一次加载才可做懒加载
        onLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment that is marked visible and not hidden sets up the toolbar, so among
        // several fragments sharing a window only the visible one claims it.
        if (getUserVisibleHint() && !isHidden()) {
            FragmentActivity activity = getActivity();
            View rootView = getView();
            if (rootView != null) {
                mToolbar = (Toolbar) rootView.findViewById(R.id.jalrenia_toolbar);
            }
            // 本页面没有 toolbar 时在整个窗口中查找
            if (mToolbar == null) {
                // After this fallback, rootView is the window's decor view, so the title and
                // buttons below are also searched across the whole window.
                rootView = activity.getWindow().getDecorView();
                mToolbar = (Toolbar) rootView.findViewById(R.id.jalrenia_toolbar);
            }
            // Child fragments skip action bar and button setup entirely and leave the shared
            // toolbar to their parent.
            if (getParentFragment() == null && activity instanceof AppCompatActivity) {
                mActionBar = initToolbar(activity);
                if (mActionBar != null) {
                    // 不显示App标题
                    mActionBar.setDisplayShowTitleEnabled(false);
                }

                if (rootView != null) {
                    mTitle = (TextView) rootView.findViewById(R.id.jalrenia_toolbar_title);
                    mLeftButton = rootView.findViewById(R.id.jalrenia_toolbar_left_btn);
                    mRightButton1 = rootView.findViewById(R.id.jalrenia_toolbar_right_btn1);
                    mRightButton2 = rootView.findViewById(R.id.jalrenia_toolbar_right_btn2);

                    // setupToolBarTitle is called twice here, so an override should return the
                    // same value each time; a null title leaves the existing text unchanged.
                    if (mTitle != null && setupToolBarTitle() != null) {
                        mTitle.setText(setupToolBarTitle());
                    }

                    if (mLeftButton != null) {
                        // A false result leaves the left button's visibility unchanged. A true
                        // result shows it and hides the home-as-up arrow so the two don't appear
                        // together.
                        if (setupToolBarLeftButton(mLeftButton)) {
                            mLeftButton.setVisibility(View.VISIBLE);
                            hideHomeAsUp();
                        }
                    }

                    // Unlike the left button, each right button is explicitly set GONE when its
                    // hook returns false.
                    if (mRightButton2 != null) {
                        if (setupToolBarRightButton2(mRightButton2)) {
                            mRightButton2.setVisibility(View.VISIBLE);
                        } else {
                            mRightButton2.setVisibility(View.GONE);
                        }
                    }
                    if (mRightButton1 != null) {
                        if (setupToolBarRightButton1(mRightButton1)) {
                            mRightButton1.setVisibility(View.VISIBLE);
                        } else {
                            mRightButton1.setVisibility(View.GONE);
                        }
                    }
                }

            }
        }
    }


    /**
     * With these default hooks, no title is set, the left button is left as the layout defines it,
     * and both right buttons are hidden.
     */
    @Override
    public String setupToolBarTitle() {
        return null;
    }

    @Override
    public boolean setupToolBarLeftButton(View view) {
        return false;
    }

    @Override
    public boolean setupToolBarRightButton2(View view) {
        return false;
    }

    @Override
    public boolean setupToolBarRightButton1(View view) {
        return false;
    }

    @Override
    public View getToolBarLeftButton() {
        // These getters return null until onResume has found the views, and stay null for child
        // fragments.
        return mLeftButton;
    }

    @Override
    public View getToolBarRightButton1() {
        return mRightButton1;
    }

    @Override
    public View getToolBarRightButton2() {
        return mRightButton2;
    }

    @Override
    public TextView getToolBarTitle() {
        return mTitle;
    }


    /**
     * 显示加载
     */
    @Override
    public void showProgress() {
        // Delegates to the boolean overload, passing true to show the indicator; hideProgress
        // passes false.
        showProgress(true);

    }

    /**
     * 隐藏加载
     */
    @Override
    public void hideProgress() {
        showProgress(false);
    }
}
