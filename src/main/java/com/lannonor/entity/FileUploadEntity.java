/*
 * Answer of fileUpload; only the common success and errors fields are read.
 */
package com.lannonor.entity;

import com.lannonor.entity.base.BaseErrorEntity;

public class FileUploadEntity extends BaseErrorEntity {
}
