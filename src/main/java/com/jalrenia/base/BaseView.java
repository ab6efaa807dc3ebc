package com.jalrenia.base;

/**
 * MVP 中 View 层的公共接口: 加载对话框和内容区的加载/完成/为空/错误四种状态
 */
public interface BaseView {
    /**
     * 显示加载
     */
    void showProgress();

    /**
     * 隐藏加载
     */
    void hideProgress();

    /**
     * 内容开始加载
     */
    void contentLoading();

    /**
     * 内容加载完成
     */
    void contentLoadingComplete();

    /**
     * 内容加载为空
     */
    void contentLoadingEmpty();

    /**
     * 内容加载错误
     */
    void contentLoadingError();
}
