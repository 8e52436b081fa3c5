/*
 * View told of the toBeSign answer, besides BaseView's progress and error calls.
 */
package com.lannonor.mvp.view;

import com.lannonor.entity.base.BaseErrorEntity;
import com.lannonor.mvp.view.base.BaseView;

public interface ToBeSignView extends BaseView {
    void toBeSignCompleted(BaseErrorEntity entity);
}
