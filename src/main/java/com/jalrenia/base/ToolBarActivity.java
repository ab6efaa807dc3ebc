/*
 * Base activity that wires each screen's shared chrome. onCreate creates the status bar helper and
 * the presenter; every setContentView then finds the state views and the toolbar in the window and
 * makes the toolbar the action bar; onPostCreate asks the subclass, through ISetupToolBar, for the
 * title and buttons. The content-state methods and the progress dialog implement BaseView, and
 * onDestroy tears down the dialog, the subscriptions and the presenter.
 */
package com.jalrenia.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.jalrenia.R;

/**
 * Base activity. Creates the presenter and model named by the type arguments (none when a type is
 * abstract, such as BasePresenter itself) and, once the subclass has set its content view, wires
 * the status bar, the shared toolbar and the loading, empty and error views; the toolbar's title and
 * buttons follow when onCreate is done.
 */
public abstract class ToolBarActivity<T, E> extends AppCompatActivity implements ISetupToolBar, BaseView {
    public T mPresenter;
    public RxManager mRxManage = new RxManager();
    public ImmersionBar mImmersionBar;
    /**
     * The toolbar and state views stay null until setContentView runs, so content-state calls made
     * before then change nothing.
     */
    private final ToolBarViews mViews = new ToolBarViews();
    /**
     * Built by the first showProgress and reused by later ones.
     */
    private AlertDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because subclasses call setContentView after super.onCreate, and
        // initToolBar needs this helper by then.
        mImmersionBar = ImmersionBar.with(this);
        mPresenter = BasePresenter.create(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initToolBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initToolBar();
    }

    private void initToolBar() {
        // The decor view covers the whole window, so views outside the inflated layout are found
        // too.
        View root = getWindow().getDecorView();
        mViews.findStateViews(root);
        View statusBar = findViewById(R.id.jalrenia_status_bar);
        if (statusBar != null) {
            //初始化状态栏
            mImmersionBar.statusBarView(statusBar).statusBarDarkFont(true, 0.2f).init();
        }
        // A layout without the toolbar id leaves the toolbar fields unset and the action bar
        // unchanged.
        mViews.setupToolbar(this, root);
    }

    /**
     * The title and buttons are set once onCreate has run, so they may depend on the extras and
     * fields the subclass reads there.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mViews.applyOwner(this);
    }

    /**
     * 打开另一个页面
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 设置重试监听器, 点击错误视图时调用
     */
    public void setOnRetryListener(View.OnClickListener retryClickListener) {
        // The error view reads this field when clicked, so it can be set before or after
        // contentLoadingError.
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

    /**
     * 显示加载
     */
    @Override
    public void showProgress() {
        // A finishing activity gets no dialog, and a later hideProgress then finds the dialog null
        // and does nothing.
        if (isFinishing()) return;
        if (mProgressDialog == null) {
            mProgressDialog = new AlertDialog.Builder(this).setView(new ProgressBar(this)).create();
            // Only outside touches are blocked; the back key still cancels the dialog, as
            // setCancelable keeps its default.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    /**
     * 隐藏加载
     */
    @Override
    public void hideProgress() {
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog while the activity's window still exists, then cancels the
        // activity's and the presenter's subscriptions before super.onDestroy.
        hideProgress();
        mRxManage.clear();
        if (mPresenter instanceof BasePresenter) ((BasePresenter<?, ?>) mPresenter).onDestroy();
        super.onDestroy();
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
