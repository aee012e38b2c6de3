/*
 * Holds the showProgress and disProgress callbacks shared by the View contracts that extend it.
 */
package com.cymerex.app.mvp.contract;

public interface BaseView {
    void showProgress();

    void disProgress();
}
