/*
 * View told of the getAccountInfoByToken answer, on top of BaseView's progress and error calls.
 */
package com.lannonor.mvp.view;

import com.lannonor.entity.AccountInfoEntity;
import com.lannonor.mvp.view.base.BaseView;

public interface AccountInfoView extends BaseView {
    void getAccountInfoCompleted(AccountInfoEntity entity);
}
