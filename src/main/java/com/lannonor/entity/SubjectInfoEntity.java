package com.lannonor.entity;

import com.lannonor.entity.base.BaseErrorEntity;

public class SubjectInfoEntity extends BaseErrorEntity {
}
