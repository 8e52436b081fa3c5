/*
 * Every request view implements these; LoginHelper's view, for one, ignores progress and only logs
 * errors.
 */
package com.lannonor.mvp.view.base;

/**
 * What every request view shows: progress and errors, each tagged with the request type.
 */
public interface BaseView {
    void showProgress(String reqType);

    void hideProgress(String reqType);

    void showErrorMsg(String reqType, String message);
}
