/*
 * Presenter base: holds the view and the model, owns an RxManager that onDestroy clears, and
 * builds presenters by reflection from a screen's generic superclass, creating each type argument
 * with its no-argument constructor.
 */
package com.jalrenia.base;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * MVP 中 Presenter 的基类. The base screens create it with its model from their type arguments and
 * hand both over through setVM.
 */
public abstract class BasePresenter<T, E> {
    public T mView;
    public E mModel;
    public RxManager mRxManage = new RxManager();

    /**
     * 绑定 view 和 model
     */
    public void setVM(T view, E model) {
        this.mView = view;
        this.mModel = model;
    }

    /**
     * 页面销毁时取消全部订阅
     */
    public void onDestroy() {
        mRxManage.clear();
    }

    /**
     * Creates the presenter and model named by the first two type arguments of the nearest generic
     * superclass of view, e.g. ToolBarActivity&lt;P, M&gt;, and binds them to view. An abstract type or
     * interface (BasePresenter, BaseModel themselves) is not created: the presenter is then null.
     */
    @SuppressWarnings("unchecked")
    static <P> P create(Object view) {
        P presenter = newTypeArgument(view, 0);
        // The model is created only when there is a presenter to bind it to.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<Object, Object>) presenter).setVM(view, newTypeArgument(view, 1));
        }
        return presenter;
    }

    @SuppressWarnings("unchecked")
    private static <X> X newTypeArgument(Object owner, int index) {
        Class<?> c = owner.getClass();
        // Walks up from the runtime class, so a screen that subclasses another generic screen
        // reads the closest type arguments.
        while (!(c.getGenericSuperclass() instanceof ParameterizedType)) {
            c = c.getSuperclass();
        }
        Type type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[index];
        // Example: ServiceAgreementActivity's first argument BasePresenter<BaseView, BaseModel>
        // reduces to BasePresenter, which is abstract, so null; its second, BaseModel, is an
        // interface and counts as abstract too. A type variable is not a Class and also gives
        // null.
        if (type instanceof ParameterizedType) type = ((ParameterizedType) type).getRawType();
        if (!(type instanceof Class) || Modifier.isAbstract(((Class<?>) type).getModifiers())) {
            return null;
        }
        try {
            // A type without a no-argument constructor, or one whose constructor throws, ends in a
            // RuntimeException naming the type.
            return (X) ((Class<?>) type).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + type, e);
        }
    }
}
