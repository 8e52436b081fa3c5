/*
 * View told of the getRTCToken answer, besides BaseView's progress and error calls.
 */
package com.lannonor.mvp.view;

import com.lannonor.entity.RtcTokenEntity;
import com.lannonor.mvp.view.base.BaseView;

public interface RtcTokenView extends BaseView {
    void getRtcTokenCompleted(RtcTokenEntity entity);
}
