/*
 * Holds the view each presenter drives, set once by the constructor.
 */
package com.cymerex.app.mvp.presenter;

public abstract class BasePresenter<V> {
    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }
}
