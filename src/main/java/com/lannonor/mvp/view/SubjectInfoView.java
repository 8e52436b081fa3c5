/*
 * View told of the getSubjectInfo answer; LoginHelper's anonymous view implements it.
 */
package com.lannonor.mvp.view;

import com.lannonor.entity.SubjectInfoEntity;
import com.lannonor.mvp.view.base.BaseView;

public interface SubjectInfoView extends BaseView {
    void getSubjectInfoCompleted(SubjectInfoEntity entity);
}
