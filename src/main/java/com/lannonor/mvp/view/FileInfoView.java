/*
 * View told of the getFileInfo answer, besides BaseView's progress and error calls.
 */
package com.lannonor.mvp.view;

import com.lannonor.entity.FileInfoEntity;
import com.lannonor.mvp.view.base.BaseView;

public interface FileInfoView extends BaseView {
    void getFileInfoCompleted(FileInfoEntity entity);
}
