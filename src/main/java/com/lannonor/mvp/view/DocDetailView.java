/*
 * View told of the getDocDetail answer, besides BaseView's progress and error calls.
 */
package com.lannonor.mvp.view;

import com.lannonor.entity.DocDetailEntity;
import com.lannonor.mvp.view.base.BaseView;

public interface DocDetailView extends BaseView {
    void getDocDetailCompleted(DocDetailEntity entity);
}
