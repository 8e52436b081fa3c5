/*
 * Gson model of the getRTMToken answer, with the common success and errors fields.
 */
package com.lannonor.entity;

import com.lannonor.entity.base.BaseErrorEntity;

/**
 * data is the token string.
 */
public class RtmTokenEntity extends BaseErrorEntity {
    private String data;

    public String getData() {
        return data;
    }
}
