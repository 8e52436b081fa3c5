/*
 * View told of the getRTMToken answer, besides BaseView's progress and error calls.
 */
package com.lannonor.mvp.view;

import com.lannonor.entity.RtmTokenEntity;
import com.lannonor.mvp.view.base.BaseView;

public interface RtmTokenView extends BaseView {
    void getRtmTokenCompleted(RtmTokenEntity entity);
}
